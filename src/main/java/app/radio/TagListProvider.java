/*
 * Builds the default choice list for a search dialog from the tag_list string array in the
 * fragment arguments. It adds one BaseStream per tag, keyed by the tag and labelled with the name
 * of the matching station.
 */
package app.radio;

import android.os.BaseBundle;

import java.util.ArrayList;

import jp.gr.java_conf.dbit.struct.RadioStationInfo;

public final class TagListProvider extends SearchDialogBase {
    public static final TagListProviderCompanion Companion = new TagListProviderCompanion();

    @Override
    public final Object getEmptyResult() {
        RadioStationInfo stationInfo;
        ArrayList arrayList = new ArrayList();
        String[] stringArray = null;
        BaseBundle bundle = this.getArguments();
        if (bundle != null) {
            stringArray = bundle.getStringArray("tag_list");
        }
        // Missing arguments or a missing array give an empty list rather than null.
        if (stringArray == null) {
            stringArray = new String[0];
        }
        for (String str : stringArray) {
            // Tags with no station info are skipped, so the list can be shorter than the array.
            if ((stationInfo = RadioStationInfo.getStationInfo(str)) != null) {
                String name = stationInfo.name;
                arrayList.add(new BaseStream(str, name));
            }
        }
        return arrayList;
    }
}

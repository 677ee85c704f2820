/*
 * Builds the default choice list for a search dialog. A fixed first entry comes first, then one
 * BaseStream per StationOrder, keyed by its keyIndex as text and labelled with its name.
 */
package app.radio;

import java.util.ArrayList;

import jp.gr.java_conf.dbit.struct.StationOrder;

public final class ChannelListProvider extends SearchDialogBase {
    public static final ChannelListProviderCompanion Companion = new ChannelListProviderCompanion();

    @Override
    public final Object getEmptyResult() {
        ArrayList arrayList = new ArrayList();
        // The first entry's key is empty, so it never collides with a numeric keyIndex key.
        arrayList.add(new BaseStream("", "エリア指定"));
        for (StationOrder order : StationOrder.getList()) {
            String key = String.valueOf(order.keyIndex);
            String name = order.name;
            arrayList.add(new BaseStream(key, name));
        }
        return arrayList;
    }
}

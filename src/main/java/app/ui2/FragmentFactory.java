/*
 * Builds a StationSelectDialog for single-station selection, with the current station list and the
 * timefree flag in its arguments and page and area selection turned off.
 */
package app.ui2;

import android.os.Bundle;

import java.util.ArrayList;

public final class FragmentFactory {
    public static StationSelectDialog newInstance(FragmentFactory fragmentFactory, ArrayList current, boolean timefree, int mask) {
        // Bit 4 of the mask means the timefree argument was omitted
        boolean timefreeValue = (mask & 4) != 0 ? false : timefree;
        // With mask 5 the passed timefree is replaced by false, while with mask 0 the passed value
        // is kept. The factory itself is used only through getClass, which throws if it is null.
        fragmentFactory.getClass();
        StationSelectDialog stationSelectDialog = new StationSelectDialog();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("current", current);
        bundle.putBoolean("single", true);
        bundle.putBoolean("timefree", timefreeValue);
        bundle.putBoolean("page", false);
        bundle.putBoolean("area", false);
        stationSelectDialog.setArguments(bundle);
        return stationSelectDialog;
    }
}

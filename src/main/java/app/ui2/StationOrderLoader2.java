/*
 * Builds a StationSelectFragment with its mode stored in the arguments bundle.
 */
package app.ui2;

import android.os.Bundle;

import jp.gr.java_conf.dbit.radioprogramguide2.StationSelectFragment;

/**
 * Companion of StationSelectFragment: builds the station picker, in single mode (one station) or
 * multi mode.
 */
public final class StationOrderLoader2 {
    public static StationSelectFragment create(boolean singleMode) {
        StationSelectFragment fragment = new StationSelectFragment();
        Bundle bundle = new Bundle();
        // Fragment arguments are restored when the fragment is recreated, so the mode survives,
        // for example, a rotation.
        bundle.putBoolean("single_mode", singleMode);
        fragment.setArguments(bundle);
        return fragment;
    }
}

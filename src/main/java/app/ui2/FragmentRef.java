/*
 * Holds one fixed reference to a StationOrderFragment, set once at construction.
 */
package app.ui2;

import jp.gr.java_conf.dbit.radioprogramguide2.StationOrderFragment;

public final class FragmentRef {
    public final StationOrderFragment fragment;

    public FragmentRef(StationOrderFragment stationOrderFragment) {
        this.fragment = stationOrderFragment;
    }
}

/*
 * Builds a ReserveSearchFragment whose arguments are a Bundle holding the given JSON string under
 * "json" and the index under "index".
 */
package app.ui2;

import android.os.Bundle;

import jp.gr.java_conf.dbit.radioprogramguide2.ReserveSearchFragment;

public final class ReserveFragmentFactory {

    public static ReserveSearchFragment newInstance(int index, String value) {
        ReserveSearchFragment fragment = new ReserveSearchFragment();
        Bundle bundle = new Bundle();
        bundle.putString("json", value);
        bundle.putInt("index", index);
        fragment.setArguments(bundle);
        return fragment;
    }
}

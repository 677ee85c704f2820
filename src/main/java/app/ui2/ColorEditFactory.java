/*
 * Builds a FragmentColorEdit whose arguments carry the JSON text under "json" and the index under
 * "index"; util.UriResolver.resolveTag receives the bundle before setArguments attaches it.
 */
package app.ui2;

import android.os.Bundle;

import jp.gr.java_conf.dbit.radioprogramguide2.FragmentColorEdit;

public final class ColorEditFactory {

    public static FragmentColorEdit newInstance(int i, String str) {
        FragmentColorEdit fragmentColorEdit = new FragmentColorEdit();
        Bundle bundle = new Bundle();
        bundle.putString("json", str);
        bundle.putInt("index", i);
        util.UriResolver.resolveTag(fragmentColorEdit, bundle);
        fragmentColorEdit.setArguments(bundle);
        return fragmentColorEdit;
    }
}

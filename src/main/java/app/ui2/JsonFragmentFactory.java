/*
 * Creates a ScaleEditFragment whose arguments carry the JSON text under "json" and the index under
 * "index"; ButtonClickHandler calls it with index -1 for a newly built ScaleTable.
 */
package app.ui2;

import android.os.Bundle;

public final class JsonFragmentFactory {

    public static jp.gr.java_conf.dbit.radioprogramguide2.ScaleEditFragment newInstance(int i, String str) {
        jp.gr.java_conf.dbit.radioprogramguide2.ScaleEditFragment scaleEditFragment = new jp.gr.java_conf.dbit.radioprogramguide2.ScaleEditFragment();
        Bundle bundle = new Bundle();
        bundle.putString("json", str);
        bundle.putInt("index", i);
        scaleEditFragment.setArguments(bundle);
        return scaleEditFragment;
    }
}

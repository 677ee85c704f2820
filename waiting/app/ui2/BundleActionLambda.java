package app.ui2;

import android.os.Bundle;

import c4.u_2;
import jp.gr.java_conf.dbit.radioprogramguide2.EpgFragment;
import p4.l_2;
import q4.h_2;
import q4.i_2;

/**
 * Bundle result callback for EpgFragment: which 0 refreshes record state, any other value shows
 * the EPG detail. The bundle is only null-checked, not otherwise read.
 */
public final class BundleActionLambda extends i_2 implements l_2 {
    public final int which;
    public final EpgFragment fragment;

    public BundleActionLambda(EpgFragment epgFragment, int i) {
        super(1);
        this.which = i;
        this.fragment = epgFragment;
    }

    @Override
    public final Object i(Object obj) {
        u_2 unit = u_2.a;
        EpgFragment epgFragment = this.fragment;
        Bundle bundle = (Bundle) obj;
        switch (this.which) {
            case 0:
                h_2.e(bundle, "it");
                EpgFragment.Companion.getClass();
                epgFragment.updateRecordState();
                return unit;
            default:
                h_2.e(bundle, "it");
                EpgFragment.Companion.getClass();
                epgFragment.showEpgDetail();
                return unit;
        }
    }
}

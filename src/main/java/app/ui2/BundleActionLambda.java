package app.ui2;

import android.os.Bundle;

import kotlin.Unit;
import jp.gr.java_conf.dbit.radioprogramguide2.EpgFragment;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Bundle result callback for EpgFragment: which 0 starts the recording again, any other value shows
 * the EPG detail. The bundle is only null-checked, not otherwise read.
 */
public final class BundleActionLambda extends Lambda implements Function1 {
    public final int which;
    public final EpgFragment fragment;

    public BundleActionLambda(EpgFragment epgFragment, int i) {
        super(1);
        this.which = i;
        this.fragment = epgFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        EpgFragment epgFragment = this.fragment;
        Bundle bundle = (Bundle) obj;
        switch (this.which) {
            case 0:
                Intrinsics.checkNotNullParameter(bundle, "it");
                EpgFragment.Companion.getClass();
                epgFragment.onRecordClick();
                return unit;
            default:
                Intrinsics.checkNotNullParameter(bundle, "it");
                EpgFragment.Companion.getClass();
                epgFragment.showEpgDetail();
                return unit;
        }
    }
}

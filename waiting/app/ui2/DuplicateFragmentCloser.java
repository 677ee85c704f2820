package app.ui2;

import android.os.Bundle;

import c4.u_2;
import g4.d_2;
import i4.i_2;
import jp.gr.java_conf.dbit.radioprogramguide2.BaseFragmentActivity;
import jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.BillingActivity;
import jp.gr.java_conf.dbit.radioprogramguide2.R;
import l0.x_2;
import m1.a_2;
import p4.p_2;
import q4.n_2;
import z4.v_2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

/**
 * Closes the fragment shown in R.id.ep_present unless it equals target.r, and returns that
 * fragment, or null when the slot holds no BaseProgramFragment.
 */
public final class DuplicateFragmentCloser extends i_2 implements p_2 {
    public final BillingActivity activity;
    public final n_2 target;


    public DuplicateFragmentCloser(BillingActivity billingActivity, n_2 player, d_2 continuation) {
        super(2, continuation);
        this.activity = billingActivity;
        this.target = player;
    }
    @Override
    public final d_2 a(d_2 continuation, Object value) {
        return new DuplicateFragmentCloser(this.activity, this.target, continuation);
    }

    @Override
    public final Object g(Object p1, Object p2) {
        v_2 scope = (v_2) p1;
        // Unlike the other blocks here, j's result is returned directly, so callers get the
        // fragment or null.
        return ((DuplicateFragmentCloser) a((d_2) p2, scope)).j(u_2.a);
    }

    @Override
    public final Object j(Object value) {
        BaseProgramFragment fragment;
        String msg;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        a_2.z(value);
        x_2 found = activity.x().D(R.id.ep_present);
        if (found instanceof BaseProgramFragment) {
            fragment = (BaseProgramFragment) found;
        } else {
            fragment = null;
        }
        if (fragment == null) {
            return null;
        }
        // The same instance as target.r is only logged as a duplicate and left open.
        if (fragment.equals(target.r)) {
            msg = "フラグメント重複エラー " + fragment;
            BaseFragmentActivity.Companion.getClass();
            BaseFragmentActivityCompanion.log(msg);
        } else {
            msg = "閉じる: " + fragment;
            BaseFragmentActivity.Companion.getClass();
            BaseFragmentActivityCompanion.log(msg);
            // A fragment that is already closing is not closed a second time.
            if (!fragment.isClosing()) {
                fragment.close(false, new Bundle());
            }
        }
        return fragment;
    }
}

/*
 * Coroutine body that finds the fragment hosted in the activity's R.id.ep_present container. If
 * that fragment is not the one held in target, it asks the fragment to return a negative result
 * with an empty Bundle. create passes the same Ref.ObjectRef to every copy, so the element is read
 * when the body runs and not when the object is built. The body returns the fragment it found, or
 * null when the container holds no BaseProgramFragment.
 */
package app.ui2;

import android.os.Bundle;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import jp.gr.java_conf.dbit.radioprogramguide2.BaseFragmentActivity;
import jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.BillingActivity;
import jp.gr.java_conf.dbit.radioprogramguide2.R;
import androidx.fragment.app.Fragment;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class DuplicateFragmentCloser extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BillingActivity activity;
    public final Ref.ObjectRef target;


    public DuplicateFragmentCloser(BillingActivity billingActivity, Ref.ObjectRef player, Continuation continuation) {
        super(2, continuation);
        this.activity = billingActivity;
        this.target = player;
    }
    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new DuplicateFragmentCloser(this.activity, this.target, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        CoroutineScope scope = (CoroutineScope) p1;
        // Unlike the sibling lambdas, invoke returns what invokeSuspend produces: the found
        // fragment or null.
        return ((DuplicateFragmentCloser) create(scope, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        BaseProgramFragment fragment;
        String msg;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(value);
        Fragment found = activity.getSupportFragmentManager().findFragmentById(R.id.ep_present);
        // An empty container and any fragment that is not a BaseProgramFragment are both treated
        // as absent, and the body then returns null.
        if (found instanceof BaseProgramFragment) {
            fragment = (BaseProgramFragment) found;
        } else {
            fragment = null;
        }
        if (fragment == null) {
            return null;
        }
        // When the hosted fragment equals target.element it is only logged as a duplicate and left
        // open. Any other fragment is logged and closed.
        if (fragment.equals(target.element)) {
            msg = "フラグメント重複エラー " + fragment;
            BaseFragmentActivity.Companion.getClass();
            TextChecks.log(msg);
        } else {
            msg = "閉じる: " + fragment;
            BaseFragmentActivity.Companion.getClass();
            TextChecks.log(msg);
            // returnResult is skipped for a fragment already being removed. The fragment is still
            // returned either way.
            if (!fragment.isRemoving()) {
                fragment.returnResult(false, new Bundle());
            }
        }
        return fragment;
    }
}

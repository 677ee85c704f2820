/*
 * Coroutine body that passes a captured FragmentPermission to replaceFragment on a captured
 * ProgressFragment, along with that fragment's stateHolder. create carries both references into a
 * new instance for each continuation. invoke runs that instance's invokeSuspend directly and
 * always returns Unit.
 */
package app.ui2;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import jp.gr.java_conf.dbit.common.FragmentPermission;
import jp.gr.java_conf.dbit.radioprogramguide2.ProgressFragment;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class PermissionRequestCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ProgressFragment fragment;

    public final FragmentPermission permission;

    public PermissionRequestCoroutine(ProgressFragment progressFragment, FragmentPermission fragmentPermission, Continuation continuation) {
        super(2, continuation);
        this.fragment = progressFragment;
        this.permission = fragmentPermission;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new PermissionRequestCoroutine(this.fragment, this.permission, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        PermissionRequestCoroutine coroutine = (PermissionRequestCoroutine) create(coroutineScope, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // Its result is discarded.
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown before replaceFragment runs.
        ResultKt.throwOnFailure(obj);
        ProgressFragment progressView = this.fragment;
        // Read when the body runs, so a holder set on the fragment after this object was built is
        // the one passed.
        PermissionCheckFunction function = progressView.stateHolder;
        progressView.replaceFragment(this.permission, function);
        return Unit.INSTANCE;
    }
}

package app.ui2;

import g4.Continuation;
import c4.Unit;
import i4.SuspendLambda;
import jp.gr.java_conf.dbit.common.FragmentPermission;
import jp.gr.java_conf.dbit.radioprogramguide2.ProgressFragment;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import m1.ItemClickListener;
import p4.Function2;
import z4.CoroutineScope;

/**
 * Swaps in the given permission fragment through replaceFragment. The fragment's stateHolder is
 * passed as the second argument.
 */
public final class PermissionRequestCoroutine extends SuspendLambda implements Function2 {

    public final ProgressFragment fragment;

    public final FragmentPermission permission;

    public PermissionRequestCoroutine(ProgressFragment progressFragment, FragmentPermission fragmentPermission, Continuation continuation) {
        super(2, continuation);
        this.fragment = progressFragment;
        this.permission = fragmentPermission;
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        return new PermissionRequestCoroutine(this.fragment, this.permission, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        // Runs invokeSuspend synchronously on a new instance and always returns Unit.
        PermissionRequestCoroutine coroutine = (PermissionRequestCoroutine) create((Continuation) obj2, coroutineScope);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ItemClickListener.throwOnFailure(obj);
        ProgressFragment progressView = this.fragment;
        // stateHolder is read when the body runs, not at construction, so its value at run time is
        // what gets passed.
        PermissionCheckFunction function = progressView.stateHolder;
        progressView.replaceFragment(this.permission, function);
        return Unit.INSTANCE;
    }
}

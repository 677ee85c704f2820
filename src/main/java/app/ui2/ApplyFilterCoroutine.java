/*
 * Runs once as a coroutine body to have a ProgressFragment swap in a given StationLoadFragment,
 * handing over the fragment's own stateHolder as well. create copies both captured references into
 * a fresh instance tied to the new continuation. invoke builds that instance and calls its
 * invokeSuspend directly, and invokeSuspend does the swap without ever suspending.
 */
package app.ui2;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import jp.gr.java_conf.dbit.radioprogramguide2.ProgressFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.StationLoadFragment;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ApplyFilterCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final StationLoadFragment filter;

    public final ProgressFragment fragment;


    public ApplyFilterCoroutine(ProgressFragment progressView, StationLoadFragment fragmentCheckStorage, Continuation continuation) {
        super(2, continuation);
        this.fragment = progressView;
        this.filter = fragmentCheckStorage;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ApplyFilterCoroutine(this.fragment, this.filter, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        ApplyFilterCoroutine coroutine = (ApplyFilterCoroutine) create(coroutineScope, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // Whatever invokeSuspend returns is dropped; invoke always answers Unit.
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown here, before any fragment is touched.
        ResultKt.throwOnFailure(obj);
        ProgressFragment progressView = this.fragment;
        StationLoadFragment fragment1 = this.filter;
        // Read when the body runs, so the holder passed is whatever the fragment has at that
        // moment, not when this object was built.
        PermissionCheckFunction function = progressView.stateHolder;
        progressView.replaceFragment(fragment1, function);
        return Unit.INSTANCE;
    }
}

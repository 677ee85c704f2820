package app.ui2;

import g4.Continuation;
import c4.Unit;
import i4.SuspendLambda;
import jp.gr.java_conf.dbit.radioprogramguide2.ProgressFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.StationLoadFragment;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import m1.ItemClickListener;
import p4.Function2;
import z4.CoroutineScope;

/**
 * Replaces the current view with the given StationLoadFragment through replaceFragment. The
 * fragment's stateHolder is passed as the second argument.
 */
public final class ApplyFilterCoroutine extends SuspendLambda implements Function2 {

    public final StationLoadFragment filter;

    public final ProgressFragment fragment;


    public ApplyFilterCoroutine(ProgressFragment progressView, StationLoadFragment fragmentCheckStorage, Continuation continuation) {
        super(2, continuation);
        this.fragment = progressView;
        this.filter = fragmentCheckStorage;
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        return new ApplyFilterCoroutine(this.fragment, this.filter, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        // Runs invokeSuspend synchronously on a new instance and always returns Unit.
        ApplyFilterCoroutine coroutine = (ApplyFilterCoroutine) create((Continuation) obj2, coroutineScope);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ItemClickListener.throwOnFailure(obj);
        ProgressFragment progressView = this.fragment;
        StationLoadFragment fragment1 = this.filter;
        // Read when the body runs, so the current stateHolder is passed.
        PermissionCheckFunction function = progressView.stateHolder;
        progressView.replaceFragment(fragment1, function);
        return Unit.INSTANCE;
    }
}

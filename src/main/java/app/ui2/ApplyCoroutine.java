package app.ui2;

import jp.gr.java_conf.dbit.radioprogramguide2.EpgDayFragment;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

/**
 * Runs EpgDayFragment.addProgram for one CacheKey inside a coroutine scope and completes
 * without suspending.
 */
public final class ApplyCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final EpgDayFragment controller;
    public final CacheKey item;

    public ApplyCoroutine(EpgDayFragment epgDayFragment, CacheKey cacheKey, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.controller = epgDayFragment;
        this.item = cacheKey;
    }

    // Create a coroutine with the same fragment and item and the given completion continuation
    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation completion) {
        EpgDayFragment epgDayFragment = this.controller;
        CacheKey cacheKey = this.item;
        // Each call makes a new instance bound to the same fragment and key, so every start gets
        // its own continuation.
        return new ApplyCoroutine(epgDayFragment, cacheKey, completion);
    }

    // Invoke the coroutine on the given receiver with the given arguments
    @Override
    public final Object invoke(Object obj, Object obj2) {
        kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) obj;
        ApplyCoroutine coroutine = (ApplyCoroutine) create(scope, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    // Perform the actual work of the coroutine
    @Override
    public final Object invokeSuspend(Object result) {
        // The suspended state
        CoroutineSingletons flag = CoroutineSingletons.COROUTINE_SUSPENDED;

        kotlin.ResultKt.throwOnFailure(result);

        // Call the addProgram function with the item parameter
        controller.addProgram(item);

        controller.getClass();

        return kotlin.Unit.INSTANCE;
    }
}

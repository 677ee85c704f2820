/*
 * Coroutine lambda for SettingsFragment. Each invoke builds a fresh copy through create, bound to
 * the given completion, and runs its body straight away. The body only reads owner at run time, so
 * whether the fragment is attached is decided when the coroutine runs, not when it is created.
 */
package app.guide;

import android.app.Activity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * This coroutine body posts SettingsUiTask(owner, 1) to the UI thread when the fragment still has an
 * activity. Otherwise it does nothing. It never suspends.
 */
public final class UiPostCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SettingsFragment owner;

    /**
     * Arity 2 matches the (scope, completion) pair that invoke receives.
     */
    public UiPostCoroutine(SettingsFragment settingsFragment, Continuation continuation) {
        super(2, continuation);
        this.owner = settingsFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new UiPostCoroutine(this.owner, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // The scope is cast but not otherwise used. Only the completion affects the new instance.
        return ((UiPostCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown here, before the fragment is touched.
        kotlin.ResultKt.throwOnFailure(result);
        // getActivity is null once the fragment is detached, and that is the case where nothing is
        // posted.
        Activity activity = this.owner.getActivity();
        if (activity != null) {
            // runOnUiThread runs the task at once if already on the UI thread. Otherwise it queues
            // the task there.
            activity.runOnUiThread(new SettingsUiTask(this.owner, 1));
        }
        // Returns Unit, never the suspended marker, so callers always get a finished result.
        return Unit.INSTANCE;
    }
}

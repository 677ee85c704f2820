/*
 * Coroutine body that builds a fresh ConfirmDialogFragment and hands it to the captured
 * ProgressFragment's requestCommand. create copies the fragment reference into a new instance for
 * each continuation, and invoke runs that copy's invokeSuspend directly.
 */
package app.ui2;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import jp.gr.java_conf.dbit.radioprogramguide2.ProgressFragment;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Shows a ConfirmDialogFragment with request code 3008. Unlike its siblings, it returns
 * requestCommand's result rather than Unit.
 */
public final class EpgSearchCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ProgressFragment fragment;

    public EpgSearchCoroutine(ProgressFragment progressFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = progressFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new EpgSearchCoroutine(this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        return ((EpgSearchCoroutine) create(coroutineScope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown before the dialog is built.
        ResultKt.throwOnFailure(obj);
        ConfirmDialogFragment dialogFragment = new ConfirmDialogFragment();
        // The third argument to requestCommand is null; a new dialog is created on every run and
        // never reused.
        return this.fragment.requestCommand(dialogFragment, 3008, null);
    }
}

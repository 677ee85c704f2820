package app.ui2;

import g4.Continuation;
import c4.Unit;
import i4.SuspendLambda;
import jp.gr.java_conf.dbit.radioprogramguide2.ProgressFragment;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import m1.ItemClickListener;
import p4.Function2;
import z4.CoroutineScope;

/**
 * Shows a ConfirmDialogFragment with request code 3008. Unlike its siblings, it returns
 * showDialogForResult's result rather than Unit.
 */
public final class EpgSearchCoroutine extends SuspendLambda implements Function2 {
    public final ProgressFragment fragment;

    public EpgSearchCoroutine(ProgressFragment progressFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = progressFragment;
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        return new EpgSearchCoroutine(this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        // Whatever invokeSuspend returns passes straight through to the caller.
        return ((EpgSearchCoroutine) create((Continuation) obj2, coroutineScope)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ItemClickListener.throwOnFailure(obj);
        ConfirmDialogFragment dialogFragment = new ConfirmDialogFragment();
        return this.fragment.showDialogForResult(dialogFragment, 3008, null);
    }
}

/*
 * Coroutine body that hides the imageButton of a captured HideViewsBinding by setting it GONE, so
 * it also stops taking layout space. create copies the binding into a new instance per
 * continuation. invoke runs that copy's invokeSuspend directly and returns Unit.
 */
package app.ui2;

import android.view.View;
import android.widget.ImageButton;

import databinding.HideViewsBinding;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class HideButtonCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final HideViewsBinding binding;


    public HideButtonCoroutine(HideViewsBinding binding, Continuation continuation) {
        super(2, continuation);
        this.binding = binding;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new HideButtonCoroutine(this.binding, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        HideButtonCoroutine coroutine = (HideButtonCoroutine) create(coroutineScope, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // The result of invokeSuspend is dropped.
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown before the view is changed.
        ResultKt.throwOnFailure(obj);
        View view = this.binding.imageButton;
        ((ImageButton) view).setVisibility(View.GONE);
        return Unit.INSTANCE;
    }
}

/*
 * Coroutine body that hides a frame layout and an image button from a view binding by setting both
 * to GONE, which also removes them from layout. create builds a fresh instance bound to the same
 * binding, invoke runs it with Unit, and invokeSuspend finishes without suspending.
 */
package app.ui2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import databinding.HideViewsBinding;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class HideControlsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final HideViewsBinding viewBinding;

    public HideControlsCoroutine(HideViewsBinding hideViewsBinding, Continuation continuation)
    {
        super(2, continuation);
        this.viewBinding = hideViewsBinding;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation)
    {
        return new HideControlsCoroutine(this.viewBinding, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2)
    {
        return ((HideControlsCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj)
    {
        CoroutineSingletons state = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, before any view is touched.
        kotlin.ResultKt.throwOnFailure(obj);
        HideViewsBinding hideViewsBinding = this.viewBinding;
        // View changes must run on the thread that owns the views, normally the main thread, so
        // the launching scope needs a dispatcher on it.
        hideViewsBinding.frameLayout.setVisibility(View.GONE);
        hideViewsBinding.imageButton.setVisibility(View.GONE);
        return Unit.INSTANCE;
    }
}

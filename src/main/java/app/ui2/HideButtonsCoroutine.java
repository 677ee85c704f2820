/*
 * Coroutine body that sets two views from a FragmentTimeTable's binding to GONE, one cast as a
 * FrameLayout and one as an ImageButton. It never suspends, so one call to invokeSuspend runs it
 * to completion. create and invoke follow the SuspendLambda pattern: each launch gets a fresh
 * instance carrying the same fragment.
 */
package app.ui2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import databinding.FragmentTimeTableBinding;

import jp.gr.java_conf.dbit.radioprogramguide2.FragmentTimeTable;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

public final class HideButtonsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FragmentTimeTable fragmentTimeTable;

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Builds a new instance for each start, so no state is shared between runs beyond the
        // fragment reference.
        return new HideButtonsCoroutine(this.fragmentTimeTable, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The scope argument is cast but not otherwise used; the body starts with Unit as its
        // resume value.
        return ((HideButtonsCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure instead of running the body.
        ResultKt.throwOnFailure(obj);
        FragmentTimeTable fragmentTimeTable = this.fragmentTimeTable;
        FragmentTimeTableBinding rjVar = fragmentTimeTable.binding;
        ImageButton imageButton = null;
        // A null binding throws UninitializedPropertyAccessException, so the fragment's binding
        // must be set before this runs.
        if (rjVar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        ((FrameLayout) rjVar.i).setVisibility(View.GONE);
        // Binding is read again rather than reused, and the same null check applies.
        FragmentTimeTableBinding rjVar2 = fragmentTimeTable.binding;
        if (rjVar2 != null) {
            imageButton = (ImageButton) rjVar2.b;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        imageButton.setVisibility(View.GONE);
        return Unit.INSTANCE;
    }

    public HideButtonsCoroutine(FragmentTimeTable fragmentTimeTable, Continuation continuation) {
        super(2, continuation);
        this.fragmentTimeTable = fragmentTimeTable;
    }
}

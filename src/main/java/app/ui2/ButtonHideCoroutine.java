/*
 * Runs a single step on the coroutine machinery: once resumed, it sets the b view of the
 * FragmentTimeTable's binding to GONE and finishes with Unit, without ever suspending.
 */
package app.ui2;

import android.view.View;
import android.widget.ImageButton;

import databinding.FragmentTimeTableBinding;

import jp.gr.java_conf.dbit.radioprogramguide2.FragmentTimeTable;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class ButtonHideCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final FragmentTimeTable table;

    public ButtonHideCoroutine(FragmentTimeTable fragmentTimeTable, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.table = fragmentTimeTable;
    }

    /**
     * Each create call builds a fresh instance that shares the same table. invoke runs that new
     * instance rather than this one.
     */
    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new ButtonHideCoroutine(this.table, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ButtonHideCoroutine buttonHideCoroutine = (ButtonHideCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        buttonHideCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the coroutine was resumed with a failure result, this rethrows it, so the view is
        // left untouched.
        kotlin.ResultKt.throwOnFailure(obj);
        FragmentTimeTableBinding binding = this.table.binding;
        if (binding != null) {
            binding.b.setVisibility(View.GONE);
            return kotlin.Unit.INSTANCE;
        }
        // A null binding here throws the Kotlin uninitialized-property exception before the line
        // below is reached.
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }
}

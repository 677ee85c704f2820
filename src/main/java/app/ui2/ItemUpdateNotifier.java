/*
 * Coroutine body that reports how many items were added or updated, then hides the fragment's
 * progress overlay. The message starts with count, so count 3 gives a text beginning with "3", and
 * it is shown as a toast on the fragment's current context. invoke creates a fresh copy bound to
 * the given continuation and runs it synchronously, returning Unit. The toast step comes before
 * the binding check, so it is shown even when the binding is missing.
 */
package app.ui2;

import android.widget.FrameLayout;

import databinding.GuideBinding;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.ReserveSearchFragment;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class ItemUpdateNotifier extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ReserveSearchFragment fragment;
    public final int count;


    public ItemUpdateNotifier(ReserveSearchFragment fragment, int i, Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
        this.count = i;
    }
    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ItemUpdateNotifier(this.fragment, this.count, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        CoroutineScope scope = (CoroutineScope) p1;
        ItemUpdateNotifier notifier = (ItemUpdateNotifier) create(scope, (Continuation) p2);
        Unit unit = Unit.INSTANCE;
        notifier.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        String msg;
        GuideBinding binding;
        int visibility;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(value);
        msg = count + "件追加/更新しました";
        BaseProgramFragment.showToast(fragment.getContext(), msg);
        binding = fragment.binding;
        // A binding that is not set up throws UninitializedPropertyAccessException instead of
        // quietly leaving the overlay visible.
        if(binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        FrameLayout progressBkgd = binding.progressBkgd;
        BaseProgramFragment.Companion.getClass();
        // The overlay is hidden with the visibility value that ViewUtils returns for false.
        visibility = ViewUtils.visibilityOf(false);
        progressBkgd.setVisibility(visibility);
        return Unit.INSTANCE;
    }
}

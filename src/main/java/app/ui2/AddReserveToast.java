/*
 * A coroutine body that tells the user, through the fragment's context, how many reservations were
 * added, then hides the fragment's status view. It is built with a ReserveEditFragment and a
 * count, and create copies both into a new instance for each continuation. invoke runs
 * invokeSuspend on that new instance at once, with no suspension point. When the fragment has no
 * context, nothing is shown or hidden.
 */
package app.ui2;

import android.content.Context;
import android.widget.Toast;

import databinding.ReserveBinding;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.ReserveEditFragment;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class AddReserveToast extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ReserveEditFragment fragment;

    public final int addedCount;

    public AddReserveToast(ReserveEditFragment f, int count, Continuation continuation) {
        super(2, continuation);
        this.fragment = f;
        this.addedCount = count;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new AddReserveToast(this.fragment, this.addedCount, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((AddReserveToast)this.create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        ReserveEditFragment f = fragment;
        Context ctx = f.getContext();
        Unit r = Unit.INSTANCE;
        // A null context means the fragment is not attached, so the body returns before touching
        // the toast or the binding.
        if (ctx == null) {
            return r;
        }
        int count = this.addedCount;
        // A negative count shows a fixed string resource instead of a number; for example, -1
        // shows that resource and 3 shows "3件追加しました".
        if (count < 0) {
            Context ctx2 = f.getContext();
            BaseProgramFragment.Companion.getClass();
            if (ctx2 != null) {
                Toast.makeText(ctx2, ctx2.getString(2131886538), Toast.LENGTH_SHORT).show();
            }
        } else {
            BaseProgramFragment.showToast(f.getContext(), count + "件追加しました");
        }
        // binding can be null once the view is gone; otherwise the result of
        // ViewUtils.visibilityOf(false) is applied to statusView.
        ReserveBinding binding = f.binding;
        if (binding != null) {
            BaseProgramFragment.Companion.getClass();
            boolean val = false;
            int rc = ViewUtils.visibilityOf(val);
            binding.statusView.setVisibility(rc);
        }
        return r;
    }
}

package app.ui2;

import android.content.Context;
import android.widget.Toast;

import app.databinding.ReserveBinding;
import app.list.ItemClickListener;
import c4.u_2;
import g4.d_2;
import i4.i_2;
import jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.ReserveEditFragment;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import p4.p_2;
import z4.v_2;

public final class AddReserveToast extends i_2 implements p_2 {

    public final ReserveEditFragment fragment;

    public final int addedCount;

    public AddReserveToast(ReserveEditFragment f, int count, d_2 continuation) {
        super(2, continuation);
        this.fragment = f;
        this.addedCount = count;
    }

    @Override
    public final d_2 a(d_2 continuation, Object obj) {
        return new AddReserveToast(this.fragment, this.addedCount, continuation);
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        return ((AddReserveToast)this.a((d_2)obj2, (v_2) obj)).j(u_2.a);
    }

    @Override
    public final Object j(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ItemClickListener.throwOnFailure(obj);
        ReserveEditFragment f = fragment;
        Context ctx = f.A();
        u_2 r = u_2.a;
        // When f.A() is null, no toast is shown and statusView keeps its visibility.
        if (ctx == null) {
            return r;
        }
        int count = this.addedCount;
        // A negative count shows a resource message. Zero or more shows "N件追加しました", for example
        // "3件追加しました".
        if (count < 0) {
            Context ctx2 = f.A();
            BaseProgramFragment.Companion.getClass();
            if (ctx2 != null) {
                Toast.makeText(ctx2, ctx2.getString(2131886538), 0).show();
            }
        } else {
            BaseProgramFragment.showToast(f.A(), count + "件追加しました");
        }
        ReserveBinding binding = f.binding;
        if (binding != null) {
            BaseProgramFragment.Companion.getClass();
            boolean val = false;
            // statusView is set to the visibility for false after either toast.
            int rc = ViewUtils.visibilityOf(val);
            binding.statusView.setVisibility(rc);
        }
        return r;
    }
}

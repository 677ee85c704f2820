package app.ui2;

import android.widget.FrameLayout;

import app.binding.GuideBinding;
import c4.u_2;
import g4.d_2;
import i4.i_2;
import jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.ReserveSearchFragment;
import m1.a_2;
import p4.p_2;
import q4.h_2;
import z4.v_2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

/**
 * Shows how many items were added or updated, then hides the progress background. The toast text
 * is the count followed by a fixed suffix, so a count of zero still produces a toast.
 */
public final class ItemUpdateNotifier extends i_2 implements p_2 {
    public final ReserveSearchFragment fragment;
    public final int count;


    public ItemUpdateNotifier(ReserveSearchFragment fragment, int i, d_2 continuation) {
        super(2, continuation);
        this.fragment = fragment;
        this.count = i;
    }
    @Override
    public final d_2 a(d_2 continuation, Object value) {
        return new ItemUpdateNotifier(this.fragment, this.count, continuation);
    }

    @Override
    public final Object g(Object p1, Object p2) {
        v_2 scope = (v_2) p1;
        ItemUpdateNotifier notifier = (ItemUpdateNotifier) a((d_2) p2, scope);
        u_2 unit = u_2.a;
        notifier.j(unit);
        return unit;
    }

    @Override
    public final Object j(Object value) {
        String msg;
        GuideBinding binding;
        int visibility;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        a_2.z(value);
        msg = count + "件追加/更新しました";
        // The toast goes out before the binding check, so it is shown even when binding is null.
        BaseProgramFragment.showToast(fragment.A(), msg);
        binding = fragment.binding;
        if(binding == null) {
            h_2.h("binding");
            throw null;
        }
        FrameLayout progressBkgd = binding.progressBkgd;
        BaseProgramFragment.Companion.getClass();
        visibility = ConfigCompanion.visibilityOf(false);
        progressBkgd.setVisibility(visibility);
        return u_2.a;
    }
}

package app.ui2;

import android.widget.ImageButton;

import com.google.android.gms.internal.ads.rj;

import jp.gr.java_conf.dbit.radioprogramguide2.FragmentTimeTable;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

/**
 * Coroutine body that hides the table's button. Both a and g build a fresh instance bound to the
 * same table before running.
 */
public final class ButtonHideCoroutine extends i4.i_2 implements p4.p_2 {
    public final FragmentTimeTable table;

    public ButtonHideCoroutine(FragmentTimeTable fragmentTimeTable, g4.d_2 continuation) {
        super(2, continuation);
        this.table = fragmentTimeTable;
    }

    @Override
    public final g4.d_2 a(g4.d_2 continuation, Object obj) {
        return new ButtonHideCoroutine(this.table, continuation);
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        ButtonHideCoroutine buttonHideCoroutine = (ButtonHideCoroutine) a((g4.d_2) obj2, (z4.v_2) obj);
        c4.u_2 unit = c4.u_2.a;
        buttonHideCoroutine.j(unit);
        return unit;
    }

    @Override
    public final Object j(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        m1.a_2.z(obj);
        rj binding = this.table.binding;
        // 8 is View.GONE, so the button also gives up its layout space. A null binding ends in an
        // exception instead.
        if (binding != null) {
            ((ImageButton) binding.b).setVisibility(8);
            return c4.u_2.a;
        }
        q4.h_2.h("binding");
        throw null;
    }
}

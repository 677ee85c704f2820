package app.ui2;

import android.widget.Button;

import ads.ViewClickHandler;
import app.databinding.FragmentButtonBinding;
import jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.EventActions;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

/**
 * ButtonBindingTask - リンクボタンの表示とクリック処理を設定するコルーチン
 */
public final class ButtonBindingTask extends i4.i_2 implements p4.p_2 {
    public final EventActions fragment;

    public ButtonBindingTask(EventActions fragment, g4.d_2 continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override
    public final g4.d_2 a(g4.d_2 continuation, Object obj) {
        return new ButtonBindingTask(this.fragment, continuation);
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        return ((ButtonBindingTask) a((g4.d_2) obj2, (z4.v_2) obj)).j(c4.u_2.a);
    }

    @Override
    public final Object j(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        m1.a_2.z(obj);
        EventActions af = this.fragment;
        // If af.K() is false, the button is left as it was.
        if (af.K()) {
            FragmentButtonBinding fb = af.binding;
            if (fb == null) {
                q4.h_2.h("binding");
                throw null;
            }
            Button button = (Button) fb.actionButton;
            BaseProgramFragment.Companion.getClass();
            // Visibility is reset on every run, so a null url hides the button again.
            button.setVisibility(ViewUtils.visibilityOf(af.url != null));
            String url = af.url;
            if (url != null) {
                // The binding is read again and checked. A missing binding throws instead of
                // skipping.
                FragmentButtonBinding fb2 = af.binding;
                if (fb2 == null) {
                    q4.h_2.h("binding");
                    throw null;
                }
                ((Button) fb2.actionButton).setOnClickListener(new ViewClickHandler(af, 1, url));
            }
        }
        return c4.u_2.a;
    }
}

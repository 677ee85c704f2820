package app.ui2;

import android.webkit.WebView;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import app.databinding.EventBinding;
import c4.u_2;
import g4.d_2;
import i4.i_2;
import jp.gr.java_conf.dbit.radioprogramguide2.EventActions;
import m1.a_2;
import p4.p_2;
import q4.h_2;
import q4.n_2;
import z4.v_2;

/**
 * Coroutine body that shows the HTML held in page.r in the fragment's WebView.
 */
public final class LoadHtmlSuspend extends i_2 implements p_2 {
    public final EventActions fragment;
    public final n_2 page;

    public LoadHtmlSuspend(EventActions eventActions, n_2 htmlRef, d_2 continuation) {
        super(2, continuation);
        this.fragment = eventActions;
        this.page = htmlRef;
    }

    @Override
    public final d_2 a(d_2 completion, Object object) {
        return new LoadHtmlSuspend(this.fragment, this.page, completion);
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        // Unlike its siblings, this returns j's own result rather than a separate unit value.
        return ((LoadHtmlSuspend) a((d_2) obj2, (v_2) obj)).j(u_2.a);
    }

    @Override
    public final Object j(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        a_2.z(result);
        EventActions eventActions = this.fragment;
        // When the fragment is no longer added, nothing is loaded. The binding belongs to the
        // attached view.
        if (eventActions.isAdded()) {
            EventBinding eventBinding = eventActions.binding;
            if (eventBinding == null) {
                h_2.h("binding");
                eventBinding = null;
            }
            ((WebView) eventBinding.webView).loadData((String) this.page.r, "text/html; charset=utf-8", "utf-8");
        }
        return u_2.a;
    }
}

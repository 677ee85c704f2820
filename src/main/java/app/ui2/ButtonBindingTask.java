/*
 * Runs on a coroutine to set up the detail screen's link button from the fragment's recordPath:
 * the button's visibility follows whether a path is set, and when one is, a click handler bound to
 * that path is attached. Nothing happens if the fragment is no longer added.
 */
package app.ui2;

import android.widget.Button;

import ads.ViewClickHandler;
import app.databinding.EpgDetailBinding;
import jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.EventActions;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

/**
 * ButtonBindingTask - リンクボタンの表示とクリック処理を設定するコルーチン
 */
public final class ButtonBindingTask extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final EventActions fragment;

    public ButtonBindingTask(EventActions fragment, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new ButtonBindingTask(this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ButtonBindingTask) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        EventActions af = this.fragment;
        if (af.isAdded()) {
            EpgDetailBinding fb = af.binding;
            // binding is late-initialised; reading it before the view exists throws
            // UninitializedPropertyAccessException instead of going on with null.
            if (fb == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            Button button = (Button) fb.btnDetailLink;
            BaseProgramFragment.Companion.getClass();
            button.setVisibility(ViewUtils.visibilityOf(af.recordPath != null));
            // Read into a local so the listener gets the same value that was null-checked; with no
            // path the button keeps whatever listener it had.
            String url = af.recordPath;
            if (url != null) {
                EpgDetailBinding fb2 = af.binding;
                if (fb2 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                ((Button) fb2.btnDetailLink).setOnClickListener(new ViewClickHandler(af, 1, url));
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}

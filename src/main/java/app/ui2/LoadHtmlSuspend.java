/*
 * Coroutine body that loads an HTML string into the detail WebView of an EventActions fragment.
 * The string sits in a shared Ref.ObjectRef, so the value used is whatever the holder contains
 * when the body runs, not when the lambda was built. invoke creates a fresh instance and returns
 * the result of invokeSuspend, which never suspends.
 */
package app.ui2;

import android.webkit.WebView;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import app.databinding.EpgDetailBinding;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import jp.gr.java_conf.dbit.radioprogramguide2.EventActions;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.CoroutineScope;

public final class LoadHtmlSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    public final EventActions fragment;
    public final Ref.ObjectRef page;

    public LoadHtmlSuspend(EventActions eventActions, Ref.ObjectRef htmlRef, Continuation continuation) {
        super(2, continuation);
        this.fragment = eventActions;
        this.page = htmlRef;
    }

    @Override
    public final Continuation create(Object object, Continuation completion) {
        return new LoadHtmlSuspend(this.fragment, this.page, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LoadHtmlSuspend) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        EventActions eventActions = this.fragment;
        // The view is touched only while the fragment is attached; a detached fragment skips
        // loading and still returns Unit.
        if (eventActions.isAdded()) {
            EpgDetailBinding eventBinding = eventActions.binding;
            // binding must be set once the fragment is added, or
            // UninitializedPropertyAccessException is thrown here.
            if (eventBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                eventBinding = null;
            }
            // The content is loaded as UTF-8 HTML; element is cast to String, so a holder with any
            // other type fails with ClassCastException.
            eventBinding.webviewDetail.loadData((String) this.page.element, "text/html; charset=utf-8", "utf-8");
        }
        return Unit.INSTANCE;
    }
}

/*
 * Binds one program row view from an EpgEventInfo inside a coroutine. A progress bar shows the
 * playback position as a percentage of duration, a title comes from a shared ObjectRef, a
 * background colour comes from an IntRef, and an unplayed marker is shown or hidden. invoke builds
 * a fresh instance through create and runs invokeSuspend at once; the body never suspends and
 * returns Unit. The Ref holders are read only when the body runs, so whatever the caller has
 * stored in them by then is what gets bound.
 */
package app.ui2;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import jp.gr.java_conf.dbit.radioprogramguide2.R;
import jp.gr.java_conf.dbit.struct.EpgEventInfo;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class BindEpgViewCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final View view;
    public final EpgEventInfo eventInfo;
    /**
     * Its element is cast to String and used as the title; a null element leaves the title view as
     * it was.
     */
    public final kotlin.jvm.internal.Ref.ObjectRef holder;
    /**
     * Its element is the colour int passed to setBackgroundColor.
     */
    public final kotlin.jvm.internal.Ref.IntRef colors;

    public BindEpgViewCoroutine(View view, EpgEventInfo eventInfo, kotlin.jvm.internal.Ref.ObjectRef holder, kotlin.jvm.internal.Ref.IntRef colors, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.view = view;
        this.eventInfo = eventInfo;
        this.holder = holder;
        this.colors = colors;
    }

    // Create a coroutine with the same view state and the given completion continuation
    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation completion) {
        kotlin.jvm.internal.Ref.ObjectRef holder = this.holder;
        kotlin.jvm.internal.Ref.IntRef colors = this.colors;
        // Only references are passed on, so the new instance shares the same Ref objects as this
        // one.
        return new BindEpgViewCoroutine(view, eventInfo, holder, colors, completion);
    }

    // Invoke the coroutine on the given receiver with the given arguments
    @Override
    public final Object invoke(Object obj, Object obj2) {
        kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) obj;
        BindEpgViewCoroutine coroutine = (BindEpgViewCoroutine) create(scope, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        // invokeSuspend's return value is dropped because the body finishes without suspending, so
        // all view updates are done before invoke returns.
        coroutine.invokeSuspend(unit);
        return unit;
    }

    // Perform the actual work of the coroutine
    @Override
    public final Object invokeSuspend(Object result) {
        // The suspended state
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if result carries a failure; invoke always passes Unit, so this passes on that
        // path.
        kotlin.ResultKt.throwOnFailure(result);

        View view = this.view;

        // Update the progress of the eventInfo object
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.egp_progress);
        // A negative position or a zero duration falls through to progress 0, which also keeps the
        // division below from dividing by zero.
        if (eventInfo.position >= 0 && eventInfo.duration > 0) {
            // 総再生時間に対する割合
            progressBar.setMax(100);
            // Multiplying before dividing keeps precision under integer division: position 1800
            // and duration 3600 give 180000 / 3600 = 50, while dividing first would give 0.
            int progress = (int)((eventInfo.position * 100) / eventInfo.duration);
            progressBar.setProgress(progress);
        } else {
            // Set the progress of the eventInfo object to 0
            progressBar.setProgress(0);
        }

        // A non-String element throws ClassCastException here.
        String title = (String) holder.element;
        if (title != null) {
            // タイトルがあれば設定
            ((TextView) view.findViewById(R.id.egp_title)).
                           setText(title);
        }

        // The background colour is set on every run, unlike the title, which is skipped when null.
        view.setBackgroundColor(colors.element);

        // Update the visibility of the egp_unplayed ImageView
        ((ImageView) view.findViewById(R.id.egp_unplayed))
        .setVisibility(eventInfo.isUnplayed() ? View.VISIBLE : View.GONE);

        return kotlin.Unit.INSTANCE;
    }
}

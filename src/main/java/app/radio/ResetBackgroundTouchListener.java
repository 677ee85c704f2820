/*
 * One-shot touch listener installed during a long-press drag. It logs every touch action; on
 * finger up (ACTION_UP) it repaints the highlighted row with the adapter's colorNormal and
 * detaches itself from the touched view.
 */
package app.radio;

import app.ui2.ViewUtils;
import jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment;
import kotlin.jvm.internal.Intrinsics;

import android.view.MotionEvent;
import android.view.View;

public final class ResetBackgroundTouchListener implements View.OnTouchListener {
    /**
     * The row layout tinted by the long press; touchedView is the view whose listener is cleared.
     */
    public final View highlightedView;
    public final SelectableAdapter adapter;
    public final View touchedView;

    public ResetBackgroundTouchListener(View highlightedView, SelectableAdapter adapter, View touchedView) {
        this.highlightedView = highlightedView;
        this.adapter = adapter;
        this.touchedView = touchedView;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        SelectableAdapter selectableAdapter = this.adapter;
        Intrinsics.checkNotNullParameter(selectableAdapter, "this$0");
        BaseProgramFragment.Companion.getClass();
        ViewUtils.checkText("setOnTouchListener:action=" + motionEvent.getAction());
        // Restore the normal background once the finger is lifted
        if (motionEvent.getActionMasked() == 1) {
            int color = selectableAdapter.colorNormal;
            this.highlightedView.setBackgroundColor(color);
            this.touchedView.setOnTouchListener((View.OnTouchListener) null);
        }
        // Returning false leaves every event to the view's own touch handling.
        return false;
    }
}

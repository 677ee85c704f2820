package ui.dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Turns touches on the dialog's decor view that land outside the content box into outside touches
 * for the dialog; touches inside the box pass through untouched.
 */
public final class OutsideTouchListener implements View.OnTouchListener {

    public final Dialog dialog;
    public final int left;
    public final int top;
    public final int touchSlop;

    public OutsideTouchListener(Dialog dialog, Rect insets) {
        this.dialog = dialog;
        this.left = insets.left;
        this.top = insets.top;
        this.touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        View decorView = v.findViewById(android.R.id.content);
        // The left and top insets move only the origin of the box; width and height stay those of
        // the content view.
        int contentLeft = decorView.getLeft() + left;
        int contentRight = contentLeft + decorView.getWidth();
        int contentTop = decorView.getTop() + top;
        int contentBottom = contentTop + decorView.getHeight();
        RectF contentRect = new RectF(contentLeft, contentTop, contentRight, contentBottom);
        if (contentRect.contains(event.getX(), event.getY())) {
            // Ignore event if it's inside dialog ui
            return false;
        }
        // Forward the touch to the dialog as a touch outside its content
        MotionEvent outsideEvent = MotionEvent.obtain(event);
        // Only the release becomes ACTION_OUTSIDE; down and move events keep their own action.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            outsideEvent.setAction(MotionEvent.ACTION_OUTSIDE);
        }
        // Below API 28 this overrides the ACTION_OUTSIDE set above, so every forwarded event is a
        // down. With a slop of 16 it lands at (-17, -17), just beyond the slop.
        if (Build.VERSION.SDK_INT < 28) {
            // Sets location of the event to outside dialog so it gets counted as outside touch
            // event on API < 28
            outsideEvent.setAction(MotionEvent.ACTION_DOWN);
            outsideEvent.setLocation(-touchSlop - 1, -touchSlop - 1);
        }
        v.performClick();
        return dialog.onTouchEvent(outsideEvent);
    }
}

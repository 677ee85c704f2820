/*
 * A touch listener that returns true for every event, consuming it so the view's own touch
 * handling never runs.
 */
package app.ui2;

import android.view.MotionEvent;
import android.view.View;

public final class TouchBlocker implements View.OnTouchListener {



    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        return true;
    }

}

/*
 * Turns fling gestures into navigation on an EventActions screen. Mostly vertical flings move
 * targetTime to the start of the next or previous event and refresh the view. Mostly horizontal
 * flings move to the next or previous page. Distances and speeds are divided by
 * BaseProgramFragment.logFieldFlag before the thresholds of 50 and 100 are applied. The other
 * gesture callbacks do nothing, and onFling always returns false.
 */
package app.ui2;

import android.view.GestureDetector;
import android.view.MotionEvent;

import app.radio.JstDate;
import jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.EventActions;
import jp.gr.java_conf.dbit.struct.EpgEventInfo;
import kotlin.jvm.internal.Intrinsics;

public final class SwipeGestureListener implements GestureDetector.OnGestureListener {
    public final EventActions fragment;

    public SwipeGestureListener(EventActions fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true from onDown lets the detector go on to report the fling.
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent event, MotionEvent event2, float velocityX, float velocityY) {
        Intrinsics.checkNotNullParameter(event2, "event2");
        if (event == null) {
            return false;
        }
        float absX = Math.abs(event.getX() - event2.getX());
        BaseProgramFragment.Companion.getClass();
        float distanceX = absX / BaseProgramFragment.logFieldFlag;
        float distanceY = Math.abs(event.getY() - event2.getY()) / BaseProgramFragment.logFieldFlag;
        float speedY = Math.abs(velocityY) / BaseProgramFragment.logFieldFlag;
        float speedX = Math.abs(velocityX) / BaseProgramFragment.logFieldFlag;
        EventActions fragment = this.fragment;
        // Vertical swipes jump between events, horizontal swipes between days
        if (distanceY > distanceX) {
            // For example, a scaled move of 30 across and 120 down at speed 150 passes. A sideways
            // drift of 60, a vertical move of 40 or a speed of 90 rejects it.
            if (distanceX > 50 || distanceY < 50 || speedY < 100) {
                return false;
            }
            // A finger moving up the screen, so that the start Y is at least the end Y, selects
            // the next event, and a downward move selects the previous one. If there is no such
            // event, nothing changes.
            if (event.getY() >= event2.getY()) {
                EpgEventInfo nextEvent = fragment.nextEvent;
                if (nextEvent != null) {
                    fragment.targetTime = new JstDate(nextEvent.start_time);
                    fragment.refreshView();
                }
            } else if (event2.getY() > event.getY()) {
                EpgEventInfo prevEvent = fragment.prevEvent;
                if (prevEvent != null) {
                    fragment.targetTime = new JstDate(prevEvent.start_time);
                    fragment.refreshView();
                }
            }
        } else {
            // Equal distances fall into this horizontal branch. With the same thresholds, a
            // right-to-left fling goes to the next page.
            if (!(distanceY > 50) && !(distanceX < 50) && !(speedX < 100)) {
                if (event.getX() >= event2.getX()) {
                    fragment.nextPage();
                } else if (event2.getX() > event.getX()) {
                    fragment.prevPage();
                }
            }
        }
        return false;
    }
}

/*
 * Turns gestures on the floating controller into moves, menus and size toggles on the shared
 * FragmentControllerFloat. A drag starts with onDown, which copies the layout's current left and
 * top margins into lastTouchX and lastTouchY. Each onScroll then sets dragging and places the
 * controller at that snapshot plus the total raw offset since the down event. A long press opens
 * the popup menu on controllerView, which FloatTouchListener records on ACTION_DOWN, and a single
 * tap flips between MINI and FULL; FloatTouchListener later reads dragging to decide whether to
 * save the position.
 */
package jp.gr.java_conf.dbit.controller;

import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;

public final class FloatGestureListener implements GestureDetector.OnGestureListener {
    public final FragmentControllerFloat controller;

    public FloatGestureListener(FragmentControllerFloat fragmentControllerFloat) {
        this.controller = fragmentControllerFloat;
    }

    @Override
    public boolean onDown(android.view.MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(motionEvent, "event");
        FragmentControllerFloat fragmentControllerFloat = this.controller;
        fragmentControllerFloat.getClass();
        ViewGroup.MarginLayoutParams marginLayoutParams = null;
        // Without a layout or margin-style params, the snapshot keeps its previous values.
        View controllerLayout = fragmentControllerFloat.getControllerLayout(null);
        ViewGroup.LayoutParams layoutParams = controllerLayout != null ? controllerLayout.getLayoutParams() : null;
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
        }
        if (marginLayoutParams != null) {
            fragmentControllerFloat.lastTouchX = marginLayoutParams.leftMargin;
            fragmentControllerFloat.lastTouchY = marginLayoutParams.topMargin;
        }
        // Returning true claims the down event, and FloatTouchListener returns the detector's
        // result from onTouch, so the view keeps receiving the rest of the gesture.
        return true;
    }

    @Override
    public boolean onFling(android.view.MotionEvent motionEvent, android.view.MotionEvent motionEvent2, float f5, float f6) {
        Intrinsics.checkNotNullParameter(motionEvent2, "p1");
        this.controller.getClass();
        // Flings are ignored and reported as not consumed.
        return false;
    }

    @Override
    public void onLongPress(android.view.MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(motionEvent, "p0");
        FragmentControllerFloat fragmentControllerFloat = this.controller;
        fragmentControllerFloat.getClass();
        View view = fragmentControllerFloat.controllerView;
        if (view != null) {
            fragmentControllerFloat.showPopupMenu(view);
        }
    }

    @Override
    public boolean onScroll(android.view.MotionEvent motionEvent, android.view.MotionEvent motionEvent2, float f5, float f6) {
        Intrinsics.checkNotNullParameter(motionEvent2, "p1");
        FragmentControllerFloat fragmentControllerFloat = this.controller;
        fragmentControllerFloat.getClass();
        fragmentControllerFloat.dragging = true;
        // With no starting event, the drag flag is still set but the controller is not moved.
        if (motionEvent == null) {
            return true;
        }
        // Offsets are measured from the down event, not from the previous scroll, so they are
        // added to the onDown snapshot: down at rawX 100, now at 160, snapshot 40 gives x = 60 +
        // 40 = 100.
        fragmentControllerFloat.placeMiniController(((int) (motionEvent2.getRawX() - motionEvent.getRawX())) + fragmentControllerFloat.lastTouchX, ((int) (motionEvent2.getRawY() - motionEvent.getRawY())) + fragmentControllerFloat.lastTouchY);
        return true;
    }

    @Override
    public void onShowPress(android.view.MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(motionEvent, "p0");
    }

    @Override
    public boolean onSingleTapUp(android.view.MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(motionEvent, "p0");
        FragmentControllerFloat fragmentControllerFloat = this.controller;
        fragmentControllerFloat.getClass();
        FragmentControllerFloat.ControllerType controllerType = fragmentControllerFloat.controllerType;
        FragmentControllerFloat.ControllerType controllerType2;
        // Only MINI maps to case 1, so MINI becomes FULL and every other type becomes MINI.
        switch (PlayerTypeSwitchMap.$SwitchMap$jp$gr$java_conf$dbit$controller$FragmentControllerFloat$ControllerType[controllerType.ordinal()]) {
            case 1:
                controllerType2 = FragmentControllerFloat.ControllerType.FULL;
                break;
            default:
                controllerType2 = FragmentControllerFloat.ControllerType.MINI;
                break;
        }
        fragmentControllerFloat.controllerType = controllerType2;
        fragmentControllerFloat.setupControllerViews();
        return true;
    }
}

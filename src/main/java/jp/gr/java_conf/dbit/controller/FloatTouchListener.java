/*
 * Feeds raw touches on the floating controller into its lazily created gesture detector and saves
 * the controller's position after a drag. ACTION_DOWN records the touched view as controllerView
 * for the long-press menu. ACTION_UP or ACTION_CANCEL checks whether FloatGestureListener flagged
 * a drag; if so, it copies the layout's margins into the mini or full slot of the
 * ControllerPosition and saves that as JSON under "float_controller", the key
 * ControllerPositionLoader reads.
 */
package jp.gr.java_conf.dbit.controller;

import app.ui2.AppSettings;
import app.ui2.AppSettings;

import android.graphics.Point;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;

public final class FloatTouchListener implements View.OnTouchListener {
    public final FragmentControllerFloat controller;

    public FloatTouchListener(FragmentControllerFloat fragmentControllerFloat) {
        this.controller = fragmentControllerFloat;
    }

    @Override
    public boolean onTouch(android.view.View view, android.view.MotionEvent event) {
        if (event == null) {
            return false;
        }
        int action = event.getAction();
        FragmentControllerFloat fragmentControllerFloat = this.controller;
        // Actions 0, 1 and 3 are ACTION_DOWN, ACTION_UP and ACTION_CANCEL, and any other action,
        // such as a move, only goes to the detector.
        if (action != 0) {
            if (action == 1 || action == 3) {
                // A tap without scrolling never rewrites the saved position.
                if (fragmentControllerFloat.dragging) {
                    android.view.View controllerLayout = fragmentControllerFloat.getControllerLayout(null);
                    ViewGroup.LayoutParams layoutParams = controllerLayout != null ? controllerLayout.getLayoutParams() : null;
                    ViewGroup.MarginLayoutParams marginLayoutParams = layoutParams instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) layoutParams : null;
                    if (marginLayoutParams != null) {
                        int i2 = marginLayoutParams.leftMargin;
                        int i5 = marginLayoutParams.topMargin;
                        FragmentControllerFloat.ControllerType controllerType = fragmentControllerFloat.controllerType;
                        Point mini;
                        // MINI stores into the mini point, and any other type into the full point.
                        switch (PlayerTypeSwitchMap.$SwitchMap$jp$gr$java_conf$dbit$controller$FragmentControllerFloat$ControllerType[controllerType.ordinal()]) {
                            case 1:
                                mini = fragmentControllerFloat.getControllerPosition().getMini();
                                break;
                            default:
                                mini = fragmentControllerFloat.getControllerPosition().getFull();
                                break;
                        }
                        mini.x = i2;
                        mini.y = i5;
                        // The Point is changed in place, so the whole position, including the
                        // other size's untouched point, is serialized and saved together.
                        String controllerPosition = fragmentControllerFloat.getControllerPosition().toJson();
                        AppSettings.Companion.getClass();
                        AppSettings.getSaveData().saveString("float_controller", controllerPosition);
                    }
                }
                // Reset on every up or cancel, even when no margins were saved, so the next
                // gesture starts undragged.
                fragmentControllerFloat.dragging = false;
            }
        } else {
            fragmentControllerFloat.controllerView = view;
        }
        // Offset the event by the view's on-screen top before handing it to the gesture detector.
        int[] location = new int[2];
        if (view != null) {
            view.getLocationOnScreen(location);
        }
        // If view is null, location stays {0, 0} and Y is unchanged; for a view whose top is at
        // 300, y 20 becomes 320.
        event.setLocation(event.getX(), event.getY() + location[1]);
        return ((GestureDetector) fragmentControllerFloat.gestureDetectorLazy.getValue()).onTouchEvent(event);
    }
}

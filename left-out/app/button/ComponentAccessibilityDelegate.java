/*
 * One accessibility delegate serves several widgets, and type chooses the target and the behavior.
 * Type 0 gives a toggle-group button its collection item info. Type 1 reports a
 * CheckableImageButton's flags on both events and nodes, type 2 marks a NavigationMenuItemView
 * checkable, and type 3 sets a hint on a j_2 target. Any other value makes the node dismissable.
 * Each node case first lets originalDelegate fill in the node and then adjusts it.
 */
package app.button;

import app.accessibility.CollectionItemInfo;
import app.accessibility.NodeInfo;
import app.bar.ActionHost;
import app.view.AccessibilityHelper;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.internal.NavigationMenuItemView;

public final class ComponentAccessibilityDelegate extends AccessibilityHelper {

    /**
     * Selects the behavior in every switch below; target must be of the type that the matching
     * case casts it to.
     */
    public final int type;
    public final Object target;

    public ComponentAccessibilityDelegate(int i, Object target) {
        this.type = i;
        this.target = target;
    }

    @Override
    public void onInitializeAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
        switch (this.type) {
            case 1:
                super.onInitializeAccessibilityEvent(view, accessibilityEvent);
                accessibilityEvent.setChecked(((CheckableImageButton) this.target).t);
                break;
            default:
                super.onInitializeAccessibilityEvent(view, accessibilityEvent);
                break;
        }
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, NodeInfo nodeInfo) {
        Object target = this.target;
        View.AccessibilityDelegate accessibilityDelegate = this.originalDelegate;

        switch (type) {
            case 0:
                AccessibilityNodeInfo info = nodeInfo.info;
                accessibilityDelegate.onInitializeAccessibilityNodeInfo(view, info);
                final MaterialButtonToggleGroup group = (MaterialButtonToggleGroup) target;

                // Row of this button among the visible buttons, or -1 if it is not a child of the group.
                int rowIndex = -1;
                if (view instanceof MaterialButton) {
                    int visibleIndex = 0;
                    // Counts only the earlier children that are MaterialButtons passing group.c,
                    // and stops at the view itself. With children A, B (c false) and C, button C
                    // gets 1; a view never found keeps -1.
                    for (int i2 = 0; i2 < group.getChildCount(); i2++) {
                        if (group.getChildAt(i2) == view) {
                            rowIndex = visibleIndex;
                            break;
                        } else if ((group.getChildAt(i2) instanceof MaterialButton) && group.c(i2)) {
                            visibleIndex++;
                        }
                    }
                }

                nodeInfo.setCollectionItemInfo(CollectionItemInfo.obtain(0, 1, rowIndex, 1, false, ((MaterialButton) view).E));
                break;
            case 1:
                AccessibilityNodeInfo info1 = nodeInfo.info;
                accessibilityDelegate.onInitializeAccessibilityNodeInfo(view, info1);
                CheckableImageButton button = (CheckableImageButton) target;
                info1.setCheckable(button.u);
                info1.setChecked(button.t);
                break;
            case 2:
                AccessibilityNodeInfo info2 = nodeInfo.info;
                accessibilityDelegate.onInitializeAccessibilityNodeInfo(view, info2);
                info2.setCheckable(((NavigationMenuItemView) target).N);
                break;
            case 3:
                AccessibilityNodeInfo info3 = nodeInfo.info;
                accessibilityDelegate.onInitializeAccessibilityNodeInfo(view, info3);
                com.google.android.material.datepicker.j_2 calendar = (com.google.android.material.datepicker.j_2) target;
                // Chooses between two string resources by whether the target's y0 view is visible,
                // and sets the resolved text as the node's hint.
                int buttonId = calendar.y0.getVisibility() == View.VISIBLE ? 2131886341 : 2131886339;
                nodeInfo.setHintText(calendar.F(buttonId));
                break;
            default:
                AccessibilityNodeInfo info4 = nodeInfo.info;
                accessibilityDelegate.onInitializeAccessibilityNodeInfo(view, info4);
                // Every type not listed above, including 4, lands here: the node advertises
                // ACTION_DISMISS and is marked dismissable, and performAccessibilityAction serves
                // that action for type 4.
                nodeInfo.addAction(AccessibilityNodeInfo.ACTION_DISMISS);
                info4.setDismissable(true);
                break;
        }
    }

    @Override
    public boolean performAccessibilityAction(View view, int i, Bundle bundle) {
        switch (this.type) {
            case 4:
                // A dismiss request calls dismiss(3) on the ActionHost target and reports the
                // action handled; other actions fall through to the default handling.
                if (i == AccessibilityNodeInfo.ACTION_DISMISS) {
                    ((ActionHost) this.target).dismiss(3);
                    return true;
                }
                return super.performAccessibilityAction(view, i, bundle);
            default:
                return super.performAccessibilityAction(view, i, bundle);
        }
    }
}

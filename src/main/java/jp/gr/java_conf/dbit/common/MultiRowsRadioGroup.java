/*
 * RadioGroup that installs a RadioHierarchyListener at construction and offers a static
 * depth-first collector of RadioButtons at any nesting depth. Its check() ignores calls made while
 * another check() is still running.
 */
package jp.gr.java_conf.dbit.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.widget.RadioHierarchyListener;

import java.util.ArrayList;

public class MultiRowsRadioGroup extends RadioGroup {

    public static final int DEFAULT_ID = 0;

    public boolean checking = false;

    public MultiRowsRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnHierarchyChangeListener(new RadioHierarchyListener(this, 1));
    }

    // 子孫のビューを再帰的にたどって RadioButton を集める
    public static void collectRadioButtons(ViewGroup group, ArrayList acc) {
        // Buttons are appended to acc in depth-first child order, so the caller owns the list and
        // may pre-fill it.
        int childCount = group.getChildCount();
        for (int n = 0; n < childCount; n++) {
            View child = group.getChildAt(n);
            if (child instanceof RadioButton) {
                acc.add((RadioButton) child);
            } else if (child instanceof ViewGroup) {
                collectRadioButtons((ViewGroup) child, acc);
            }
        }
    }

    // check の再入を防ぐ
    @Override
    public final void check(int id) {
        if (checking) {
            return;
        }
        // RadioGroup.check notifies listeners, so a listener that calls check again returns early
        // instead of recursing.
        checking = true;
        super.check(id);
        checking = false;
    }
}

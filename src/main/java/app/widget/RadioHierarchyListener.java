/*
 * Keeps radio buttons that sit inside a MultiRowsRadioGroup's rows working as one group. Each
 * button added directly, or found by collectRadioButtons inside an added row, is given an id and
 * reports its initial checked state to the group. It also gets a RadioGroupCheckListener that
 * holds this listener and the button.
 */
package app.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import app.radio.RadioGroupCheckListener;

import java.util.ArrayList;

import jp.gr.java_conf.dbit.common.MultiRowsRadioGroup;

/**
 * Hierarchy listener of a MultiRowsRadioGroup (kind 1): radio buttons added inside its rows check
 * through the group (RadioGroupCheckListener).
 */
public final class RadioHierarchyListener implements ViewGroup.OnHierarchyChangeListener {
    public final Object target;
    public final int kind;

    public RadioHierarchyListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        ArrayList buttons = new ArrayList();
        if (child instanceof RadioButton) {
            buttons.add(child);
        } else if (child instanceof ViewGroup) {
            MultiRowsRadioGroup.collectRadioButtons((ViewGroup) child, buttons);
        }
        for (Object button : buttons) {
            RadioButton radioButton = (RadioButton) button;
            // check() selects by id, so a button with no id gets a generated one first.
            if (radioButton.getId() == View.NO_ID) {
                radioButton.setId(View.generateViewId());
            }
            if (radioButton.isChecked()) {
                ((MultiRowsRadioGroup) target).check(radioButton.getId());
            }
            radioButton.setOnCheckedChangeListener(new RadioGroupCheckListener(this, radioButton));
        }
    }

    /**
     * Removed buttons are left as they are.
     */
    @Override
    public void onChildViewRemoved(View parent, View child) {
    }
}

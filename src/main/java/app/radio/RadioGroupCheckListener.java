/*
 * When its button becomes checked, asks the owner's MultiRowsRadioGroup to check the changed
 * button's id. The listener is removed from radioButton for the length of that call and then set
 * again, so state changes the group makes on this button do not re-enter the handler.
 */
package app.radio;

import android.widget.CompoundButton;
import android.widget.RadioButton;

import jp.gr.java_conf.dbit.common.MultiRowsRadioGroup;

import app.widget.RadioHierarchyListener;

public final class RadioGroupCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final RadioButton radioButton;
    public final RadioHierarchyListener owner;

    public RadioGroupCheckListener(RadioHierarchyListener owner, RadioButton radioButton) {
        this.owner = owner;
        this.radioButton = radioButton;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Unchecking is ignored; only a newly checked button drives the group.
        if (isChecked) {
            this.radioButton.setOnCheckedChangeListener(null);
            ((MultiRowsRadioGroup) this.owner.target).check(compoundButton.getId());
            this.radioButton.setOnCheckedChangeListener(this);
        }
    }
}

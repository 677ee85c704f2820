/*
 * Writes a reservation checkbox's new state into the ReserveInfo held by a ReserveEditFragment,
 * then refreshes the dependent view. Type 0 sets the repeat flag and recomputes the next-execution
 * text. Any other type sets actionParam.change_volume and updates whether the volume seek bar is
 * enabled.
 */
package app.ui2;

import android.widget.CompoundButton;

import jp.gr.java_conf.dbit.radioprogramguide2.ReserveEditFragment;
import jp.gr.java_conf.dbit.struct.ReserveInfo;
import kotlin.jvm.internal.Intrinsics;

public final class ReserveCheckedListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Only 0 has its own branch, and every other value handles the volume checkbox.
     */
    public final int type;
    public final ReserveEditFragment fragment;

    public ReserveCheckedListener(int type, ReserveEditFragment reserveEditFragment) {
        this.type = type;
        this.fragment = reserveEditFragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        int type = this.type;
        ReserveEditFragment reserveEditFragment = this.fragment;
        switch (type) {
            case 0:
                Intrinsics.checkNotNullParameter(reserveEditFragment, "this$0");
                ReserveInfo reserveInfo = reserveEditFragment.obj;
                // If obj has not been set yet, each branch throws an uninitialized-property
                // exception instead of ignoring the change.
                if (reserveInfo != null) {
                    reserveInfo.setRepeat(isChecked);
                    reserveEditFragment.updateNextExecuteText();
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("obj");
                throw null;
            default:
                Intrinsics.checkNotNullParameter(reserveEditFragment, "this$0");
                ReserveInfo reserveInfo2 = reserveEditFragment.obj;
                if (reserveInfo2 != null) {
                    reserveInfo2.actionParam.change_volume = isChecked;
                    reserveEditFragment.updateVolumeSeekEnabled();
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("obj");
                throw null;
        }
    }
}

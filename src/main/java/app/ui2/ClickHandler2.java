/*
 * Click listener for an AreaSettingFragment, where index chooses between two owner calls: index 0
 * runs refreshAreaState, and any other index runs resetArea with true.
 */
package app.ui2;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class ClickHandler2 implements View.OnClickListener {
    public final int index;
    public final jp.gr.java_conf.dbit.radioprogramguide2.AreaSettingFragment owner;

    public ClickHandler2(jp.gr.java_conf.dbit.radioprogramguide2.AreaSettingFragment areaSettingFragment, int index) {
        this.index = index;
        this.owner = areaSettingFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Only 0 is matched explicitly; every other index, negative ones included, falls into the
        // resetArea branch.
        switch (this.index) {
            case 0:
                jp.gr.java_conf.dbit.radioprogramguide2.AreaSettingFragment areaSettingFragment = this.owner;
                // checkNotNullParameter throws if the owner was null when the listener was built.
                Intrinsics.checkNotNullParameter(areaSettingFragment, "this$0");
                areaSettingFragment.refreshAreaState();
                break;
            default:
                jp.gr.java_conf.dbit.radioprogramguide2.AreaSettingFragment areaSettingFragment2 = this.owner;
                Intrinsics.checkNotNullParameter(areaSettingFragment2, "this$0");
                areaSettingFragment2.resetArea(true);
                break;
        }
    }
}

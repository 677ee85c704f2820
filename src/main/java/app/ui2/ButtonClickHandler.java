/*
 * Click listener bound to a ScaleListFragment, where index picks the action: index 0 closes the
 * list with its result bundle, and any other index opens a ScaleEditFragment for a fresh
 * ScaleTable, with the result reported through the list's resultCallback.
 */
package app.ui2;

import android.view.View;

import jp.gr.java_conf.dbit.struct.ScaleTable;

import kotlin.jvm.internal.Intrinsics;

public final class ButtonClickHandler implements View.OnClickListener {
    public final int index;
    public final jp.gr.java_conf.dbit.radioprogramguide2.ScaleListFragment owner;

    public ButtonClickHandler(jp.gr.java_conf.dbit.radioprogramguide2.ScaleListFragment scaleListFragment, int index) {
        this.index = index;
        this.owner = scaleListFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Only 0 is tested, so every nonzero index, not just 1, takes the edit branch.
        switch (this.index) {
            case 0:
                jp.gr.java_conf.dbit.radioprogramguide2.ScaleListFragment scaleListFragment = this.owner;
                Intrinsics.checkNotNullParameter(scaleListFragment, "this$0");
                scaleListFragment.finishWithResultBundle();
                break;
            default:
                jp.gr.java_conf.dbit.radioprogramguide2.ScaleListFragment scaleListFragment2 = this.owner;
                Intrinsics.checkNotNullParameter(scaleListFragment2, "this$0");
                // When isActionTimeExpired returns false, the click is dropped and no fragment is
                // created.
                if (scaleListFragment2.isActionTimeExpired()) {
                    JsonFragmentFactory jsonFragmentFactory = jp.gr.java_conf.dbit.radioprogramguide2.ScaleEditFragment.Companion;
                    // JsonFragmentFactory gives the editor a newly built ScaleTable, serialized to
                    // JSON, together with index -1.
                    String json = new ScaleTable().toJson();
                    Intrinsics.checkNotNullExpressionValue(json, "toJson(...)");
                    jsonFragmentFactory.getClass();
                    scaleListFragment2.replaceFragmentWithCallback(JsonFragmentFactory.newInstance(-1, json), scaleListFragment2.resultCallback);
                    break;
                }
                break;
        }
    }
}

/*
 * Click handler for ConfirmDialogFragment's buttons. The kind fixed at construction, not the
 * button index passed to onClick, decides what is reported through handleActivityResult.
 */
package app.ui2;

import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final ConfirmDialogFragment fragment;

    public DialogButtonListener(ConfirmDialogFragment confirmDialogFragment, int i) {
        this.kind = i;
        this.fragment = confirmDialogFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Kind 0 reports false (code 0) and kind 1 reports true (code -1). Any other kind first
        // writes "1" under "BatteryOptIgnore" in AppSettings' save data and then reports false, so
        // the outcome matches cancel but the flag is kept.
        switch (this.kind) {
            case 0:
                BaseFragment2 baseFragment = this.fragment;
                Intrinsics.checkNotNullParameter(baseFragment, "this$0");
                baseFragment.handleActivityResult(null, 0);
                break;
            case 1:
                BaseFragment2 baseFragment2 = this.fragment;
                Intrinsics.checkNotNullParameter(baseFragment2, "this$0");
                baseFragment2.handleActivityResult(null, -1);
                break;
            default:
                BaseFragment2 baseFragment3 = this.fragment;
                Intrinsics.checkNotNullParameter(baseFragment3, "this$0");
                AppSettings.Companion.getClass();
                AppSettings.getSaveData().saveString("BatteryOptIgnore", "1");
                baseFragment3.handleActivityResult(null, 0);
                break;
        }
    }
}

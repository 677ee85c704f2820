/*
 * Dialog-button listener for PremiumLoginDialogFragment. which 0 calls handleResult(0), and any
 * other value calls handleResult(-1), the only value for which handleResult saves the entered
 * credentials. The fragment attaches 0 to its cancel button and 1 to its login button. The
 * clicked-button index i is ignored.
 */
package app.ui2;

import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

public final class PremiumDialogClickListener implements DialogInterface.OnClickListener {
    public final int which;
    public final PremiumLoginDialogFragment dialog;

    public PremiumDialogClickListener(PremiumLoginDialogFragment premiumLoginDialogFragment, int i) {
        this.which = i;
        this.dialog = premiumLoginDialogFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.which) {
            case 0:
                PremiumLoginDialogFragment premiumLoginDialogFragment = this.dialog;
                Intrinsics.checkNotNullParameter(premiumLoginDialogFragment, "this$0");
                premiumLoginDialogFragment.handleResult(0);
                return;
            default:
                PremiumLoginDialogFragment premiumLoginDialogFragment2 = this.dialog;
                Intrinsics.checkNotNullParameter(premiumLoginDialogFragment2, "this$0");
                premiumLoginDialogFragment2.handleResult(-1);
                return;
        }
    }
}

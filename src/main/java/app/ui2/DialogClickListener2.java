/*
 * Turns an AlertDialog button press into a FilenameDialogFragment result code: which 0 sends -1,
 * and any other value sends 0. The button index the dialog passes in is ignored.
 */
package app.ui2;

import android.content.DialogInterface;

/**
 * ファイル名ダイアログのボタン処理。
 */
public final class DialogClickListener2 implements DialogInterface.OnClickListener {


    public final FilenameDialogFragment dialog;
    /**
     * Set by FilenameDialogFragment: 0 for the OK button, 1 for cancel.
     */
    public final int which;
    public DialogClickListener2(final FilenameDialogFragment filenameDialogFragment, final int which) {
        this.which = which;
        this.dialog = filenameDialogFragment;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        switch (which) {
            case 0:
                FilenameDialogFragment.sendResult(dialog, -1);
                break;
            default:
                FilenameDialogFragment.sendResult(dialog, 0);
        }
    }

}

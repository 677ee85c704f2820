/*
 * Forwards a button press on the help dialog to SearchHelpDialog.sendResult.
 */
package app.ui2;

import android.content.DialogInterface;

/**
 * SearchHelpDialog's buttons (kind 0 OK, 1 cancel): the result is sent with the button pressed.
 */
public final class DialogButtonListener3 implements DialogInterface.OnClickListener {
    public final SearchHelpDialog owner;
    public final int kind;

    public DialogButtonListener3(SearchHelpDialog owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The result carries which, the button id that DialogInterface supplies, such as
        // BUTTON_POSITIVE or BUTTON_NEGATIVE.
        SearchHelpDialog.sendResult(owner, which);
    }
}

/*
 * Factory that builds a MessageDialog with the given text under the "message" argument key, which
 * MessageDialog.onCreate reads back.
 */
package app.ui2;

import android.os.Bundle;

public final class MessageDialogCompanion {
    public static MessageDialog newInstance(String str) {
        MessageDialog messageDialog = new MessageDialog();
        Bundle bundle = new Bundle();
        bundle.putString("message", str);
        messageDialog.setArguments(bundle);
        return messageDialog;
    }
}

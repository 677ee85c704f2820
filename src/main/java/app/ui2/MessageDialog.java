/*
 * Dialog fragment that shows a text message with Cancel and OK buttons. The text comes from the
 * "message" argument set by MessageDialogCompanion and is read in onCreate. onCreateDialog
 * inflates the layout, puts the text in it and wires both buttons to DialogButtonListener2, which
 * reports 0 or -1 to handleActivityResult.
 */
package app.ui2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.view.ChangeListenerHolder;
import jp.gr.java_conf.dbit.radioprogramguide2.R;
import androidx.viewbinding.ViewBindings;
import kotlin.jvm.internal.Intrinsics;

public final class MessageDialog extends BaseFragment2 {
    /**
     * Holds newInstance, the way to create this dialog with its argument bundle.
     */
    public static final MessageDialogCompanion Companion = new MessageDialogCompanion();
    public ChangeListenerHolder binding;
    /**
     * Stays null when no arguments were set. TextView then gets null text.
     */
    public String message;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Read in onCreate so the text is ready before onCreateDialog builds the view.
        BaseBundle arguments = getArguments();
        if (arguments != null) {
            this.message = arguments.getString("message");
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_message, null, false);
        int i = R.id.message_text;
        TextView textView = (TextView) ViewBindings.findChildViewById(inflate, R.id.message_text);
        // The layout must contain message_text. Without it the code falls through and throws
        // below.
        if (textView != null) {
            this.binding = new ChangeListenerHolder((FrameLayout) inflate, textView);
            textView.setText(this.message);
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            ChangeListenerHolder changeListenerHolder = this.binding;
            if (changeListenerHolder == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            builder.setView((FrameLayout) changeListenerHolder.root);
            // Cancel sends action 0 and OK sends action 1 to DialogButtonListener2, which become
            // result codes 0 and -1.
            builder.setNegativeButton("キャンセル", new DialogButtonListener2(this, 0)).setPositiveButton("OK", new DialogButtonListener2(this, 1));
            // Not cancelable, so back or an outside tap cannot close it. The user has to pick one
            // of the two buttons.
            builder.setCancelable(false);
            AlertDialog create = builder.create();
            Intrinsics.checkNotNullExpressionValue(create, "create(...)");
            return create;
        }
        // Error text names the missing view by its resource name, for example the id of
        // message_text.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }
}

/*
 * Confirmation dialog built on BaseFragment2. It inflates the alarm-setting layout into an
 * AlertDialog with cancel, OK and ignore-afterwards buttons, and each button gets a
 * DialogButtonListener whose kind picks the result that is reported.
 */
package app.ui2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import jp.gr.java_conf.dbit.radioprogramguide2.R;

import kotlin.jvm.internal.Intrinsics;

public final class ConfirmDialogFragment extends BaseFragment2 {
    public View dialogView;

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View viewInflate = View.inflate(getActivity(), R.layout.fragment_dialog_set_alarm, null);
        Intrinsics.checkNotNullExpressionValue(viewInflate, "inflate(...)");
        this.dialogView = viewInflate;
        builder.setView(viewInflate);
        // Kinds 0, 1 and 2 go to the negative, positive and neutral buttons. Only kind 2 also
        // stores a flag before it reports failure.
        builder.setNegativeButton(getString(R.string.text_cancel), new DialogButtonListener(this, 0)).setPositiveButton(getString(R.string.text_ok), new DialogButtonListener(this, 1)).setNeutralButton(getString(R.string.text_ignore_afterwards), new DialogButtonListener(this, 2));
        AlertDialog alertDialogCreate = builder.create();
        Intrinsics.checkNotNullExpressionValue(alertDialogCreate, "create(...)");
        return alertDialogCreate;
    }
}

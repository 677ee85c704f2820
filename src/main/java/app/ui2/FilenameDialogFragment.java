/*
 * Shows an AlertDialog with one filename text field, filled from the "filename" argument, and OK
 * and cancel buttons wired through DialogClickListener2. sendResult copies the fragment's
 * arguments and the edited text into an Intent and passes it, with the result code, to
 * handleActivityResult.
 */
package app.ui2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import jp.gr.java_conf.dbit.radioprogramguide2.R;

/** ファイル名ダイアログ。 */
public class FilenameDialogFragment extends BaseFragment2 {
  /**
   * Reads dialogView, so onCreateDialog must have run first. Because putExtra comes after
   * putExtras, the typed text replaces any "filename" already in the arguments.
   */
  public static void sendResult(final FilenameDialogFragment fragment, final int resultCode) {
    final Intent newIntent = new Intent();
    newIntent.putExtras(fragment.getArguments());
    final EditText filenameInputter =
        fragment.dialogView.findViewById(R.id.filename_inputter);
    newIntent.putExtra("filename", filenameInputter.getText().toString());

    fragment.handleActivityResult(newIntent, resultCode);
  }

  /** ダイアログの View。 */
  public View dialogView;

  @Override
  public final Dialog onCreateDialog(Bundle savedInstanceState) {
    final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

    final View inflatedView = View.inflate(getActivity(), R.layout.filename_dialog, null);
    dialogView = inflatedView;

    final EditText filenameInputter =
        dialogView.findViewById(R.id.filename_inputter);
    filenameInputter.setText(getArguments().getString("filename"));

    builder.setView(dialogView);

    // OK reports -1 and cancel reports 0, by way of the which values given here.
    builder
        .setNegativeButton(
            getString(R.string.cancel),
            new DialogClickListener2(
                this, 1)
        )
        .setPositiveButton(
            getString(R.string.ok),
            new DialogClickListener2(
                this, 0)
        );

    return builder.create();
  }
}

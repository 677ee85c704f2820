package app.timefree;

import android.os.Bundle;

import app.ui2.BaseFragment2;

/**
 * Base of the keypad input dialogs (speed, time, skip command): the buttons and keys end the
 * input through finishDialog, which hands the outcome to onDialogResult.
 */
public abstract class InputDialogBase extends BaseFragment2 {
    public Bundle args;
    public boolean pending;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.args = getArguments();
    }

    public abstract void onDialogResult(boolean confirmed);

    public final void setPending(boolean pending) {
        this.pending = pending;
    }

    public final void finishDialog(boolean confirmed) {
        onDialogResult(confirmed);
        dismissAllowingStateLoss();
    }

    /** Ends the input with the pending flag set by the key handler, unless useGiven is set. */
    public final void finishInput(boolean useGiven, boolean confirmed) {
        finishDialog(useGiven ? confirmed : this.pending);
    }
}

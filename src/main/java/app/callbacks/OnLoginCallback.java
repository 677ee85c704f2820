/*
 * Maps the login status string to one of two outcomes on the dialog fragment; onDismiss does
 * nothing.
 */
package app.callbacks;

import android.content.Context;
import android.widget.Toast;

import app.ui2.PremiumLoginDialogFragment;
import app.ui2.SelectionListener;

/**
 * Kind 12: the answer of the premium login started from PremiumLoginDialogFragment. "OK" stores the
 * entered id and password and closes the dialog; any other status is shown.
 */
public final class OnLoginCallback implements SelectionListener {
    public final int kind;
    public final PremiumLoginDialogFragment fragment;

    public OnLoginCallback(int kind, PremiumLoginDialogFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onTagSelected(String status) {
        // Read before branching: a detached fragment gives null, and then a failed status is
        // dropped without any toast.
        Context context = fragment.getContext();
        if ("OK".equals(status)) {
            // Passes -1 to handleResult; dismissAllowingStateLoss lets the dismissal go through
            // even after the fragment's state was saved, where plain dismiss would throw.
            fragment.handleResult(-1);
            fragment.dismissAllowingStateLoss();
        } else if (context != null) {
            Toast.makeText(context, status, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDismiss() {
    }
}

/*
 * Sends RestoreFragment's two button clicks, by kind, either to opening a document or to finishing
 * with a false result.
 */
package app.ui2;

import android.view.View;

/**
 * The two buttons of RestoreFragment: kind 0 (primary) opens a backup file to restore, kind 1
 * (secondary) closes the screen without restoring.
 */
public final class RestoreClickListener implements View.OnClickListener {
    public final RestoreFragment fragment;
    public final int kind;

    public RestoreClickListener(RestoreFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // Any kind other than 0 closes with false and no data.
        if (kind == 0) {
            fragment.launchOpenDocument();
        } else {
            fragment.finishWithResult(false, null);
        }
    }
}

/*
 * Runs one radiko request or account call off the main thread and reports the resulting status
 * string to the listener on the main thread. doInBackground chooses between
 * RadikoRequestTask.request and RadikoRequestTask.account by mode, and fills blank credentials
 * from the stored ones.
 */
package app.ui2;

import android.os.AsyncTask;

import app.timefree.RadikoRequestTask;

/**
 * Member login, status check and logout from the settings screens. Arguments: url, mode, id,
 * password, extra; an empty id or password takes the stored one. The status ("OK", "302", the
 * HTTP code, the error body or the exception text) goes to onTagSelected; a cancel to onDismiss.
 */
public final class RadikoLoginTask extends AsyncTask<String, Void, String> {
    public static final Companion Companion = new Companion();

    public final SelectionListener listener;

    public RadikoLoginTask(SelectionListener listener) {
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String... args) {
        // A call with fewer than two arguments has mode "" and is checked with that.
        String mode = args.length > 1 ? args[1] : "";
        if (!RadikoRequestTask.isAccountMode(mode)) {
            // Modes that are not account modes pass all arguments through unchanged, and only the
            // status is kept.
            return RadikoRequestTask.request(args).status;
        }
        String userId = args.length > 2 ? args[2] : "";
        String password = args.length > 3 ? args[3] : "";
        // Both null and empty count as absent. For example, id "" with password "x" uses the saved
        // PREMIUM_USERID together with the given password.
        if (userId == null || userId.isEmpty()) {
            userId = RadikoRequestTask.savedCredential("PREMIUM_USERID");
        }
        if (password == null || password.isEmpty()) {
            password = RadikoRequestTask.savedCredential("PREMIUM_PASSWD");
        }
        // args[0] is the URL. The stored values are only fetched for the fields that were blank.
        return RadikoRequestTask.account(args[0], mode, userId, password);
    }

    @Override
    protected void onPostExecute(String status) {
        // AsyncTask calls this on the main thread, and only when the task was not cancelled.
        if (listener != null) {
            listener.onTagSelected(status);
        }
    }

    @Override
    protected void onCancelled() {
        // After a cancel, AsyncTask calls onCancelled instead of onPostExecute, so the listener
        // sees exactly one of onTagSelected or onDismiss.
        if (listener != null) {
            listener.onDismiss();
        }
    }

    public static final class Companion {
    }
}

/*
 * Runs one HTTP request for the live player on a background thread and delivers a RequestResult to
 * a ResultListener on the main thread. The first argument is the URL, and the optional second
 * argument picks how the reply is handled. Connection setup, account handling and error text come
 * from the timefree task's static helpers, and playlist parsing comes from RadioFetchTask.
 * Failures never escape the task: they come back as text in status, and a cancel reaches the
 * listener through onCancelled instead of onResult.
 */
package app.audio.adts;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.HttpURLConnection;

import app.radio.net.RadioFetchTask;

/**
 * Requests to the radio server for the live player; same arguments and modes as
 * app.timefree.RadikoRequestTask, with the result as a RequestResult: GETM3U8 keeps the
 * lowest-bandwidth variant, the float mean segment length and the media sequence.
 */
public final class RadikoRequestTask extends AsyncTask<String, Void, RequestResult> {
    public final ResultListener listener;

    public RadikoRequestTask(ResultListener listener) {
        this.listener = listener;
    }

    @Override
    protected RequestResult doInBackground(String... args) {
        RequestResult result = new RequestResult();
        String url = args[0];
        // A missing mode becomes an empty string, which falls through to the default branch and
        // returns the body text.
        String mode = args.length > 1 ? args[1] : "";
        // Account modes never open a connection here; they send the saved credentials and return
        // only a status.
        if (app.timefree.RadikoRequestTask.isAccountMode(mode)) {
            result.status = app.timefree.RadikoRequestTask.account(url, mode,
                    app.timefree.RadikoRequestTask.savedCredential("PREMIUM_USERID"),
                    app.timefree.RadikoRequestTask.savedCredential("PREMIUM_PASSWD"));
            return result;
        }
        try {
            HttpURLConnection connection = app.timefree.RadikoRequestTask.openConnection(url, "GET");
            connection.connect();
            int code = connection.getResponseCode();
            // Any code other than 200 returns only the error status, and the body is not parsed.
            if (code != 200) {
                result.status = app.timefree.RadikoRequestTask.errorStatus(connection, code);
                return result;
            }
            switch (mode) {
                case "GETM3U8PATH":
                    // The parsers build their own result object, so the one created above is
                    // dropped on these paths.
                    return RadioFetchTask.parseUrlLine(connection.getInputStream());
                case "GETM3U8":
                    return RadioFetchTask.parseMediaPlaylist(connection.getInputStream());
                case "AAC":
                    result.status = "OK";
                    result.data = app.timefree.RadikoRequestTask.readBytes(connection.getInputStream());
                    return result;
                default:
                    // Every other mode returns the whole response body as the status text.
                    result.status = RadioFetchTask.readText(connection.getInputStream());
                    return result;
            }
        } catch (IOException e) {
            // A network failure still produces a result, with the exception's text as its status.
            result.status = e.toString();
            return result;
        }
    }

    @Override
    protected void onPostExecute(RequestResult result) {
        if (listener != null) {
            listener.onResult(result);
        }
    }

    @Override
    protected void onCancelled() {
        if (listener != null) {
            listener.onCancelled();
        }
    }
}

/*
 * Gets either a finished request's RadikoResponse or notice that the request was cancelled.
 */
package app.timefree;

/**
 * Receives the result of a RadikoRequestTask on the main thread.
 */
public interface RequestCallback {
    void onResult(RadikoResponse response);

    void onCancelled();
}

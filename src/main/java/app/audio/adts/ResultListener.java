package app.audio.adts;

/**
 * Receives the result of a RadikoRequestTask on the main thread.
 */
public interface ResultListener {
    void onResult(RequestResult result);

    void onCancelled();
}

/*
 * Receives playback completion, integer error codes and progress reports by item index.
 */
package app.radio;

public interface PlaybackListener {
    void onComplete();

    void onError(int code);

    void onProgress(int index, float progress);
}

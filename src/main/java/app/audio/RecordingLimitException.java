/*
 * A checked exception that carries only a message, so callers must catch or declare it.
 */
package app.audio;

/**
 * 録音時間が上限 (12 時間) に達したときに Mp4Writer が投げる。
 */
public final class RecordingLimitException extends Exception {

    public RecordingLimitException(String message) {
        super(message);
    }
}

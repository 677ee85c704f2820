package app.audio.adts;

/**
 * Receives audio focus changes from AudioFocusHandler.
 */
public interface FocusCallback {
    /**
     * Focus was lost. canDuck: playback may go on at a lower volume. isTransient: the loss is
     * expected to end, so playback pauses instead of stopping. Returns true when playback was
     * active and paused for the loss, so that it resumes when focus comes back.
     */
    boolean onFocusLost(boolean canDuck, boolean isTransient);

    /**
     * Focus came back. resume is true when the last loss paused active playback.
     */
    void onFocusRegained(boolean resume);
}

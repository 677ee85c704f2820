package app.audio.playback;

/**
 * Marks the callback of an AudioPlayer (MediaPlayerTask); users cast it to the task.
 */
public interface PlaybackCallback {
}

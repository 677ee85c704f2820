package app.timefree;

/**
 * Marks the listener of a PlaybackSession (TimefreePlayerService); users cast it to the task.
 */
public interface PlaybackListener {
}

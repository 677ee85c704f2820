package app.audio.adts;

/**
 * Marks the listener of a RecordingManager (LivePlayerService); users cast it to the task.
 */
public interface RecordListener {
}

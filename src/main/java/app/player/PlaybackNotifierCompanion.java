package app.player;

/**
 * Companion object of PlaybackNotifier; it has no members.
 */
public final class PlaybackNotifierCompanion {
}

/*
 * Holds one shared object, reachable under two names, INSTANCE and lock.
 */
package app.radio;

public final class PlaylistLock {
    public static final PlaylistLock INSTANCE = new PlaylistLock();
    public static final PlaylistLock lock = INSTANCE;
}

/*
 * Maps a flag to a View visibility: true gives VISIBLE, false gives INVISIBLE or GONE.
 */
package app.ui2;

public final class ViewVisibility {
    public static int toVisibility(boolean value) {
        return value ? 0 : 4;
    }

    public static int toGoneVisibility(boolean value) {
        return value ? 0 : 8;
    }
}

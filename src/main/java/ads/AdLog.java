package ads;

/**
 * Instances serve only as a receiver for static calls, as AdRefreshTimer.Companion.
 */
public final class AdLog {
    public static void log(String text) {
        // Log output is disabled; messages are discarded.
    }
}

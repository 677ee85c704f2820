/*
 * A base class holding mutable tap state, with onTap left for each subclass to implement.
 */
package app.util;

/** Tap state read by TouchHandler's default kind: time of the last tap and whether one is pending. */
public abstract class TapTracker {
    public long lastTapMillis;
    public boolean pending;

    public abstract void onTap();
}

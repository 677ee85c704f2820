/*
 * Shared single instance that returns AppLog's current integer on each call.
 */
package app.time;

import app.log.AppLog;

public final class IntProvider {
    public static final IntProvider INSTANCE = new IntProvider();

    public final int value() {
        return AppLog.currentValue();
    }
}

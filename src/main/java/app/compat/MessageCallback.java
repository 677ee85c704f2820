/*
 * Single-method callback taking a numeric message type and a serializable payload.
 */
package app.compat;

import java.io.Serializable;

public interface MessageCallback {
    void deliver(final int messageType, final Serializable data);
}

/*
 * Lets a diff callback hand a typed payload to the adapter, which branches on code.
 */
package app.ui2;

/**
 * Base of the row change payloads (PayloadCode, NextMessage) handed to EpgListAdapter by
 * MultiTypeDiffCallback; code tells them apart (8 for an EPG change).
 */
public abstract class ChangePayload {
    public final int code;

    public ChangePayload(int code) {
        this.code = code;
    }
}

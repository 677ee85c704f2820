/*
 * Declares a single no-argument hook, onResult, for implementers to run when notified.
 */
package app.ui2;

public interface Callback {
    void onResult();
}

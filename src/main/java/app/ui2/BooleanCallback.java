/*
 * Receives a nullable Boolean result from an asynchronous step.
 */
package app.ui2;

public interface BooleanCallback {
    void onResult(Boolean bool);
}

/*
 * Callback that receives a single message string.
 */
package app.radio;

public interface ErrorListener {
    void onMessage(String message);
}

/*
 * Receives either a chosen tag or notice that the selection was dismissed.
 */
package app.ui2;

public interface SelectionListener {
    void onTagSelected(String tag);
    void onDismiss();
}

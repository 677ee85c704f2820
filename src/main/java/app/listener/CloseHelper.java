/*
 * Abstract base whose callbacks all default to no-ops, so subclasses override only the row events
 * they need.
 */
package app.listener;

import android.view.View;
import app.radio.SelectableAdapter;

/** Listener of a SelectableAdapter's rows; each callback does nothing unless overridden. */
public abstract class CloseHelper {
    public void onItemClick(SelectableAdapter adapter, int position) {
    }

    public void onItemChildClick(SelectableAdapter adapter, View view, int position, int viewId) {
    }

    /**
     * Returns false by default, so a caller that checks the result sees the long click as not
     * consumed.
     */
    public boolean onItemLongClick(SelectableAdapter adapter, View view, int position) {
        return false;
    }

    public void onSelectionChanged() {
    }

    public void markColorsChanged() {
    }

    public void onDataRefresh(SelectableAdapter adapter) {
    }

    public void onItemSelected(SelectableAdapter adapter, Object obj) {
    }
}

/*
 * Base class with empty default callbacks, so a subclass overrides only the row events it needs;
 * kind is set once at construction and never changed here.
 */
package app.list;

import android.view.View;

import app.radio.ProgramListAdapter;
import app.ui2.CacheKey;

/** Listener of a ProgramListAdapter's rows; each callback does nothing unless overridden. */
public abstract class ItemClickListener {
    public final int kind;

    public ItemClickListener(int kind) {
        this.kind = kind;
    }

    public void onItemClick(ProgramListAdapter adapter, int position) {
    }

    public void onItemPlay(ProgramListAdapter adapter, int position) {
    }

    public void onItemMenu(ProgramListAdapter adapter, View view, int position) {
    }

    public void onItemVisibilityChanged(boolean visible, CacheKey item) {
    }
}

/*
 * Captures a row index when created and applies it when run; only kind 1 acts, and any other kind
 * runs as a no-op.
 */
package app.compat;

import androidx.fragment.app.Fragment;

import app.radio.BaseEventAdapter;

import jp.gr.java_conf.dbit.radioprogramguide2.ProgramListFragment;

/**
 * Row button action of BaseEventAdapter, run on the UI thread. Kind 1: the row's remove button
 * drops the row at index and refreshes the host list's empty state.
 */
public final class ItemActionRunnable implements Runnable {
    public final int index;
    public final int kind;
    public final BaseEventAdapter adapter;
    public final Fragment fragment;

    public ItemActionRunnable(int index, int kind, BaseEventAdapter adapter, Fragment fragment) {
        this.index = index;
        this.kind = kind;
        this.adapter = adapter;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (kind == 1) {
            // The index was taken earlier and the list may have shrunk since; an index of 5 in a
            // 5-item list returns with no change.
            if (index < 0 || index >= adapter.items.size()) {
                return;
            }
            adapter.removeItemAt(index);
            // instanceof skips any other fragment type and a null fragment.
            if (fragment instanceof ProgramListFragment) {
                ((ProgramListFragment) fragment).updateEmptyState();
            }
        }
    }
}

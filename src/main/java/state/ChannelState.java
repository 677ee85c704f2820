/*
 * Turns FragmentCallbacks into a one-shot result slot: onDestroy writes TRUE, clearPending writes
 * FALSE, and the other callbacks do nothing.
 */
package state;

import app.ui2.FragmentCallbacks;

/**
 * Result of an EpgLoadTask that a caller waits for: value stays null while the task runs, and
 * becomes TRUE when it finishes or FALSE when it is cancelled.
 */
public final class ChannelState implements FragmentCallbacks {
    /**
     * volatile so a thread waiting on value sees a write made by the thread that ran the callback.
     */
    public volatile Object value;

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {
        this.value = Boolean.TRUE;
    }

    @Override
    public void onItemsChanged(Integer... values) {
    }

    @Override
    public void clearPending() {
        this.value = Boolean.FALSE;
    }
}

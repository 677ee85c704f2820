/*
 * Every FragmentCallbacks method is empty, so any callback on this object has no effect.
 */
package ui;

import app.ui2.FragmentCallbacks;

/**
 * Click listener of StationEditFragment's station tags: StationCheckAdapter only checks that it is
 * set; a click changes nothing here.
 */
public final class StationClickListener implements FragmentCallbacks {
    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onItemsChanged(Integer... values) {
    }

    @Override
    public void clearPending() {
    }
}

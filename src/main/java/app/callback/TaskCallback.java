/*
 * Reacts to the end of an EPG table load by changing the visibility of the binding's cancel button
 * and progress frame, and by clearing the waitForLoad flag held in the fragment's scaleState. Only
 * onDestroy and clearPending act; onCreate and onItemsChanged are empty, so item updates during
 * the load change nothing here.
 */
package app.callback;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import app.ui2.FragmentCallbacks;
import databinding.HideViewsBinding;
import jp.gr.java_conf.dbit.radioprogramguide2.FragmentEpgTableChild;

/**
 * Kind 5: listener of the EpgLoadTask that FragmentEpgTableChild starts. When the load ends the
 * timeline's draw pass stops waiting for it (and hides the progress frame when done), as the
 * cancel button's EpgTableResetJob does; a cancelled load hides the progress frame and the cancel
 * button at once.
 */
public final class TaskCallback implements FragmentCallbacks {
    public final int kind;
    public final FragmentEpgTableChild fragment;
    public final HideViewsBinding binding;

    public TaskCallback(FragmentEpgTableChild fragment, int kind, HideViewsBinding binding) {
        this.kind = kind;
        this.fragment = fragment;
        this.binding = binding;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {
        // Only the cancel button is hidden here and the progress frame is left as it is, unlike
        // clearPending, which hides both views.
        binding.cancelButton.setVisibility(View.GONE);
        // The draw pass started with the load (DrawLoopTask) places the last columns and stops.
        fragment.scaleState.waitForLoad = false;
    }

    @Override
    public void onItemsChanged(Integer... values) {
    }

    @Override
    public void clearPending() {
        binding.progressFrame.setVisibility(View.GONE);
        binding.cancelButton.setVisibility(View.GONE);
    }
}

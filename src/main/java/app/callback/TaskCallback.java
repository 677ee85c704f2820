package app.callback;

import android.widget.FrameLayout;
import android.widget.ImageButton;

import app.ui2.FragmentCallbacks;
import databinding.HideViewsBinding;
import jp.gr.java_conf.dbit.radioprogramguide2.FragmentEpgTableChild;
import jp.gr.java_conf.dbit.radioprogramguide2.FragmentEpgTimeline;

/**
 * Kind 5: listener of the EpgLoadTask that FragmentEpgTableChild starts. When the load ends the
 * timeline is redrawn (its draw pass hides the progress frame); a cancelled load hides the
 * progress frame and the cancel button at once.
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
        ((ImageButton) binding.cancelButton).setVisibility(8);
        FragmentEpgTimeline timeline = fragment.getTimeline();
        if (timeline != null) {
            timeline.reloadTimetable();
        }
    }

    @Override
    public void onItemsChanged(Integer... values) {
    }

    @Override
    public void clearPending() {
        ((FrameLayout) binding.progressFrame).setVisibility(8);
        ((ImageButton) binding.cancelButton).setVisibility(8);
    }
}

/*
 * Lists the recorded programmes and reloads them each time the page resumes. reload shows the
 * progress bar, reads the recent entries from EpgRecordStore on a worker thread while holding the
 * EpgRecordManager lock, and posts the list to the main thread through TaskRunnable. The popup
 * menu acts on selectedEvent: delete passes it to setDeletionTargets, and reset sets its saved
 * position to 0 and reloads. updateSelectionUi redraws the adapter, and the delete item is enabled
 * only while selectedItems is non-empty.
 */
package jp.gr.java_conf.dbit.radioprogramguide2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import android.widget.PopupMenu;

import java.util.ArrayList;
import java.util.List;

import databinding.FragmentEpgEventListBinding;
import app.ui2.EpgRecordManager;
import app.ui2.EpgRecordStore;
import app.ui2.ColorRecyclerAdapter;
import app.ui2.TaskRunnable;
import jp.gr.java_conf.dbit.struct.EpgEventInfo;

/**
 * The "record" page: the list of recorded programmes, with multi-select actions
 * (ListActionClickListener) and row clicks (ClickDispatcher kind 4).
 */
public class EpgEventListFragment extends CheckedDeleteFragment implements PopupMenu.OnMenuItemClickListener {

    /**
     * An empty holder with no members.
     */
    public static final Companion Companion = new Companion();

    public FragmentEpgEventListBinding binding;
    public ColorRecyclerAdapter adapter;
    /**
     * Must be set before showEventMenu; while it is null, the menu items do nothing and return
     * false.
     */
    public EpgEventInfo selectedEvent;
    public String highlightPath;

    public static final class Companion {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentEpgEventListBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    /** Back closes the page, as the history page (EpgEventFragment) does. */
    @Override
    public void initLayout() {
        finishWithResult(true, null);
    }

    /** Each time the page is shown (the tab's page is resumed), as the history page does: a recording made since is listed. */
    @Override
    public void onResume() {
        super.onResume();
        // Runs after super.onResume, so the list is rebuilt on every return to the page.
        reload();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // reload checks binding and the selection methods check adapter, so calls made after the
        // view is destroyed do nothing.
        binding = null;
        adapter = null;
    }

    /**
     * Loads the recorded files (record.db, by file path, as the row click plays them) off the main thread;
     * TaskRunnable kind 1 puts them into the list.
     */
    public final void reload() {
        if (binding != null) {
            binding.progressBar.setVisibility(View.VISIBLE);
        }
        // Copied before the thread starts, so this load keeps the highlight it began with.
        final String highlight = highlightPath;
        new Thread(() -> {
            // A new list for each load; it stays empty when the store has no instance.
            List<EpgEventInfo> list = new ArrayList<>();
            // Other code that locks the same object cannot run while the store is being read.
            synchronized (EpgRecordManager.INSTANCE) {
                if (EpgRecordStore.instance != null) {
                    list.addAll(EpgRecordStore.instance.loadRecent());
                }
            }
            // The result is posted to the main looper because the views may be touched only on the
            // UI thread.
            new Handler(Looper.getMainLooper()).post(new TaskRunnable(1, this, list, highlight));
        }).start();
    }

    /** Selection-dependent state of the list: the adapter's selection mode follows its selected items. */
    public final void updateSelectionUi() {
        ColorRecyclerAdapter adapter = this.adapter;
        if (adapter == null) {
            return;
        }
        // A full rebind, so every row redraws its selection state.
        adapter.notifyDataSetChanged();
        updateDeleteButton();
    }

    /** The delete action applies only while something is selected. */
    public final void updateDeleteButton() {
        View view = getView();
        ColorRecyclerAdapter adapter = this.adapter;
        if (view == null || adapter == null) {
            return;
        }
        boolean selected = !adapter.selectedItems.isEmpty();
        // Looked up in the page's view; if the layout has no such item, nothing changes.
        View delete = view.findViewById(R.id.menu_delete_cache);
        if (delete != null) {
            delete.setEnabled(selected);
        }
    }

    public final void showEventMenu(View anchor, int menuResId) {
        showPopupMenu(anchor, menuResId, this);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        EpgEventInfo event = selectedEvent;
        if (item == null || event == null) {
            return false;
        }
        int id = item.getItemId();
        // Deletion takes a list, so the single selected event is wrapped in one.
        if (id == R.id.menu_delete_cache) {
            List<EpgEventInfo> targets = new ArrayList<>();
            targets.add(event);
            setDeletionTargets(targets);
            return true;
        }
        if (id == R.id.menu_reset_cache) {
            // The saved position of that file is set back to 0, then the list reloads to show it.
            app.ui2.EpgRecordCache.setPosition(event.getPath(), 0L);
            reload();
            return true;
        }
        return false;
    }
}

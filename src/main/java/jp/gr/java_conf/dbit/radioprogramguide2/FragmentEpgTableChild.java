/*
 * Shows a grid of EPG columns: either one station over the seven days of a chosen week, or every
 * station of a page on one day. onCreate reads the page, scale, week and start time from the
 * arguments. columns() turns that selection into ProgramDateKey pairs, which reloadPrograms copies
 * into scaleState.items under the list's lock for the background load. refreshViews launches
 * EpgTableLoadJob on the Default dispatcher and sets the column names and the parent's header. The
 * navigation methods change tagIndex, selectedIndex or selectedDate and then call refreshTable,
 * which always rebuilds the keys before redrawing, and handler callbacks and the load task are
 * dropped when the view goes.
 */
package jp.gr.java_conf.dbit.radioprogramguide2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import app.radio.JstDate;
import app.ui2.EpgLoadTask;
import app.ui2.EpgTableLoadJob;
import app.ui2.TimelineScaleState;
import app.ui2.ViewUtils;
import databinding.HideViewsBinding;
import jp.gr.java_conf.dbit.struct.ProgramDateKey;
import jp.gr.java_conf.dbit.struct.RadioStationInfo;
import jp.gr.java_conf.dbit.struct.ScaleTable;
import jp.gr.java_conf.dbit.struct.ScaleTableManager;
import jp.gr.java_conf.dbit.struct.StationOrder;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/**
 * The table of FragmentEpg: one station over a week, or the stations of a page over one day,
 * drawn by its FragmentEpgTimeline child. Layout and scroll work is done by ViewLayoutListener,
 * LayoutListener, ScrollSyncListener, TouchHandler and EpgLoadContinuation on the fields below.
 */
public class FragmentEpgTableChild extends BaseProgramFragment {

    /** What the header buttons page through: ordinal 0 the day, 1 the week, 2 the station. */
    public enum ButtonType {
        Day, Week, Station
    }

    public HideViewsBinding binding;
    public final TimelineScaleState scaleState = new TimelineScaleState();
    /** True while the view exists and the timeline may be placed. */
    public boolean p0;
    public StationOrder stationOrder = new StationOrder();
    public List<String> tags = new ArrayList<>();
    /**
     * items and textList refer to the same list as tags; reloadPrograms reassigns all three
     * together so that they stay one list.
     */
    public List<String> items = tags;
    public List<String> textList = tags;
    public final List<String> selectedIds = new ArrayList<>();
    public String stationId;
    public int tagIndex;
    /**
     * -1 means the day view of every station; 0 or more means the week view of the station at
     * tagIndex.
     */
    public int selectedIndex = -1;
    public int direction;
    /**
     * Offset in weeks used by the week view: columns() starts at selectedDate plus 7 × week days.
     */
    public int week;
    public JstDate selectedDate = new JstDate();
    /**
     * The same JstDate object as selectedDate, so addDays shows through both; every place that
     * assigns selectedDate assigns currentDate again.
     */
    public JstDate currentDate = selectedDate;
    public Object callback;
    public int columnCount = 1;
    public int tableWidth;
    public int timeColumnWidth;
    public int headerHeight;
    public int scrollPosition = -1;
    public int initialColumn;
    public int initialScrollY;
    public boolean touching;
    public boolean snapping;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single instance, so a posted snap can be removed; onDestroyView clears every message on
     * handler.
     */
    public final Runnable snapRunnable = () -> snapToNearest();
    public Runnable runnable;
    public ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    public EpgLoadTask loadTask;
    public final Metrics metrics = new Metrics();

    /** Sizes worked out once the table is laid out. */
    public static final class Metrics {
        public int columnWidth;
    }

    /** FragmentEpg's arguments: the page (StationOrder JSON), scale, week_tag (a station's week), week_count, target_time, initial_column. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            String page = args.getString("page");
            if (page != null) {
                stationOrder = StationOrder.fromJson(page);
            }
            // A missing "scale" argument reads as 0.
            scaleState.scale = ScaleTableManager.getItem(args.getInt("scale"));
            week = args.getInt("week_count", 0);
            // 0 means no target time, and selectedDate then keeps its default JstDate.
            long time = args.getLong("target_time", 0L);
            if (time != 0L) {
                selectedDate = new JstDate(time);
            }
            // Negative values are clamped to 0, so the first horizontal scroll never starts left
            // of the first column.
            initialColumn = Math.max(args.getInt("initial_column", 0), 0);
            tags = new ArrayList<>(stationOrder.tags);
            // A station's week: its column is selected; else the page's stations over one day.
            selectedIndex = tagIndex = tags.indexOf(String.valueOf(args.getString("week_tag")));
            // Sets stationId only for a valid tagIndex; with -1 it stays null.
            updateSelection();
        }
        // Applied after the arguments are read, so a given target_time is normalized as well.
        selectedDate.normalizeBusinessDay();
        currentDate = selectedDate;
        // Hour height in pixels: for example, 60 dp at density 2.0 gives 120 px, and the cast
        // drops any fraction.
        scaleState.pixelsPerUnit = (int) (scaleState.scale.hourHeightDp * getResources().getDisplayMetrics().density);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = HideViewsBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stays true until onDestroyView clears it.
        p0 = true;
        View scrollView = binding.scrollViewMain;
        // The listener runs on each global layout of the main scroll view and does the first
        // sizing of the table.
        globalLayoutListener = new ads.ViewLayoutListener(1, this, scrollView, binding);
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    @Override
    public void onDestroyView() {
        p0 = false;
        // Removes every pending callback on handler, snapRunnable included, so none runs against a
        // view that is gone.
        handler.removeCallbacksAndMessages(null);
        if (loadTask != null) {
            // cancel(true) also asks the running load to be interrupted.
            loadTask.cancel(true);
            loadTask = null;
        }
        super.onDestroyView();
    }

    public final FragmentEpgTimeline findTimelineFragment() {
        // getChildFragmentManager throws before the fragment is attached, so null is returned
        // instead.
        if (!isAdded()) {
            return null;
        }
        // Returns the first FragmentEpgTimeline found, or null when none has been added yet.
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment instanceof FragmentEpgTimeline) {
                return (FragmentEpgTimeline) fragment;
            }
        }
        return null;
    }

    public final FragmentEpgTimeline getTimeline() {
        return findTimelineFragment();
    }

    public final FragmentEpgTimeline getTimelineFragment() {
        return findTimelineFragment();
    }

    /** The shown station and day come from selectedIndex, tagIndex and selectedDate. */
    public final void updateSelection() {
        // An out-of-range tagIndex leaves stationId and selectedIndex as they were.
        if (tagIndex >= 0 && tagIndex < tags.size()) {
            stationId = tags.get(tagIndex);
            // selectedIndex follows tagIndex only in the week view; at -1 it stays -1, so stepping
            // through stations never switches the day view into the week view.
            if (selectedIndex >= 0) {
                selectedIndex = tagIndex;
            }
        }
    }

    /** The table's columns: the selected station over the seven days of its week, else every station of the page on the shown day. */
    public final List<ProgramDateKey> columns() {
        List<ProgramDateKey> list = new ArrayList<>();
        // The week view needs both a selected column and a station; for example, week = 1 and
        // selectedDate on the 3rd give the 10th through the 16th for stationId.
        if (selectedIndex >= 0 && stationId != null) {
            // A copy, so stepping day does not move selectedDate.
            JstDate day = selectedDate.copy();
            day.addDays(7 * week);
            for (int i = 0; i < 7; i++, day.addDays(1)) {
                list.add(new ProgramDateKey(stationId, day));
            }
        } else {
            for (String tag : tags) {
                list.add(new ProgramDateKey(tag, selectedDate));
            }
        }
        return list;
    }

    /** Fills scaleState.items, the keys the load and the timeline work on (EpgTableLoadJob runs it off the main thread). */
    public final void reloadPrograms() {
        tags = new ArrayList<>(stationOrder.tags);
        items = tags;
        textList = tags;
        updateSelection();
        List<ProgramDateKey> list = columns();
        // Locked on the list itself because EpgTableLoadJob reads it off the main thread; clear
        // and addAll form one step for any reader that takes the same lock.
        synchronized (scaleState.items) {
            scaleState.items.clear();
            scaleState.items.addAll(list);
        }
    }

    /** Downloads what the columns miss and redraws (EpgTableLoadJob), and shows the columns' names and the header. */
    public final void refreshViews() {
        if (binding == null) {
            return;
        }
        HideViewsBinding b = binding;
        // Each call launches a new job in a new CoroutineScope on the Default dispatcher, and the
        // job captures the binding as b.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, c) -> new EpgTableLoadJob(this, b).run(c));
        // The same test as in columns(), so the names line up with the keys.
        boolean weekly = selectedIndex >= 0 && stationId != null;
        java.util.List<String> names = new java.util.ArrayList<>();
        for (ProgramDateKey key : columns()) {
            // The week view labels each column with its date (MM/dd and the weekday); the day view
            // labels it with the station name.
            names.add(weekly ? key.date.format("MM/dd(E)") : RadioStationInfo.getStationInfo(key.name).name);
        }
        ViewUtils.setColumnNames(b.getRoot().findViewById(R.id.layout_header), names, scaleState.minHour);
        // The header is set only when callback is a FragmentEpg; null or any other object skips
        // it.
        if (callback instanceof FragmentEpg) {
            JstDate shown = selectedDate.copy();
            // The week view shows the first day of the shown week (selectedDate + 7 × week); the
            // day view shows selectedDate itself.
            shown.addDays(weekly ? 7 * week : 0);
            String text = weekly ? RadioStationInfo.getStationInfo(stationId).name : stationOrder.name;
            ((FragmentEpg) callback).updateHeader(shown, String.valueOf(text), weekly ? ButtonType.Week : ButtonType.Day, weekly);
        }
    }

    public final void refresh() {
        refreshViews();
    }

    /**
     * A size picked from the menu (表示サイズ): the hour height, the columns that fit and their width are
     * derived again as onCreate and the first layout (ViewLayoutListener) derive them, then the table is redrawn.
     */
    public final void applyScale(ScaleTable scale) {
        scaleState.scale = scale;
        scaleState.pixelsPerUnit = (int) (scale.hourHeightDp * getResources().getDisplayMetrics().density);
        if (binding != null) {
            // Example: a 1080 px wide view and 120 dp columns at density 3.0 (360 px) give 3
            // columns; Math.max keeps at least one, so dividing tableWidth by columnCount never
            // divides by zero.
            columnCount = Math.max(1, binding.scrollViewMain.getWidth() / (int) (scale.columnWidthDp * ViewUtils.density));
            scaleState.minHour = tableWidth / columnCount;
            ViewUtils.setHourCellHeights((ViewGroup) binding.layoutTime2, scaleState.pixelsPerUnit);
            // Recomputes metrics.columnWidth from the new columnCount.
            onTimeColumnReady();
        }
        // Runs whether or not a view exists, so the keys follow the new scale; refreshViews
        // returns early when binding is null.
        refreshTable();
    }

    public final void refreshTable() {
        // Keys come first, so the load job launched by refreshViews sees the new columns.
        reloadPrograms();
        refreshViews();
    }

    public final void reloadTable() {
        refreshTable();
    }

    public final void reload() {
        refreshTable();
    }

    /** Steps the shown day (the date buttons beside a selected row). */
    public final void changeIndex(int step) {
        // Changes selectedDate in place; currentDate is the same object and is assigned again only
        // to keep the two tied.
        selectedDate.addDays(step);
        currentDate = selectedDate;
        refreshTable();
    }

    /** Steps to the previous or next station of the page. */
    public final void moveIndex(int step) {
        if (tags.isEmpty()) {
            return;
        }
        // Wraps both ways: with 5 tags, index 0 and step -1 give ((-1 % 5) + 5) % 5 = 4, and index
        // 4 and step 1 give 0; Java's % keeps the sign of the left side, hence the added size.
        tagIndex = ((tagIndex + step) % tags.size() + tags.size()) % tags.size();
        updateSelection();
        refreshTable();
    }

    /** Back to today and the first station. */
    public final void resetIndex() {
        // -1 returns to the day view of every station.
        selectedIndex = -1;
        tagIndex = 0;
        selectedDate = new JstDate();
        currentDate = selectedDate;
        updateSelection();
        refreshTable();
    }

    /** The timeline's first layout (LayoutListener): the first load. */
    public final void onLayoutReady() {
        refreshViews();
    }

    public final void onTimeColumnReady() {
        // Skips the division while columnCount is not positive.
        if (columnCount > 0) {
            metrics.columnWidth = tableWidth / columnCount;
        }
    }

    public final void scrollToInitialPosition() {
        onTimeColumnReady();
        if (binding == null) {
            return;
        }
        binding.scrollViewMain.setScrollY(initialScrollY);
        // The horizontal offset is a whole number of columns: initialColumn 2 with 300 px columns
        // scrolls to 600 px.
        binding.scrollViewBody.setScrollX(metrics.columnWidth * initialColumn);
    }

    public final void scrollToSavedPosition() {
        if (binding == null) {
            return;
        }
        binding.scrollViewMain.setScrollY(scrollPosition);
    }

    /** Snaps the horizontal scroll to the nearest column. */
    public final void snapToNearest() {
        // Cleared first so an early return leaves snapping false; it is set again only when a
        // scroll is started.
        snapping = false;
        if (binding == null || columnCount <= 0 || tableWidth <= 0) {
            return;
        }
        android.widget.HorizontalScrollView scroll = (android.widget.HorizontalScrollView) binding.scrollViewBody;
        int width = tableWidth / columnCount;
        // Example: 3 columns over 900 px make 300 px columns; scrollX 460 gives 1.53, which rounds
        // to column 2, so the view scrolls to 600.
        int column = Math.round(scroll.getScrollX() / (float) width);
        snapping = true;
        scroll.smoothScrollTo(column * width, 0);
    }
}

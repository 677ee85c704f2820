/*
 * Builds the main screen's timetable: one column for each station of the chosen page, all on one
 * day, with an EpgFragment child that draws the programmes. onCreate picks the page and scale from
 * the arguments or the saved settings and derives the hour height. The date and page methods
 * change currentDate, dayOffset or stationKeys and then go through startUpdate. startUpdate
 * cancels any running load, rebuilds the ProgramDateKey list and the column widths, copies the
 * sizes to EpgFragment's static values, and launches update on the view's lifecycle scope. update
 * polls loadTask with a backing-off Ticker until the download ends and then redraws, while
 * transform takes command 1200 from the child and passes every other command up to the activity.
 */
package jp.gr.java_conf.dbit.radioprogramguide2;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.DelayKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import androidx.lifecycle.LifecycleOwnerKt;

import app.radio.JstDate;
import app.ui2.AppSettings;
import app.ui2.ArgFunction4;
import app.ui2.ViewUtils;
import app.ui2.EpgLoadTask;
import app.ui2.TimeTableContinuation;
import app.ui2.TimeTableInitCoroutine2;
import app.ui2.TimeTableLayoutListener;
import app.ui2.TimeTableTask;
import databinding.FragmentTimeTableBinding;
import jp.gr.java_conf.dbit.common.MyScrollView;
import jp.gr.java_conf.dbit.struct.ProgramDateKey;
import jp.gr.java_conf.dbit.struct.RadioStationInfo;
import jp.gr.java_conf.dbit.struct.ScaleTable;
import jp.gr.java_conf.dbit.struct.ScaleTableManager;
import jp.gr.java_conf.dbit.struct.StationOrder;

/**
 * The main screen's timetable (child of MainFragment): an hour column (5–28 h), one column per
 * station of the saved page, and the EpgFragment in frame_epg that places the programmes. The
 * layout, scroll and touch work is done by TimeTableLayoutListener, ScrollSyncListener2,
 * TimetableTouchListener and TimeTableScrollListener on the fields below. Its EpgFragment reports
 * (command 1200) once laid out; then and after each date, page or scale change the first load runs
 * (update: TimeTableInitCoroutine2 downloads the missing days and draws, then the table is redrawn
 * when the download ends).
 */
public class FragmentTimeTable extends BaseProgramFragment implements ArgFunction4 {

    /** The day shown, seen from today: 0 today (Today button hidden), 1 past, 2 future. */
    public enum ButtonType {
        Today, Past, Future
    }

    /**
     * Static, so every instance shares them; onCreate sets the screen sizes from the display
     * metrics.
     */
    public static int viewWidth;
    public static int viewHeight;
    public static int screenWidth;
    public static int screenHeight;

    public FragmentTimeTableBinding binding;
    public boolean active;
    /**
     * Read from the saved "area" setting in onCreate.
     */
    public int area;
    public ScaleTable scaleTable = new ScaleTable();
    public StationOrder stationOrder = new StationOrder();
    /** The stations shown, each with the day shown (the EPG download and the grid's columns). */
    public List<ProgramDateKey> stations = new ArrayList<>();
    /** The tags of the stations shown. */
    public List<String> stationKeys = new ArrayList<>();
    public String stationId;
    public int stationIndex;
    /**
     * -1 means no page chosen yet; loadPage clamps a negative start to 0.
     */
    public int currentPage = -1;
    public int pageCount;
    public int totalColumns;
    public int columnCount = 1;
    public int columnWidth;
    public int contentWidth;
    public int timeColumnWidth;
    public int titleHeight;
    public int headerHeight;
    public int hourHeight;
    public int overScrollIndicatorSize;
    public androidx.core.widget.ContentLoadingProgressBar mProgLoadingIndicator;
    public int dayOffset;
    /**
     * -1 means no day selected, and updateStationDays then uses currentDate instead of
     * selectedDate.
     */
    public int selectedDayIndex = -1;
    public int targetScrollY;
    public int scrollPosition;
    public Integer pendingOverScroll;
    public JstDate currentDate = new JstDate();
    public JstDate selectedDate;
    public long startTime;
    public long endTime;
    public boolean touching;
    public boolean snapping;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Both handlers use the main looper; onDestroyView removes every callback from each.
     */
    public final Handler scrollHandler = new Handler(Looper.getMainLooper());
    public final Runnable snapRunnable = () -> snapToColumn();
    public Runnable releaseTask;
    public ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    public EpgLoadTask loadTask;
    public final DateCursor dateCursor = new DateCursor();
    /** Paces the checks for the end of the download while update waits. */
    public final Ticker ticker = new Ticker();
    /** The running update (first load), if any. */
    public Job updateJob;

    /** Wait between two checks: 100 ms after reset, doubling up to one second. */
    public static final class Ticker {
        /**
         * 0 until reset is called; next treats anything below 100 as 100.
         */
        private long interval;

        public void reset() {
            interval = 100;
        }

        public long next() {
            // Example after reset: 100, 200, 400, 800, then 1000 on every later call; without a
            // reset the first call also returns 100.
            long wait = Math.max(interval, 100);
            interval = Math.min(wait * 2, 1000);
            return wait;
        }
    }

    /**
     * The first load as a suspend function (state kept in TimeTableContinuation): runs
     * TimeTableInitCoroutine2 on the main thread (download started, grid drawn from the cache), waits
     * for the download to end, then hides the loading frame and redraws the grid.
     */
    public static Object update(FragmentTimeTable table, Continuation<? super Unit> completion) {
        TimeTableContinuation state;
        // When the completion is this function's own continuation with the top bit of label set,
        // this call is a resume: the bit is removed and the saved state is used. Any other
        // completion starts a new state at label 0.
        if (completion instanceof TimeTableContinuation && (((TimeTableContinuation) completion).label & Integer.MIN_VALUE) != 0) {
            state = (TimeTableContinuation) completion;
            state.label -= Integer.MIN_VALUE;
        } else {
            state = new TimeTableContinuation(table, completion);
        }
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // label records where the function stopped: 0 is a fresh start, 1 follows the init step
        // and 2 follows a wait in the polling loop, and both 1 and 2 go on to check loadTask
        // again.
        switch (state.label) {
            case 0:
                // A failure from the step before is thrown here rather than carried on.
                ResultKt.throwOnFailure(state.result);
                // Stored because a resumed call takes table back from L$0 rather than from its
                // parameter.
                state.L$0 = table;
                state.label = 1;
                // If withContext suspends, the marker goes back to the caller and the function
                // resumes later at label 1; if it finishes at once, the loop below runs straight
                // away.
                if (BuildersKt.withContext(Dispatchers.getMain(), new TimeTableInitCoroutine2(table, null), state) == suspended) {
                    return suspended;
                }
                break;
            case 1:
            case 2:
                ResultKt.throwOnFailure(state.result);
                table = state.L$0;
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        // Reads table.loadTask again on every round, so a task replaced in the meantime is seen;
        // the loop ends when there is no task, or the task has finished or been cancelled.
        for (EpgLoadTask task = table.loadTask; task != null && task.getStatus() != android.os.AsyncTask.Status.FINISHED
                && !task.isCancelled(); task = table.loadTask) {
            state.L$0 = table;
            // Each round waits longer, as the Ticker gives: 100, 200, 400 and 800 ms, then 1 s.
            state.J$0 = table.ticker.next();
            state.label = 2;
            // Suspends for the wait; on resume, label 2 goes back through the loop condition.
            if (DelayKt.delay(state.J$0, state) == suspended) {
                return suspended;
            }
        }
        if (table.binding != null) {
            table.binding.i.setVisibility(View.GONE);
        }
        EpgFragment epgFragment = table.findEpgFragment();
        // With no EpgFragment attached the redraw is skipped, but the function still completes.
        if (epgFragment != null) {
            epgFragment.reloadData();
        }
        return Unit.INSTANCE;
    }

    /** The stations of stationKeys, each with the day shown, as the download and the grid take them. */
    public final void updateStationDays() {
        // selectedDate is used only when a day index is set; for example, selectedDayIndex -1 puts
        // every station on currentDate.
        JstDate day = selectedDate != null && selectedDayIndex >= 0 ? selectedDate : currentDate;
        stations.clear();
        for (String tag : stationKeys) {
            stations.add(new ProgramDateKey(tag, day));
        }
        // Counts the keys actually shown, which after loadPage can be fewer than the page's tags.
        totalColumns = stationKeys.size();
    }

    /** Starts the first load again (after the EpgFragment is laid out, or the date, page or scale changed). */
    public final void startUpdate() {
        // Skipped before attach or once the view is gone, because getViewLifecycleOwner below
        // throws when there is no view.
        if (!isAdded() || getView() == null) {
            return;
        }
        // Only one first load runs at a time: the old job and its download are cancelled before
        // the new job starts.
        if (updateJob != null) {
            updateJob.cancel(null);
        }
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        updateStationDays();
        // Widths have to be ready before they are copied to EpgFragment's static values below.
        updateColumns();
        EpgFragment.columnWidth = columnWidth;
        EpgFragment.Companion.setHourHeight(hourHeight);
        // Launched on the view's lifecycle scope, so the job is cancelled when the view is
        // destroyed, which also ends a wait in the polling loop.
        updateJob = BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT, (scope, continuation) -> update(this, continuation));
    }

    /** Command 1200: the EpgFragment is laid out and can draw; other commands go on to the activity. */
    @Override
    public Object transform(int code, Object source, Object arg1, Object arg2) {
        if (code == 1200) {
            // A report that arrives while a first load is still active is ignored, so repeated
            // layouts do not restart it.
            if (updateJob == null || !updateJob.isActive()) {
                startUpdate();
            }
            return null;
        }
        // Returns null when the activity does not implement ArgFunction4, including when the
        // fragment is detached and getActivity is null.
        return getActivity() instanceof ArgFunction4 ? ((ArgFunction4) getActivity()).transform(code, source, arg1, arg2) : null;
    }

    /** Moves currentDate by whole days. */
    public final class DateCursor {
        public final void move(int days) {
            // Moves the shared currentDate in place, so everything holding that object sees the
            // new day.
            currentDate.addDays(days);
        }
    }

    /** Size of text at sp size (bold when style is 1) as measured by Paint. */
    public static Point measureText(Context context, String text, int sizeSp, int style) {
        Paint paint = new Paint();
        // Example: 14 sp with a scaled density of 2.0 sets a 28 px text size.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeSp, context.getResources().getDisplayMetrics()));
        paint.setFakeBoldText(style == 1);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // The width is the advance from measureText, rounded up; the height is descent minus
        // ascent (ascent is negative), the font's line height without leading, which is the same
        // for any text at that size.
        return new Point((int) Math.ceil(paint.measureText(text)), (int) Math.ceil(metrics.descent - metrics.ascent));
    }

    public static void refreshTimeTable(FragmentTimeTable fragment) {
        fragment.refreshTimeTable();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Arguments win over the saved settings: a Bundle without the key gives 0, while a missing
        // Bundle falls back to the saved values.
        int page = args != null ? args.getInt("page", 0) : AppSettings.getSaveData().getInt("page");
        int scale = args != null ? args.getInt("scale", 0) : AppSettings.getSaveData().getInt("scale");
        StationOrder order = StationOrder.searchObject(page);
        // When the saved page no longer exists, the first page is used; with no pages at all, the
        // default empty StationOrder stays.
        if (order == null && !StationOrder.getList().isEmpty()) {
            order = StationOrder.getList().get(0); // as the guide pages do when the saved page is gone
        }
        if (order != null) {
            stationOrder = order;
        }
        ScaleTable table = ScaleTableManager.getItem(scale);
        // A null scale item keeps the default ScaleTable.
        if (table != null) {
            scaleTable = table;
        }
        stationKeys.clear();
        stationKeys.addAll(stationOrder.tags);
        totalColumns = stationKeys.size();
        area = AppSettings.getSaveData().getInt("area");
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        float density = getResources().getDisplayMetrics().density;
        // Example: 80 dp at density 2.5 gives 200 px, and the cast drops fractions.
        hourHeight = (int) (scaleTable.hourHeightDp * density);
        // 48 dp in pixels, for example 144 px at density 3.0.
        overScrollIndicatorSize = (int) (48 * density);
        currentDate.normalizeBusinessDay();
    }

    private static void toStartOfDay(JstDate date) {
        // Sets the fields of the date's own calendar, so midnight falls in that calendar's time
        // zone.
        date.calendar.set(java.util.Calendar.HOUR_OF_DAY, 0);
        date.calendar.set(java.util.Calendar.MINUTE, 0);
        date.calendar.set(java.util.Calendar.SECOND, 0);
        date.calendar.set(java.util.Calendar.MILLISECOND, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentTimeTableBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        active = true;
        MyScrollView scrollView = binding.m;
        globalLayoutListener = new TimeTableLayoutListener(this, scrollView);
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    @Override
    public void onDestroyView() {
        active = false;
        // Drops pending posts, such as the TimeTableTask that refreshView posts, so none runs
        // after the view is gone.
        handler.removeCallbacksAndMessages(null);
        scrollHandler.removeCallbacksAndMessages(null);
        // A cancelled task also ends update's polling loop.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        super.onDestroyView();
    }

    public final EpgFragment findEpgFragment() {
        if (!isAdded()) {
            return null;
        }
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment instanceof EpgFragment) {
                return (EpgFragment) fragment;
            }
        }
        return null;
    }

    /** Moves the shown day by step days (the Prev/Next buttons). */
    public final void moveDate(int step) {
        // Order: move the date, tell the host which button state applies, then queue the redraw.
        dateCursor.move(step);
        updateDate();
        updateViews();
    }

    /** Tells the host which day is shown, so that it shows or hides its Today button. */
    public final void updateDate() {
        JstDate today = new JstDate();
        toStartOfDay(today);
        // A copy, so truncating it to midnight does not change the shown date.
        JstDate shownDay = new JstDate(currentDate.calendar.getTimeInMillis());
        toStartOfDay(shownDay);
        long shown = shownDay.calendar.getTimeInMillis();
        long now = today.calendar.getTimeInMillis();
        // Compares midnights, so any time on the same day counts as Today; for example, showing
        // the 4th when today is the 5th gives Past.
        ButtonType type = shown == now ? ButtonType.Today : (shown < now ? ButtonType.Past : ButtonType.Future);
        Fragment parent = getParentFragment();
        // Only a MainFragment parent is told, as event 1101 with the button state as its argument.
        if (parent instanceof MainFragment) {
            ((MainFragment) parent).handleEvent(1101, this, type, null);
        }
    }

    public final void updateDayOffset() {
        // A new object, so adding dayOffset leaves currentDate alone; dayOffset 1 makes
        // selectedDate the day after.
        selectedDate = new JstDate(currentDate.calendar.getTimeInMillis());
        selectedDate.addDays(dayOffset);
    }

    public final void updateViews() {
        refreshView();
    }

    public final void refreshView() {
        // Posted rather than run directly, so the redraw happens on a later pass of the main loop.
        handler.post(new TimeTableTask(this, 0));
    }

    public final void refreshTimeTable() {
        startUpdate();
    }

    public final void refresh(boolean reload) {
        if (reload) {
            // With reload, the page's tags are copied into stationKeys first; without it, the
            // current keys are kept, including a page slice from loadPage.
            reloadPrograms();
        }
        refreshTimeTable();
    }

    public final void refreshTable() {
        refresh(true);
    }

    public final void refreshViews() {
        refreshTimeTable();
    }

    public final void reloadTable() {
        refresh(true);
    }

    /** Takes the stations of the current page again (after a station or page change). */
    public final void reloadPrograms() {
        stationKeys.clear();
        stationKeys.addAll(stationOrder.tags);
        totalColumns = stationKeys.size();
    }

    public final void loadPrograms() {
        reloadPrograms();
        refreshTimeTable();
    }

    /** Shows the page currentPage of columnCount stations. */
    public final void loadPage() {
        // Example: with 10 tags and 4 columns, page 2 gives from 8 and to 10, so the last page has
        // two columns; a page past the end gives an empty range, and page -1 clamps to 0.
        int from = Math.max(0, Math.min(currentPage * columnCount, stationOrder.tags.size()));
        int to = Math.min(from + columnCount, stationOrder.tags.size());
        stationKeys.clear();
        // addAll copies the entries out of the subList, so stationKeys does not depend on the
        // page's list afterwards.
        stationKeys.addAll(stationOrder.tags.subList(from, to));
        refreshTimeTable();
    }

    public final void updateHeader() {
        updateDate();
    }

    /** The hour cells (TimeTableLayoutListener made them) take the hour height in use. */
    public final void updateTimeColumn() {
        if (binding != null) {
            ViewUtils.setHourCellHeights((ViewGroup) binding.e, hourHeight);
        }
    }

    /**
     * The column width for columnCount columns (as the first layout derives it; a size picked from the menu changes the
     * count), and the stations' names over their columns, one column width each, as EpgFragment draws them.
     */
    public final void updateColumns() {
        // Keeps the old width until the content width is known; for example, 960 px over 3 columns
        // gives 320 px each.
        if (columnCount > 0 && contentWidth > 0) {
            columnWidth = contentWidth / columnCount;
        }
        if (binding != null) {
            List<String> names = new ArrayList<>();
            for (String tag : stationKeys) {
                names.add(RadioStationInfo.getStationInfo(tag).name);
            }
            ViewUtils.setColumnNames(binding.root.findViewById(R.id.layout_header), names, columnWidth);
            binding.f.requestLayout();
        }
    }

    public final void updateRows() {
        if (scaleTable != null) {
            // Derived again from the scale's dp value, then the hour cells take the new height.
            hourHeight = (int) (scaleTable.hourHeightDp * getResources().getDisplayMetrics().density);
        }
        updateTimeColumn();
    }

    public final void updateScroll() {
        if (binding != null) {
            binding.m.scrollTo(0, scrollPosition);
        }
    }

    /** Lines the horizontal scroll up with the nearest station column. */
    public final void snapToColumn() {
        // Cleared first so an early return leaves snapping false.
        snapping = false;
        if (binding == null || columnWidth <= 0) {
            return;
        }
        android.widget.HorizontalScrollView body = (android.widget.HorizontalScrollView) binding.k;
        // Example: with 320 px columns, scrollX 500 gives 1.56, which rounds to 2, so the view
        // scrolls to 640.
        int column = Math.round(body.getScrollX() / (float) columnWidth);
        snapping = true;
        body.smoothScrollTo(column * columnWidth, 0);
    }
}

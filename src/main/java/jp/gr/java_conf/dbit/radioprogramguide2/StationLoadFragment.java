/*
 * Rebuilds the station tables by fetching one region at a time, showing progress, and finishes
 * with a result that asks for a restart once the rebuild has completed. onStart keeps the old
 * station cache, clears the live data and starts the chain at region 1; each fetchNextRegion call
 * shows the current index and launches a background fetch for it, and once regionIndex passes
 * lastRegionIndex it adds a fixed internet station, merges the bundled asset table and saves the
 * caches. The loading and changed flags are shared by every step: loading blocks back handling and
 * closing, and changed marks a finished rebuild.
 */
package jp.gr.java_conf.dbit.radioprogramguide2;

import app.ui2.BaseBackHandlerFragment;
import app.ui2.StationLoadCompanion;

import app.layout.ClickHandler;

import app.radio.net.RadioFetchTask;

import app.view.ChangeListenerHolder;

import androidx.viewbinding.ViewBindings;
import databinding.StationLoadBinding;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;

import jp.gr.java_conf.dbit.struct.RadioStationInfo;
import jp.gr.java_conf.dbit.struct.StationRegionTable;

public final class StationLoadFragment extends BaseBackHandlerFragment {

    public static final StationLoadCompanion Companion = new StationLoadCompanion();
    public StationLoadBinding binding;
    /**
     * True from the start of a fetch chain until it completes or setButtonText runs; back handling
     * and finishIfIdle do nothing while it is set.
     */
    public boolean loading;
    /**
     * Set once a full rebuild has finished; it makes finishIfIdle return a true result with the
     * restart extra, and makes onStart only re-enable the button.
     */
    public boolean changed;
    /**
     * When set, a finished rebuild closes the fragment at once instead of enabling the button.
     */
    public boolean p0;
    public int regionIndex;
    /**
     * Station cache taken in onStart before clearing; initLayout reloads station data only when
     * this was non-empty.
     */
    public Map cacheMap;
    /**
     * Highest regionIndex fetched. onStart raises it to 48 so the step after the numbered regions also
     * runs.
     */
    public int lastRegionIndex = 47;

    /**
     * Maps regionIndex 1 to 47 by position to the code put into the list URL: index i uses element
     * i - 1, so index 8 fetches code 13 and index 12 fetches code 8.
     */
    public final List regionCodes = ArraysKt.asList(new Integer[]{1, 2, 3, 4, 5, 6, 7, 13, 14, 11, 12, 8, 9, 10, 15, 16, 17, 18, 19, 20, 23, 21, 22, 24, 27, 28, 26, 25, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47});

    public StationLoadFragment() {
        super(true);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = inflater.inflate(2131493006, container, false);
        // missingId moves ahead of each lookup so the exception names the first absent view;
        // several views are only checked for presence and are not kept.
        int missingId = 2131296384;
        Button button = (Button) ViewBindings.findChildViewById(view, 2131296384);
        if (button != null) {
            missingId = R.id.back_button;
            if ((ImageButton) ViewBindings.findChildViewById(view, R.id.back_button) != null) {
                missingId = 2131296909;
                if ((LinearLayout) ViewBindings.findChildViewById(view, 2131296909) != null) {
                    missingId = R.id.top_layout;
                    if ((LinearLayout) ViewBindings.findChildViewById(view, R.id.top_layout) != null) {
                        missingId = 2131297309;
                        if ((TextView) ViewBindings.findChildViewById(view, 2131297309) != null) {
                            missingId = 2131297360;
                            TextView totalText = (TextView) ViewBindings.findChildViewById(view, 2131297360);
                            if (totalText != null) {
                                missingId = 2131297370;
                                TextView progressText = (TextView) ViewBindings.findChildViewById(view, 2131297370);
                                if (progressText != null) {
                                    missingId = 2131297395;
                                    if ((TextView) ViewBindings.findChildViewById(view, 2131297395) != null) {
                                        missingId = 2131297406;
                                        if ((TextView) ViewBindings.findChildViewById(view, 2131297406) != null) {
                                            // The binding keeps the root, the button and two text
                                            // views, which the later code reads as q, r, s and t.
                                            binding = new StationLoadBinding((LinearLayout) view, button, totalText, progressText);
                                            // The button stays disabled until setButtonText
                                            // enables it.
                                            button.setEnabled(false);
                                            StationLoadBinding views = binding;
                                            if (views == null) {
                                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                throw null;
                                            }
                                            ((Button) views.r).setOnClickListener(new ClickHandler(9, this));
                                            StationLoadBinding views2 = binding;
                                            if (views2 == null) {
                                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                throw null;
                                            }
                                            return (LinearLayout) views2.q;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Ignored while loading. If no rebuild finished and a non-empty cache was taken in onStart, the
     * station data cleared there is reloaded before closing. With no cache taken, nothing happens.
     */
    @Override
    public final void initLayout() {
        if (this.loading) {
            return;
        }
        if (!this.changed) {
            Map map = this.cacheMap;
            // nothing was changed: reload the cached station data
            if (map != null && !map.isEmpty()) {
                RadioStationInfo.reload();
                // The region cache initialised in onStart is discarded before getCache is called.
                StationRegionTable.cacheMap = null;
                StationRegionTable.Companion.getCache();
                // Closes with a false result, since changed is false on this path.
                finishIfIdle();
            }
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Raising the bound to 48 makes index 48 fetch the extra non-numbered source, so only
        // index 49 runs the final step.
        this.lastRegionIndex = 48;
        StationLoadBinding views = binding;
        if (views == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        ((TextView) views.s).setText(String.valueOf(48));
        // After a finished rebuild, a restart of the fragment only re-enables the button; while a
        // chain is still running nothing is started again.
        if (this.changed) {
            setButtonText("閉じる");
        } else if (!this.loading) {
            // The old cache is kept for initLayout before the live data is cleared.
            this.cacheMap = RadioStationInfo.getCache();
            RadioStationInfo.cacheClear();
            StationRegionTable.Companion.initCache();
            this.regionIndex = 1;
            this.loading = true;
            fetchNextRegion();
        }
    }

    /**
     * Does nothing while loading; otherwise returns changed as the result and adds NEED_RESTART
     * only when a rebuild finished.
     */
    public final void finishIfIdle() {
        if (this.loading) {
            return;
        }
        Intent intent = new Intent();
        if (this.changed) {
            intent.putExtra("NEED_RESTART", true);
        }
        finishWithResult(this.changed, intent);
    }

    /**
     * Besides relabelling and enabling the button, this clears loading so back handling and
     * finishIfIdle work again.
     */
    public final void setButtonText(String str) {
        StationLoadBinding views = binding;
        if (views == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        ((Button) views.r).setText(str);
        StationLoadBinding views2 = binding;
        if (views2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        ((Button) views2.r).setEnabled(true);
        this.loading = false;
    }

    /**
     * Adds the stations listed in the bundled asset file to the station map, then registers a
     * fixed list of channel IDs under one station group.
     */
    public final void loadStationTable() {
        Map<String, RadioStationInfo> stationMap = RadioStationInfo.getStationMap();
        try {
            InputStream open = getResources().getAssets().open("external_channel_table.txt");
            Intrinsics.checkNotNullExpressionValue(open, "open(...)");
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(open, StandardCharsets.UTF_8));
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                String str = line;
                // Lines starting with "/" are skipped as comment lines.
                if (StringsKt.indexOf(str, "/", 0, false) != 0) {
                    List parts = StringsKt.split(str, new String[]{"\t"}, false, 0);
                    // drop trailing empty columns
                    Collection columns = CollectionsKt.emptyList();
                    // Walks back from the end to the last non-empty column; e.g. "a\tb\tc\t\t"
                    // splits into five parts, previous() stops at index 2 leaving nextIndex at 2,
                    // so take keeps three columns. A line whose columns are all empty keeps the
                    // empty list and is ignored below.
                    if (!parts.isEmpty()) {
                        ListIterator iterator = parts.listIterator(parts.size());
                        while (iterator.hasPrevious()) {
                            if (((String) iterator.previous()).length() != 0) {
                                columns = CollectionsKt.take(parts, iterator.nextIndex() + 1);
                                break;
                            }
                        }
                    }
                    String[] elements = (String[]) columns.toArray(new String[0]);
                    // Rows with fewer than three kept columns are skipped; columns 5 and 6 (stream
                    // URL and logo) default to empty strings when absent.
                    if (elements.length >= 3) {
                        String station = elements[0];
                        String name = elements[1] + "(らじる)";
                        String region = elements[2];
                        String url = elements.length > 5 ? elements[5] : "";
                        String logo = elements.length > 6 ? elements[6] : "";
                        if (elements.length > 7) {
                            String extra = elements[7];
                        }
                        RadioStationInfo info = new RadioStationInfo(name, station, region);
                        info.hlsurl = url;
                        info.logo = logo;
                        Object obj = RadioStationInfo.lockObject;
                        Intrinsics.checkNotNullExpressionValue(obj, "lockObject");
                        // Writes to the shared station map go through RadioStationInfo.lockObject,
                        // the same lock used in fetchNextRegion.
                        synchronized (obj) {
                            Intrinsics.checkNotNull(stationMap);
                            stationMap.put(station, info);
                        }
                    }
                }
            }
            bufferedReader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (String station : (ArrayList<String>) CollectionsKt.arrayListOf(new String[]{"NHKR1", "NHKR2", "NHKFM", "NHKR1sapporo",
                "NHKFMsapporo", "NHKR1sendai", "NHKFMsendai", "NHKR1nagoya", "NHKFMnagoya", "NHKR1osaka", "NHKFMosaka",
                "NHKR1hiroshima", "NHKFMhiroshima", "NHKR1matsuyama", "NHKFMmatsuyama", "NHKR1fukuoka", "NHKFMfukuoka"})) {
            if (!RadioStationInfo.getStationMap().containsKey(station)) {
                return;
            }
            StationRegionTable.Companion.add("NHK", station);
        }
    }

    /**
     * Runs one step of the chain for regionIndex: indexes 1 to 47 fetch that region's list, 48
     * fetches the extra source, and any index above lastRegionIndex runs the final merge and save.
     * The method never advances regionIndex itself.
     */
    public final void fetchNextRegion() {
        int index = this.regionIndex;
        // With lastRegionIndex at 48, this branch runs once regionIndex reaches 49.
        if (index > this.lastRegionIndex) {
            Map<String, RadioStationInfo> stationMap = RadioStationInfo.getStationMap();
            RadioStationInfo radioStationInfo = new RadioStationInfo("超A&G+", "agplus", "NET");
            radioStationInfo.hlsurl = "https://icraft.hs.llnwd.net/agqr1/iphone/3Gaudios.m3u8";
            radioStationInfo.logo = "";
            Object obj = RadioStationInfo.lockObject;
            Intrinsics.checkNotNullExpressionValue(obj, "lockObject");
            synchronized (obj) {
                Intrinsics.checkNotNull(stationMap);
                stationMap.put("agplus", radioStationInfo);
            }
            StationRegionTable.Companion.add("NET", "agplus");
            // The bundled table is merged after the fixed station and before cacheSave, so both
            // end up in the saved cache.
            loadStationTable();
            RadioStationInfo.cacheSave();
            // excludeRegion48Tags runs before the region cache is saved, so the save sees its
            // result.
            StationRegionTable.Companion.excludeRegion48Tags();
            if (StationRegionTable.cacheMap != null) {
                Map cacheMap = StationRegionTable.cacheMap;
                Intrinsics.checkNotNull(cacheMap);
                StationRegionTable.Companion.saveCache(cacheMap);
            }
            // changed is set before the branch so finishIfIdle adds NEED_RESTART, and loading is
            // cleared so finishIfIdle does not return early.
            this.changed = true;
            this.loading = false;
            if (!p0) {
                setButtonText("閉じる");
            } else {
                finishIfIdle();
            }
            return;
        }
        StationLoadBinding views = binding;
        if (views == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        ((TextView) views.t).setText(String.valueOf(index));
        // URL choice, e.g. regionIndex 3 formats regionCodes.get(2) = 3 into the list URL, with
        // Locale.US keeping the digits ASCII; index 48 takes the fixed extra URL and anything
        // outside 1 to 48 yields an empty string.
        int i = this.regionIndex;
        String url = 1 <= i && i < 48
                ? String.format(Locale.US, "https://radiko.jp/v2/station/list/JP%d.xml",
                Arrays.copyOf(new Object[]{this.regionCodes.get(i - 1)}, 1))
                : i == 48 ? "https://station-data.example/community.json" : "";
        // The fetch runs on the shared AsyncTask thread pool, and the result goes to the listener
        // holder built with mode 17.
        new RadioFetchTask(2, new ChangeListenerHolder(17, this)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{url});
    }
}

/*
 * Starts the radiko area lookup once AreaSettingFragment's location step reports back, whatever
 * value it reports. It builds a RadioFetchTask of kind 3 that targets this holder and runs it on
 * the shared thread pool, with AREA_URL as its only argument.
 */
package app.ui2;

import android.os.AsyncTask;

import app.radio.net.RadioFetchTask;

import jp.gr.java_conf.dbit.radioprogramguide2.AreaSettingFragment;

/**
 * Answer of AreaSettingFragment's location check: once the location step is done, the radiko area
 * lookup runs as RadioFetchTask kind 3 with this holder as its target, which saves RADIKO_AREA_TEXT
 * and shows the area on the fragment.
 */
public final class GeohashCallback implements BooleanCallback {
    public static final String AREA_URL = "https://radiko.jp/area";

    public final AreaSettingFragment fragment;

    public GeohashCallback(AreaSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Boolean bool) {
        // A fragment that is no longer attached gets no lookup, so nothing is shown on a detached
        // page.
        if (!fragment.isAdded()) {
            return;
        }
        // THREAD_POOL_EXECUTOR lets the lookup run beside other AsyncTasks rather than queue
        // behind them on the default serial executor.
        new RadioFetchTask(3, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{AREA_URL});
    }
}

/*
 * Registers change listeners on the SharedPreferences files named by a flag string, but only when
 * a separate boolean flag is on. Each call parses the string into a map and registers one
 * RecordFinishListener per key not seen before. It then appends a BaseFragmentItem wrapping the
 * parsed map to observers, even when no new key was added.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import ads.client.AdsRegistry;
import app.radio.net.NetworkHub;
import com.google.android.gms.internal.ads.H7;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.Set;

public final class PreferenceListenerRegistry {
    public final Context context;
    public final ArrayList observers = new ArrayList();
    /**
     * Keeps each listener strongly reachable, since SharedPreferences holds its listeners only
     * weakly; keyed by file name so a repeated key is registered once.
     */
    public final HashMap listeners = new HashMap();

    public PreferenceListenerRegistry(Context context) {
        this.context = context;
    }

    public final void registerListeners() {
        if (!((Boolean) AdsRegistry.largeAdSlot1Ratio.flags.getOrDefault(H7.M9)).booleanValue()) {
            return;
        }
        StationListFragmentCompanion nativeAdController = NetworkHub.viewModel.stationListCompanion;
        HashMap parseMap = StationListFragmentCompanion.parseMap((String) AdsRegistry.largeAdSlot1Ratio.flags.getOrDefault(H7.R9));
        for (String key : (Set<String>) parseMap.keySet()) {
            synchronized (this) {
                if (!this.listeners.containsKey(key)) {
                    // The key "__default__" selects the app's default preferences; any other key
                    // opens the file of that name in mode 0 (MODE_PRIVATE).
                    SharedPreferences sharedPreferences = Objects.equals(key, "__default__") ? PreferenceManager.getDefaultSharedPreferences(this.context) : this.context.getSharedPreferences(key, 0);
                    RecordFinishListener recordFinishListener = new RecordFinishListener(0, this, key);
                    // Stored before registering, under the same lock as addObserver, so two
                    // concurrent calls cannot register the same key twice.
                    this.listeners.put(key, recordFinishListener);
                    sharedPreferences.registerOnSharedPreferenceChangeListener(recordFinishListener);
                }
            }
        }
        addObserver(new BaseFragmentItem(parseMap));
    }

    public final synchronized void addObserver(BaseFragmentItem item) {
        this.observers.add(item);
    }
}

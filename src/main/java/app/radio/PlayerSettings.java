/*
 * Applies one edit from a result Bundle to a saved comma-separated list: integer skip steps in
 * skip_list or text speed presets in speed_preset. Both methods follow the same rules. A
 * non-negative index edits that slot, a zero num deletes it, and index -1 appends num. Duplicates
 * are dropped and the last remaining entry cannot be deleted. After any change the list is sorted,
 * stored, scheduled for saving, and a player layout update broadcast is sent. A null bundle or a
 * rejected edit returns without saving.
 */
package app.radio;

import app.player.NotificationHelper2;
import app.ui2.AppSettings;
import app.ui2.AppSettings;

import android.os.Bundle;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.gr.java_conf.dbit.service.AppService;

import kotlin.text.StringsKt;

public final class PlayerSettings {
    public static void updateSkipList(Bundle bundle) {
        AppSettings.Companion.getClass();
        Preferences saveData = AppSettings.getSaveData();
        // Each comma-separated part must parse as an integer, or parseInt throws
        // NumberFormatException before the bundle is even checked.
        List<String> parts = StringsKt.split(saveData.getString("skip_list"), new String[]{","}, false, 0);
        ArrayList<Integer> skipList = new ArrayList<>();
        for (String str : parts) {
            skipList.add(Integer.valueOf(Integer.parseInt(str)));
        }
        if (bundle != null) {
            int index = bundle.getInt("index", -1);
            int num = bundle.getInt("num", 0);
            if (index >= 0) {
                if (num == 0) {
                    // Deleting is refused when only one entry is left, so the list never becomes
                    // empty this way.
                    if (skipList.size() == 1) {
                        return;
                    } else {
                        skipList.remove(index);
                    }
                } else {
                    // The slot is cleared first so that its own old value does not count as a
                    // duplicate. For example, [10,30] with index 0 and num 10 stays [10,30], while
                    // num 30 finds the other 30 and removes slot 0, leaving [30].
                    skipList.set(index, 0);
                    if (!skipList.contains(Integer.valueOf(num)) || skipList.size() <= 1) {
                        skipList.set(index, Integer.valueOf(num));
                    } else {
                        skipList.remove(index);
                    }
                }
            } else if (num == 0 || skipList.contains(Integer.valueOf(num))) {
                return;
            } else {
                skipList.add(Integer.valueOf(num));
            }
            if (skipList.size() > 1) {
                Collections.sort(skipList);
            }
            // A limit of -1 makes joinToString write every element, so the "..." marker never
            // appears.
            saveData.setString("skip_list", CollectionsKt.joinToString(skipList, ",", "", "", -1, "...", null));
            saveData.scheduleSave();
            AppService.Companion.getClass();
            NotificationHelper2.sendBroadcastAction("jp.gr.java_conf.dbit.radioprogramguide2.BROADCAST_PLAYER_LAYOUT_UPDATE");
        }
    }

    public static void updateSpeedPreset(Bundle bundle) {
        AppSettings.Companion.getClass();
        Preferences saveData = AppSettings.getSaveData();
        ArrayList presets = CollectionsKt.toCollection(StringsKt.split(saveData.getString("speed_preset"), new String[]{","}, false, 0), new ArrayList());
        if (bundle != null) {
            int index = bundle.getInt("index", -1);
            String string = bundle.getString("num");
            if (string == null) {
                // A missing num falls back to "1.00", so an append without a value adds that
                // preset.
                string = "1.00";
            }
            if (index >= 0) {
                // Presets are compared as text, so "1.0" and "1.00" count as different entries and
                // "0" is the delete marker.
                if (string.equals("0")) {
                    if (presets.size() == 1) {
                        return;
                    } else {
                        presets.remove(index);
                    }
                } else {
                    presets.set(index, "");
                    if (!presets.contains(string) || presets.size() <= 1) {
                        presets.set(index, string);
                    } else {
                        presets.remove(index);
                    }
                }
            } else if (string.equals("0") || presets.contains(string)) {
                return;
            } else {
                presets.add(string);
            }
            if (presets.size() > 1) {
                // Sorting is by string, for example "1.25","0.75","1.00" becomes
                // "0.75","1.00","1.25".
                Collections.sort(presets);
            }
            saveData.setString("speed_preset", CollectionsKt.joinToString(presets, ",", "", "", -1, "...", null));
            saveData.scheduleSave();
            AppService.Companion.getClass();
            NotificationHelper2.sendBroadcastAction("jp.gr.java_conf.dbit.radioprogramguide2.BROADCAST_PLAYER_LAYOUT_UPDATE");
        }
    }
}

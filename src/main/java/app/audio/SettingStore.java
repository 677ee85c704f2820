/*
 * Keeps one shared SettingOutput in the static structObject field and persists it as JSON through
 * the app's Gson client. loadSettings() returns the cached object or, on first use, reads the
 * saved text stored under SettingOutput.name and parses it, falling back to a fresh SettingOutput
 * when nothing is saved or parsing throws; saveSettings() writes the cached object back and does
 * nothing when none has been loaded or set.
 */
package app.audio;

import com.google.gson.Gson;
import app.radio.SaveFile;

import app.ui2.AppSettings;

import jp.gr.java_conf.dbit.writer.SettingOutput;

final public class SettingStore {

    public static SettingOutput loadSettings() {
        if (SettingOutput.structObject != null) {
            return SettingOutput.structObject;
        }
        String datax = SaveFile.readSavedata(SettingOutput.name);
        SettingOutput sv = (datax.length() == 0) ? new SettingOutput()
                : SettingStore.parseSettings(datax);
        SettingOutput.structObject = sv;
        return sv;
    }

    public static void setInstance(SettingOutput instance) {
        SettingOutput.structObject = instance;
    }

    public static void saveSettings() {
        SettingOutput data = SettingOutput.structObject;
        if (data == null) return;
        Gson gn = AppSettings.defaultClient;
        String json = gn.toJson(data);
        SaveFile.writeSavedata(SettingOutput.name, json);
    }

    public static SettingOutput parseSettings(String json) {
        try {
            return (SettingOutput) AppSettings.defaultClient.fromJson(json, SettingOutput.typeSruct);
        } catch (Exception e) {
            return new SettingOutput();
        }
    }
}

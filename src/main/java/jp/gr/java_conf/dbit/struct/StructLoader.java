/*
 * Restores a saved manager object from JSON stored under a file name, using the caller's Type for
 * Gson. After loading, it records the file name on the manager. Each AdapterItemBase item with a
 * negative keyIndex then gets a new key from the manager's _createKeyIndex. An empty save entry,
 * or any exception while parsing or casting, yields null.
 */
package jp.gr.java_conf.dbit.struct;

import app.radio.SaveFile;

import app.ui2.AppSettings;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.Gson;

import kotlin.collections.EmptyList;

import java.lang.reflect.Type;
import java.util.List;

public final class StructLoader {
    public static StructManagerBase loadStructManager(String filename, Type type) {
        Intrinsics.checkNotNullParameter(filename, "filename");
        Gson gson = AppSettings.defaultClient;
        String json = SaveFile.readSavedata(filename);
        try {
            if (json.length() > 0) {
                StructManagerBase manager = (StructManagerBase) gson.fromJson(json, type);
                Intrinsics.checkNotNull(manager);
                manager.savefilename = filename;
                List<?> list = manager.listObject;
                // A null list is treated as empty, so the loop below needs no null check.
                if (list == null) {
                    list = EmptyList.INSTANCE;
                }
                for (Object item : list) {
                    if (item instanceof AdapterItemBase) {
                        AdapterItemBase adapterItem = (AdapterItemBase) item;
                        if (adapterItem.keyIndex < 0) {
                            adapterItem.keyIndex = manager._createKeyIndex();
                        }
                    }
                }
                return manager;
            }
        } catch (Exception ignored) {
        }
        return null;
    }

}

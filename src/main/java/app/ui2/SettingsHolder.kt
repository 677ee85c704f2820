/*
 * Keeps string settings in an insertion-ordered map and writes them to the save file named
 * "cookies", serialised to JSON by AppSettings.defaultClient.
 */
package app.ui2

import app.radio.SaveFile

class SettingsHolder {
    /**
     * LinkedHashMap keeps insertion order, so the JSON lists the keys in the order they were first
     * put.
     */
    @JvmField var settings: MutableMap<String, String> = LinkedHashMap()
    @JvmField val fileName: String = "cookies"

    fun save() {
        SaveFile.writeSavedata(fileName, AppSettings.defaultClient.toJson(settings))
    }
}

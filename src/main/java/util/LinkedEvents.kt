/*
 * Always returns at least the given event: a null linkPath or a cache miss gives a one-element
 * list, otherwise two elements in that order.
 */
package util

import app.ui2.AppSettings
import jp.gr.java_conf.dbit.struct.EpgEventInfo

/**
 * The event followed by the event its linkPath points at, when that one is in the EPG cache.
 */
fun linkedEvents(info: EpgEventInfo): List<EpgEventInfo> {
    val list = mutableListOf(info)
    val linkPath = info.linkPath ?: return list
    val linked = AppSettings.saveData.getCachedEpg(linkPath)
    if (linked != null) {
        list.add(linked)
    }
    return list
}

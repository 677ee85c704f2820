/*
 * Stores the record path found for the current event's EPG path, or null without an event or EPG
 * path, then runs ResolveTask on the main thread.
 */
package app.ui2

import jp.gr.java_conf.dbit.radioprogramguide2.EventActions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ResolveEpgPath(actions: EventActions) {
	val recordPath = actions.currentEvent
		?.let { ev -> ev.epgPath?.let { EpgRecordCache.findPathByEpgPath(it) } }
	actions.recordPath = recordPath
	withContext(Dispatchers.Main) {
		ResolveTask(actions)
	}
}

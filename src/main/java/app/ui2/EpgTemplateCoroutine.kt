/*
 * Fills an HTML template with one programme's details and hands the result to LoadHtmlSuspend on
 * the main thread. The template is read from a raw resource once and kept in the shared
 * EventActions.cachedTemplate, so later calls skip the read. The time-free placeholders are
 * handled only for entries whose path does not start with a slash.
 */
package app.ui2

import android.content.Context
import java.io.BufferedReader
import java.io.InputStreamReader
import jp.gr.java_conf.dbit.radioprogramguide2.EventActions
import jp.gr.java_conf.dbit.struct.EpgEventInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun EpgTemplateCoroutine(fragment: EventActions, programInfo: EpgEventInfo) {
    val TEMPLATE_RID = 2131820547

    val context: Context? = fragment.context
    var template = EventActions.cachedTemplate
    // When there is no context, or the resource can't be opened, nothing is cached, so the next
    // call tries the read again.
    if (template == null) {
        val stream = context?.resources?.openRawResource(TEMPLATE_RID)
        if (stream != null) {
            // Lines are joined without separators
            val reader = BufferedReader(InputStreamReader(stream))
            val builder = StringBuilder()
            while (true) {
                val line = reader.readLine() ?: break
                builder.append(line)
            }
            template = builder.toString()
            EventActions.cachedTemplate = template
        } else {
            template = ""
        }
    }

    var html = template.replace("%artist%", programInfo.explan_text)
    html = html.replace("%content%", programInfo.description_text)

    if (!programInfo.path.startsWith("/")) {
        val saveData = AppSettings.saveData.loadEpg(programInfo.epgPath)

        if (saveData != null && saveData.isPlayed) {
            // setLimitText runs before limit_week, limit_day and remainInfo are read below. A null
            // limit becomes empty text, and %timefree_block% stays untouched on this branch.
            saveData.apply { setLimitText() }

            html = html.replace("%timefree_week%", saveData.limit_week ?: "")
            html = html.replace("%timefree_day%", saveData.limit_day ?: "")
            html = html.replace("%timefree_hour%", saveData.remainInfo.second)
        } else {
            html = html.replace("%timefree_block%", "gone")
        }
    } else {
        html = html.replace("%timefree_block%", "gone")
    }

    // This runs last so that a '#' in the inserted text is percent-encoded too, since an unencoded
    // '#' in a URL would start a fragment.
    html = html.replace("#", "%23")

    withContext(Dispatchers.Main) { kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn<Any?> { cont -> LoadHtmlSuspend(fragment, kotlin.jvm.internal.Ref.ObjectRef<Any?>().apply { element = html }, null).invoke(this, cont) } }
}

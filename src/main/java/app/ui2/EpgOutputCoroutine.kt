/*
 * Requests a recording for one EPG event through AppSettings with the given output settings, and
 * shows any returned message as a short toast on the main thread.
 */
package app.ui2

import android.content.Context
import android.widget.Toast
import jp.gr.java_conf.dbit.struct.EpgEventInfo
import jp.gr.java_conf.dbit.writer.SettingOutput
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun outputEpg(context: Context, epgEventInfo: EpgEventInfo, setting: SettingOutput) {
    val result = AppSettings.requestLiveDlRecord(context, epgEventInfo, setting)

    // Null and empty results both end the call without a toast.
    if (result == null) return // Don't toast anything
    if (result.isEmpty()) return

    // Show the result on the main thread
    withContext(Dispatchers.Main) {
        Toast.makeText(context, result, Toast.LENGTH_SHORT).show()
    }
}

/*
 * Sends each programme, in list order, to the TFDL waitlist through
 * AppSettings.requestTfdlWaitlist, using the output and start-download settings of the guide's
 * current search. Below API 31 a short pause follows each request. EpgLoadCoroutine then runs on
 * the main dispatcher with the last non-empty error message. Any exception ends the job without a
 * report.
 */
package app.ui2

import android.content.Context
import android.os.Build
import jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment
import jp.gr.java_conf.dbit.radioprogramguide2.ProgramListFragment
import jp.gr.java_conf.dbit.struct.EpgEventInfo
import kotlin.jvm.internal.Ref
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

// for TFDL
internal suspend fun runTfdlExportJob(
    programs: List<EpgEventInfo>,
    guide: ProgramListFragment,
    context: Context,
    startDownload: Boolean
) {
    try {
        val errorMessages = Ref.ObjectRef<String?>()

        for (program in programs) {
            val label = "execTfdl:${program.fileDisplayName}"
            BaseProgramFragment.logMessage(label)

            val settingOutput = guide.searchParam.actionParam.settingOutput
            val downloadEnabled = guide.searchParam.actionParam.tfdl_start_download

            val result = AppSettings.requestTfdlWaitlist(
                context,
                program,
                settingOutput,
                downloadEnabled
            )

            // Each non-empty message overwrites element, so only the last one reaches
            // EpgLoadCoroutine.
            if (!result.isNullOrEmpty()) {
                errorMessages.element = result
            }

            if (Build.VERSION.SDK_INT < 31) {
                // The pause is 1,500 ms after the final item of a list with several items, and 100
                // ms otherwise.
                val delayMs = if (programs.size > 1 && program == programs.last()) {
                    1500L
                } else {
                    100L
                }
                delay(delayMs)
            }
        }

        // The error holder, guide, programme list and startDownload flag are passed to
        // EpgLoadCoroutine, which runs on the main thread.
        withContext(
            Dispatchers.Main,
            { suspendCoroutineUninterceptedOrReturn<Unit> { cont -> EpgLoadCoroutine(errorMessages, guide, programs, startDownload, null).invoke(this, cont) } }
        )
    } catch (e: Exception) {
        // Failures are ignored
    }
}

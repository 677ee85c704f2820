/*
 * Clears the timeline's wait-for-load state, then runs HideButtonCoroutine with the button binding
 * on the main thread.
 */
package app.ui2

import databinding.HideViewsBinding
import jp.gr.java_conf.dbit.radioprogramguide2.FragmentEpgTableChild
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EpgTableResetJob(
    private val table: FragmentEpgTableChild,
    private val button: HideViewsBinding
) {
    suspend fun run() {

        val timelineFragment =
            table.timeline

        // Only a resumed timeline fragment gets waitForLoad cleared; a missing or paused one is
        // left alone, but the button step still runs.
        if (timelineFragment?.isResumed == true) {
            timelineFragment.timelineLayout.waitForLoad = false
        }

        withContext(
            Dispatchers.Main,
            { kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn<Any?> { cont -> HideButtonCoroutine(button, null).invoke(this, cont) } }
        )
    }
}

/*
 * Reloads the table's programs in the caller's coroutine context, then switches to the main thread
 * and runs EpgLoadContinuation with the table and the button binding.
 */
package app.ui2

import databinding.HideViewsBinding
import jp.gr.java_conf.dbit.radioprogramguide2.FragmentEpgTableChild
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EpgTableLoadJob(
    private val table: FragmentEpgTableChild,
    private val button: HideViewsBinding
) {
    suspend fun run() {

        table.reloadPrograms()

        withContext(
            Dispatchers.Main,
            { kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn<Any?> { cont -> EpgLoadContinuation(table, button, null).invoke(this, cont) } }
        )
    }
}

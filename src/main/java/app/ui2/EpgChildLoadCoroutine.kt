/*
 * Reloads the fragment's programs in the caller's context, then runs EpgTableRefreshCoroutine for
 * it on the main dispatcher and waits for it.
 */
package app.ui2

import jp.gr.java_conf.dbit.radioprogramguide2.FragmentEpgTableChild
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun FragmentEpgTableChild.loadChild() {
    reloadPrograms()
    withContext(Dispatchers.Main) { kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn<Any?> { cont -> EpgTableRefreshCoroutine(this@loadChild, null).invoke(this, cont) } }
}

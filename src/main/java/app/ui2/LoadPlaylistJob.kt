/*
 * Switches to the main thread and runs an ApplyCoroutine built from the given fragment and key,
 * suspending the caller until it finishes.
 */
package app.ui2

import jp.gr.java_conf.dbit.radioprogramguide2.EpgDayFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

suspend fun LoadPlaylistJob(radioActivity: EpgDayFragment, playlistHolder: CacheKey) {
    withContext(Dispatchers.Main) {
        suspendCoroutineUninterceptedOrReturn<Unit> { cont -> ApplyCoroutine(radioActivity, playlistHolder, null).invoke(this, cont) }
    }
}

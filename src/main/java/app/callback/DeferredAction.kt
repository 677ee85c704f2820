/*
 * Runs deferred work chosen by kind when it is invoked as a function. Only kind 4 does anything;
 * any other kind returns at once.
 */
package app.callback

import android.os.Handler
import android.os.Looper
import app.audio.adts.LivePlayerService
import jp.gr.java_conf.dbit.service.ServiceTaskPlayerBase.State

/**
 * Work run on a background thread for a task. Kind 4 (LivePlayerService.reloadStation): waits until
 * the station that is being prepared leaves Preparing, then, unless it stopped, restarts playback on
 * the main thread with the reloaded station.
 */
class DeferredAction(val kind: Int, val target: Any) : () -> Unit {

    override fun invoke() {
        when (kind) {
            4 -> {
                val live = target as LivePlayerService
                // This polls every 100 ms and blocks the calling thread, so it must not run on the
                // main thread. A station that never leaves Preparing keeps it waiting.
                while (live.state == State.Preparing) {
                    Thread.sleep(100L)
                }
                if (live.state != State.Stopped) {
                    Handler(Looper.getMainLooper()).post { live.startPlayback() }
                }
            }
        }
    }
}

package app.ui2

import jp.gr.java_conf.dbit.radioprogramguide2.EpgFragment
import kotlinx.coroutines.delay
import kotlin.concurrent.thread

suspend fun EpgFragment.restartThread() {
    var loaderThread = this@restartThread.loaderThread

    // Stop a running loader and give it time to finish before starting a new one
    if (loaderThread != null && loaderThread.isAlive) {
        loaderThread.interrupt()
        delay(200)
    }
    // A new thread starts even if the old one is still alive after 200 ms.
    this@restartThread.loaderThread = thread { CacheLoadTask(this, 0).invoke() }

}

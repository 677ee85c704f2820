/*
 * Restarts a FragmentEpgTimeline's update thread: a live thread is interrupted and 200 ms pass
 * before a new thread runs DrawLoopTask.
 */
package app.ui2

import jp.gr.java_conf.dbit.radioprogramguide2.FragmentEpgTimeline
import kotlin.concurrent.thread
import kotlinx.coroutines.delay

/**
 * 更新スレッドの再起動処理
 *
 * 既存の更新スレッドが生存している場合はinterruptで停止して200ミリ秒待機し、
 * その後に新しいスレッドを開始する
 *
 * @param receiver スレッドを再起動するインスタンス
 */
suspend fun threadRestartCoroutine(receiver: FragmentEpgTimeline) {
    val existingThread = receiver.updateThread
    if (existingThread != null && existingThread.isAlive) {
        existingThread.interrupt()
        delay(200L)
    }
    receiver.updateThread = thread(block = { DrawLoopTask(receiver, 0).invoke() })
}

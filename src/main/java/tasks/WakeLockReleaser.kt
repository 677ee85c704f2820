/*
 * kind selects the work, and only kind 3 does anything: it blocks for about three seconds, cancels
 * notification 10, then releases the lock if it is still held.
 */
package tasks

import android.os.PowerManager
import androidx.core.app.NotificationManagerCompat

/**
 * Background work after a notification was posted. Kind 3 (the live notification): after a short
 * wait the notification (id 10) is removed again and the wake lock that kept the device awake is
 * released.
 */
class WakeLockReleaser(val notifier: NotificationManagerCompat, val kind: Int, val lock: PowerManager.WakeLock) : () -> Unit {

    override fun invoke() {
        when (kind) {
            3 -> {
                try {
                    // Shorter than the lock's own 5 second timeout.
                    Thread.sleep(3000L)
                } catch (e: InterruptedException) {
                }
                // An interrupted sleep still reaches the cancel and the release.
                notifier.cancel(10)
                // Releasing a lock that is no longer held, for example after its timeout, makes
                // WakeLock.release throw.
                if (lock.isHeld) {
                    lock.release()
                }
            }
        }
    }
}

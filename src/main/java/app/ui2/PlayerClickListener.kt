/*
 * Handles button clicks in SleepTimerDialog. Actions 0 and 1 step the owner's volume down or up by
 * one, within 0 and maxVolume, and keep its seek bar in step. Any other action reads a sleep
 * choice from the clicked view's tag and sends it to the player service.
 */
package app.ui2

import android.content.Intent
import android.view.View
import app.player.startPlayerService

class PlayerClickListener(private val owner: SleepTimerDialog, private val action: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> {
                if (owner.volume != 0) {
                    owner.volume--
                    owner.seekBarApp.progress = owner.volume
                }
            }

            1 -> {
                if (owner.volume != owner.maxVolume) {
                    owner.volume++
                    owner.seekBarApp.progress = owner.volume
                }
            }

            else -> {
                // The tag must be a String such as "sleep:1800", which gives seconds = 1800. Tags
                // without the prefix are ignored, and a non-number after it makes toInt throw.
                val link = v.tag as String
                if (link.startsWith("sleep:")) {
                    val seconds = link.substring(6).toInt()

                    // -2 opens the numpad instead of starting a timer.
                    if (seconds == -2) {
                        owner.openNumpad(-1, 3600)

                    } else {
                        val ctx = owner.context

                        val intent = Intent("jp.gr.java_conf.dbit.radioprogramguide2.ACTION_COMMAND").apply {
                            putExtra("command", "player_sleep")
                            putExtra("sleep_time", seconds)
                        }
                        startPlayerService(ctx, intent)

                        owner.applyAndReset()
                    }
                }
            }
        }
    }

}

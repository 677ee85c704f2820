/*
 * Handles clicks on the playback dialog's controls, choosing the behaviour by id. Skip, play or
 * stop, speed and transport buttons send commands to the media session through
 * MediaControllerCompat's transport controls, telling the clicked view apart by its position in
 * its layout or button list. The time-display ids redraw the progress and switch timeMode, and the
 * default id also seeks to the progress the dialog shows.
 */
package app.audio.playback

import android.os.Bundle
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import app.ui2.AppSettings
import jp.gr.java_conf.dbit.player.DialogSeek
import app.radio.Preferences as SaveData

/**
 * id picks which control group the clicked view belongs to. Every media command goes through
 * n.activity, so nothing is sent while it is null.
 */
class ClickAction(val n: DialogSeek, val id: Int) : View.OnClickListener {
    override fun onClick(arg0: View?) {
        when (id) {
            1 -> {
                var idx: Int? = null
                run {
                    var i = 0
                    // The clicked view's index among layoutSkip's children selects the skip
                    // amount; a view not found there leaves idx null and nothing is sent.
                    val len = n.binding.layoutSkip.childCount
                    while (i < len) {
                        if (n.binding.layoutSkip.getChildAt(i) == arg0) {
                            idx = i
                            break
                        }
                        i += 1
                    }
                }
                idx?.let { i: Int ->
                    val sec = n.skipSecondsList[i] as Int
                    n.activity?.let { con ->
                        MediaControllerCompat.getMediaController(con).transportControls.sendCustomAction("skip", Bundle().apply {
                            putInt("sec", sec)
                        })
                    }
                }
            }

            2 -> {
                n.activity?.let {
                        con ->
                    MediaControllerCompat.getMediaController(con).transportControls.run {
                        // Works as a toggle: while playing, the session is stopped; in any other
                        // state, a custom Play action is sent instead of the standard play
                        // command.
                        when (n.playbackState) {
                            PlaybackStateCompat.STATE_PLAYING -> stop()
                            else -> sendCustomAction("Play", null)
                        }
                    }
                }
            }

            0 -> arg0?.let { arg0 ->
                arg0.tag.let { tag ->
                    if ((tag as String).startsWith("speed:")) {
                        val len = n.binding.layoutSpeed.childCount
                        var i = 0
                        // Acts as a radio group: the clicked checkbox is checked and the others
                        // unchecked, so every child of layoutSpeed must be a CheckBox.
                        while (i < len) {
                            (n.binding.layoutSpeed.getChildAt(i) as CheckBox).let { cb: CheckBox ->
                                if (cb === arg0) {
                                    cb.isChecked = true
                                    (arg0 as TextView).let { text: TextView ->
                                        text.text.toString().toFloat().let { v: Float ->
                                            AppSettings.saveData.let { ss: SaveData ->
                                                if (ss.getFloat("speed") == v) {
                                                    // An unchanged speed returns from onClick at once,
                                                    // leaving later children as they were and sending
                                                    // nothing.
                                                    return
                                                }
                                                // Saved before the session is told, so the stored
                                                // value changes even when n.activity is null.
                                                ss.setSpeed(v)
                                                ss.scheduleSave()
                                                n.activity?.let { con ->
                                                    MediaControllerCompat.getMediaController(con).transportControls.sendCustomAction("speed", Bundle().apply {
                                                        putFloat("speed_value", v)
                                                    })
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    cb.isChecked = false
                                }
                            }
                            i += 1
                        }
                    }
                }
            }

            // The button's position in buttonIdList picks the command: 0 previous, 1 next, 2
            // rewind, 3 fast-forward, 4 record; a view not in the list gives -1 and does nothing.
            3 -> when (n.buttonIdList.indexOf(arg0)) {
                0 -> n.activity?.let { con ->
                    MediaControllerCompat.getMediaController(con).transportControls.sendCustomAction("SkipToPrevious", null)
                }
                1 -> n.activity?.let { con ->
                    MediaControllerCompat.getMediaController(con).transportControls.sendCustomAction("SkipToNext", null)
                }
                2 -> n.activity?.let { con ->
                    MediaControllerCompat.getMediaController(con).transportControls.sendCustomAction("Rewind", null)
                }
                3 -> n.activity?.let { con ->
                    MediaControllerCompat.getMediaController(con).transportControls.sendCustomAction("FastForward", null)
                }
                4 -> n.activity?.let { con ->
                    MediaControllerCompat.getMediaController(con).transportControls.sendCustomAction("record", null)
                }
            }

            4 -> n.apply {
                // Progress is captured and shown again before timeMode changes, so the bar keeps
                // its position while the time text is redrawn.
                val pos = currentProgress()
                showProgress(pos)
                timeMode = 0
                updateTimeDisplay()
            }

            5 -> n.apply {
                val pos = currentProgress()
                showProgress(pos)
                timeMode = 1
                updateTimeDisplay()
            }

            6 -> n.apply {
                val pos = currentProgress()
                showProgress(pos)
                timeMode = 2
                updateTimeDisplay()
            }

            7 -> n.apply {
                val pos = currentProgress()
                showProgress(pos)
                // Cycles through the three modes, e.g. 2 wraps to 0.
                timeMode = (timeMode + 1) % 3
                updateTimeDisplay()
            }
            else -> n.apply {
                val pos = currentProgress()
                showProgress(pos)
                updateTimeDisplay()
                // Every id not listed lands here; after redrawing, it seeks to the progress the
                // dialog now shows.
                seekTo(currentProgress())
            }
        }
    }
}

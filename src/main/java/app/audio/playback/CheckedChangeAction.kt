/*
 * Routes a checkbox or switch change to one of several screens, chosen by id, and applies the new
 * state there. The constructor pairs the id with dc, the screen object, which each branch casts to
 * the type it expects, so a mismatched pair throws ClassCastException on the first change. Each
 * branch updates the screen's own flag, stores or passes on the choice, and then refreshes the
 * affected views or sends a broadcast.
 */
package app.audio.playback

import android.graphics.drawable.Drawable
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import app.ui2.AppSettings
import app.ui2.SleepTimerDialog
import com.google.android.material.chip.Chip
import jp.gr.java_conf.dbit.player.DialogSeek
import jp.gr.java_conf.dbit.radioprogramguide2.EpgListFragment
import jp.gr.java_conf.dbit.radioprogramguide2.EventActions
import jp.gr.java_conf.dbit.radioprogramguide2.R
import jp.gr.java_conf.dbit.radioprogramguide2.ReserveSearchFragment
import app.ui2.ViewUtils
import jp.gr.java_conf.dbit.service.AppService
import jp.gr.java_conf.dbit.widget.ActivityWidgetConfigureLive
import androidx.core.content.res.ResourcesCompat

class CheckedChangeAction(val id: Int, val dc: Any?) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (id) {
            0 -> {
                (dc as DialogSeek).let { dc ->
                    val pos = dc.currentProgress()
                    dc.displayBroadcastTime = isChecked
                    AppSettings.putPrefBoolean("display_broadcast_time", isChecked)
                    dc.updateTimeDisplay()
                    dc.showProgress(pos)
                }
            }

            1 -> {
                (dc as SleepTimerDialog).let { dc ->
                    val settings = dc.settings
                    settings.setBoolean("sleep_volume_enable", isChecked)
                    val svlayout = dc.binding.volumeLayout as LinearLayout
                    // The volume controls are enabled or disabled to match the switch, then one of
                    // two broadcasts announces which volume mode now holds.
                    ViewUtils.setViewTreeEnabled(svlayout, isChecked)
                    AppService.sendBroadcast((when (isChecked) {
                        true -> "jp.gr.java_conf.dbit.radioprogramguide2.BROADCAST_APP_VOLUME_OVERRIDE"
                        false -> "jp.gr.java_conf.dbit.radioprogramguide2.BROADCAST_APP_VOLUME"
                    }))
                }
            }

            2 -> {
                (dc as EventActions).let { dc ->
                    val vis = ViewUtils.visibilityOf(isChecked)
                    // The image area is shown or hidden at once; the setting is then stored and a
                    // save is scheduled.
                    dc.binding.layoutEpgImage.visibility = vis
                    val settings = AppSettings.saveData
                    settings.setBoolean("detail_image", isChecked)
                    settings.scheduleSave()
                }
            }

            3 -> {
                (dc as EpgListFragment).let { epgListFragment ->
                    epgListFragment.nowBroadcastingNext = isChecked
                    val saveData = AppSettings.saveData
                    saveData.setBoolean("now_broadcasting_next", isChecked)
                    // The adapter is reloaded so the list reflects the new flag.
                    epgListFragment.reloadAdapter()
                }
            }

            4 -> {
                (dc as ReserveSearchFragment).let { rsf ->
                    rsf.searchParam.actionParam.change_volume = isChecked
                    rsf.updateVolumeEnabled()
                }
            }

            /* Material Chip internal relay (library kind), left out of the build
            // The event is passed on through chip.y only when that is not null.
            5 -> {
                (dc as Chip).let { chip ->
                    chip.y?.onCheckedChanged(
                        buttonView,
                        isChecked
                    )
                }
            }
            */
            else -> {
                (dc as ActivityWidgetConfigureLive).let { dc ->
                    dc.useImage = isChecked
                    // Every other id, 5 included, reaches this branch, so dc must be an
                    // ActivityWidgetConfigureLive; the choice is stored as a preference.
                    AppSettings.putPrefBoolean("widgetLiveUseImage", dc.useImage)
                    if (dc.useImage) {
                        // A cover is requested only when a title has already been seen; otherwise
                        // the current image stays.
                        if (dc.lastTitle.length > 0) {
                            dc.loadCoverImage(dc.lastTitle)
                        }
                    } else {
                        // With images off, the preview falls back to the bundled drawable.
                        val image: Drawable? = ResourcesCompat.getDrawable(dc.resources, R.drawable.jingle304_560, null)
                        (dc.binding.imageView as ImageView).setImageDrawable(image)
                    }
                }
            }
        }
    }
}

/*
 * Holds the shared state and wiring of the player controller fragments. onCreate builds the
 * MediaBrowserCompat to AppService and points the dispatch handler at the context. Subclasses
 * provide bindViews, update and applyPlayerType, and initViews attaches the icons and click
 * listeners to whichever views were bound. Setting currentPlayerType changes mode and both command
 * lists together; a button's long press and j1 use that mode to choose the settings key they read
 * and write. Play/pause goes to the player service as an intent, startPositionUpdates primes the
 * handler so that onTimerTick runs, and the companion maps media ids to player types and formats
 * positions.
 */
package jp.gr.java_conf.dbit.controller

import android.content.ComponentName
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Looper
import android.text.TextUtils
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaControllerCompat
import android.view.View
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import ads.DispatchHandler
import app.layout.ButtonLongClickListener
import app.layout.MediaSessionCallback
import app.layout.PopupDismissListener
import app.layout.TransportClickListener
import app.player.startPlayerService
import android.content.Intent
import jp.gr.java_conf.dbit.radioprogramguide2.R
import app.layout.PlaybackCallback
import app.radio.JstDate
import app.ui2.AppSettings
import app.ui2.SleepTimerDialog
import jp.gr.java_conf.dbit.service.AppService
import jp.gr.java_conf.dbit.struct.EpgEventInfo

/**
 * Base of the player controller fragments (floating and bottom panel). It connects to AppService
 * through a MediaBrowserCompat and receives the session state through controllerCallback.
 */
abstract class FragmentControllerBase : Fragment() {

    /**
     * The ordinals index modeKeys and the task array in onButtonClick (None 0, Live 1, TimeFree 2,
     * Media 3), so adding or reordering constants shifts both lookups.
     */
    enum class PlayerType { None, Live, TimeFree, Media }

    @JvmField var pendingState: Bundle? = null
    @JvmField val connectionCallback = MediaSessionCallback(0, this)
    @JvmField val controllerCallback: MediaControllerCompat.Callback = PlaybackCallback(this, 0)
    /**
     * Bound to the main looper, so its ticks and the view updates they cause run on the UI thread;
     * its target is set in onCreate and set again by startPositionUpdates.
     */
    @JvmField val handler = DispatchHandler(Looper.getMainLooper(), 1).also { it.owner = this }
    @JvmField val positionUpdater = Runnable { onTimerTick() }
    /**
     * Set in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mediaBrowser: MediaBrowserCompat
    /**
     * Sent with every play/pause intent, so it must name the task whose state is on screen.
     */
    @JvmField var notificationId = 0
    /** The shown player's type; a long press reads its button settings (mode) and its command lists. */
    var currentPlayerType = PlayerType.None
        set(type) {
            // Assigning here keeps mode and both command lists in step with the type; writing mode
            // or the lists directly skips this.
            field = type
            // For example, Media sets mode to Media, so j1 uses modeKeys[3] and writes
            // "mediaplayer_button_cmd".
            mode = type
            commandNames = getPlayerDescriptions(type)
            commandValues = getPlayerLabels(type)
        }
    @JvmField var typeSetting = ""
    @JvmField var typeSubSetting = ""
    @JvmField var playerDescriptions: Array<String> = arrayOf()
    @JvmField var playerLabels: Array<String> = arrayOf()
    @JvmField var playlistMode = false
    @JvmField var sleepTimerActive = false
    @JvmField var identifier = 0
    @JvmField var mode = PlayerType.None
    /** The prefix of each type's button settings (live_button_cmd, …), None as live. */
    @JvmField var modeKeys = arrayOf("live", "live", "timefree", "mediaplayer")
    /**
     * The initial value does not run the setter, so the lists start as the live lists while the
     * type is still None.
     */
    @JvmField var commandNames: Array<String> = liveDescriptions
    @JvmField var commandValues: Array<String> = liveLabels
    @JvmField var popupMenu: PopupMenu? = null

    @JvmField var mPlaybackState = 0
    @JvmField var mBufferingPosition = 0L
    @JvmField var mCurrentPosition = 0L
    @JvmField var mPlaybackSpeed = 1f
    @JvmField var mCurrentMediaId: String? = null
    @JvmField var mDurationMs = 0L
    @JvmField var mProgramStart: JstDate? = null
    @JvmField var mCurrentProgram: EpgEventInfo? = null
    @JvmField var mPlayeron: Drawable? = null
    @JvmField var mPlayeroff: Drawable? = null
    /**
     * The same object as handler, not a second handler; removing messages through either one
     * affects both.
     */
    @JvmField val mHandler: DispatchHandler = handler

    @JvmField var drawablePlay: Drawable? = null
    @JvmField var drawablePause: Drawable? = null
    @JvmField var drawableRecording: Drawable? = null
    @JvmField var drawableRecord: Drawable? = null

    @JvmField var bindingSeekBarProgress: SeekBar? = null
    @JvmField var bindingTextViewPosition: TextView? = null
    @JvmField var bindingImageButtonPlay: ImageView? = null
    @JvmField var bindingImageButtonPlaypause: ImageView? = null
    @JvmField var bindingImageButtonTrackPrev: ImageView? = null
    @JvmField var bindingImageButtonTrackNext: ImageView? = null
    @JvmField var bindingImageButtonFastRewind: ImageView? = null
    @JvmField var bindingImageButtonFastForward: ImageView? = null
    @JvmField var bindingImageButtonRecording: ImageView? = null
    @JvmField var bindingImageButtonControllerOption: ImageView? = null
    @JvmField var bindingTextViewTitle: TextView? = null
    @JvmField var bindingTextViewStation: TextView? = null
    @JvmField var bindingTextViewStartPosition: TextView? = null
    @JvmField var bindingLayoutSpeed: View? = null
    @JvmField var bindingLayoutSkip: View? = null
    @JvmField var bindingLayoutMediaButton: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val context = requireContext()
        // The callbacks are passed here, but the browser only connects when connect() is called on
        // it.
        mediaBrowser = MediaBrowserCompat(context, ComponentName(context, AppService::class.java), connectionCallback, null)
        handler.target = context
    }

    /**
     * Binds the views, the button images and the buttons: play/pause (0, 1), the option popup (2) and the
     * transport buttons, whose place picks the command of a click or long click.
     */
    open fun initViews() {
        // bindViews runs first so that the binding fields are set before listeners are attached;
        // any view still null is skipped by the safe calls.
        bindViews()
        val context = requireContext()
        drawablePlay = context.getDrawable(R.drawable.ic_notify_play)
        drawablePause = context.getDrawable(R.drawable.ic_notify_pause)
        drawableRecord = context.getDrawable(R.drawable.ic_notify_record)
        drawableRecording = context.getDrawable(R.drawable.ic_notify_recording)
        // The "off" state shows the play image and the "on" state shows the pause image.
        mPlayeroff = drawablePlay
        mPlayeron = drawablePause
        bindingImageButtonPlaypause?.setOnClickListener(TransportClickListener(this, 0))
        bindingImageButtonPlay?.setOnClickListener(TransportClickListener(this, 1))
        bindingImageButtonControllerOption?.setOnClickListener(TransportClickListener(this, 2))
        // Null entries, for views a layout lacks, are skipped; a subclass that overrides
        // getTransportButtons must keep the order, because a button's index is what identifies it.
        for (button in getTransportButtons()) {
            button?.setOnClickListener(TransportClickListener(this, 3))
            button?.setOnLongClickListener(ButtonLongClickListener(0, this))
        }
    }
    abstract fun bindViews()
    open fun refresh() {}
    /**
     * By default a returned result just redraws the controller.
     */
    open fun onFragmentResult(bundle: Bundle) = refresh()
    open fun refreshViews() = refresh()
    open fun refreshControls() {}
    open fun updateButtons() {}
    abstract fun update(state: Bundle?)
    abstract fun applyPlayerType(playerType: PlayerType)
    open fun hidePanel() {}
    open fun closePanel() {}
    /** Play/pause: the command goes to the task whose state is shown (notification_id of its bundle). */
    open fun onButtonClick() {
        val intent = Intent(AppService.ACTION_COMMAND)
        intent.putExtra("command", "playpause")
        // The service reads this key exactly as it is spelled here.
        intent.putExtra("identifer", notificationId)
        // For example, TimeFree (ordinal 2) sends "timefree" and None sends "live"; these are the
        // same values as modeKeys.
        intent.putExtra("task", arrayOf("live", "live", "timefree", "mediaplayer")[currentPlayerType.ordinal])
        startPlayerService(context, intent)
    }
    /**
     * The option button's popup: the sleep timer page, told whether a timer runs (sleepTimerActive, from the
     * player's state), as the sleep widget opens it; popupMenu holds the popup until it is dismissed.
     */
    open fun showPopupMenu(view: View) {
        // The popup is anchored to the view that was tapped, which is the option button.
        val popup = PopupMenu(requireContext(), view)
        popup.menuInflater.inflate(R.menu.controller_option, popup.menu)
        // The listener ignores which item was chosen: any item opens the sleep timer page.
        popup.setOnMenuItemClickListener {
            val sleep = SleepTimerDialog()
            // The page learns through "sleep_mode" whether a timer is already running.
            sleep.arguments = Bundle().apply { putBoolean("sleep_mode", sleepTimerActive) }
            (activity as? app.ui2.ArgFunction4)?.transform(3008, this, sleep, null)
            true
        }
        popup.setOnDismissListener(PopupDismissListener(this))
        popupMenu = popup
        popup.show()
    }
    /**
     * A no-op by default; subclasses with a skip row override it.
     */
    open fun updateSkipLayout(view: View?, visible: Boolean, value: Any?) {}
    open fun updateSpeedLayout(view: View?, visible: Boolean, value: Any?) {}

    /** Buttons whose position picks the command of a click or long click. */
    open fun getTransportButtons(): Array<View?> = arrayOf(
        bindingImageButtonTrackPrev, bindingImageButtonTrackNext, bindingImageButtonFastRewind,
        bindingImageButtonFastForward, bindingImageButtonRecording
    )

    /** Hands a page to the activity's event (3000 shows it); the activity's listener gets its result. */
    fun showFragmentForResult(event: Int, fragment: Fragment): Any? =
        (activity as? app.ui2.ArgFunction4)?.transform(event, this, fragment, null)

    /** Hands a dialog to the activity's event (3008 shows it); its result comes back to this controller (j1). */
    fun showDialogForResult(dialog: Fragment, event: Int, listener: Any?): Any? =
        (activity as? app.ui2.ArgFunction4)?.transform(event, this, dialog, listener)
            .also { dialog.arguments?.putString("FragmentParentClass", javaClass.name) }

    /** The skip-command dialog's choice (a transport button's long press): that button's command and seconds are saved. */
    fun j1(result: Bundle) {
        // A cancelled or false result leaves the saved settings untouched.
        if (!result.getBoolean("FragmentResult")) return
        // For example, mode TimeFree gives the prefix "timefree", so the keys are
        // "timefree_button_cmd" and "timefree_button_sec".
        val key = modeKeys[mode.ordinal]
        val data = AppSettings.saveData
        val commands = data.getStringArray(key + "_button_cmd")
        val seconds = data.getIntegerArray(key + "_button_sec")
        // The index must fall inside both saved arrays; a larger one throws
        // ArrayIndexOutOfBoundsException.
        val index = result.getInt("index")
        // A result with no command is stored as an empty string.
        commands[index] = result.getString("command") ?: ""
        seconds[index] = result.getInt("num")
        // Commands are written back as one comma-joined string, e.g. ["prev_skip", "next_ffw"]
        // becomes "prev_skip,next_ffw"; save() then persists both keys.
        data.setString(key + "_button_cmd", TextUtils.join(",", commands))
        data.setIntegerArray(key + "_button_sec", seconds)
        data.save()
    }

    open fun onTimerTick() {}
    open fun updateProgramInfo() {}

    /** Ticks onTimerTick every second (DispatchHandler kind 1) until handler.target is cleared. */
    fun startPositionUpdates() {
        // The target is restored so that ticks run again if it had been cleared.
        handler.target = context
        // Removing any pending message 0 first means repeated calls leave at most one pending
        // tick.
        handler.removeMessages(0)
        handler.sendEmptyMessage(0)
    }

    fun updateProgress() = onTimerTick()

    /**
     * -1 means no seek is pending, and updateSeekViews shows nothing while it is -1.
     */
    @JvmField var seekPosition = -1

    fun startProgressUpdates() = startPositionUpdates()

    fun updateSeekViews() {
        val s = seekPosition
        if (s < 0) return
        // For example, 3725 seconds shows as "1:02:05"; Locale.US keeps the digits ASCII.
        bindingTextViewPosition?.text = String.format(java.util.Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
    }

    fun setPlayerType(type: PlayerType) = applyPlayerType(type)

    companion object {
        /** The commands a button may send, backward (…Descriptions) and forward (…Labels), as each player runs them. */
        @JvmField val liveDescriptions = arrayOf("prev_ch", "prev_area")
        @JvmField val timeFreeDescriptions = arrayOf("prev_skip", "prev_top", "prev_track")
        @JvmField val mediaDescriptions = arrayOf("prev_skip", "prev_top", "prev_track", "prev_chapter")
        @JvmField val liveLabels = arrayOf("next_ch", "next_area")
        @JvmField val timeFreeLabels = arrayOf("next_skip", "next_ffw", "next_track")
        @JvmField val mediaLabels = arrayOf("next_skip", "next_ffw", "next_track", "next_chapter")

        @JvmStatic fun toVisibility(visible: Boolean): Int = ControllerUtilsKt.toVisibility(visible)

        @JvmStatic fun getPlayerDescriptions(type: PlayerType): Array<String> = ControllerUtilsKt.getPlayerDescriptions(type)

        @JvmStatic fun getPlayerLabels(type: PlayerType): Array<String> = ControllerUtilsKt.getPlayerLabels(type)

        @JvmStatic fun playerTypeOfTask(task: String?): PlayerType? = ControllerUtilsKt.parsePlayerType(task)

        /** "/…" is a local file, "tag:yyyyMMddHHmm" a time-free programme, any other id a live station. */
        @JvmStatic fun playerTypeOfPath(path: String?): PlayerType? = when {
            // Null and empty ids have no type.
            path.isNullOrEmpty() -> null
            // Order matters: "/" is tested before ":", so a file path that contains a colon is
            // still Media.
            path.startsWith("/") -> PlayerType.Media
            path.contains(":") -> PlayerType.TimeFree
            else -> PlayerType.Live
        }

        @JvmStatic fun getPlayerType(mediaId: String?): PlayerType? = playerTypeOfPath(mediaId)

        // For example, TimeFree gives "timefree", and Media gives "media" rather than modeKeys'
        // "mediaplayer".
        @JvmStatic fun settingOf(type: PlayerType): String = type.name.lowercase()

        @JvmStatic fun subSettingOf(type: PlayerType): String = type.name.lowercase() + "_sub"

        /** Seconds from the start of the given time to now; negative before it. */
        @JvmStatic fun getProgramSeconds(date: JstDate): Int =
            ((System.currentTimeMillis() - date.calendar.timeInMillis) / 1000L).toInt()

        // Measured from the programme's dateObject, so it is negative before the programme starts.
        @JvmStatic fun elapsedSeconds(info: EpgEventInfo): Int = getProgramSeconds(info.dateObject)

        @JvmStatic fun getElapsedSeconds(info: EpgEventInfo): Int = elapsedSeconds(info)

        /** "h:mm:ss", "mm:ss" or plain seconds to seconds. */
        @JvmStatic fun toSeconds(label: String?): Int =
            label?.split(":")?.fold(0) { acc, part -> acc * 60 + (part.trim().toIntOrNull() ?: 0) } ?: 0
    }
}

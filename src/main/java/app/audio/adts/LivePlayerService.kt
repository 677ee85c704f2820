/*
 * Runs live radio playback for one station at a time on top of the PlaybackNotifier base, driving
 * a RecordingManager player and reporting progress through notifications, broadcasts and the base
 * class listener. prepareFromBundle reads the station, sleep, volume and recording options, then
 * calls play2, which requests audio focus and reaches startPlayback; startPlayback saves the
 * station, builds or resets the player, arms the sleep timer once and starts a programme-guide
 * load. The player reports back through onPrepared and onCompletion, which move the shared state
 * field and apply or release audio focus. refreshEpg sets an exact alarm at the end of the current
 * programme, and that alarm's intent carries the notify_update command that the command handlers
 * route back to refreshEpg. Station changes go through stationTags, stationIndex and stationId,
 * which are kept in step by setStationTable, stepStation and changeStation.
 */
package app.audio.adts

import android.app.AlarmManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.media.AudioManager
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.support.v4.media.session.MediaSessionCompat
import android.widget.RemoteViews
import android.widget.Toast
import app.callback.DeferredAction
import app.compat.ServiceCompatHelper
import kotlin.concurrent.thread
import androidx.core.app.NotificationManagerCompat
import app.player.PlayerTask
import app.player.sendBroadcastWithExtras
import app.player.sendToastRequest
import app.player.showLiveNotification
import app.player.PlaybackNotifier
import app.radio.JstDate
import app.audio.playback.AudioPlayer
import app.ui2.AppSettings
import app.ui2.EpgCache
import app.ui2.EpgLoadTask
import ads.DispatchHandler
import app.audio.adts.LiveTaskUtil as StationTables
import app.audio.adts.ProgramCallback as EpgLoadCallback
import jp.gr.java_conf.dbit.radioprogramguide2.R
import jp.gr.java_conf.dbit.service.AppBroadcastReceiver
import jp.gr.java_conf.dbit.service.ServiceTaskPlayerBase.State
import jp.gr.java_conf.dbit.struct.EpgEventInfo
import jp.gr.java_conf.dbit.struct.ProgramDateKey
import jp.gr.java_conf.dbit.struct.RadioStationInfo
import jp.gr.java_conf.dbit.struct.StationOrder
import app.widget.AppLogger
import jp.gr.java_conf.dbit.widget.WidgetController
import jp.gr.java_conf.dbit.writer.SettingOutput
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

class LivePlayerService : PlaybackNotifier(), FocusCallback, RecordListener {

    /**
     * Set by release; onCompletion then also asks the listener to close, and showMessage stays
     * silent. play2 clears it again.
     */
    var terminating = false
    @JvmField
    var pendingEpg: EpgEventInfo? = null
    /**
     * Set from fromMediaButton by play2 and the track handlers; onPrepared shows the channel toast
     * or notification once and then clears it.
     */
    var announceChannel: Boolean = false
    /**
     * Written by onCompletion, and never earlier than the programme's start time.
     */
    var lastPosition: Long = 0

    /**
     * Built once by createBroadcastIntent and reused, so the alarm set in refreshEpg and the
     * cancel in cancelSleepTimer2 refer to the same PendingIntent.
     */
    var commandIntent: Intent? = null
    @JvmField
    var player: RecordingManager? = null
    var focusManager: AudioFocusHandler? = null
    /**
     * Changed only by play2, releaseAudioFocus and the focus callbacks; applyAudioFocus and
     * setQuickMode branch on it.
     */
    var audioFocus = AudioFocus.NoFocusNoDuck
    var stationTags: Array<String>? = null
    @JvmField
    var stationId: String = "TBS"
    /**
     * Position of stationId in stationTags, or -1 when it is absent; stepStation treats -1 as
     * "start from the first entry".
     */
    var stationIndex: Int = 0
    @JvmField
    var syncRecording = false
    @JvmField
    var outputSetting: SettingOutput? = null
    /**
     * A sleep request from the bundle that is still waiting; startPlayback applies it on its next
     * run and clears this flag.
     */
    var sleepTimerSet = false
    var sleepSeconds = 0
    var sleepDate: Long = 0
    /**
     * Taken from the bundle's fade_in; preparePlayer copies it into the player's retryCount
     * whenever the player is not playing.
     */
    var fadeInMs = 0
    /**
     * Its pending callbacks are cleared when a sleep timer is replaced or reset, and in prepare.
     */
    val handler3 = Handler()
    @JvmField
    var currentToast: Toast? = null
    /**
     * -1 means leave the stream volume alone; onPrepared applies any other value once and then
     * resets it to -1.
     */
    var volumeLevel = -1
    /**
     * Upper bound on the volume while focus is lost but ducking is allowed; applyAudioFocus takes
     * the smaller of this and the normal ratio.
     */
    val duckVolume = 0.1f

    /**
     * Creates the player on the first call; on later calls it drops the player's wake lock and
     * stops any loaded audio, so each start begins from a stopped stream.
     */
    fun preparePlayer() {
        if (player == null) {
            player = RecordingManager().apply {
                this.source = PlayerTask.networkChecker
                val looper = Looper.myLooper()
                // Uses the calling thread's looper, falls back to the main looper, and leaves
                // uiHandler null if neither exists.
                uiHandler = if (looper != null)
                    DispatchHandler(this, this, looper, 2)
                else {
                    val mainLooper = Looper.getMainLooper()
                    if (mainLooper != null)
                        DispatchHandler(this, this, mainLooper, 2)
                    else null
                }
                val services = mediaService
                // Replace any existing wake lock, keeping it held if it was held before
                var wasHeld = false
                wakeLock?.let { lock ->
                    if (lock.isHeld) {
                        lock.release()
                        wasHeld = true
                    }
                    wakeLock = null
                }
                wakeLock = (services.getSystemService("power") as PowerManager)
                    .newWakeLock(536870913, toString())
                    .apply {
                        // Without reference counting, a single release frees the lock however many
                        // times it was acquired.
                        setReferenceCounted(false)
                        if (wasHeld) acquire()
                    }
                // From here on the player reports its events to this service.
                listener = this@LivePlayerService
            }
        } else {
            player?.apply {
                setWakeLockHeld(false)
                if (lastStationId != null) {
                    audio.stop()
                }
            }
        }
        player?.apply {
            val scheduled = fadeInMs
            // retryCount and baseTime are reset only while the player is idle, so a running stream
            // keeps its values.
            if (!isPlaying) {
                retryCount = scheduled
                baseTime = 0L
            }
        }
    }

    override fun isActive() = false

    override fun onReset() {
    }

	override fun play(fromMediaButton: Boolean) {
		// The second argument is true unless remote buttons are set to be ignored; in
		// togglePlayback that flag makes a Stopped or Retrieving state call AudioPlayer.playEffect
		// instead of play2.
		togglePlayback(fromMediaButton, !AppSettings.shouldIgnoreRemoteButton())
	}

	override fun stop() {
        stop(true)
    }

    override fun release() {
        // Set before stopping, so that onCompletion closes the task once the player stops.
        terminating = true
        stop(true)
    }

    override fun getStartTime(): Long {
        // The programme length in milliseconds, or 1000 when no programme is loaded.
        return programInfo?.let { it.durationSec * 1000L } ?: 1000L
    }

    override fun getProgramTitle(): String {
        return programInfo?.service_tag ?: ""
    }

    override fun isPlaying(): Boolean {
        return state == State.Playing
    }

    override fun getStationName(): String {
        return programInfo?.dateObject?.formatIso8601() ?: ""
    }

    override fun getSmallIcon(): Int {
        return R.drawable.icon_notify_live
    }

    override fun getEndTime(): Long {
        // Milliseconds since the current programme began, or 0 with no programme.
        return programInfo?.let { JstDate.getNowMillis() - it.dateObject.calendar.timeInMillis } ?: 0L
    }

    override fun getSpeed(): Float {
        return 1.0f
    }

    override fun getStreamUrl(): String {
        return "live"
    }

    override fun attachSession(context: Service, token: MediaSessionCompat.Token?) {
        // Both layouts must exist before initNotifications runs. On Android N and later the
        // service then leaves the foreground state before the first update.
        viewsPlay = RemoteViews(context.packageName, R.layout.notify_play)
        viewsPlayBig = RemoteViews(context.packageName, R.layout.notify_play_big)
        initNotifications(context, token)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ServiceCompatHelper.stopServiceForeground(context)
        }
        updateNotification()
    }

    override fun pause() {
        stop(true)
    }

    override fun prepare() {
        // Cancels the programme-end alarm and pending handler work. The player's listener is
        // cleared before recording stops, so the player no longer points at this service.
        cancelSleepTimer2()
        handler3.removeCallbacksAndMessages(null)
        if (state != State.Stopped) {
            player?.apply {
                listener = null
                if (isPlaying) {
                    stopRecording()
                }
            }
        }
    }

    override fun rewind(fromMediaButton: Boolean) {
        runButtonCommand(2, fromMediaButton)
    }

    /**
     * Playing, Paused and Preparing move only to Stopping here; onCompletion later sets Stopped.
     * From any other state, Stopped is forced only when freeWakeLock is true, so stop(false) from
     * an idle state changes nothing.
     */
    fun stop(freeWakeLock: Boolean) {
        resetSleepTimer(true)
        when (state) {
            State.Playing, State.Paused -> {
                updateState(State.Stopping)
                player?.stopRecording()
            }
            State.Preparing -> {
                updateState(State.Stopping)
                player?.stopRecording()
            }
            else -> {
                if (freeWakeLock) {
                    updateState(State.Stopped)
                }
            }
        }
    }

    override fun fastForward(fromMediaButton: Boolean) {
        runButtonCommand(3, fromMediaButton)
    }

    override fun skipToNext(fromMediaButton: Boolean) {
        runButtonCommand(1, fromMediaButton)
    }

    override fun skipToPrevious(fromMediaButton: Boolean) {
        runButtonCommand(0, fromMediaButton)
    }

    override fun handleMediaButton(intent: Intent): Boolean {
        // Returns false for intents that do not belong to the live task. Returns true for any live
        // intent that has a command, even when the command is not notify_update.
        val task = intent.getStringExtra("task") ?: return false
        if (task != "live") return false
        val command = intent.getStringExtra("command") ?: return false
        if (command == "notify_update") {
            refreshEpg(true)
        }
        return true
    }

    fun refreshInfo() {
        refreshEpg(false)
    }

    /**
     * sleep_date is read after sleep_time, so a non-zero date overrides seconds (sleepSeconds
     * becomes -1). The timer is only armed later, once, in startPlayback.
     */
    override fun prepareFromBundle(bundle: Bundle?) {
        onReset()
        // With no bundle or no tag, the station becomes the empty string, and setStationTable then
        // looks it up in the station tables.
        stationId = bundle?.getString("tag") ?: ""
        val tags = bundle?.getStringArray("table")
        setStationTable(tags)
        val seconds = bundle?.getInt("sleep_time", -1) ?: -1
        if (seconds >= 0) {
            sleepTimerSet = true
            sleepSeconds = seconds
            sleepDate = 0L
        }
        val date = bundle?.getLong("sleep_date", 0L) ?: 0L
        if (date != 0L) {
            sleepTimerSet = true
            sleepSeconds = -1
            sleepDate = date
        }
        volumeLevel = bundle?.getInt("volume", -1) ?: -1
        fadeInMs = bundle?.getInt("fade_in", 0) ?: 0
        syncRecording = bundle?.getBoolean("sync_recording", false) ?: false
        if (syncRecording && bundle != null) {
            val setting = bundle.getString("output_setting")
            if (setting != null) {
                outputSetting = app.audio.SettingStore.parseSettings(setting)
            }
        }
        // Without a power service the method returns here: no focus handler, notification or
        // playback is set up.
        val powerService = mediaService.getSystemService("power") ?: return
        (powerService as PowerManager).newWakeLock(1, mediaService.packageName + ".wakelock").acquire(60000L)
        val applicationContext = mediaService.applicationContext
        NotificationManagerCompat.from(applicationContext)
        focusManager = AudioFocusHandler(applicationContext, this)
        refreshNotification(this, true, null, false, false, 30)
        // The guide is refreshed only for a known station; play2 runs either way.
        if (RadioStationInfo.getStationInfo(stationId) != null) {
            refreshEpg(false)
        }
        play2(false)
    }

    override fun executeCommand(intent: Intent?, command: String) {
        when (command) {
            "playpause" -> togglePlayback(false, false)
            "becoming_noisy" -> {
                if (state == State.Playing) {
                    player?.let {
                        // A saved value of 2 keeps playing, and 1 keeps playing only while
                        // recording. Any other value stops without forcing Stopped and shows a
                        // toast that replaces the previous one.
                        val action = AppSettings.saveData.getInt("headphone_unplug_action")
                        if (action == 2 || action == 1 && it.recording) return@executeCommand
                        stop(false)
                        val text = mediaService.getString(R.string.headphone_unplugged)
                        currentToast?.cancel()
                        currentToast = Toast.makeText(mediaService, text, Toast.LENGTH_SHORT)
                        currentToast?.show()
                    }
                }
            }
            "stop", "pause" -> stop(true)
            "sleep" -> setSleepTimer(intent?.getIntExtra("sleep_time", -1) ?: -1, 0L)
            "notify_update" -> refreshEpg(false)
            "remove" -> listener?.onClose(this)
            "prev" -> runButtonCommand(2, false)
            "next" -> runButtonCommand(3, false)
            "terminate" -> release()
            "record" -> {
                outputSetting = null
                if (state == State.Playing) {
                    player?.let {
                        if (it.recording) {
                            it.startSaveThread()
                            showMessage(it, R.string.message_archiving_end, 0)
                        } else {
                            it.recordProgram(mediaService, programInfo, outputSetting)
                            outputSetting = null
                        }
                    }
                }
            }
            "track_next" -> runButtonCommand(1, false)
            "track_prev" -> runButtonCommand(0, false)
        }
    }

    override fun createActionIntent(action: String): PendingIntent {
        // The extras carry the task, station and table, so the receiving side can rebuild this
        // task's station context.
        return createCommandIntent(mediaService, action, Intent().apply {
            putExtra("task", "live")
            putExtra("tag", stationId)
            putExtra("table", stationTags)
        }.extras)
    }

    override fun createSkipIntent(direction: Int): PendingIntent {
        return createCommandIntent(mediaService, "skip", Intent().extras)
    }

    override fun createSpeedIntent(rate: Float): PendingIntent {
        return createCommandIntent(mediaService, "speed", Intent().extras)
    }

    override fun updateNotificationView() {
        // A snapshot for other components. message prefers alternateText when it is not empty, and
        // exporting is true while recording before a save has been requested.
        val bundle = Bundle().apply {
            putInt("notification_id", identifier)
            putString("task", "live")
            putString("epgPath", programInfo?.service_tag ?: "")
            putString("state", state.toString())
            putString("message", if (alternateText.isEmpty()) messageText else alternateText)
            putString("sleep", sleepText)
            putBoolean("playing", player?.isPlaying ?: false)
            putBoolean("recording", player?.recording ?: false)
            putBoolean("exporting", player?.let { it.recording && !it.saveRequested } ?: false)
        }
        sendBroadcastWithExtras("jp.gr.java_conf.dbit.radioprogramguide2.BROADCAST_PLAYER_UPDATE", bundle)
    }

    // Sleep timer handling

    fun setSleepTimer(seconds: Int, absoluteTime: Long) {
        if (sleepText.isNotEmpty()) {
            handler3.removeCallbacksAndMessages(null)
        }

        val targetTime: JstDate
        if (absoluteTime != 0L) {
            targetTime = JstDate(absoluteTime)
            targetTime.addSeconds(60)
        } else if (seconds < 0) {
            resetSleepTimer(false)
            return
        } else if (seconds == 0) {
            val current = EpgCache.getCurrentProgram(stationId, JstDate())
            if (current != null) {
                targetTime = JstDate(current.start_time)
                targetTime.addSeconds(current.durationSec)
                targetTime.addSeconds(60)
            } else {
                targetTime = JstDate()
            }
        } else {
            val now = JstDate()
            now.addSeconds(seconds)
            now.addSeconds(60)
            targetTime = now
        }

        // The target is stored only on an existing player; with no player, neither elapsedMs nor
        // the label changes.
        player?.apply {
            elapsedMs = targetTime.calendar.timeInMillis
            sleepText = targetTime.format("HH:mm")
            updateNotification()
        }
    }

    /**
     * Clears the stored stop time and label. stop passes true, so the state change that follows
     * refreshes the notification instead.
     */
    fun resetSleepTimer(skipNotification: Boolean) {
        if (sleepText.isNotEmpty()) {
            handler3.removeCallbacksAndMessages(null)
        }
        player?.elapsedMs = 0L
        sleepText = ""
        if (!skipNotification) {
            updateNotification()
        }
    }

    /**
     * Cancels the programme-end alarm set by refreshEpg. FLAG_NO_CREATE returns null when no such
     * alarm intent exists, and then there is nothing to cancel.
     */
    fun cancelSleepTimer2() {
        val alarmManager = mediaService.getSystemService("alarm") as AlarmManager
        val pending = createBroadcastIntent(PendingIntent.FLAG_NO_CREATE) ?: return
        pending.cancel()
        alarmManager.cancel(pending)
    }

    // Audio focus management

    fun releaseAudioFocus() {
        // The field stays Focused if abandoning fails, so a later call can try again.
        if (audioFocus == AudioFocus.Focused) {
            if (focusManager?.abandonFocus() == true) {
                audioFocus = AudioFocus.NoFocusNoDuck
            }
        }
    }

    override fun setQuickMode(fromMediaButton: Boolean) {
        // Re-applies the normal volume while playing or preparing. Without focus it returns early,
        // so a ducked or silenced track keeps its volume.
        player?.let {
            val player = it
            if (state == State.Playing || state == State.Preparing) {
                when (audioFocus) {
                    AudioFocus.NoFocusNoDuck, AudioFocus.NoFocusCanDuck -> return
                    else -> {}
                }
                val volume = getVolumeRatio(fromMediaButton)
                player.audio.audioTrack?.setVolume(volume)
            }
        }
    }

    /**
     * Brings the audio track in line with audioFocus. With no focus, a media-button path pauses in
     * place and any other path stops. With ducking the volume is capped; with focus it is
     * restored. In both of these cases a paused track is restarted and an idle player resumes.
     */
    fun applyAudioFocus(fromMediaButton: Boolean) {
        val player = player ?: return
        val audio = player.audio

        when (audioFocus) {
            AudioFocus.NoFocusNoDuck -> {
                when (state) {
                    State.Playing, State.Paused -> {
                        // A pause keeps the player: it goes to Paused, drops the wake lock, and
                        // pauses and flushes the track so no stale audio plays on resume.
                        if (fromMediaButton) {
                            updateState(State.Paused)
                            messageText = mediaService.getString(R.string.message_pause)
                            player.setWakeLockHeld(false)
                            if (player.lastStationId != null && audio.audioTrack?.playState == 3) {
                                audio.audioTrack?.let { track ->
                                    audio.paused = true
                                    track.pause()
                                    audio.audioTrack?.flush()
                                }
                            }
                            updateNotification()
                            notifyMediaState(2)
                        } else {
                            updateState(State.Stopping)
                            player.stopRecording()
                        }
                    }
                    else -> {}
                }
            }
            AudioFocus.NoFocusCanDuck -> {
                val volume = minOf(getVolumeRatio(false), duckVolume)
                audio.audioTrack?.setVolume(volume)
                // Resuming from pause restarts the audio instead of playing the flushed track; a
                // player that is not playing only takes the wake lock back and calls play.
                if (audio.paused) {
                    audio.paused = false
                    if (audio.audioTrack != null) {
                        audio.stop()
                        audio.paused = false
                        audio.start()
                    }
                    updateNotification()
                    notifyMediaState(3)
                } else if (!player.isPlaying) {
                    player.setWakeLockHeld(true)
                    audio.audioTrack?.play()
                    audio.paused = false
                    updateNotification()
                }
            }
            AudioFocus.Focused -> {
                val volume = getVolumeRatio(false)
                audio.audioTrack?.setVolume(volume)
                if (audio.paused) {
                    audio.paused = false
                    if (audio.audioTrack != null) {
                        audio.stop()
                        audio.paused = false
                        audio.start()
                    }
                    updateNotification()
                    notifyMediaState(3)
                } else if (!player.isPlaying) {
                    player.setWakeLockHeld(true)
                    audio.audioTrack?.play()
                    audio.paused = false
                    updateNotification()
                }
            }
        }
    }

    // Player callbacks

    fun onPrepared(mp: RecordingManager) {
        updateState(State.Playing)
        if (announceChannel) {
            announceChannel = false
            val settings = AppSettings.saveData
            if (settings.getBoolean("PlayerSettingLiveChannelToast")) {
                val message = "ライブ再生:" + programInfo?.service_name
                sendToastRequest(message)
            }
            if (settings.getBoolean("PlayerSettingLiveChannelNotification")) {
                showLiveNotification(mediaService, programInfo)
            }
        }
        updateNotification()
        applyAudioFocus(false)

        pendingEpg?.let {
            mp.recordProgram(mediaService.applicationContext, it, outputSetting)
            pendingEpg = null
            outputSetting = null
        }
        if (volumeLevel >= 0) {
            val audioManager = mediaService.getSystemService("audio") as? AudioManager
            if (audioManager != null) {
                val maxVolume = audioManager.getStreamMaxVolume(3)
                // The requested level is applied only when it is below the stream maximum; larger
                // values are dropped, and volumeLevel is reset in either case.
                if (volumeLevel < maxVolume) {
                    audioManager.setStreamVolume(3, volumeLevel, 0)
                }
            }
            volumeLevel = -1
        }
    }

    /**
     * Example for lastPosition: segmentCount 30 and scale 2.0 give 60000 ms, plus 60000 ms, so
     * 120000 ms before now, raised to the programme start if earlier. While recording the player
     * is kept and only focus is released; otherwise the player is torn down.
     */
    fun onCompletion(mp: RecordingManager) {
        programInfo?.let {
            val start = it.dateObject.calendar.timeInMillis
            val now = JstDate.getNowMillis()
            val writer = mp.activeWriter
            val position = now - ((writer.segmentCount * writer.scale * 1000.0f).toLong() + 60000L)
            lastPosition = if (position < start) start else position
        }
        updateState(State.Stopped)
        if (mp.recording) {
            releaseAudioFocus()
        } else {
            player?.apply {
                setWakeLockHeld(false)
                if (lastStationId != null) {
                    audio.stop()
                }
                setWakeLockHeld(false)
                listener = null
                // Nulling the field makes the next preparePlayer build a new player; the block
                // still works on the old instance.
                player = null
            }
            releaseAudioFocus()
            notifyMediaState(2)
            messageText = mediaService.getString(R.string.message_stop)
            updateNotification()
            listener?.onStopForeground(this)
            // Closing follows only when release set terminating; a plain stop just leaves the
            // foreground.
            if (terminating) {
                listener?.onClose(this)
            }
        }
    }

    override fun onFinish() {
        initNotifications(mediaService, null)
        updateNotification()
    }

    // Focus callback implementation

    override fun onFocusLost(canDuck: Boolean, transient: Boolean): Boolean {
        audioFocus = if (canDuck) AudioFocus.NoFocusCanDuck else AudioFocus.NoFocusNoDuck
        if (player?.isPlaying == true) {
            applyAudioFocus(transient)
            return transient
        }
        return false
    }

    override fun onFocusRegained(audible: Boolean) {
        // Focus is re-applied when playing, or when the caller reports audible even though the
        // player is not playing.
        audioFocus = AudioFocus.Focused
        if (state == State.Playing || audible) {
            applyAudioFocus(false)
        }
    }

    override fun onNextTrack(fromMediaButton: Boolean) {
        // Track buttons move within the current station table; the area handlers below move
        // between whole tables.
        announceChannel = fromMediaButton
        stepStation(1)
    }

    override fun onPrevTrack(fromMediaButton: Boolean) {
        announceChannel = fromMediaButton
        stepStation(-1)
    }

    override fun onNextArea() {
        changeStation(1)
    }

    override fun onPrevArea() {
        changeStation(-1)
    }

    // Station management

    fun setStationTable(tags: Array<String>?) {
        if (tags != null && tags.isNotEmpty()) {
            stationTags = tags
        }

        var index = -1
        stationTags?.let { tagList ->
            index = tagList.indexOf(stationId)
        }

        if (index < 0) {
            stationTags = StationTables.findStationTags(stationId).map { it as String }.toTypedArray()
        }

        stationTags?.let { tagList ->
            stationIndex = tagList.indexOf(stationId)
        } ?: run {
            stationIndex = -1
        }
    }

    /**
     * Restarts playback when playing and defers the work to a background thread while preparing.
     * When idle it only saves the station and asks the widget to update.
     */
    fun reloadStation() {
        if (RadioStationInfo.getStationInfo(stationId) != null) {
            refreshEpg(false)
        }
        when (state) {
            State.Playing -> startPlayback()
            State.Preparing -> {
                thread(block = DeferredAction(4, this))
            }
            else -> {
                val prefs = AppSettings.saveData
                prefs.saveString("last_path", stationId)
                prefs.saveString("live_station", stationId)
                AppLogger.requestUpdate(mediaService, WidgetController::class.java)
            }
        }
    }

    fun stepStation(direction: Int) {
        val tags = stationTags ?: return
        if (tags.isEmpty()) return
        if (stationIndex < 0) {
            stationIndex = 0
        } else {
            // Adding the size keeps the sum non-negative. Example with 5 tags: index 4 and
            // direction 1 give (4+5+1)%5 = 0; index 0 and direction -1 give (0+5-1)%5 = 4.
            stationIndex = (stationIndex + tags.size + direction) % tags.size
        }
        val newStationId = tags.getOrNull(stationIndex) ?: return
        stationId = newStationId
        reloadStation()
    }

    /**
     * Finds the StationOrder whose tags equal the current table in the same order, then steps
     * around the list to the next order that has tags and plays its first station. Nothing changes
     * if there is no match, only one order, or no other order has tags.
     */
    fun changeStation(direction: Int) {
        var tags: Array<String>? = stationTags
        if (tags == null) {
            tags = StationTables.findStationTags(stationId).map { it as String }.toTypedArray()
        }
        if (tags.isEmpty()) return
        val orders = StationOrder.getList()
        var position = -1
        for ((index, order) in orders.withIndex()) {
            if (order.tags.toTypedArray().contentEquals(tags)) {
                position = index
                break
            }
        }
        if (position < 0) return
        val count = orders.size
        if (count == 1) return

        // Find the next order that has a valid tag list
        val startPos = position
        while (true) {
            // Wraps in both directions: with 4 orders, position 0 and direction -1 give 3. Coming
            // back to the start ends the loop.
            position = (position + direction + count) % count
            if (startPos == position) return
            val order = orders[position]
            if (order.tags.isNotEmpty()) break
        }

        stationTags = orders[position].tags.toTypedArray()
        stationIndex = 0
        stationId = orders[position].tags[0]
        reloadStation()
    }

    // EPG refresh

    fun refreshEpg(updateNotification: Boolean) {
        cancelSleepTimer2()
        val current = EpgCache.getCurrentProgram(stationId, JstDate())
        if (current == null) {
            val keys = listOf(
                ProgramDateKey(stationId, JstDate())
            )
            EpgLoadTask(mediaService, EpgLoadCallback(this, 0)).apply {
                setSelection(keys)
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, *arrayOfNulls(0))
            return
        }

        programInfo = current
        artwork = RecentStations.getCached(current.image)?.getBitmap()
        RecentStations.fetchStation(programInfo?.image)

        val now = Calendar.getInstance().apply {
            timeZone = TimeZone.getTimeZone("Asia/Tokyo")
        }.timeInMillis
        // Example: a 3600-second programme that started 1500 seconds ago leaves 3600000 - 1500000
        // = 2100000 ms. remaining/1000 + 1 then adds 2101 to the current calendar time, so the
        // alarm fires just after the end.
        val remaining = current.durationSec * 1000 - (now - current.dateObject.calendar.timeInMillis).toInt()
        if (remaining > 0) {
            val alarmManager = mediaService.getSystemService("alarm") as AlarmManager
            val pending = createBroadcastIntent(PendingIntent.FLAG_UPDATE_CURRENT)
            if (pending != null) {
                val endTime = Calendar.getInstance().apply {
                    timeZone = TimeZone.getTimeZone("Asia/Tokyo")
                    add(13, remaining / 1000 + 1)
                }
                val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.JAPAN).apply {
                    timeZone = TimeZone.getTimeZone("Asia/Tokyo")
                }
                formatter.format(endTime.time)
                // The alarm's intent carries the notify_update command, which the command handlers
                // route back to refreshEpg to pick up the next programme.
                alarmManager.setExact(1, endTime.timeInMillis, pending)
            }
        }

        updateNotification()
        notifyMediaState(if (state == State.Stopped) 2 else 3)

        val settings = AppSettings.saveData
        // The programme notification is shown only when the caller asks for it, the player is
        // playing and the setting is on.
        if (updateNotification && state == State.Playing && settings.getBoolean("PlayerSettingLiveProgramNotification")) {
            showLiveNotification(mediaService, programInfo)
        }
    }

    // Playback control

    fun play2(fromMediaButton: Boolean) {
        // Clears the messages and terminating before any start. Focus is requested only when it is
        // not already held.
        announceChannel = fromMediaButton
        messageText = ""
        alternateText = ""
        terminating = false

        if (audioFocus != AudioFocus.Focused && focusManager?.requestFocus() == true) {
            audioFocus = AudioFocus.Focused
        }

        // Paused resumes in place without rebuilding the player; Playing restarts the stream; any
        // other state is forced to Stopped first.
        when (state) {
            State.Paused -> {
                updateState(State.Playing)
                applyAudioFocus(false)
                notifyMediaState(3)
            }
            State.Playing -> {
                startPlayback()
            }
            else -> {
                updateState(State.Stopped)
                startPlayback()
            }
        }
    }

    /**
     * Playing stops without forcing Stopped. Stopped, Paused and Retrieving start playback; a true
     * applyVolume outside Paused plays the effect instead. All other states are ignored.
     */
    fun togglePlayback(fromMediaButton: Boolean, applyVolume: Boolean) {
        when (state) {
            State.Playing -> {
                stop(false)
            }
            State.Stopped, State.Paused, State.Retrieving -> {
                if (applyVolume && state != State.Paused) {
                    AudioPlayer.playEffect()
                } else {
                    play2(fromMediaButton)
                }
            }
            else -> {}
        }
    }

    fun startPlayback() {
        val tags = stationTags
        if (tags != null) {
            tags.joinToString(",")
        }

        // The station, an empty mode and the comma-joined table are saved before the player
        // starts.
        val prefs = AppSettings.saveData
        prefs.saveString("last_path", stationId)
        prefs.saveString("last_mode", "")
        prefs.saveString("live_station", stationId)

        val tagList = stationTags
        prefs.saveString("live_table", if (tagList != null) tagList.joinToString(",") else "")

        try {
            preparePlayer()
            updateState(State.Preparing)
            player?.apply {
                setStation(this@LivePlayerService.stationId)
                notifyMediaState(3)

                // The bundle's sleep request is applied on the first start only, because the flag
                // is cleared here.
                if (sleepTimerSet) {
                    sleepTimerSet = false
                    setSleepTimer(sleepSeconds, sleepDate)
                }

                val keys = listOf(
                    ProgramDateKey(this@LivePlayerService.stationId, JstDate())
                )
                // Loads the guide for the new station with callback code 1, while the load in
                // refreshEpg uses code 0.
                EpgLoadTask(mediaService, EpgLoadCallback(this@LivePlayerService, 1)).apply {
                    setSelection(keys)
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, *arrayOfNulls(0))
            } ?: updateState(State.Stopped)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Notification and broadcast helpers

    fun notifyMediaState(state: Int) {
        val now = JstDate.getNowMillis()
        val startTime = programInfo?.dateObject?.calendar?.timeInMillis ?: -1L
        val position = now - startTime
        listener?.onSetMediaState(this, state, position)
    }

    fun updateNotification() {
        val state2 = state
        // The second argument is true unless stopped or stopping; paused state and recording are
        // passed as separate flags.
        refreshNotification(
            this,
            state2 != State.Stopped && state2 != State.Stopping,
            player?.recording ?: false,
            false,
            state2 == State.Paused,
            12
        )
    }

    /**
     * Request code 10 and the single cached intent give one PendingIntent identity for both
     * setting and cancelling the alarm. FLAG_IMMUTABLE is always added; with FLAG_NO_CREATE the
     * result is null when none exists.
     */
    fun createBroadcastIntent(flags: Int): PendingIntent? {
        if (commandIntent == null) {
            commandIntent = Intent(mediaService, AppBroadcastReceiver::class.java).apply {
                val bundle = Bundle().apply {
                    putString("task", "live")
                    putString("command", "notify_update")
                }
                putExtra("command", "notify_update")
                putExtra("identifer", identifier)
                action = "jp.gr.java_conf.dbit.radioprogramguide2.BROADCAST_APPLICATION"
                putExtras(bundle)
            }
        }
        return PendingIntent.getBroadcast(mediaService, 10, commandIntent, flags or PendingIntent.FLAG_IMMUTABLE)
    }

    /**
     * Inserts arg only into templates that contain %d, formatting in the Japanese locale. Nothing
     * is shown once the service is terminating.
     */
    fun showMessage(mp: RecordingManager, resourceId: Int, arg: Int) {
        if (terminating) return
        val template = mediaService.resources.getString(resourceId)
        messageText = if (template.contains("%d")) {
            String.format(Locale.JAPAN, template, arg)
        } else template
        updateNotification()
    }
}

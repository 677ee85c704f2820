/*
 * Runs time-shifted "timefree" playback of one program, or of a playlist of programs. A command
 * bundle is turned into a path and an EPG entry (`programInfo`). A `PlaybackSession` is then built
 * and started, and the class reacts to that session's callbacks and to audio-focus changes. Nearly
 * every method reads and writes the same fields: `player`, `state`, `audioFocus`, `programInfo`,
 * and the sleep and limit fields. The order is `prepareFromBundle` → `stopPlayer` → `startPlayer`
 * → `createPlayer`, and later `onPrepared` starts the limit timer and the expire alarm. Every stop
 * path writes the remaining allowance back to the database, then pushes notification, media-state
 * and widget updates.
 */
package app.timefree

import app.audio.adts.RecentStations as ArtworkLoader
import app.audio.adts.AudioFocusHandler
import app.audio.adts.FocusCallback
import app.audio.playback.AudioPlayer
import app.audio.playback.MediaPlayerTask
import ads.DispatchHandler
import app.compat.ServiceCompatHelper
import androidx.core.app.NotificationManagerCompat
import app.player.PlaybackNotifier
import app.player.PlayerTask
import app.ui2.AppSettings
import app.ui2.PremiumUtils as AreaCatalog
import android.app.AlarmManager
import android.app.PendingIntent
import android.app.Service
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.PowerManager
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.session.MediaSessionCompat
import android.widget.RemoteViews
import android.widget.Toast
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import jp.gr.java_conf.dbit.controller.FragmentControllerBase
import jp.gr.java_conf.dbit.service.AppService
import jp.gr.java_conf.dbit.service.ServiceTaskPlayerBase.State
import app.audio.adts.AudioFocus
import app.widget.AppLogger
import jp.gr.java_conf.dbit.widget.WidgetController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher
import kotlinx.coroutines.launch
import net.surina.soundtouch.SoundTouch

/**
 * タイムフリー再生タスク
 */
class TimefreePlayerService : PlaybackNotifier(), FocusCallback, PlaybackListener {

    /**
     * Set only by `release`. While true, `onError` does nothing and `onPlaybackFinished` also
     * reports `onClose` to the listener.
     */
    var terminated = false
    /**
     * When true, completion and next/previous move through `MediaPlayerTask.PLAYLIST_STORE`. When
     * false, `onNextTrack` and `onPrevTrack` do nothing. Decided by `resolvePath`.
     */
    var playlistMode = false
    /**
     * True when the sleep choice is "until the program ends" (`setSleepTimer(0)`). No timer runs
     * in that case; the flag is handed to `startPlaylistItem` when a playlist item completes.
     */
    var untilProgramEnd = false
    /**
     * From the "prepare_only" extra. When true, `prepareFromBundle` sets up focus handling and
     * artwork, then returns without a wake lock or starting playback.
     */
    var prepareOnly = false
    /**
     * Null whenever no session exists. `createPlayer` fills it; `stopPlayer` and
     * `onPlaybackFinished` detach its callback before clearing it.
     */
    @JvmField
    var player: PlaybackSession? = null
    /**
     * Stays null until `prepareFromBundle` creates it, so any focus request or abandon made before
     * then is skipped.
     */
    @JvmField
    var audioFocusHelper: AudioFocusHandler? = null
    /**
     * A sleep time that came with the bundle is held here until `startPlayer` has started the
     * channel. `startPlayer` then calls `setSleepTimer(sleepTimeSec)` once and clears the flag.
     */
    var sleepPending = false
    var sleepTimeSec = 0

    // UI
    var notifyCounter = 0
    /**
     * Kept so that a new headphone-unplug toast cancels the one still on screen.
     */
    var toast: Toast? = null

    // LIMIT計測用
    var limitDisabled = false
    /**
     * Wall-clock ms at which the limit timer started, or 0 when it is not running.
     * `stopLimitTimer`, `getRemainingLimitMs` and `scheduleExpireAlarm` all branch on the 0 value.
     */
    var limitStartTime = 0L
    /**
     * Allowance left at the moment the timer started. `stopLimitTimer` subtracts the elapsed time,
     * floors the result at 0 and saves it as play_remain_ms.
     */
    var limitRemainMs = 0L

    /**
     * Captured by `stopPlayback(true)`. `onPlaybackFinished` checks it for Playing or Paused to
     * decide how far to auto-rewind, then resets it to Retrieving.
     */
    var savedState: State = State.Retrieving
    /**
     * Upper bound on track volume while focus is NoFocusCanDuck: `updatePlayerForFocus` uses the
     * smaller of this and the user's volume ratio.
     */
    val duckVolume: Float = 0.1f
    /**
     * Starts as NoFocusNoDuck. `stopPlayer` requests focus, `onFocusLost` and `onFocusRegained`
     * update it, and `onPlaybackFinished` abandons it.
     */
    @JvmField
    var audioFocus: AudioFocus = AudioFocus.NoFocusNoDuck
    /**
     * Key for `loadEpg`, saved positions and "last_path". Replaced by `resolvePath` on every
     * `prepareFromBundle`.
     */
    @JvmField
    var path: String = "TBS"

    // Dispatcher for background work
    val workerDispatcher: HandlerDispatcher

    /**
     * The `MessageHandler` is built on the current thread's looper, or the main looper when the
     * thread has none. Its reference is not kept here. The `HandlerThread` gives
     * `workerDispatcher` its own looper, so `updateWidget`'s position writes run off the calling
     * thread.
     */
    init {
        val looper = Looper.myLooper() ?: Looper.getMainLooper()
        MessageHandler(this, looper, 0)

        val handlerThread = HandlerThread("MyThread")
        handlerThread.start()
        val threadHandlerLooper = handlerThread.getLooper()
        val threadHandler = Handler(threadHandlerLooper)
        this.workerDispatcher = threadHandler.asCoroutineDispatcher()
    }

    companion object

    /**
     * An explicit "path" extra wins, and `playlistMode` then comes from "use_playlist". Without a
     * path, the playlist's current item is used and `playlistMode` is forced true. If the playlist
     * is also empty, the result is "" with `playlistMode` false. Example: null extras with a
     * current playlist item "a" returns "a" with `playlistMode` true.
     */
    fun resolvePath(extras: Bundle?): String {
        playlistMode = extras?.getBoolean("use_playlist") ?: false
        var p = extras?.getString("path")
        if (p == null) {
            playlistMode = true
            p = MediaPlayerTask.PLAYLIST_STORE.current()
            if (p == null) {
                playlistMode = false
                p = ""
            }
        }
        PlayerTask.log("プレイリストモード：$playlistMode:path=$p")
        p.startsWith("/")
        return p
    }

    /**
     * `path` is replaced before the EPG lookup. If `loadEpg` finds nothing, the method returns
     * with the new path but the previous `programInfo` still in place.
     */
    override fun prepareFromBundle(extras: Bundle?) {
        path = resolvePath(extras)

        val epg = AppSettings.getInstance().loadEpg(path) ?: return
        programInfo = epg

        prepareOnly = extras?.getBoolean("prepare_only") ?: false

        // スリープタイマー
        val sleepReset = extras?.getBoolean("sleep_reset", true) ?: true
        // With "sleep_reset" true (the default), a "sleep_time" of 0 or more is queued for
        // `startPlayer`, and -1 or a missing value clears the shown text. With it false, the
        // running timer is kept: `untilProgramEnd` is cleared and `sleepText` is rebuilt by
        // `formatSleepEndTime`.
        if (sleepReset) {
            val sleepTime = extras?.getInt("sleep_time", -1) ?: -1
            if (sleepTime >= 0) {
                sleepPending = true
                sleepTimeSec = sleepTime
            } else {
                sleepPending = false
                sleepText = ""
            }
        } else {
            sleepPending = false
            untilProgramEnd = false
            sleepText = PlaybackNotifier.formatSleepEndTime()
        }

        // 音量復元
        val volume = extras?.getInt("volume", -1) ?: -1
        // The volume is applied only when it is strictly below the stream maximum. With a maximum
        // of 15, a value of 7 is set and a value of 15 is ignored. Flags 0 change the volume
        // without showing the system volume UI.
        if (volume >= 0) {
            // A null audio service ends the whole prepare here, before wake lock, focus helper or
            // playback.
            val audioManager = getService().getSystemService(Context.AUDIO_SERVICE) ?: return
            val am = audioManager as AudioManager
            if (volume < am.getStreamMaxVolume(AudioManager.STREAM_MUSIC)) {
                am.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0)
            }
        }

        // A prepare-only call records "last_path" and "last_mode" just as `startPlayer` does. It
        // moves to Stopped without requesting focus or creating a session.
        if (prepareOnly) {
            val sd = AppSettings.getInstance()
            sd.saveString("last_path", path)
            sd.saveString("last_mode", if (playlistMode) "playlist" else "")

            val context = getService().applicationContext
            NotificationManagerCompat.from(context)
            audioFocusHelper = AudioFocusHandler(context, this)
            updateState(State.Stopped)
            loadArtwork()
            return
        }

        // WakeLock取得
        val powerManager = getService().getSystemService(Context.POWER_SERVICE) ?: return
        val pm = powerManager as PowerManager
        val wl = pm.newWakeLock(
            PowerManager.PARTIAL_WAKE_LOCK,
            getService().packageName + ".wakelock"
        )
        // The lock is held only by this local variable. The 60 s timeout releases it, covering
        // startup until the session's own wake lock takes over.
        wl.acquire(60 * 1000L)

        val context = getService().applicationContext
        NotificationManagerCompat.from(context)
        audioFocusHelper = AudioFocusHandler(context, this)
        // This is the same call that `showPreparing` makes, issued before any session exists.
        PlaybackNotifier.refreshNotification(this, true, null, false, false, 30)
        loadArtwork()

        // Despite its name, `stopPlayer` ends any running session and then calls `startPlayer`, so
        // this line starts playback.
        stopPlayer()
    }

    /**
     * Focus is requested when not already held, but playback still starts if the request is
     * refused; only `audioFocus` stays unchanged. An existing session is torn down only in Playing
     * or Paused. After that, the calling thread blocks 100 ms before `startPlayer`.
     */
    fun stopPlayer() {
        messageText = ""
        alternateText = ""
        if (audioFocus != AudioFocus.Focused) {
            val helper = audioFocusHelper
            if (helper != null) {
                if (helper.requestFocus()) {
                    audioFocus = AudioFocus.Focused
                }
            }
        }
        if (state == State.Playing || state == State.Paused) {
            val p = player
            if (p != null) {
                // Fast-forward is cancelled before the channel is stopped.
                if (p.engine.fastForwarding) {
                    p.engine.cancelFastForward()
                }
            }
            val p2 = player
            if (p2 != null) {
                p2.stopChannel()
                val p3 = player
                if (p3 != null) {
                    p3.updateWakeLock(false)
                    // Detaching the callback means the released session no longer refers back to
                    // this service.
                    p3.callback = null
                }
                player = null
            }
            try {
                Thread.sleep(100)
            } catch (e: InterruptedException) {
            }
        }
        startPlayer()
    }

    override fun isActive(): Boolean = true

    fun refreshArtwork() {
        loadArtwork()
    }

    /**
     * Milliseconds are truncated to whole seconds, so 1999 ms seeks to 1 s. With no session, only
     * the saved position changes and a view update is broadcast, so the next start resumes there.
     */
    override fun seekTo(posMs: Long) {
        val sec = (posMs / 1000).toInt()
        val p = player
        if (p != null) {
            p.seekTo(sec)
        } else {
            AppSettings.getInstance().updatePosition(path, sec, null, false)
            updateNotificationView()
        }
    }

    /**
     * The extras carry task "timefree" and the current path, so the command intent is tied to this
     * task type and program.
     */
    override fun createActionIntent(action: String): PendingIntent {
        val intent = Intent()
        intent.putExtra("task", "timefree")
        intent.putExtra("path", path)
        return createCommandIntent(getService(), action, intent.getExtras())
    }

    /**
     * The skip amount travels as "sec", which `executeCommand` reads for the "skip" command.
     */
    override fun createSkipIntent(sec: Int): PendingIntent {
        val intent = Intent()
        intent.putExtra("task", "timefree")
        intent.putExtra("sec", sec)
        return createCommandIntent(getService(), "skip", intent.getExtras())
    }

    /**
     * The speed travels as "speed_value", which `executeCommand` reads for the "speed" command and
     * defaults to 1.0 when absent.
     */
    override fun createSpeedIntent(speed: Float): PendingIntent {
        val intent = Intent()
        intent.putExtra("task", "timefree")
        intent.putExtra("speed_value", speed)
        return createCommandIntent(getService(), "speed", intent.getExtras())
    }

    /**
     * Every call clears `untilProgramEnd` and any sleep timer, saves the remaining allowance and
     * cancels the expire alarm. With `keepState` true, the current state is first stored in
     * `savedState` for auto-rewind. Only Playing, Paused or Preparing move to Stopping and release
     * the session. Otherwise `keepState` true sets Stopped directly, and `keepState` false leaves
     * the state untouched.
     */
    fun stopPlayback(keepState: Boolean) {
        untilProgramEnd = false
        if (sleepText.length > 0) {
            sleepText = ""
            cancelSleepTimer()
            updatePlaybackState()
        }
        if (keepState) {
            savedState = state
        }
        stopLimitTimer()
        cancelExpireAlarm()
        val current = state
        if (current == State.Playing || current == State.Paused || current == State.Preparing) {
            updateState(State.Stopping)
            player?.stopWithRelease()
        } else if (keepState) {
            updateState(State.Stopped)
        }
    }

    /**
     * In Playing or Paused, a toggle during fast-forward only cancels fast-forward; otherwise it
     * stops playback with the state kept. From Stopped or Retrieving, `deferStart` plays an effect
     * instead of starting, and false starts through `stopPlayer`. Preparing and Stopping ignore
     * the toggle.
     */
    fun togglePlayback(deferStart: Boolean) {
        PlayerTask.log("processTogglePlaybackRequest:$state")
        when (state) {
            State.Playing, State.Paused -> {
                val p = player
                if (p != null && p.engine.fastForwarding) {
                    p.engine.cancelFastForward()
                } else {
                    stopPlayback(true)
                }
            }
            State.Stopped, State.Retrieving -> {
                if (deferStart) {
                    AudioPlayer.playEffect()
                } else {
                    stopPlayer()
                }
            }
            else -> { }
        }
    }

    /**
     * A negative delay cancels the timer. Zero sets "until program end" with no timer. A positive
     * delay starts a timer and shows its end time as HH:mm in Asia/Tokyo: at 21:50 with 1800 s,
     * the text becomes "22:20".
     */
    fun setSleepTimer(delaySeconds: Int) {
        untilProgramEnd = false
        // Any running timer is cancelled first, so at most one is ever pending.
        if (sleepText.length > 0) {
            cancelSleepTimer()
        }
        when {
            delaySeconds < 0 -> {
                cancelSleepTimer()
                sleepText = ""
                updatePlaybackState()
            }
            delaySeconds == 0 -> {
                untilProgramEnd = true
                sleepText = "番組終了まで"
                updatePlaybackState()
            }
            else -> {
                untilProgramEnd = false
                startSleepTimer(delaySeconds)
                val cal = Calendar.getInstance()
                cal.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"))
                cal.add(Calendar.SECOND, delaySeconds)
                val sdf = SimpleDateFormat("HH:mm", Locale.JAPAN)
                sdf.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"))
                sleepText = sdf.format(cal.getTime())
                updatePlaybackState()
            }
        }
    }

    /**
     * The notification shows playback controls in every state except Stopped and Stopping. It
     * shows paused only in Paused, and fast-forward from the live engine.
     */
    fun updatePlaybackState() {
        val showPlayback = state != State.Stopped && state != State.Stopping
        val paused = state == State.Paused
        val p = player
        val fastForwarding = p?.engine?.fastForwarding ?: false
        this.updateNotification(showPlayback, false, fastForwarding, null, paused)
    }

    // ========== PlaybackNotifier overrides ==========

    override fun getStreamUrl(): String = "timefree"

    /**
     * Returns the program's date object formatted by its `formatDateTime`, or "" when there is no
     * EPG entry or date.
     */
    override fun getStationName(): String {
        val epg = programInfo
        return epg?.dateObject?.formatDateTime() ?: ""
    }

    override fun getProgramTitle(): String = programInfo?.path ?: ""

    /**
     * Multiplies `durationSec` by 1000: a `durationSec` of 3600 gives 3600000. With no
     * `programInfo` the result is 1000.
     */
    override fun getStartTime(): Long = (programInfo?.durationSec?.toLong() ?: 1L) * 1000L

    /**
     * Prefers the live session's position. Without a session, `programInfo` is loaded on demand
     * and its saved position returned, or 0 when no entry exists.
     */
    override fun getEndTime(): Long {
        val p = player
        if (p != null) {
            return p.getPositionSeconds()
        }
        if (programInfo == null) {
            programInfo = AppSettings.getInstance().loadEpg(path)
        }
        return programInfo?.position ?: 0L
    }

    override fun isPlaying(): Boolean = state == State.Playing

    /**
     * Reports 20.0 while the engine is fast-forwarding, so displays reflect the fast rate. With no
     * session, the stored "speed" setting is returned instead.
     */
    override fun getSpeed(): Float {
        val p = player
        return if (p != null) {
            val engine = p.engine
            if (engine.fastForwarding) 20.0f else engine.speed
        } else {
            AppSettings.getInstance().getFloat("speed")
        }
    }

    override fun getSmallIcon(): Int = 2131230991

    /**
     * Falls back to the superclass description when no EPG entry is loaded. The media id is the
     * program path.
     */
    override fun getMediaDescription(): MediaDescriptionCompat {
        val epg = programInfo ?: return super.getMediaDescription()
        return MediaDescriptionCompat.Builder()
            .setMediaId(path)
            .setTitle(epg.title_text)
            .setSubtitle(epg.service_name)
            .build()
    }

    // ========== Player control ==========

    override fun play(fromMediaButton: Boolean) {
        // `deferStart` is the inverse of `shouldIgnoreRemoteButton`, so `togglePlayback` plays an
        // effect instead of starting whenever that setting returns false.
        togglePlayback(!AppSettings.shouldIgnoreRemoteButton())
    }

    /**
     * Pause and stop both fully stop the session with the state kept. Pausing in place happens
     * only through focus loss.
     */
    override fun pause() { stopPlayback(true) }
    override fun stop() { stopPlayback(true) }

    /**
     * These button codes match `executeCommand`: 3 for "next", 1 for "track_next", 0 for
     * "track_prev" and 2 for "prev".
     */
    override fun fastForward(fromMediaButton: Boolean) { runButtonCommand(3, false) }

    override fun skipToNext(fromMediaButton: Boolean) { runButtonCommand(1, false) }

    override fun rewind(fromMediaButton: Boolean) { runButtonCommand(0, false) }

    override fun skipToPrevious(fromMediaButton: Boolean) { runButtonCommand(2, false) }

    fun onSeekTo(positionMs: Long) {
        seekTo(positionMs)
    }

    /**
     * Rebuilds the notifications without a session token, then redraws them from the current
     * state.
     */
    override fun onReset() {
        initNotifications(getService(), null)
        updatePlaybackState()
    }

    fun showPreparing() {
        PlaybackNotifier.refreshNotification(this, true, null, false, false, 30)
    }

    /**
     * Broadcasts a snapshot of the player for listening screens. The message shows `alternateText`
     * (set by an expire command) when it is non-empty, and `messageText` otherwise.
     */
    override fun updateNotificationView() {
        val extras = Bundle()
        extras.putInt("notification_id", identifier)
        extras.putString("task", "timefree")
        val epg = programInfo
        extras.putString("epgPath", epg?.path ?: "")
        extras.putString("state", state.toString())
        extras.putString("message", if (alternateText.length == 0) messageText else alternateText)
        extras.putString("sleep", sleepText)
        extras.putBoolean("playlist_mode", playlistMode)
        AppService.sendBroadcast("jp.gr.java_conf.dbit.radioprogramguide2.BROADCAST_PLAYER_UPDATE", extras)
    }

    /**
     * `terminated` is set before stopping, so errors that arrive during teardown are ignored and
     * `onPlaybackFinished` also reports close.
     */
    override fun release() {
        terminated = true
        stopPlayback(true)
        val l = listener
        if (l != null) {
            l.onClose(this)
        }
    }

    /**
     * Returns false when "task" or "command" is missing. "sleep_execute" clears the fired timer.
     * "expire" is accepted only for the "timefree" task and sets `alternateText` from a string
     * resource. Both then stop without updating `savedState`. Any other command returns true
     * without acting.
     */
    override fun handleMediaButton(intent: Intent): Boolean {
        val task = intent.getStringExtra("task") ?: return false
        val command = intent.getStringExtra("command") ?: return false

        when (command) {
            "sleep_execute" -> {
                cancelSleepTimer()
                sleepText = ""
            }
            "expire" -> {
                if (task != "timefree") return false
                alternateText = getService().getString(2131886531)
            }
            else -> return true
        }
        stopPlayback(false)
        return true
    }

    /**
     * Both notification layouts are created before `initNotifications` runs. On API 24 and above
     * the service then leaves the foreground.
     */
    override fun attachSession(service: Service, sessionToken: MediaSessionCompat.Token?) {
        viewsPlay = RemoteViews(service.getPackageName(), 2131493095)
        viewsPlayBig = RemoteViews(service.getPackageName(), 2131493096)
        initNotifications(service, sessionToken)
        if (Build.VERSION.SDK_INT >= 24) {
            ServiceCompatHelper.stopServiceForeground(service)
        }
        updatePlaybackState()
    }

    /**
     * Saves the allowance and cancels the alarm first. When not Stopped, the old session's
     * callback is detached, and the session is released only if its engine is still playing.
     */
    override fun prepare() {
        stopLimitTimer()
        cancelExpireAlarm()
        if (state != State.Stopped) {
            val p = player
            if (p != null) {
                p.callback = null
                val p2 = player
                if (p2 != null && p2.engine.isPlaying()) {
                    p.stopWithRelease()
                }
            }
        }
    }

    /**
     * Routes command strings to the handlers above. Unknown commands fall through with no effect.
     */
    override fun executeCommand(intent: Intent?, command: String) {
        when (command) {
            "stop", "pause" -> stopPlayback(true)
            "playpause" -> togglePlayback(false)
            "prev" -> runButtonCommand(2, false)
            "next" -> runButtonCommand(3, false)
            "track_prev" -> runButtonCommand(0, false)
            "track_next" -> runButtonCommand(1, false)
            "becoming_noisy" -> {
                // Only a Playing session reacts to headphone unplug. A "headphone_unplug_action"
                // value of 2 leaves playback running; any other value stops it without keeping
                // state and shows a toast.
                if (state == State.Playing) {
                    val audioAction = AppSettings.getInstance().getInt("headphone_unplug_action")
                    if (audioAction != 2) {
                        stopPlayback(false)
                        val text = getService().getString(2131886541)
                        if (toast != null) toast?.cancel()
                        toast = Toast.makeText(getService(), text, Toast.LENGTH_SHORT)
                        toast?.show()
                    }
                }
            }
            "remove" -> {
                val l = listener
                if (l != null) {
                    l.onClose(this)
                }
            }
            "skip" -> onSkipSeconds(if (intent != null) intent.getIntExtra("sec", 0) else 0)
            "seek" -> seekTo(((if (intent != null) intent.getIntExtra("position", 0) else 0) * 1000).toLong())
            "speed" -> {
                // The new speed is saved only when it differs from the stored one, and is always
                // applied to a live session.
                val speed = if (intent != null) intent.getFloatExtra("speed_value", 1.0f) else 1.0f
                val db = AppSettings.getInstance()
                if (db.getFloat("speed") != speed) {
                    db.setSpeed(speed)
                    db.scheduleSave()
                }
                val p = player
                if (p != null) p.setSpeed(speed)
                updateMediaState(if (state == State.Stopped) 2 else 3)
                updatePlaybackState()
            }
            "expire" -> {
                loadArtwork()
            }
            "sleep" -> {
                val sec = if (intent != null) intent.getIntExtra("sleep_time", 0) else 0
                setSleepTimer(sec)
            }
            "seek_pause" -> {
                val p = player
                if (p != null) {
                    p.engine.cancelFastForward()
                    p.engine.pause()
                }
            }
            "terminate" -> {
                release()
            }
        }
    }

    /**
     * Acts only while the engine is playing. A second call cancels fast-forward. A first call
     * resets the step, count and buffer, then calls SoundTouch's `d` with 1.0.
     */
    override fun onFastForward() {
        val p = player
        if (p != null) {
            val engine = p.engine
            if (engine.isPlaying()) {
                if (engine.fastForwarding) {
                    engine.cancelFastForward()
                } else {
                    engine.fastForwarding = true
                    engine.fastForwardStep = -100
                    engine.fastForwardCount = 0
                    engine.fastForwardBuffer = null
                    PlaybackSession.soundTouch?.d(1.0f)
                }
            }
        }
    }

    /**
     * Compares the position with speed × 3000. At speed 1.0 the threshold is 3000, so 2500 moves
     * to the previous track (in playlist mode) and 10000 seeks to 0.
     */
    override fun onPrevTop() {
        val p = player
        val currentPos = if (p != null) {
            p.getPositionSeconds()
        } else {
            AppSettings.getInstance().loadEpg(path)?.position ?: 0L
        }
        if (currentPos < getSpeed() * 3000.0f) {
            onPrevTrack(true)
        } else {
            seekTo(0L)
        }
    }

    /**
     * Zero does nothing. A forward skip is first capped so that it cannot pass the duration: at
     * 100 s of 120 s, a 30 s skip becomes 20 s. The target in µs is then floored at 0, and a
     * target above the total is pulled back to total minus 1 s. Example: 100.5e6 + 20e6 = 120.5e6
     * exceeds 120e6, so the target is 119e6.
     */
    override fun onSkipSeconds(seconds: Int) {
        if (seconds == 0) return
        val p = player
        if (p != null) {
            val maxPos = (p.durationUs / 1000000L).toInt()
            val pos = (p.positionUs / 1000000L).toInt()
            var skipTime = seconds
            if (pos + skipTime > maxPos) {
                skipTime = maxPos - pos
            }
            val engine = p.engine
            val track = engine.audioTrack
            if (track != null) {
                val playState = track.getPlayState()
                val session = engine.owner
                var newPosUs = skipTime * 1000000L + session.positionUs
                if (newPosUs < 0L) newPosUs = 0L
                val totalUs = session.durationUs
                if (newPosUs > totalUs) newPosUs = totalUs - 1000000L
                session.positionUs = newPosUs
                val newSec = (newPosUs / 1000000L).toInt()
                session.extractor?.setTimeUs(newPosUs)
                // the frame buffer and the workers move too, as a seek does (else the decoder goes on from its frames)
                session.seekTo(newSec)
                updateWidget(session)
                // A skip always saves the new position at once, unlike `updateWidget`, which saves
                // only every fifth call.
                AppSettings.getInstance().updatePosition(session.currentChannel, newSec, null, false)
                // 3 is `AudioTrack.PLAYSTATE_PLAYING`. Only when the track is not playing is
                // `positionUs` written a second time, after `session.seekTo` has run.
                if (playState != 3) {
                    session.positionUs = newPosUs
                }
            }
        }
        updateMediaState(if (state == State.Stopped) 2 else 3)
    }

    /**
     * Resumes only when already Playing or when the focus handler asks to resume; otherwise it
     * just records that focus is held.
     */
    override fun onFocusRegained(resume: Boolean) {
        audioFocus = AudioFocus.Focused
        if (state == State.Playing || resume) {
            updatePlayerForFocus(false)
        }
    }

    /**
     * The result is `isTransient` only when the engine was playing. A transient loss pauses in
     * place, and a permanent loss stops through `updatePlayerForFocus`.
     */
    override fun onFocusLost(canDuck: Boolean, isTransient: Boolean): Boolean {
        audioFocus = if (canDuck) AudioFocus.NoFocusCanDuck else AudioFocus.NoFocusNoDuck
        val p = player
        if (p != null && p.engine.isPlaying()) {
            updatePlayerForFocus(isTransient)
            return isTransient
        }
        return false
    }

    /**
     * Outside playlist mode, or at the last item, nothing happens. Otherwise the allowance is
     * saved before the next item starts.
     */
    override fun onNextTrack(fromMediaButton: Boolean) {
        if (!playlistMode) return
        val store = MediaPlayerTask.PLAYLIST_STORE
        if (store.next() != null) {
            store.moveNext()
            stopLimitTimer()
            cancelExpireAlarm()
            MediaPlayerTask.startPlaylistItem(getService().applicationContext)
        }
    }

    override fun onPrevTrack(fromMediaButton: Boolean) {
        if (!playlistMode) return
        val store = MediaPlayerTask.PLAYLIST_STORE
        if (store.previous() != null) {
            store.movePrevious()
            stopLimitTimer()
            cancelExpireAlarm()
            MediaPlayerTask.startPlaylistItem(getService().applicationContext)
        }
    }

    /**
     * The new volume is applied only with a session in Playing or Preparing, and while focus is
     * neither NoFocusNoDuck nor NoFocusCanDuck.
     */
    override fun setQuickMode(quick: Boolean) {
        if (player != null && (state == State.Playing || state == State.Preparing)) {
            if (audioFocus != AudioFocus.NoFocusNoDuck && audioFocus != AudioFocus.NoFocusCanDuck) {
                val volume = getVolumeRatio(quick)
                val p2 = player
                if (p2 != null) {
                    val track = p2.engine.audioTrack
                    track?.setVolume(volume)
                }
            }
        }
    }

    /**
     * Moves to Stopped, records "last_path" and "last_mode", then creates or reuses the session
     * and moves to Preparing. The channel is started with `programInfo`'s path. If the session is
     * missing, the state returns to Stopped. Exceptions are only printed.
     */
    fun startPlayer() {
        updateState(State.Stopped)
        val sd = AppSettings.getInstance()
        sd.saveString("last_path", path)
        sd.saveString("last_mode", if (playlistMode) "playlist" else "")

        try {
            createPlayer()
            updateState(State.Preparing)
            val p = player
            if (p != null) {
                p.startChannel(getService(), programInfo?.path)
                updateMediaState(3)
                // A sleep time queued by `prepareFromBundle` takes effect only now, once the
                // channel has started.
                if (sleepPending) {
                    sleepPending = false
                    setSleepTimer(sleepTimeSec)
                }
            } else {
                updateState(State.Stopped)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A new session is built only when none exists. An existing one just has its channel stopped
     * and is kept. The dispatch handler uses the current thread's looper, or else the main looper.
     * With "use_timestretchapi" off, `stretchActive` is false and `stretchSteps` is 4. With it on,
     * `stretchActive` follows `supportsTimeStretch`.
     */
    fun createPlayer() {
        val p = player
        if (p == null) {
            SoundTouch.getVersionString()
            val p2 = PlaybackSession()
            this.player = p2
            p2.settings = PlayerTask.networkChecker

            val myLooper = Looper.myLooper()
            if (myLooper != null) {
                p2.handler = DispatchHandler(p2, p2, myLooper, 7)
            } else {
                val defaultMainLooper = Looper.getMainLooper()
                if (defaultMainLooper == null) {
                    p2.handler = null
                } else {
                    p2.handler = DispatchHandler(p2, p2, defaultMainLooper, 7)
                }
            }
            PlaybackSession.stretchActive = false
            if (!AppSettings.getInstance().getBoolean("use_timestretchapi")) {
                PlaybackSession.stretchSteps = 4
            } else {
                PlaybackSession.stretchActive = AudioPlayer.supportsTimeStretch()
            }
            p2.setSpeed(AppSettings.getInstance().getFloat("speed"))

            val p3 = player
            if (p3 != null) {
                val context = getService()
                // 既存のWakeLockを解放し、保持状態を引き継いで作り直す
                val oldLock = p3.wakeLock
                var wasHeld = false
                if (oldLock != null) {
                    if (oldLock.isHeld) {
                        oldLock.release()
                        wasHeld = true
                    }
                    p3.wakeLock = null
                }
                val newLock = (context.getSystemService(Context.POWER_SERVICE) as PowerManager).newWakeLock(
                    PowerManager.PARTIAL_WAKE_LOCK or PowerManager.ON_AFTER_RELEASE,
                    PlaybackSession::class.java.name
                )
                p3.wakeLock = newLock
                // Without reference counting, one `release` frees the lock no matter how many
                // times it was acquired.
                newLock.setReferenceCounted(false)
                if (wasHeld) {
                    newLock.acquire()
                }
            }
            val p4 = player
            if (p4 != null) {
                // The callback is attached last, after the handler, speed and wake lock are set
                // up.
                p4.callback = this
            }
        } else {
            p.stopChannel()
        }
    }

    // ========== Callback implementations ==========

    fun onCompletion(mp: PlaybackSession) {
        PlayerTask.log("onCompletion:" + mp.channelName + " " + (mp.positionUs / 1000000L) + "/" + (mp.durationUs / 1000000L))
        // Resetting `savedState` makes `onPlaybackFinished` skip auto-rewind, and the saved
        // position goes back to 0. In playlist mode the next item starts. At the end, the index is
        // reset and the first item restarted. `stopPlayback(false)` runs only if no item could
        // start.
        savedState = State.Retrieving
        stopLimitTimer()
        cancelExpireAlarm()
        val sd = AppSettings.getInstance()
        sd.updatePosition(mp.currentChannel, 0, null, true)
        if (playlistMode) {
            val store = MediaPlayerTask.PLAYLIST_STORE
            if (store.next() != null) {
                store.moveNext()
                if (MediaPlayerTask.startPlaylistItem(getService().applicationContext, false, untilProgramEnd)) {
                    return
                }
            } else {
                store.resetIndex()
                if (store.current() != null &&
                    MediaPlayerTask.startPlaylistItem(getService().applicationContext, true, true)
                ) {
                    return
                }
            }
            stopPlayback(false)
        } else {
            // Outside playlist mode, completion also ends any sleep timer before the normal finish
            // path.
            untilProgramEnd = false
            if (sleepText.isNotEmpty()) {
                sleepText = ""
                cancelSleepTimer()
                updatePlaybackState()
            }
            onPlaybackFinished(mp)
        }
    }

    /**
     * After `release` this does nothing. A resource string containing %d gets `errorArg` inserted,
     * so "error %d" with 404 becomes "error 404".
     */
    fun onError(mp: PlaybackSession, messageResId: Int, errorArg: Int) {
        if (terminated) return
        val format = getService().getResources().getString(messageResId)
        messageText = if (format.contains("%d")) {
            String.format(Locale.JAPAN, format, errorArg)
        } else {
            format
        }
        updatePlaybackState()
    }

    /**
     * The widget refreshes on every call, but the position is saved only on every fifth: counter
     * values 1 to 4 return early, and 5 writes through `workerDispatcher`.
     */
    fun updateWidget(mp: PlaybackSession) {
        AppLogger.requestUpdate(getService(), WidgetController::class.java)
        this.notifyCounter++
        if (this.notifyCounter % 5 != 0) {
            return
        }
        CoroutineScope(this.workerDispatcher).launch {
            AppSettings.getInstance().updatePosition(mp.currentChannel, (mp.positionUs / 1000000L).toInt(), null, false)
        }
    }

    /**
     * Marks Playing, then records first-play data. Premium users only get flag bit 1 on an
     * unplayed program. Others, when `play_start_time` is 0, get the start time and bit 1 written
     * to the cache, the database row and any linked path. Finally the limit timer starts and the
     * focus state is applied.
     */
    fun onPrepared(mp: PlaybackSession) {
        updateState(State.Playing)
        updatePlaybackState()
        updateMediaState(if (state == State.Stopped) 2 else 3)
        val sd = AppSettings.getInstance()
        val epg = sd.loadEpg(path)
        if (epg != null) {
            if (AreaCatalog.isPremiumTimeFree()) {
                if (epg.isUnplayed) {
                    val epgPath = path
                    val epgData = sd.loadEpgFromDb(epgPath)
                    // ORing keeps the other flag bits; a missing database row gives 1.
                    val flags = (epgData?.flags ?: 0) or 1
                    val cached = sd.getCachedEpg(epgPath)
                    if (cached != null) cached.flags = flags
                    val cv = ContentValues()
                    cv.put("flags", flags)
                    val db2 = sd.database
                    if (db2 != null) db2.update("postable", cv, "path = ?", arrayOf(epgPath))
                }
            } else {
                if (epg.play_start_time == 0L) {
                    val epgPath = path
                    val cal = Calendar.getInstance()
                    cal.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"))
                    // `getTimeInMillis` is epoch ms whatever the calendar's time zone, so the
                    // stored start time is not shifted.
                    val now = cal.getTimeInMillis()
                    val epgData = sd.loadEpgFromDb(epgPath)
                    val flags = (epgData?.flags ?: 0) or 1
                    val cached = sd.getCachedEpg(epgPath)
                    if (cached != null) {
                        cached.play_start_time = now
                        cached.flags = flags
                    }
                    val cv = ContentValues()
                    cv.put("play_start_time", now)
                    cv.put("flags", flags)
                    val db2 = sd.database
                    if (db2 != null) db2.update("postable", cv, "path = ?", arrayOf(epgPath))
                    // The linked path's row and cache entry receive the same start time and flags.
                    val linkedPath = sd.linkPaths[epgPath] as String?
                    if (linkedPath != null) {
                        val db3 = sd.database
                        if (db3 != null) db3.update("postable", cv, "path = ?", arrayOf(linkedPath))
                        val linkedCached = sd.getCachedEpg(linkedPath)
                        if (linkedCached != null) {
                            linkedCached.play_start_time = now
                            linkedCached.flags = flags
                        }
                    }
                }
            }
        }
        startLimitTimer()
        // With no focus, false makes this stop the just-prepared session. Otherwise it sets the
        // volume and schedules the expire alarm.
        updatePlayerForFocus(false)
    }

    /**
     * Auto-rewind applies only when the stop kept a Playing or Paused state. From Paused with
     * "PlayerSettingAutoRewindStop" 5 and "PlayerSettingAutoRewindPause" 2, the rewind is 3. A
     * position of 60000 becomes 57000, floored at 0, and 57 is saved.
     */
    fun onPlaybackFinished(mp: PlaybackSession) {
        if (savedState == State.Playing || savedState == State.Paused) {
            val sd = AppSettings.getInstance()
            var position = sd.getInt("PlayerSettingAutoRewindStop")
            if (savedState == State.Paused) {
                position = position - sd.getInt("PlayerSettingAutoRewindPause")
            }
            if (position != 0) {
                val p = player
                if (p != null) {
                    val pos = p.getPositionSeconds()
                    if (pos >= 0) {
                        var newPos = pos - position * 1000
                        if (newPos < 0) newPos = 0
                        val p2 = player
                        if (p2 != null) {
                            p2.positionUs = newPos * 1000L
                        }
                        sd.updatePosition(path, (newPos / 1000).toInt(), null, false)
                    }
                }
            }
            savedState = State.Retrieving
        }
        // The session is then torn down, focus abandoned, the limit saved, and the listener told
        // to leave the foreground. `onClose` is also sent when `terminated` is set.
        updateState(State.Stopped)
        val p = player
        if (p != null) {
            p.stopChannel()
            val p2 = player
            if (p2 != null) {
                p2.updateWakeLock(false)
                p2.callback = null
            }
            player = null
        }
        if (audioFocus == AudioFocus.Focused) {
            val helper = audioFocusHelper
            if (helper != null) {
                if (helper.abandonFocus()) {
                    audioFocus = AudioFocus.NoFocusNoDuck
                }
            }
        }
        stopLimitTimer()
        cancelExpireAlarm()
        updateMediaState(2)
        messageText = getService().getString(2131886555)
        updatePlaybackState()
        val l = listener
        if (l != null) {
            l.onStopForeground(this)
        }
        PlayerTask.log("terminateFlag:$terminated")
        if (terminated) {
            val l2 = listener
            if (l2 != null) {
                l2.onClose(this)
            }
        }
    }

    /**
     * With NoFocusNoDuck in Playing or Paused, the allowance is saved. Then true pauses in place:
     * state Paused, wake lock off, track paused, `engine.paused` set. False releases the session.
     * Otherwise the volume is set, with ducking capped at 0.1: a ratio of 0.6 becomes 0.1 and 0.05
     * stays. A paused engine is then resumed, and an already playing engine returns early without
     * restarting the timer or alarm.
     */
    fun updatePlayerForFocus(focusStateChanged: Boolean) {
        val p = player ?: return
        if (audioFocus == AudioFocus.NoFocusNoDuck) {
            val currentState = state
            if (currentState == State.Playing || currentState == State.Paused) {
                stopLimitTimer()
                cancelExpireAlarm()
                if (focusStateChanged) {
                    updateState(State.Paused)
                    messageText = getService().getString(2131886552)
                    p.updateWakeLock(false)
                    if (p.currentChannel != null && p.engine.isPlaying()) {
                        p.engine.cancelFastForward()
                        val track = p.engine.audioTrack
                        if (track != null) {
                            p.engine.paused = true
                            track.pause()
                        }
                        (p.callback as TimefreePlayerService).updateWidget(p)
                    }
                    updatePlaybackState()
                    updateMediaState(2)
                } else {
                    updateState(State.Stopping)
                    p.stopWithRelease()
                }
            }
            return
        }

        val volume: Float
        if (audioFocus == AudioFocus.NoFocusCanDuck) {
            volume = Math.min(getVolumeRatio(false), duckVolume)
            p.engine.audioTrack?.setVolume(volume)
        } else {
            volume = getVolumeRatio(false)
            p.engine.audioTrack?.setVolume(volume)
        }
        if (p.engine.paused) {
            messageText = getService().getString(2131886553)
            p.engine.paused = false
            p.engine.audioTrack?.let {
                // Flushing before `play` drops audio that was queued when the track paused.
                it.flush()
                it.play()
            }
        } else {
            if (p.engine.isPlaying()) {
                return
            }
            messageText = getService().getString(2131886553)
            p.updateWakeLock(true)
            val track = p.engine.audioTrack
            p.engine.paused = false
            if (track != null && track.getPlayState() != 3) {
                track.play()
            }
        }
        startLimitTimer()
        scheduleExpireAlarm()
        updatePlaybackState()
        updateMediaState(3)
    }

    /**
     * Premium users (`limitDisabled`) get no alarm. When the timer is not running, the remaining
     * time comes from the EPG entry; otherwise it is `limitRemainMs` minus the time elapsed.
     * Example: 600000 with 100000 elapsed leaves 500 s, so the alarm fires 501 s from now.
     */
    fun scheduleExpireAlarm() {
        if (limitDisabled) return
        val remainMs = when {
            limitStartTime == 0L -> {
                val epg = AppSettings.getInstance().loadEpg(path)
                epg?.remain ?: 0L
            }
            limitDisabled -> limitRemainMs
            else -> limitRemainMs - (System.currentTimeMillis() - limitStartTime)
        }
        val remainSec = (if (remainMs > 0) remainMs else 0L) / 1000
        PlayerTask.log("Expireタイマー:" + remainSec + "秒後")
        val extras = Bundle()
        extras.putString("task", "timefree")
        extras.putString("command", "expire")
        val alarmManager = getService().getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val pi = createExpireIntent(getService(), extras)
        val cal = Calendar.getInstance()
        cal.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"))
        cal.add(Calendar.SECOND, remainSec.toInt() + 1)
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.JAPAN)
        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"))
        PlayerTask.log("Expireタイマー:" + sdf.format(cal.getTime()))
        // Type 1 is `AlarmManager.RTC`: a wall-clock trigger that does not wake the device.
        alarmManager.setExact(1, cal.getTimeInMillis(), pi)
    }

    /**
     * The `PendingIntent` is rebuilt without extras. This works because `PendingIntent` matching
     * ignores extras; it is cancelled both as an intent and as an alarm.
     */
    fun cancelExpireAlarm() {
        val alarmManager = getService().getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val pi = createExpireIntent(getService(), null)
        pi.cancel()
        alarmManager.cancel(pi)
    }

    /**
     * The start time is recorded even when no EPG entry exists; `limitRemainMs` then keeps its
     * previous value.
     */
    fun startLimitTimer() {
        limitDisabled = AreaCatalog.isPremiumTimeFree()
        val sd = AppSettings.getInstance()
        limitStartTime = System.currentTimeMillis()
        val epg = sd.loadEpg(path) ?: return
        limitRemainMs = epg.remain
        val epgPath = epg.path
        PlayerTask.log("[LimitTimer]Start:path=" + epgPath + " current=" + path + " remain=" + limitRemainMs)
    }

    fun stopLimitTimer() {
        PlayerTask.log("[LimitTimer]Stop:time=$limitStartTime")
        // Returns at once when the timer is not running. Because the start time is reset to 0 at
        // the end, repeated calls never subtract the same interval twice.
        if (limitStartTime == 0L) return
        if (!limitDisabled) {
            // Example: 300000 remaining with 120000 elapsed saves 180000. An overrun is saved as
            // 0, in the cache, the database row and any linked path.
            val elapsed = System.currentTimeMillis() - limitStartTime
            limitRemainMs -= elapsed
            if (limitRemainMs < 0) limitRemainMs = 0L
            val sd = AppSettings.getInstance()
            val paddedPath = path
            val remain = limitRemainMs
            val cached = sd.getCachedEpg(paddedPath)
            if (cached != null) cached.play_remain_ms = remain
            val cv = ContentValues()
            cv.put("play_remain_ms", remain)
            val db = sd.database
            if (db != null) db.update("postable", cv, "path = ?", arrayOf(paddedPath))
            val linkedPath = sd.linkPaths[paddedPath] as String?
            if (linkedPath != null) {
                val db2 = sd.database
                if (db2 != null) db2.update("postable", cv, "path = ?", arrayOf(linkedPath))
                val linkedCached2 = sd.getCachedEpg(linkedPath)
                if (linkedCached2 != null) linkedCached2.play_remain_ms = remain
            }
            PlayerTask.log("[LimitTimer]Stop:" + path + " remain=" + limitRemainMs)
        }
        limitStartTime = 0L
    }

    /**
     * Returns null when the timer is not running or the user is premium. Otherwise it returns the
     * live remainder, floored at 0.
     */
    fun getRemainingLimitMs(): Long? {
        if (limitStartTime == 0L) return null
        if (limitDisabled) return null
        val elapsed = System.currentTimeMillis() - limitStartTime
        val remain = limitRemainMs - elapsed
        return if (remain >= 0) remain else 0L
    }

    /**
     * Shows the cached bitmap at once, or null when none is cached, and requests a fetch of the
     * program image.
     */
    fun loadArtwork() {
        val cached = ArtworkLoader.getCached(programInfo?.image)
        artwork = cached?.getBitmap()
        ArtworkLoader.fetchStation(programInfo?.image)
        updatePlaybackState()
        updateMediaState(if (state == State.Stopped) 2 else 3)
    }

    /**
     * Loads `programInfo` on demand and returns silently when the path has no EPG entry. The
     * position comes from the session or the saved value, and anything negative is reported as -1.
     */
    fun updateMediaState(mediaState: Int) {
        if (programInfo == null) {
            val epg = AppSettings.getInstance().loadEpg(path) ?: return
            programInfo = epg
        }
        val p = player
        val pos = if (p != null) p.getPositionSeconds() else programInfo?.position ?: -1L
        val posValue = if (pos >= 0) pos else -1L
        PlayerTask.log("setMediaState:msec=$posValue")
        val l = listener
        if (l != null) {
            l.onSetMediaState(this, mediaState, posValue)
        }
    }
}

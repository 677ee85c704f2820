/*
 * Runs the app's playback service. It owns one MediaSessionCompat and a shared, static list of
 * PlayerTask objects, and it sits between them and the system. Start intents (execute, widget,
 * command and media-button) end up in createNewTask. That method either reconfigures the existing
 * live, mediaplayer or timefree task or registers a new one through initPlayerNotification. Tasks
 * report back through the PlayerListener callbacks (onStartForeground, onStopForeground,
 * onSetMediaState, onSetMetadata and onClose), which switch the foreground task, post
 * notifications and push playback state into the session. A broadcast receiver, registered while a
 * player notification is shown, handles toast, volume, layout, image and terminate requests.
 * onCreate must run before anything else, because the session and the notification manager are
 * lateinit.
 */
package jp.gr.java_conf.dbit.service

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import androidx.core.content.ContextCompat

import app.audio.adts.LivePlayerService
import app.audio.playback.AudioPlayer
import app.audio.playback.MediaPlayerTask
import app.timefree.TimefreePlayerService
import app.compat.ServiceCompatHelper
import app.player.MediaSessionCallback
import app.player.NoisyReceiver
import app.player.NotificationHelper
import app.player.PlaybackNotifier
import app.player.PlayerListener
import app.player.PlayerTask
import app.ui2.AppSettings
import app.ui2.EpgRecordCache

import android.app.Notification
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.widget.Toast

import androidx.media.MediaBrowserServiceCompat

import java.io.File
import java.lang.ref.WeakReference

import kotlin.concurrent.thread

import jp.gr.java_conf.dbit.radioprogramguide2.R
import jp.gr.java_conf.dbit.struct.EpgEventInfo
import jp.gr.java_conf.dbit.struct.RadioStationInfo
import jp.gr.java_conf.dbit.widget.ActivityWidgetSleep
import app.widget.AppLogger
import jp.gr.java_conf.dbit.writer.SettingOutput

/**
 * ラジオ用サービス
 */
class AppService : MediaBrowserServiceCompat(), PlayerListener {
    /**
     * Created in onCreate and released in onDestroy. Its token goes both to the browser base class
     * and to each task through attachSession. Any access before onCreate throws.
     */
    lateinit var mMediaSession: MediaSessionCompat
    lateinit var mNotificationManager: NotificationManagerCompat

    /**
     * Rolling cursor used by newNotificationID. It starts at NOTIFICATION_ID_TASK, advances by
     * NOTIFICATION_ID_TASK_STEP and wraps, so it always stays in the range 1000 up to but not
     * including 1400.
     */
    private var notification_id_task = NOTIFICATION_ID_TASK
    private var notification_id_result = NOTIFICATION_ID_RESULT
    /**
     * Registered in onCreate and unregistered in onDestroy. The two calls must stay paired.
     */
    private lateinit var headSetPlugReceiver: NoisyReceiver

    //一時的なもの
    private lateinit var notificationTemp: Notification
    /**
     * The toast currently shown. toast() cancels it before showing the next one, so rapid requests
     * replace each other instead of queueing up.
     */
    private var toastobj: Toast? = null

    /**
     * The task whose state and metadata drive the media session. onSetMediaState and onSetMetadata
     * ignore calls from any other task. switchForegroundTask sets it; the "remove" command,
     * closeOtherPlayer and onClose clear it.
     */
    @JvmField var currentForegroundService: PlayerTask? = null
    /**
     * True while mReceiver is registered. It is read and written only under the mHandler lock in
     * receiverPause and receiverResume, so repeated calls to either do nothing.
     */
    private var receiverFlag = false
    /**
     * Base state that setMediaState copies into each new builder. It is set in onCreate before the
     * first setMediaState call; while it is null, setMediaState does nothing.
     */
    private var mediaSessionState: PlaybackStateCompat? = null
    /**
     * Bitmask of transport actions advertised to the session. reinitPlayerNotification adds or
     * removes ACTION_SEEK_TO, and the change only reaches the session on the next setMediaState.
     */
    private var mediaActionFlags: Long = 0

    /**
     * Serializes the setPlaybackState calls that setMediaState makes from short-lived background
     * threads.
     */
    val mediaSessionLock = Any()
    /**
     * Handler on the main looper. In this class it serves only as the monitor for receiverPause
     * and receiverResume.
     */
    val mHandler = Handler(Looper.getMainLooper())

    /**
     * サービス作成
     */
    override fun onCreate() {
        // Settings are initialised first because later steps, and the tasks, read
        // AppSettings.saveData.
        super.onCreate()
        AppSettings.init(applicationContext)
        mNotificationManager = NotificationManagerCompat.from(applicationContext)
        // Builds the placeholder "starting" notification on the service channel.
        // putDummyNotification uses it to enter foreground briefly when no task exists.
        var notification_builder = NotificationCompat.Builder(this, notification_channel_service)
        notification_builder.setSmallIcon(android.R.drawable.ic_popup_sync)
        notification_builder.setContentTitle("起動中")
        notificationTemp = notification_builder.build()

        //ヘッドセットが抜けた時用のレシーバー
        headSetPlugReceiver = NoisyReceiver()
        // Listens for ACTION_AUDIO_BECOMING_NOISY, which the platform sends when output is about
        // to fall back to the speaker, for example when a headset is unplugged.
        ContextCompat.registerReceiver(
            this,
            headSetPlugReceiver,
            IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )


        //MediaSession の作成
        mediaActionFlags =
            (PlaybackStateCompat.ACTION_PAUSE
                    or PlaybackStateCompat.ACTION_PLAY
                    or PlaybackStateCompat.ACTION_REWIND
                    or PlaybackStateCompat.ACTION_PLAY_PAUSE
                    or PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                    or PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                    or PlaybackStateCompat.ACTION_FAST_FORWARD)
        // The session is created here and becomes active below. Its callback turns transport
        // controls and media buttons into MediaSessionCallback calls on this service.
        mMediaSession = MediaSessionCompat(baseContext, TAG)
        // The three flags are separate bits, so adding them gives the same value as combining them
        // with or.
        mMediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS + MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS + MediaSessionCompat.FLAG_HANDLES_QUEUE_COMMANDS)
        // Handler() binds to the looper of the calling thread. In onCreate that is the main
        // thread, so session callbacks arrive there.
        mMediaSession.setCallback(MediaSessionCallback(this), Handler())

        // The first state is STOPPED, with unknown position and speed 0, using the full action
        // mask built above.
        val initialState = PlaybackStateCompat.Builder()
            .setActions(mediaActionFlags)
            .setState(
                PlaybackStateCompat.STATE_STOPPED,
                PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN,
                0f,
                SystemClock.elapsedRealtime()
            )
            .build()
        // Stored so that setMediaState has a base builder to copy from.
        mediaSessionState = initialState
        mMediaSession.setPlaybackState(initialState)
        mMediaSession.isActive = true

        mMediaSession.isActive
        // Immediately replaces the stopped state with STATE_NONE. setMediaState applies it on a
        // background thread, so it reaches the session slightly after onCreate returns.
        setMediaState(PlaybackStateCompat.STATE_NONE, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN)
        // Media browser clients connect through this token, and onGetRoot lets every one of them
        // in.
        sessionToken = mMediaSession.sessionToken
        // PlayerTask.networkChecker is shared static state. In the shown code it gets its
        // ConnectivityManager only here, and its last check time is reset to 0.
        val networkChecker = PlayerTask.networkChecker
        networkChecker.connectivityManager =
            applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        networkChecker.lastCheckTime = 0L
        // Registers mReceiver straight away, before any notification is visible. onDestroy
        // unregisters it through receiverPause.
        receiverResume()
    }

    /**
     * 破棄
     */
    override fun onDestroy() {
        super.onDestroy()
        // Each task gets prepare() before the static list is cleared. Because taskList lives in
        // the companion, clearing it keeps a later service instance from seeing old tasks.
        for (ps in taskList) {
            ps.prepare()
        }
        taskList.clear()
        // Cancels the player notification and, through removeNotificationWith, clears
        // notification_visible and unregisters mReceiver.
        if (notification_visible) {
            mNotificationManager.cancel(null, NOTIFICATION_ID_PLAYER)
            removeNotificationWith()
        }
        // Matches the registration in onCreate.
        unregisterReceiver(headSetPlugReceiver)
        // Deactivates the session before release. A released session cannot be used again, so
        // nothing may touch mMediaSession after this point.
        mMediaSession.isActive = false
        mMediaSession.isActive
        mMediaSession.release()
        // Does nothing when removeNotificationWith already unregistered the receiver, because
        // receiverFlag is then false.
        receiverPause()
        AppLogger.updateWidget(this)
    }


    /**
     * バインダ取得
     */
    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?): MediaBrowserServiceCompat.BrowserRoot? {
        // Every client gets the same root id, TAG, with no extras. Returning a non-null root is
        // what allows the connection.
        return MediaBrowserServiceCompat.BrowserRoot(TAG, null)
    }


    /**
     * バインダに対するメニュー選択
     */
    override fun onLoadChildren(
        parentId: String,
        result: MediaBrowserServiceCompat.Result<MutableList<MediaBrowserCompat.MediaItem>>
    ) {
        // Always sends exactly one browsable item, synchronously. It uses the foreground task's
        // description or, when there is none, a placeholder whose id and title are "TEST".
        val ps = currentForegroundService
        val md: MediaDescriptionCompat =
            ps?.mediaDescription ?: MediaDescriptionCompat.Builder()
                .setMediaId("TEST")
                .setTitle("TEST")
                .build()
        val mi = MediaBrowserCompat.MediaItem(
            md, MediaBrowserCompat.MediaItem
                .FLAG_BROWSABLE
        )
        result.sendResult(mutableListOf(mi))
    }

    /**
     * コマンド受信処理
     */
    override fun onStartCommand(intent: Intent, flag: Int, startBit: Int): Int {
        // Routes each start intent by its action. Unknown actions fall through to the empty-list
        // check at the end.
        super.onStartCommand(intent, flag, startBit)

        val action = intent.action
        // With no action there is nothing to do. The placeholder notification still gives the
        // service its foreground start, which the platform requires after startForegroundService
        // (the path used by startService below from API 26).
        if (action == null) {
            putDummyNotification()
            return START_NOT_STICKY
        }
        when (action) {
            ACTION_EXECUTE -> {
                createNewTask(intent)
            }

            ACTION_WIDGET -> {
                // A widget intent without a command returns here and skips the stopSelf check at
                // the end.
                val widget_cmd = intent.getStringExtra(TASK_COMMAND_CMD) ?: return START_NOT_STICKY
                widget(widget_cmd)
            }

            ACTION_COMMAND -> {
                val command = intent.getStringExtra(TASK_COMMAND_CMD) ?: return START_NOT_STICKY
                // Resolves the target task. An explicit id wins; otherwise the "task" extra is
                // matched against each task's streamUrl. If neither finds a task, identifier stays
                // 0, and no registered task has that id because newNotificationID never hands 0
                // out.
                var identifier = intent.getIntExtra(TASK_COMMAND_ID, 0)
                if (identifier == 0) {
                    val task2 = findTaskByName(intent.getStringExtra("task"))
                    if (task2 == null) {
                        identifier = 0
                    } else {
                        identifier = task2.identifier
                    }
                }
                // "remove" clears the foreground task, hides the notification state and
                // unregisters the receiver before forwarding to the task. If no task matches and
                // the list is empty, the placeholder notification is posted.
                if (command == "remove") {
                    currentForegroundService = null
                    removeNotificationWith()
                    val task = findTask(identifier)
                    if (task != null) {
                        task.executeCommand(intent, command)
                    } else if (taskList.size == 0) {
                        putDummyNotification()
                    }
                    return START_NOT_STICKY
                }
                // The sleep command goes only to the current foreground task, through
                // playerSetSleep.
                if (command == PLAYER_CMD_SLEEP) {
                    playerSetSleep(intent)
                    return START_NOT_STICKY
                }
                if (command == PLAYER_CMD_EXECUTE) {
                    createNewTask(intent)
                    return START_NOT_STICKY
                }
                // When no task is in the foreground, the service briefly enters foreground with
                // the task's notification. onStopForeground then leaves foreground again unless
                // some task is still marked active.
                val task = findTask(identifier)
                if (task != null) {
                    task.executeCommand(intent, command)
                    if (currentForegroundService == null) {
                        startForeground(NOTIFICATION_ID_PLAYER, task.notification)
                        onStopForeground(task)
                    }
                } else {
                    // An unknown id cancels any leftover notification with that id and tries to
                    // build a task from the same intent. If still no task exists, the placeholder
                    // is posted.
                    mNotificationManager.cancel(null, identifier)
                    createNewTask(intent)
                    if (taskList.size == 0) putDummyNotification()
                }
            }

            // A media button resumes whatever was played last, using last_path and last_mode from
            // the saved settings.
            Intent.ACTION_MEDIA_BUTTON -> {
                val save = AppSettings.saveData
                val path = save.getPrefStringOrDefault("last_path", "")
                val mode = save.getPrefStringOrDefault("last_mode", "")
                // With no saved path there is nothing to resume.
                if (path.isNullOrEmpty()) {
                    putDummyNotification()
                    return START_NOT_STICKY
                }
                // While settings are not ready, a sound effect plays instead of playback starting.
                if (!AppSettings.isReady()) {
                    AudioPlayer.playEffect()
                    putDummyNotification()
                    return START_NOT_STICKY
                }
                // Builds a synthetic start intent. It starts playback for real, uses playlist mode
                // when last_mode is "playlist", and resets the sleep timer.
                val sub_intent = Intent()
                sub_intent.putExtra("use_playlist", mode == "playlist")
                sub_intent.putExtra("prepare_only", false)
                sub_intent.putExtra("sleep_reset", true)

                // Chooses the task kind from the shape of the saved path. A path starting with '/'
                // is a local file for mediaplayer. Otherwise, a value containing ':' goes to
                // timefree as a path, and any other value goes to live as the station tag.
                if (!path.startsWith("/")) {
                    //WEB
                    if (path.contains(":")) {
                        sub_intent.putExtra("task", "timefree")
                        sub_intent.putExtra("path", path)
                    } else {
                        sub_intent.putExtra("task", "live")
                        sub_intent.putExtra("tag", path)
                    }
                } else {
                    sub_intent.putExtra("task", "mediaplayer")
                    sub_intent.putExtra("path", path)
                }
                createNewTask(sub_intent)
            }
        }

        // Stops the service when the command left no task registered. The early returns above skip
        // this check.
        if (taskList.isEmpty()) {
            stopSelf()
        }

        // START_NOT_STICKY: if the system kills the process, the service is not recreated until a
        // new start intent arrives.
        return START_NOT_STICKY
    }

    /**
     * タスクの通知をフォアグランドにセットする
     * @param ps PlayerTask
     * @param foreground_flag true:フォアグランド/false:バックグランド
     */
    override fun onStartForeground(ps: PlayerTask, foreground_flag: Boolean) {
        // The first time any player notification is shown, notification_visible turns on and the
        // broadcast receiver is registered.
        if (!notification_visible) {
            //通知が未だ表示されて無い場合はReceiverを有効にする
            notification_visible = true
            receiverResume()
        }
        // Only the foreground task, or a task that is starting playback, may update the shared
        // player notification.
        if (currentForegroundService == ps || foreground_flag) {
            // update display if this is the foreground player
            mNotificationManager.notify(NOTIFICATION_ID_PLAYER, ps.notification)
            // On API 31 and later, startForeground is called only when playback starts. Below 31,
            // every update of the foreground task also re-enters foreground.
            if(Build.VERSION.SDK_INT<31 || foreground_flag){
                //Android 12の場合は再生中の時だけ呼び出すようにする
                startForeground(NOTIFICATION_ID_PLAYER, ps.notification)
            }
        }
        if (foreground_flag) {
            // 再生開始
            ps.active = foreground_flag
            // active is set just before this call. If it were not, onStopForeground for the
            // previous task would find no active task and drop the service out of foreground.
            switchForegroundTask(ps)
        } else {
            // 再生停止
            onStopForeground(ps)
        }
    }

    /**
     * 前景タスクを別のタスクに変更する
     * @param ps3 PlayerTask
     */
    private fun switchForegroundTask(ps3: PlayerTask) {
        // Leaves things alone when the same task is already in the foreground. Otherwise the old
        // task passes through onStopForeground, which clears its active flag, before the new task
        // takes its place.
        if (currentForegroundService == ps3) return

        // 前景タスクの終了宣言
        val pst = currentForegroundService
        if (pst != null) onStopForeground(pst)
        currentForegroundService = ps3
    }

    /**
     * フォアグランド終了
     * @param ps PlayerTask
     */
    override fun onStopForeground(ps: PlayerTask) {//フォアグランド終了
        // Clears this task's active flag, then leaves foreground only when no task in the list is
        // still active.
        ps.active = false
        // 有効なもので再検索
        for (pt in taskList) if (pt.active) {
            return
        }

        //フォアグランドから外す
        if (Build.VERSION.SDK_INT >= 24) {
            // On API 24 and later, a helper takes the service out of foreground. Below 24,
            // stopForeground(false) does it while keeping the notification on screen.
            ServiceCompatHelper.stopAppForeground(this)
        } else {
            stopForeground(false)
        }
    }

    /**
     * PlayerTaskからの修正通知
     * @param ps PlayerTask
     * @param state Int
     * @param pos Long
     */
    override fun onSetMediaState(ps: PlayerTask, state: Int, pos: Long) {
        // Ignores tasks other than the foreground one. The state is also stored in
        // AppSettings.index and the widget is refreshed, so the widget follows the session.
        if (currentForegroundService != ps) return
        setMediaState(state, pos)
        AppSettings.index = state
        AppLogger.updateWidget(this)
    }

    /**
     * 再生キューのセット
     * @param q List<String>
     */
    override fun onSetQueueList(q: List<EpgEventInfo>?) {
    }

    /**
     * メタデータ変更通知
     * @param ps PlaybackNotifier
     * @param mi EpgEventInfo
     */
    override fun onSetMetadata(ps: PlaybackNotifier, mi: EpgEventInfo?) {
        // Only the foreground task may set session metadata.
        if (currentForegroundService != ps) return
        // A null event gives an empty title. The subtitle falls back from the event's station name
        // to the task's serviceName.
        var title = mi?.fileDisplayName
        if (title == null) title = ""
        val artist = ps.explanation
        val album = ps.serviceName
        var name = mi?.service_name
        if (name == null) name = album
        val date = ps.startTime
        try {
            val metaBuilder = MediaMetadataCompat.Builder()
            metaBuilder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, title)
            metaBuilder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, name)
            metaBuilder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
            metaBuilder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, artist)
            metaBuilder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM, album)
            metaBuilder.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, ps.programTitle)
            metaBuilder.putString(MediaMetadataCompat.METADATA_KEY_AUTHOR, ps.streamUrl)
            metaBuilder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, date)
            metaBuilder.putString(MediaMetadataCompat.METADATA_KEY_DATE,ps.stationName)
            // Artwork is attached only for tasks in quickControl mode.
            if(ps.quickControl) {
                metaBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_ART, ps.artwork)
            }
        var metadata = metaBuilder.build()
        mMediaSession.setMetadata(metadata)
        }catch (ex:Exception){
            ex.printStackTrace()
        }
    }

    /**
     * タスクのリモートコントロール表示をタスクの状態に合わせて変更する
     * @param ps PlaybackNotifier
     */
    private fun reinitPlayerNotification(ps: PlaybackNotifier) {
        // タスクの状態に合わせてシーク操作の可否を切り替える
        val isPlaying = ps.isActive
        // Changes only the stored mask; the session sees it at the next setMediaState. For
        // example, an active task adds the ACTION_SEEK_TO bit and an inactive one clears it,
        // leaving every other bit as built in onCreate.
        mediaActionFlags = if (isPlaying) {
            mediaActionFlags or PlaybackStateCompat.ACTION_SEEK_TO
        } else {
            mediaActionFlags and PlaybackStateCompat.ACTION_SEEK_TO.inv()
        }
    }

    //未使用の通知IDを返す（空きが無い場合は0）
    private fun newNotificationID(): Int {
        // Tries at most 400 / 10 = 40 candidates, starting at the cursor. The cursor wraps from
        // 1400 back to 1000, so a cursor of 1390 yields 1390 (if free) and becomes 1000. The first
        // id no task uses is returned; when all 40 are taken, the result is 0.
        for (i in 0 until NOTIFICATION_ID_TASK_MAX step NOTIFICATION_ID_TASK_STEP) {
            val id = notification_id_task
            notification_id_task += NOTIFICATION_ID_TASK_STEP
            if (notification_id_task >= NOTIFICATION_ID_TASK + NOTIFICATION_ID_TASK_MAX) {
                notification_id_task = NOTIFICATION_ID_TASK
            }
            if (!useNotificationID(id)) return id
        }
        return 0
    }

    //ID:idを使用するタスクがある場合はtrue
    private fun useNotificationID(id: Int): Boolean {
        // A linear scan over taskList.
        for (ps in taskList) {
            if (ps.identifier == id) return true
        }
        return false
    }

    //新しいタスクを作成、または既存のタスクで再生先を変更する
    private fun createNewTask(serviceIntent: Intent) {
        // A notification id is reserved first, even when an existing task ends up being reused.
        // When all ids are in use, the request is dropped silently.
        var task: PlayerTask?
        val newid = newNotificationID()
        if (newid == 0) return
        // A missing task name becomes a placeholder that matches no branch, so the method returns
        // without reaching closeOtherPlayer.
        val taskname = serviceIntent.getStringExtra("task") ?: "(未設定)"
        when (taskname) {
            "live" -> {
                task = null
                for (ps in taskList) {
                    if (ps is LivePlayerService) {
                        task = ps
                        val radiotask = task as LivePlayerService
                        // The live task is reset before the new options are applied.
                        radiotask.onReset()
                        val tag = serviceIntent.extras?.getString("tag") ?: ""
                        val station_data = serviceIntent.extras?.getStringArray("table")
                        // A sleep_time of 0 or more arms a countdown. A non-zero sleep_date is
                        // checked afterwards, so it wins: with both given, sleepSeconds becomes -1
                        // and sleepDate takes the given value.
                        val setup_sleep_min = serviceIntent.extras?.getInt("sleep_time", -1) ?: -1
                        if (setup_sleep_min >= 0) {
                            radiotask.sleepTimerSet = true
                            radiotask.sleepSeconds = setup_sleep_min
                            radiotask.sleepDate = 0
                        }
                        val setup_sleep_date = serviceIntent.extras?.getLong("sleep_date", 0L)?:0L
                        if (setup_sleep_date != 0L) {
                            radiotask.sleepTimerSet = true
                            radiotask.sleepSeconds = -1
                            radiotask.sleepDate = setup_sleep_date
                        }
                        // With no timer requested, the timer left over from the previous request
                        // is cleared.
                        if (!radiotask.sleepTimerSet) {
                            //スリープタイマー未設定の場合は前回の設定を初期化する
                            radiotask.resetSleepTimer(true)
                        }
                        // -1 (the default) for volume and 0 for fade-in are the values used when
                        // the intent omits them.
                        radiotask.volumeLevel =
                            serviceIntent.extras?.getInt("volume", -1)?:-1
                        radiotask.fadeInMs = serviceIntent.extras?.getInt("fade_in", 0)?:0
                        radiotask.syncRecording = serviceIntent.extras?.getBoolean("sync_recording", false)?:false
                        // The output setting is parsed only when synchronized recording is
                        // requested.
                        if (radiotask.syncRecording) {
                            val osStr = serviceIntent.extras?.getString("output_setting")
                            if (osStr != null) radiotask.outputSetting =
                                app.audio.SettingStore.parseSettings(osStr)
                        }
                        // Same station: a stopped task restarts. A running task only gets a newly
                        // requested sleep timer; clearing sleepTimerSet before setSleepTimer hands
                        // the pending values over. The station table is refreshed in both cases.
                        if (tag == radiotask.stationId) {
                            //音声の変更はなし
                            if (radiotask.state == ServiceTaskPlayerBase.State.Stopped) {
                                //音声停止中の場合で再開指示の場合は再開する
                                radiotask.play2(false)
                            } else if (radiotask.sleepTimerSet) {
                                //音声を停止しない場合もタイマーをセットする
                                radiotask.sleepTimerSet = false
                                radiotask.setSleepTimer(
                                    radiotask.sleepSeconds,
                                    radiotask.sleepDate
                                )
                            }
                            radiotask.setStationTable(station_data)
                        } else {
                            //チューナーの変更
                            radiotask.stationId = tag
                            radiotask.setStationTable(station_data)
                            //タグから放送局を取得できた場合のみ再生する
                            val mi = RadioStationInfo.getStationInfo(radiotask.stationId)
                            // On a station change, the EPG is refreshed and playback starts only
                            // if the new tag resolves to known station info. Otherwise the id and
                            // table change but nothing plays.
                            if (mi != null) {
                                radiotask.refreshEpg(false)
                                radiotask.play2(false)
                            }
                        }
                        // Only the first LivePlayerService in the list is reconfigured.
                        break
                    }
                }
                // A reused task only has its seek flag recomputed. Otherwise a new
                // LivePlayerService is registered under the reserved id.
                if (task != null) {
                    val radiotask = task as LivePlayerService
                    reinitPlayerNotification(radiotask)
                } else {
                    initPlayerNotification(
                        LivePlayerService() as PlaybackNotifier,
                        serviceIntent.extras,
                        newid
                    )
                }
            }

            "mediaplayer" -> {
                task = null
                for (ps in taskList) {
                    if (ps is MediaPlayerTask) {
                        task = ps
                        val radiotask =
                            task as MediaPlayerTask
                        // The task works out the target path from the intent extras.
                        val path = radiotask.resolvePath(serviceIntent.extras)
                        val log ="changeStation:" + path;
                        PlayerTask.log(log)
                        // prepare_only defaults to false, meaning a request normally starts
                        // playback.
                        radiotask.prepareOnly= serviceIntent.extras?.getBoolean("prepare_only")?:false
                        // sleep_reset defaults to true. When true, a sleep_time of 0 or more arms
                        // a pending timer and a missing one clears the sleep text. When false, no
                        // timer is pending, program-end sleep is turned off and the text is
                        // refreshed from the formatted end time.
                        val sleepReset = serviceIntent.extras?.getBoolean("sleep_reset", true)?:true
                        PlayerTask.log("changeStation sleepReset=${sleepReset} parepareOnly=${radiotask.prepareOnly}")
                        if (sleepReset) {
                            val setup_sleep_min =
                                serviceIntent.extras?.getInt("sleep_time", -1) ?: -1
                            if (setup_sleep_min >= 0) {
                                radiotask.sleepPending = true
                                radiotask.sleepTimeSeconds = setup_sleep_min
                            } else {
                                radiotask.sleepPending = false
                                radiotask.sleepText = ""
                            }
                        } else {
                            radiotask.sleepPending = false
                            radiotask.sleepAtProgramEnd = false
                            radiotask.sleepText =
                                PlaybackNotifier.formatSleepEndTime()
                        }
                        // The stream volume changes only when 0 <= volume < max. For example, with
                        // a maximum of 15, a request for 14 is applied and 15 is ignored. Flag 0
                        // means no system volume UI appears.
                        val volume:Int = serviceIntent.extras?.getInt("volume", -1)?:-1
                        if (volume >= 0) {
                            val am =
                                radiotask.mediaService.getSystemService("audio") as AudioManager
                            val maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                            if (volume < maxVolume) {
                                am.setStreamVolume(
                                    AudioManager.STREAM_MUSIC,
                                    volume,
                                    0
                                )
                            }
                        }
                        if (path == radiotask.path) {
                            //音声の変更はなし
                            val i = radiotask.state
                            // Same path, task not stopped and engine not playing: a prepare-only
                            // request stops the player, otherwise a pending sleep timer is
                            // applied. A stopped or playing task instead plays again unless the
                            // request is prepare-only.
                            if (i != ServiceTaskPlayerBase.State.Stopped &&
                                (radiotask.player == null || radiotask.player?.engine?.isPlaying == false)
                            ) {
                                PlayerTask.log("State.Stopped以外:" + i + ":" + radiotask.prepareOnly)
                                if (radiotask.prepareOnly) {
                                    radiotask.stopPlayer(false)
                                } else if (radiotask.sleepPending) {
                                    radiotask.sleepPending = false
                                    radiotask.setSleepTimer(radiotask.sleepTimeSeconds)
                                }
                            } else {
                                PlayerTask.log("State.Stopped:" + radiotask.prepareOnly)
                                if (radiotask.prepareOnly == false) radiotask.play()
                            }
                            // The notification is refreshed whatever branch ran for an unchanged
                            // path.
                            radiotask.updateNotificationView()
                        } else {
                            // A new path is kept even when the EPG cache has no entry for it.
                            // Program info, title (the file name) and queue are updated, and
                            // playback starts, only when an entry exists.
                            radiotask.path = path
                            val mi = EpgRecordCache.getEpgEvent(radiotask.path)
                            if (mi != null) {
                                radiotask.programInfo = mi
                                radiotask.title = File(radiotask.path).name
                                radiotask.publishQueue()
                                if (radiotask.prepareOnly == false)radiotask.play()
                            }
                        }
                        break
                    }
                }
                // Same follow-up as the live branch: a reused task has its seek flag recomputed,
                // otherwise a new MediaPlayerTask is registered.
                if (task != null) {
                    val radiotask =
                        task as MediaPlayerTask
                    reinitPlayerNotification(radiotask)
                } else {
                    initPlayerNotification(
                        MediaPlayerTask() as PlaybackNotifier,
                        serviceIntent.extras,
                        newid
                    )
                }
            }

            "timefree" -> {
                task = null
                for (ps in taskList) {
                    if (ps is TimefreePlayerService) {
                        task = ps
                        val radiotask = task as TimefreePlayerService
                        val path = radiotask.resolvePath(serviceIntent.extras)
                        // Timefree uses the same prepare_only and sleep_reset defaults as the
                        // mediaplayer branch, with its own field names.
                        radiotask.prepareOnly=serviceIntent.extras?.getBoolean("prepare_only")?:false
                        val sleepReset = serviceIntent.extras?.getBoolean("sleep_reset", true)?:true
                        PlayerTask.log("changeStation():Path=${path} PrepareOnly=${radiotask.prepareOnly} SleepReset=${sleepReset}")
                        if (sleepReset) {
                            val setup_sleep_min =
                                serviceIntent.extras?.getInt("sleep_time", -1) ?: -1
                            if (setup_sleep_min >= 0) {
                                radiotask.sleepPending = true
                                radiotask.sleepTimeSec = setup_sleep_min
                            } else {
                                radiotask.sleepPending = false
                                radiotask.sleepText = ""
                            }
                        } else {
                            radiotask.sleepPending = false
                            radiotask.untilProgramEnd = false
                            radiotask.sleepText =
                                PlaybackNotifier.formatSleepEndTime()
                        }
                        // The same volume rule applies: only values from 0 up to, but not
                        // including, the stream maximum are set.
                        val volume = serviceIntent.extras?.getInt("volume", -1)?:-1
                        if (volume >= 0) {
                            val am =
                                radiotask.mediaService.getSystemService("audio") as AudioManager
                            val maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                            if (volume < maxVolume) {
                                am.setStreamVolume(
                                    AudioManager.STREAM_MUSIC,
                                    volume,
                                    0
                                )
                            }
                        }
                        // Same path. A task that is neither stopped nor playing either stays
                        // stopped with updated program info (prepare-only) or applies any pending
                        // sleep timer and saves the current playlist mode. Otherwise the last path
                        // and mode are saved and playback is stopped for prepare-only, or
                        // restarted through stopPlayer.
                        if (path == radiotask.path) {
                            //音声の変更はなし
                            if (radiotask.state != ServiceTaskPlayerBase.State.Stopped &&
                                radiotask.player?.engine?.isPlaying != true
                            ) {
                                //音声未再生の場合
                                if (radiotask.prepareOnly == true) {
                                    //音声停止のまま番組情報を更新する
                                    radiotask.stopPlayback(false)
                                } else {
                                    if (radiotask.sleepPending) {
                                        radiotask.sleepPending = false
                                        radiotask.setSleepTimer(radiotask.sleepTimeSec)
                                    }
                                    // last_mode is what the media-button path reads later to
                                    // restore playlist mode.
                                    AppSettings.saveData
                                        .putString(
                                            "last_mode",
                                            if (radiotask.playlistMode) "playlist" else ""
                                        )
                                    radiotask.updateNotificationView()
                                }
                            } else {
                                //音声停止中または再生中の場合
                                if (radiotask.prepareOnly) {
                                    //番組情報を更新するが、再生はしない
                                    var ei = AppSettings.saveData
                                    // Saving last_path here lets a later media button resume this
                                    // program even though it was only prepared.
                                    ei.putString("last_path", radiotask.path)
                                    ei.putString(
                                        "last_mode",
                                        if (radiotask.playlistMode) "playlist" else ""
                                    )
                                    radiotask.stopPlayback(false);
                                } else {
                                    radiotask.stopPlayer() // takes the audio focus back (a stop gave it up), then starts
                                }
                            }
                        } else {
                            //チューナーの変更
                            radiotask.stopLimitTimer()
                            radiotask.path = path
                            val info = AppSettings.saveData.loadEpg(radiotask.path)
                            if (info != null) {
                                radiotask.programInfo = info
                                radiotask.loadArtwork()
                                if (radiotask.prepareOnly) {
                                    var ei = AppSettings.saveData
                                    ei.putString("last_path",radiotask.path)
                                    ei.putString("last_mode",if(radiotask.playlistMode) "playlist" else "")
                                    radiotask.stopPlayback(false)
                                } else {
                                    radiotask.stopPlayer() // takes the audio focus back (a stop gave it up), then starts
                                }
                            }
                        }
                        break
                    }
                }
                // Unlike the live branch, a reused timefree task is reset after it has been
                // reconfigured.
                if (task != null) {
                    val radiotask = task as TimefreePlayerService
                    reinitPlayerNotification(radiotask)
                    radiotask.onReset()
                } else {
                    initPlayerNotification(
                        TimefreePlayerService() as PlaybackNotifier,
                        serviceIntent.extras,
                        newid
                    )
                }
            }

            else -> {
                return
            }
        }
        // Runs only after one of the three branches has handled the request.
        closeOtherPlayer(taskname);
    }

    /**
     * 別の分野のプレイヤータスクは停止する
     * @param streamUrl String
     */
    private fun closeOtherPlayer(streamUrl:String){
        // Stops and removes at most one task whose streamUrl differs from the argument. The break
        // is needed because removing from taskList and then continuing the for-loop would throw
        // ConcurrentModificationException. For example, with tasks whose urls are "x" and "live"
        // and the argument "live", only the "x" task is stopped.
        for (ps in taskList){
             if(ps is PlaybackNotifier){
                 if(ps.streamUrl!=streamUrl) {
                     ps.executeCommand(null, "stop")
                     if(currentForegroundService==ps)currentForegroundService=null
                     taskList.remove(ps)
                     break
                 }
            }
        }

    }

    /**
     * 開いているプレイヤータスクを全て閉じる
     */
    fun closePlayerTask(){
        // Iterates a snapshot, so changes to taskList during the calls (onClose removes tasks)
        // cannot break the loop.
        val notActiveTransaction = taskList.toList()
        for(ps in notActiveTransaction) {
            if(ps is PlaybackNotifier){
                ps.release()
            }
        }
    }
    /**
     * 番組情報をセットし直す
     */
    fun playerUpdateRequest(){
        // Same snapshot pattern; each player task is disposed.
        val notActiveTransaction = taskList.toList()
        for(ps in notActiveTransaction){
            if(ps is PlaybackNotifier){
                ps.dispose()
            }
        }
    }

    /**
     * 全てのプレイヤーのレイアウトを変更する
     */
    fun playerLayoutUpdate(){
        // Same snapshot pattern; each player task gets onFinish.
        val notActiveTransaction = taskList.toList();
        for(ps in notActiveTransaction){
            if(ps is PlaybackNotifier){
                ps.onFinish()
            }
        }
    }

    /**
     * 画像のダウンロード完了をプレイヤーに通知する
     */
    fun imageDownloadCompletePlayerTask(){
        // Called when an image download finishes, so each player can redraw its notification.
        val notActiveTransaction = taskList.toList();
        for(ps in notActiveTransaction){
            if(ps is PlaybackNotifier){
                ps.updateNotificationView()
            }
        }
    }

    /**
     * アプリから音量調整したのでクイック音量の値を元に戻す
     */
    fun update_app_volume(){
        // A call with no arguments resolves to this overload in Kotlin, not to the defaulted one
        // below, because the function without default arguments is preferred.
        val notActiveTransaction = taskList.toList();
        for(ps in notActiveTransaction){
            if(ps is PlaybackNotifier){
                ps.setQuickMode(false)
            }
        }
    }
    /**
     * アプリから音量調整したのでクイック音量の値を元に戻す
     */
    fun update_app_volume(current_volume:Boolean = false){
        // Passes the given flag to every player task.
        val notActiveTransaction = taskList.toList();
        for(ps in notActiveTransaction){
            if(ps is PlaybackNotifier){
                ps.setQuickMode(current_volume)
            }
        }
    }

    //現在アクティヴになっているPlayerTaskを取得する
    private fun getActiveTaskOld(): PlayerTask? {
        // active playback task
        if (currentForegroundService != null) return currentForegroundService

        // Falls back to the first task in insertion order when there is no foreground task.
        val i = taskList.iterator()
        return if (i.hasNext()) i.next() else null
    }

    //現在アクティヴになっているPlaybackNotifier基本タスクを取得する
    fun getActivePlayerTask(): PlaybackNotifier? {
        // Prefers the foreground task when it is a PlaybackNotifier, otherwise takes the first one
        // in the list, and returns null when there is none.
        if(currentForegroundService!=null && currentForegroundService is PlaybackNotifier){
            return currentForegroundService as PlaybackNotifier
        }
        for(ps in taskList){
            if(ps is PlaybackNotifier){
                return ps
            }
        }
        return null
    }


    //名前が同じタスクを返す
    private fun findTaskByName(streamUrl: String?): PlayerTask? {
        // Returns the first match. A null argument matches only a task whose streamUrl is null.
        for (ps in taskList) {
            if (ps.streamUrl == streamUrl) return ps
        }
        return null
    }

    //ID:idのタスクを返す
    private fun findTask(taskid: Int): PlayerTask? {
        // Returns the first task with the id. Id 0 matches no task registered through
        // createNewTask.
        for (ps in taskList) {
            if (ps.identifier == taskid) return ps
        }
        return null
    }

    //タスクによる一時的な通知を消して停止表示を表示する
    fun putDummyNotification() {
        // Returns straight away while any task exists. Otherwise it posts the placeholder, enters
        // foreground with it to satisfy the foreground-start requirement, and leaves foreground
        // again at once. Below API 24, stopForeground(true) also removes the notification.
        if (taskList.isNotEmpty()){
            //タスクがある場合はダミー通知しない
            return
        }
        mNotificationManager.notify(NOTIFICATION_ID_DUMMY,notificationTemp)
        startForeground(NOTIFICATION_ID_DUMMY, notificationTemp)
        if (Build.VERSION.SDK_INT >= 24) {
            ServiceCompatHelper.detachAppForeground(this)
        } else {
            stopForeground(true)
        }

    }


    //タスク一覧に新しくタスクを登録する
    private fun initPlayerNotification(ps: PlaybackNotifier, serviceBundle: Bundle?, newid: Int) {
        // Seek flags are computed first. Service, id and listener are set before attachSession and
        // prepareFromBundle run. The task joins taskList last, so findTask and useNotificationID
        // cannot see it until it is fully set up.
        reinitPlayerNotification(ps)

        ps.service = this
        ps.identifier = newid
        ps.listener = this
        ps.attachSession(this, mMediaSession.sessionToken)
        ps.prepareFromBundle(serviceBundle)
        taskList.add(ps)
    }

    //ステータスのセット
    private fun setMediaState(state: Int, position: Long) {
        // Copies the stored base state, then applies the current action mask and the new state.
        val sessionState = mediaSessionState ?: return
        // Speed comes from the foreground task, or 1 when there is none. The timestamp lets
        // controllers extrapolate the position from it.
        val speed = if (currentForegroundService != null) currentForegroundService!!.speed else 1f
        val builder: PlaybackStateCompat.Builder =
            PlaybackStateCompat.Builder(sessionState)
        builder.setActions(mediaActionFlags)
        builder.setState(state, position, speed, SystemClock.elapsedRealtime())
        // Custom buttons are added only on API 33 and later, and only for a quickControl task.
        // Slots 2, 3 and 4 of the boolean array saved under "<streamUrl>_button_use" enable
        // rewind, fast forward and recording. Recording is offered only for a live task, showing
        // stop while recording and start otherwise.
        val task: PlaybackNotifier? = app.player.getLiveTask()
        if (task != null && task.quickControl && Build.VERSION.SDK_INT >= 33) {
            val saveData=AppSettings.saveData
            val array = saveData.getBooleanArray(task.streamUrl+"_button_use")
            if (array[2]) {//早戻し
                builder.addCustomAction(customActionFastRewind)
            }
            if (array[3]) {//早送り
                builder.addCustomAction(customActionFastForward)
            }
            if (array[4] && task is LivePlayerService) {//録音
                val liveplayer = task.player
                builder.addCustomAction(
                    if (liveplayer != null && liveplayer.recording) customActionRecordStop else customActionRecordStart
                )
            }
        }
        val newState = builder.build()
        // The state is built on the caller's thread and applied on a new thread. The lock keeps
        // two updates from overlapping but does not decide which one lands last.
        thread {
            synchronized(mediaSessionLock) {
                mMediaSession.setPlaybackState(newState)
            }
        }
    }

    //スリープ設定
    private fun playerSetSleep(intent: Intent) {
        // Sleep requests reach only the foreground task, and only when it is a PlaybackNotifier;
        // otherwise they are dropped.
        val ps = currentForegroundService
        if (ps != null && ps is PlaybackNotifier) {
            ps.executeCommand(intent, "sleep")
        }
    }

    //ウィジット
    private fun widget(widget_cmd: String) {
        // "play" toggles the active player, or resumes the last live station when no player
        // exists. "previous" and "next" do nothing.
        when (widget_cmd) {
            "play" -> {
                val ps = getActivePlayerTask()
                if (ps == null) {
                    //タスクがない時
                    widgetPlayContinue()
                    return
                }
                ps.executeCommand(Intent(), "playpause")
            }

            "previous", "next" -> {
            }

            "playlist" -> {
                // The activity is started from the service, so FLAG_ACTIVITY_NEW_TASK is required.
                // CLEAR_TOP reuses an existing instance on top of the stack.
                val i = Intent(this, ActivityWidgetSleep::class.java)
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            or Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i)
                if (getActivePlayerTask() == null) {
                    //タスクがない時
                    putDummyNotification()
                }
            }
        }
    }

    //再生を再開する
    private fun widgetPlayContinue() {
        // The last live station tag is read from saved settings. With none, the placeholder
        // notification is posted instead.
        val tag = AppSettings.saveData.getPrefStringOrDefault("live_station", "")
        if (tag.isEmpty()) {
            //最後に再生したタグが無い場合はダミー通知
            putDummyNotification()
            return
        }
        // A minimal live request carries only the tag. Sleep, volume and other options take their
        // defaults in createNewTask.
        val ei = Intent()
        ei.putExtra("tag", tag)
        ei.putExtra("task", "live")
        createNewTask(ei)
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        // Called when the user removes the app's task from recents. Every task gets "terminate",
        // and the widget is refreshed.
        super.onTaskRemoved(rootIntent)
        closeAllTask()
        AppLogger.updateWidget(this)
    }

    /**
     * PlayerTaskから終了する
     * @param ps PlayerTask
     */
    override fun onClose(ps: PlayerTask) {
        // The task is prepared and dropped first. If another task is in the foreground and tasks
        // remain, nothing else changes.
        ps.prepare()
        taskList.remove(ps)
        if (currentForegroundService != ps && !taskList.isEmpty()) return
        if (currentForegroundService == ps) {
            currentForegroundService = null
        }
        // Reached when the closed task was in the foreground and other tasks remain: those are
        // terminated too, and their own onClose calls finish the cleanup.
        if (!taskList.isEmpty()) {
            closeAllTask()
            return
        }
        // タスクが無くなった場合は通知を消す
        mNotificationManager.cancel(null, NOTIFICATION_ID_PLAYER)
        if (Build.VERSION.SDK_INT >= 24) {
            ServiceCompatHelper.detachAppForeground(this)
        } else {
            stopForeground(true)
        }
        removeNotificationWith()
        app.player.sendBroadcastWithExtras(BROADCAST_PLAYER_CLOSE, null)
        AppLogger.updateWidget(this)
    }

    /**
     * タスクの全終了
     */
    private fun closeAllTask() {
        // Iterates a copy, because "terminate" can lead to onClose removing tasks from taskList
        // during the loop.
        val notActiveTransaction = taskList.toList()
        for (ps in notActiveTransaction) ps.executeCommand(null, "terminate")
    }

    /**
     * 通知表示終了
     */
    fun removeNotificationWith() {
        //通知の表示フラグをクリアする
        if (notification_visible) {
            // Undoes what onStartForeground set up on first display. The check makes a second call
            // do nothing.
            notification_visible = false
            receiverPause()
        }
    }

    /**
     * トースト表示
     * @param text String
     */
    fun toast(text: String) {
        // Cancelling the previous toast makes a new message replace the old one right away.
        if (toastobj != null) toastobj!!.cancel()
        toastobj = Toast.makeText(this, text, Toast.LENGTH_SHORT)
        toastobj?.show()
    }

    /**
     * 通知受信中止
     */
    private fun receiverPause() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so the
        // flag check must stay inside the lock.
        synchronized(mHandler) {
            if (receiverFlag) {
                receiverFlag = false
                unregisterReceiver(mReceiver)
            }
        }
    }

    /**
     * 通知受信再開
     */
    private fun receiverResume() {
        // The flag is set inside the lock before registering, so concurrent calls register
        // mReceiver at most once.
        synchronized(mHandler) {
            if (!receiverFlag) {
                receiverFlag = true
                val filter = IntentFilter()
                filter.addAction(BROADCAST_APPLICATION_COMMAND)
                filter.addAction(BROADCAST_PLAYER_UPDATE_REQUEST)
                filter.addAction(BROADCAST_PLAYER_LAYOUT_UPDATE)
                filter.addAction(BROADCAST_SERVICE_TOAST_REQUEST)
                filter.addAction(BROADCAST_APP_VOLUME)
                filter.addAction(BROADCAST_APP_VOLUME_OVERRIDE)
                filter.addAction(BROADCAST_TERMINATE)
                filter.addAction(BROADCAST_IMAGE_UPDATE)
                // Registered as not exported, so only broadcasts sent from within the app reach
                // it.
                ContextCompat.registerReceiver(this, mReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
            }
        }
    }

    //ブロードキャスト受信
    private val mReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Dispatches the app's own broadcasts to the matching service method on the thread that
        // delivers the broadcast.
        override fun onReceive(context: Context, intent: Intent) {
            if (intent?.getAction() == null) {
                return
            }
            var resource: Int
            when (intent.action) {
                // Ends the players' playback, then stops the whole service (onDestroy releases the session).
                BROADCAST_TERMINATE -> { closePlayerTask(); stopSelf() }
                // Accepted by the filter but handled as a no-op.
                BROADCAST_APPLICATION_COMMAND -> {}
                BROADCAST_SERVICE_TOAST_REQUEST -> {
                    // A non-zero string resource id wins. Otherwise the "text" extra is shown, and
                    // nothing is shown if it is missing.
                    resource = intent.getIntExtra("resource", 0)
                    if (resource != 0) toast(getString(resource)) else {
                        val text = intent.getStringExtra("text")
                        if (text != null) toast(text)
                    }
                }

                BROADCAST_PLAYER_LAYOUT_UPDATE -> playerLayoutUpdate()
                BROADCAST_PLAYER_UPDATE_REQUEST -> playerUpdateRequest()
                BROADCAST_IMAGE_UPDATE -> imageDownloadCompletePlayerTask()
                // Quick mode is reset first. The "volume" extra is a string: empty or "-1" leaves
                // the volume alone, and other values are set only below the stream maximum, with
                // the system volume UI shown.
                BROADCAST_APP_VOLUME -> {
                    update_app_volume()
                    val volume = intent.getStringExtra("volume") ?: ""
                    if (!volume.isEmpty()) {
                        val vol = volume.toInt()
                        if (vol != -1) {
                            val am = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                            val max_volume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                            if (vol < max_volume) {
                                am.setStreamVolume(
                                    AudioManager.STREAM_MUSIC,
                                    vol,
                                    AudioManager.FLAG_SHOW_UI
                                )
                            }
                        }
                    }
                }
                // Same volume handling as above, passing false explicitly to the defaulted
                // overload.
                BROADCAST_APP_VOLUME_OVERRIDE -> {
                    update_app_volume(false)
                    val volume = intent.getStringExtra("volume") ?: ""
                    if (!volume.isEmpty()) {
                        val vol = volume.toInt()
                        if (vol != -1) {
                            val am = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                            val max_volume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                            if (vol < max_volume) {
                                am.setStreamVolume(
                                    AudioManager.STREAM_MUSIC,
                                    vol,
                                    AudioManager.FLAG_SHOW_UI
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The four custom actions are built once and reused by setMediaState.
     */
    private val customActionFastRewind: PlaybackStateCompat.CustomAction =
        PlaybackStateCompat.CustomAction.Builder(
            CUSTOM_ACTION_FAST_REWIND,
            "fast rewind",
            R.drawable.ic_av_fast_rewind
        ).build()
    private val customActionFastForward: PlaybackStateCompat.CustomAction =
        PlaybackStateCompat.CustomAction.Builder(
            CUSTOM_ACTION_FAST_FORWARD,
            "fast forward",
            R.drawable.ic_av_fast_forward
        ).build()
    /**
     * Start and stop share CUSTOM_ACTION_RECORDING, so the session callback receives the same
     * action string whichever button is showing.
     */
    private val customActionRecordStart: PlaybackStateCompat.CustomAction =
        PlaybackStateCompat.CustomAction.Builder(
            CUSTOM_ACTION_RECORDING,
            "record start",
            R.drawable.ic_av_recording_start
        ).build()
    private val customActionRecordStop: PlaybackStateCompat.CustomAction =
        PlaybackStateCompat.CustomAction.Builder(
            CUSTOM_ACTION_RECORDING,
            "record stop",
            R.drawable.ic_av_recording_stop
        ).build()

    fun onResultNotification(ps: PlayerTask) {
    }


    /**
     * Shared static state and helpers. taskList and notification_visible outlive any single
     * service instance.
     */
    companion object {
        // task command
        const val TASK_COMMAND_CMD: String = "command"
        /**
         * Senders must use this exact key string, spelled as it stands, for the task id extra.
         */
        const val TASK_COMMAND_ID: String = "identifer"

        // broadcast action
        const val BROADCAST_APPLICATION_COMMAND: String =
            "jp.gr.java_conf.dbit.radioprogramguide2.BROADCAST_APPLICATION_COMMAND"
        const val BROADCAST_PLAYER_LAYOUT_UPDATE: String =
            "jp.gr.java_conf.dbit.radioprogramguide2.BROADCAST_PLAYER_LAYOUT_UPDATE"
        const val BROADCAST_PLAYER_UPDATE_REQUEST: String =
            "jp.gr.java_conf.dbit.radioprogramguide2.BROADCAST_PLAYER_UPDATE_REQUEST"
        const val BROADCAST_SERVICE_TOAST_REQUEST: String =
            "jp.gr.java_conf.dbit.radioprogramguide2.BROADCAST_SERVICE_TOAST_REQUEST"
        const val BROADCAST_PLAYER_UPDATE: String =
            "jp.gr.java_conf.dbit.radioprogramguide2.BROADCAST_PLAYER_UPDATE"
        const val BROADCAST_PLAYER_CLOSE: String =
            "jp.gr.java_conf.dbit.radioprogramguide2.BROADCAST_PLAYER_CLOSE"
        const val BROADCAST_PLAYLIST_CHANGED: String =
            "jp.gr.java_conf.dbit.radioprogramguide2.BROADCAST_PLAYLIST_CHANGED"
        const val BROADCAST_IMAGE_UPDATE: String =
            "jp.gr.java_conf.dbit.radioprogramguide2.BROADCAST_IMAGE_UPDATE"
        const val BROADCAST_RESERVE_UPDATE: String =
            "jp.gr.java_conf.dbit.radioprogramguide2.ACTION_RESERVE_UPDATE"
        const val BROADCAST_TERMINATE: String =
            "jp.gr.java_conf.dbit.radioprogramguide2.BROADCAST_TERMINATE"
        const val BROADCAST_APP_VOLUME: String =
            "jp.gr.java_conf.dbit.radioprogramguide2.BROADCAST_APP_VOLUME"
        const val BROADCAST_APP_VOLUME_OVERRIDE: String =
            "jp.gr.java_conf.dbit.radioprogramguide2.BROADCAST_APP_VOLUME_OVERRIDE"

        // service action
        const val ACTION_WIDGET: String =
            "jp.gr.java_conf.dbit.radioprogramguide2.ACTION_WIDGET"
        const val ACTION_COMMAND: String =
            "jp.gr.java_conf.dbit.radioprogramguide2.ACTION_COMMAND"
        const val ACTION_EXECUTE: String =
            "jp.gr.java_conf.dbit.radioprogramguide2.ACTION_EXECUTE"
        const val PLAYER_CMD_EXECUTE: String = "player_execute"
        const val PLAYER_CMD_SLEEP: String = "player_sleep"
        const val PLAYER_CMD_REMOVE: String = "player_remove"
        const val GLOBAL_CMD_REMOVE_LIVE_NOTIFICATION: String = "remove_live_notification"

        // notification ID
        const val NOTIFICATION_ID_LIVE = 10
        /**
         * Task ids run from 1000 to 1390 in steps of 10, clear of the placeholder (1), player (2),
         * search (3), notify (2000) and result (3000) ids.
         */
        const val NOTIFICATION_ID_TASK = 1000
        const val NOTIFICATION_ID_RESULT = 3000
        const val NOTIFICATION_ID_TASK_MAX = 400
        const val NOTIFICATION_ID_TASK_STEP = 10
        const val NOTIFICATION_ID_PLAYER: Int = 2
        const val NOTIFICATION_ID_NOTIFY: Int = 2000

        // notification channel
        private const val notification_channel_live = "live"
        const val notification_channel_service: String = "service"
        private const val notification_channel_notify = "notify"
        private const val notification_channel_result = "result"
        const val notification_channel_search: String = "search"
        private const val notification_channel_error = "error"
        const val TAG = "[AppService]"
        const val NOTIFICATION_ID_DUMMY = 1
        const val NOTIFICATION_ID_SEARCH = 3
        const val CUSTOM_ACTION_FAST_REWIND = "Rewind"
        const val CUSTOM_ACTION_FAST_FORWARD = "FastForward"
        const val CUSTOM_ACTION_RECORDING = "record"

        //通知表示
        var notification_visible = false
        /**
         * Held weakly, so keeping it here does not keep the context alive. getContext returns null
         * once it has been collected.
         */
        var contextReference: WeakReference<Context>? =
            null

        /**
         * One list for the whole process, shared by every code path in the service. onDestroy
         * clears it.
         */
        @JvmField var taskList: MutableList<PlayerTask> = mutableListOf() // playback tasks

        @JvmStatic
        fun getContext(): Context? {
            // Returns null when no context was ever set or it has been garbage collected.
            return if (contextReference != null) contextReference!!.get() else null
        }

        //ブロードキャスト送信
        @JvmStatic
        fun sendBroadcast(action: String) {
            app.player.sendBroadcastAction(action)
        }

        @JvmStatic
        fun sendBroadcast(action: String, bundle: Bundle?) {
            app.player.sendBroadcastWithExtras(action, bundle)
        }

        //トーストを表示
        @JvmStatic
        fun sendToast(resource: Int) {
            // Does nothing until setContext has been called. The broadcast reaches mReceiver only
            // while it is registered.
            if (contextReference == null) return
            val context = contextReference!!.get() ?: return
            val send_intent = Intent(BROADCAST_SERVICE_TOAST_REQUEST)
            send_intent.putExtra("resource", resource)
            send_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.sendBroadcast(send_intent)
        }

        @JvmStatic
        fun sendToast(text: String) {
            app.player.sendToastRequest(text)
        }

        //コンテキストセット（必須）、既にセット済みだった場合はtrue
        @JvmStatic
        fun setContext(context: Context): Boolean {
            // The reference is always replaced. The return value only reports whether one existed
            // before.
            val check_flag = contextReference != null;
            contextReference = WeakReference<Context>(context)
            return check_flag;
        }

        @JvmStatic
        fun startService(context: Context?, action: String) {
            // A null context is ignored. The package is set so that the intent resolves to this
            // app's service; from API 26 the service is started through the foreground path.
            if (context == null) return
            val intent = Intent(action)
            intent.setPackage("jp.gr.java_conf.dbit.radioprogramguide2")
            if (Build.VERSION.SDK_INT >= 26) {
                NotificationHelper.startForegroundService(context, intent);
            } else {
                context.startService(intent)
            }
        }

        //サービスにコマンドを送る
        @JvmStatic
        fun startServiceByIntent(context: Context, serviceIntent: Intent?) {
            // Throws NullPointerException when the intent is null.
            app.player.startPlayerService(context, serviceIntent!!)
        }

        /**
         * 生放送通知作成
         * @param context Context
         * @param ei EpgEventInfo
         */
        @JvmStatic
        fun notifyLiveInformation(context: Context, ei: EpgEventInfo) {
            app.player.showLiveNotification(context, ei);
        }

        /**
         * 通知作成
         * @param context Context
         */
        @JvmStatic
        fun notifyNotify(context: Context?, list: MutableList<EpgEventInfo>) {
            app.player.showProgramNotification(context, list);
        }

        @JvmStatic
        fun setNotificationChannels(context: Context) {
            app.player.createNotificationChannels(context);
        }

        //プレイヤー用チャンネルの作成
        @JvmStatic
        fun setNotificationChannelsSub(
            manager: NotificationManager,
            id: String?,
            channel_name: Int
        ) {
            // Throws NullPointerException when id is null.
            app.player.createChannel(manager, id!!, channel_name);
        }

        //プレイヤー用チャンネルの作成
        @JvmStatic
        fun setNotificationChannelsSubHigh(
            manager: NotificationManager,
            id: String?,
            channel_name: Int
        ) {
            // Same null rule for id, creating the channel through the settings-based variant.
            app.player.createChannelWithSettings(manager, id!!, channel_name);
        }
    }
}

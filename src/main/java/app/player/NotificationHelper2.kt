/*
 * Notification, broadcast and service helpers for the player. The task queries look only at the
 * head of AppService.taskList and report on it by type. Both notification builders check the
 * POST_NOTIFICATIONS permission and post to the "live" and "notify" channels that
 * createNotificationChannels creates on API 26 and later. The broadcast helpers send through the
 * context held in AppService.contextReference and do nothing when it is gone, and the playback
 * helpers pass their intents through startPlayerService, which pins the package and picks the
 * start call by API level.
 */
@file:JvmName("NotificationHelper2")
package app.player

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.PermissionChecker
import tasks.WakeLockReleaser
import kotlin.concurrent.thread
import app.audio.adts.LivePlayerService
import app.player.PlayerTask as AppTask
import app.player.NotificationHelper as PlatformCompat
import app.radio.JstDate
import app.ui2.MainPendingIntentFactory
import app.compat.AudioBuilderHelper
import jp.gr.java_conf.dbit.service.AppBroadcastReceiver
import jp.gr.java_conf.dbit.service.AppService
import jp.gr.java_conf.dbit.struct.EpgEventInfo
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.os.Bundle
import android.os.PowerManager
import java.util.Locale

fun getLiveTask(): PlaybackNotifier? {
    val task = AppService.taskList.firstOrNull()
    // Only the first task counts, so a PlaybackNotifier further down the list is ignored.
    return if (task is PlaybackNotifier) task else null
}

fun getCurrentTaskName(): String? {
    // The head of taskList is cast to PlayerTask, so a head of another type throws
    // ClassCastException, while an empty list gives null.
    return (AppService.taskList.firstOrNull() as AppTask?)?.getStreamUrl()
}

fun getCurrentTaskElapsed(): Long {
    // A position is reported only while the notification is shown and the first task is a
    // LivePlayerService that is not active; every other case, including an active live task,
    // yields 0.
    if (!AppService.notification_visible) return 0L
    val task = AppService.taskList.firstOrNull() as AppTask? ?: return 0L
    if (task is LivePlayerService && !task.active) return task.lastPosition
    return 0L
}

fun isLiveTaskRunning(): Boolean {
    val task = AppService.taskList.firstOrNull() as AppTask? ?: return false
    // Both conditions are needed, so an active task that is not playing still gives false.
    if (task is PlaybackNotifier && task.active) return task.isPlaying()
    return false
}

fun showLiveNotification(context: Context?, info: EpgEventInfo?) {
    if (context == null || info == null) return
    val builder = NotificationCompat.Builder(context, "live")
    val title = "${info.service_name}"
    // For hour 9 and minute 5 the prefix is "09:05～ ", and the template adds one more space before
    // the title.
    val finish = "${String.format(
        Locale.US,
        "%02d:%02d～ ",
        info.dateObject.getBusinessHour(),
        info.dateObject.getMinute(),
    )} ${info.title_text}"

    builder.setSmallIcon(2131230989)
    builder.setContentTitle(title)
    // -1 sets every default bit; that also adds flag bit 0 and keeps the flags already set.
    builder.setDefaults(-1)

    builder.setContentText(finish)
    builder.setVibrate(null)
    builder.setPriority(1)
    builder.setFullScreenIntent(MainPendingIntentFactory.createPendingIntent(context, null), true)
    builder.setAutoCancel(true)
    // 0 is PERMISSION_GRANTED; without the permission the notification is built but never posted,
    // and no wake lock is taken.
    if (PermissionChecker.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") == 0) {
        val notifier = NotificationManagerCompat.from(context)
        val notificationId = 10
        notifier.notify(notificationId, builder.build())
        // keeps the device awake while the live notification is removed again
        val powerManager = context.getSystemService("power") as PowerManager
        val lock = powerManager.newWakeLock(1, AppService::class.java.name + ":remove_live_notification")
        // The 5000 ms timeout lets the lock lapse on its own even if the releaser thread never
        // releases it.
        lock.acquire(5000L)
        thread(true, block = WakeLockReleaser(notifier, 3, lock))
    }
}

fun showProgramNotification(context: Context?, epgList: List<EpgEventInfo>) {
    // An empty event list or a denied permission ends the call with nothing posted.
    if (context == null || epgList.isEmpty()) return
    if (PermissionChecker.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") != 0) return

    val notifier = NotificationManagerCompat.from(context)
    val builder = NotificationCompat.Builder(context, "notify")

    builder.setSmallIcon(android.R.drawable.ic_popup_reminder)
    builder.setWhen(JstDate.getNowMillis())

    val inboxStyle = NotificationCompat.InboxStyle()
    inboxStyle.setSummaryText("放送開始")

    var msg = ""
    val tags = ArrayList<String>()

    // Each event adds one inbox line and is appended to the collapsed text with a trailing space,
    // so two events (09:00, service A, title X) and (10:00, B, Y) give "09:00～ A X 10:00～ B Y ".
    epgList.forEach { info ->
        val time = String.format(Locale.US, "%02d:%02d～ ", info.dateObject.getBusinessHour(), info.dateObject.getMinute())
        val full = "$time${info.service_name} ${info.title_text}"
        inboxStyle.addLine(full)
        msg = "$msg$full "
        tags.add(info.service_tag)
    }

    builder.setStyle(inboxStyle)
    builder.setContentText(msg)

    // The first event's service tag becomes the one to play, and the whole list goes along as the
    // table.
    val welcome = tags[0]
    val intent = Intent(context, AppBroadcastReceiver::class.java).apply {
        putExtra("command", "player_execute")
        putExtra("task", "live")
        putExtra("tag", welcome)
        putExtra("table", tags.toTypedArray())
        action = "jp.gr.java_conf.dbit.radioprogramguide2.BROADCAST_SHORT_CUT"
    }

    // FLAG_IMMUTABLE | FLAG_UPDATE_CURRENT
    builder.setContentIntent(PendingIntent.getBroadcast(context, 10001, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))

    if (Build.VERSION.SDK_INT < 24) {
        builder.setContentTitle(context.getString(2131886116))
    }

    builder.setAutoCancel(true)
    // The fixed id 2000 makes each call replace the previous program notification.
    notifier.notify(2000, builder.build())
}

fun sendBroadcastAction(action: String) {
    val currentContext = AppService.contextReference?.get() as Context? ?: return
    // Assigning flags replaces any flags the intent already had.
    val intent = Intent(action).apply { flags = Intent.FLAG_RECEIVER_FOREGROUND }
    currentContext.sendBroadcast(intent)
}

fun sendBroadcastWithExtras(action: String, extras: Bundle?) {
    val currentContext = AppService.contextReference?.get() as Context? ?: return
    val intent = Intent(action).apply {
        flags = Intent.FLAG_RECEIVER_FOREGROUND
        if (extras != null) putExtras(extras)
    }
    currentContext.sendBroadcast(intent)
}

fun sendToastRequest(text: String) {
    val currentContext = AppService.contextReference?.get() as Context? ?: return
    val intent = Intent("jp.gr.java_conf.dbit.radioprogramguide2.BROADCAST_SERVICE_TOAST_REQUEST").apply {
        putExtra("text", text)
        flags = Intent.FLAG_RECEIVER_FOREGROUND
    }
    currentContext.sendBroadcast(intent)
}

fun createNotificationChannels(ctx: Context) {
    if (Build.VERSION.SDK_INT < 26) return

    val required: List<String> = arrayOf("service", "error", "result", "search", "notify", "live").toList()

    val nm = ctx.getSystemService("notification") as NotificationManager

    // one missing channel recreates all of them
    for (id in required) {
        if (nm.getNotificationChannel(id) != null) continue

        // Each channel's name is its id, and the last argument is its importance.
        createChannel(nm, "service", 2)
        createChannel(nm, "error", 3)
        createChannel(nm, "result", 2)
        createChannel(nm, "search", 2)
        createChannel(nm, "notify", 3)
        // Only the live channel gets the vibration setup.
        createChannelWithSettings(nm, "live", 4)
        return
    }
}

fun createChannel(nm: NotificationManager, id: String, priority: Int) {
    AudioBuilderHelper.checkChannelSupport()
    val channel = PlatformCompat.createNotificationChannel(id, id, priority)
    AudioBuilderHelper.applyChannelDefaults(channel)
    nm.createNotificationChannel(channel)
}

fun createChannelWithSettings(nm: NotificationManager, id: String, priority: Int) {
    AudioBuilderHelper.checkChannelSupport()
    val channel = PlatformCompat.createNotificationChannel(id, id, priority)
    AudioBuilderHelper.applyChannelDefaults(channel)
    PlatformCompat.enableChannelVibration(channel)
    PlatformCompat.clearVibrationPattern(channel)
    nm.createNotificationChannel(channel)
}

fun startPlayerService(ctx: Context?, baseIntent: Intent) {
    val context = ctx ?: return

    // apply changes the caller's own Intent, so baseIntent keeps the package afterward too.
    val explicit = baseIntent.apply {
        setPackage("jp.gr.java_conf.dbit.radioprogramguide2")
    }

    // From API 26 the service is started as a foreground service; older versions use a plain
    // startService.
    if (Build.VERSION.SDK_INT >= 26) {
        PlatformCompat.startForegroundService(context, explicit)
    } else {
        context.startService(explicit)
    }
}

/** The file path of a MediaStore content Uri, or null when the row or its path is missing. */
fun getPathFromUri(context: Context, uri: Uri): String? {
    // Only the DATA column of the first row is read, use closes the cursor even on the early
    // return, and a null cursor also gives null.
    context.contentResolver.query(uri, arrayOf(MediaStore.Audio.Media.DATA), null, null, null)?.use { cursor ->
        if (cursor.moveToFirst()) return cursor.getString(0)
    }
    return null
}

/** Plays a local file or content Uri in the media player task. */
fun startPlayback(ctx: Context?, path: String, extras: Bundle?) {
    val intent = Intent("jp.gr.java_conf.dbit.radioprogramguide2.ACTION_EXECUTE")
    intent.putExtra("task", "mediaplayer")
    intent.putExtra("path", path)
    // putExtras runs after task and path are set, so extras with the keys "task" or "path"
    // override them.
    if (extras != null) intent.putExtras(extras)
    startPlayerService(ctx, intent)
}

package app.player

import notifications.InboxNotificationStyle
import notifications.NotificationBuilder
import notifications.NotificationNotifier
import tasks.WakeLockReleaser
import permission.PermissionChecker
import concurrent.Encryptor
import app.audio.adts.LivePlayerService
import app.radio.JstDate
import app.ui2.MainPendingIntentFactory
import collections.ArrayUtils2
import collections.CollectionUtils
import compat.AudioBuilderHelper
import jp.gr.java_conf.dbit.service.AppBroadcastReceiver
import jp.gr.java_conf.dbit.service.AppService
import jp.gr.java_conf.dbit.struct.EpgEventInfo
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import java.util.Locale

/**
 * Null when the task list is empty or its top task is not a PlaybackNotifier.
 */
fun getLiveTask(): PlaybackNotifier? {
    val task = CollectionUtils.topOrNull(AppService.taskList)
    return if (task is PlaybackNotifier) task else null
}

fun getCurrentTaskName(): String? {
    // The top task must be an AppTask or null; any other type makes this cast throw.
    return (CollectionUtils.topOrNull(AppService.taskList) as AppTask?)?.getStreamUrl()
}

/**
 * Nonzero only while the notification is visible and the top task is a LivePlayerService that is
 * not active; then its last position is returned.
 */
fun getCurrentTaskElapsed(): Long {
    if (!AppService.notification_visible) return 0L
    val task = CollectionUtils.topOrNull(AppService.taskList) as AppTask? ?: return 0L
    if (task is LivePlayerService && !task.active) return task.lastPosition
    return 0L
}

fun isLiveTaskRunning(): Boolean {
    val task = CollectionUtils.topOrNull(AppService.taskList) as AppTask? ?: return false
    // An inactive notifier counts as not running, whatever isPlaying() would report.
    if (task is PlaybackNotifier && task.active) return task.isPlaying()
    return false
}

fun showLiveNotification(context: Context?, info: EpgEventInfo?) {
    if (context == null || info == null) return
    val builder = NotificationBuilder(context, "live")
    val notification = builder.notification
    val title = "${info.service_name}"
    // Locale.US keeps the digits ASCII on any device locale; hour 7 and minute 5 give "07:05～ ".
    val finish = "${String.format(
        Locale.US,
        "%02d:%02d～ ",
        info.getDateObject().getBusinessHour(),
        info.getDateObject().getMinute(),
    )} ${info.title_text}"

    notification.icon = 2131230989
    builder.contentTitle = NotificationBuilder.limitCharSequenceLength(title)
    // -1 sets every default bit; the OR below adds bit 0 and keeps the flags already set.
    notification.defaults = -1
    notification.flags = notification.flags or 1

    builder.contentText = NotificationBuilder.limitCharSequenceLength(finish)
    notification.vibrate = null
    builder.priority = 1
    builder.fullScreenIntent = MainPendingIntentFactory.createPendingIntent(context, null)
    builder.setFlag(128, true)
    builder.setFlag(16, true)
    // Nothing is posted, and no wake lock is taken, unless the check returns 0.
    if (PermissionChecker.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") == 0) {
        val notifier = NotificationNotifier(context)
        // A fixed id, so each live notification replaces the previous one.
        val notificationId = 10
        notifier.notify(notificationId, builder.build())
        // keeps the device awake while the live notification is removed again
        val powerManager = context.getSystemService("power") as PowerManager
        val lock = powerManager.newWakeLock(1, AppService::class.java.name + ":remove_live_notification")
        // The timeout frees the lock after 5 seconds even if WakeLockReleaser never releases it.
        lock.acquire(5000L)
        Encryptor.startThread(true, WakeLockReleaser(notifier, 3, lock), 30)
    }
}

fun showProgramNotification(context: Context?, epgList: List<EpgEventInfo>) {
    // The empty check also guarantees that tags[0] below exists.
    if (context == null || epgList.isEmpty()) return
    if (PermissionChecker.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") != 0) return

    val notifier = NotificationNotifier(context)
    val builder = NotificationBuilder(context, "notify")
    val notification = builder.notification

    notification.icon = android.R.drawable.ic_popup_reminder
    notification.`when` = JstDate.getNowMillis()

    val inboxStyle = InboxNotificationStyle(1)
    inboxStyle.lines = ArrayList<CharSequence?>()
    inboxStyle.summaryText = NotificationBuilder.limitCharSequenceLength("放送開始")
    inboxStyle.summaryTextSet = true

    var msg = ""
    val tags = ArrayList<String>()

    epgList.forEach { info ->
        val time = String.format(Locale.US, "%02d:%02d～ ", info.getDateObject().getBusinessHour(), info.getDateObject().getMinute())
        val full = "$time${info.service_name} ${info.title_text}"
        (inboxStyle.lines as ArrayList<CharSequence?>).add(NotificationBuilder.limitCharSequenceLength(full))
        // Entries are joined with a trailing space, so two programs give "07:05～ A x 08:00～ B y ".
        msg = "$msg$full "
        // tags stays index-aligned with epgList; the first is sent as "tag", all of them as
        // "table".
        tags.add(info.service_tag)
    }

    builder.setStyle(inboxStyle)
    builder.contentText = NotificationBuilder.limitCharSequenceLength(msg)

    val welcome = tags[0]
    val intent = Intent(context, AppBroadcastReceiver::class.java).apply {
        putExtra("command", "player_execute")
        putExtra("task", "live")
        putExtra("tag", welcome)
        putExtra("table", tags.toTypedArray())
        action = "jp.gr.java_conf.dbit.radioprogramguide2.BROADCAST_SHORT_CUT"
    }

    // FLAG_IMMUTABLE | FLAG_UPDATE_CURRENT
    builder.contentIntent = PendingIntent.getBroadcast(context, 10001, intent, 201326592)

    // From API 24 on, no content title is set at all.
    if (Build.VERSION.SDK_INT < 24) {
        builder.contentTitle = NotificationBuilder.limitCharSequenceLength(context.getString(2131886116))
    }

    builder.setFlag(16, true)
    // Fixed id 2000, so a new program notification replaces the previous one.
    notifier.notify(2000, builder.build())
}

fun sendBroadcastAction(action: String) {
    // Does nothing when no context is held or it has been collected.
    val currentContext = AppService.contextReference?.get() as Context? ?: return
    // Lets receivers run at foreground priority.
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
    // Notification channels exist only from API 26, so older versions need none.
    if (Build.VERSION.SDK_INT < 26) return

    val required: List<String> = ArrayUtils2.toList(arrayOf("service", "error", "result", "search", "notify", "live"))

    val nm = ctx.getSystemService("notification") as NotificationManager

    // one missing channel recreates all of them
    for (id in required) {
        // Re-creating a channel that already exists keeps the user's settings for it.
        if (nm.getNotificationChannel(id) != null) continue

        createChannel(nm, "service", 2)
        createChannel(nm, "error", 3)
        createChannel(nm, "result", 2)
        createChannel(nm, "search", 2)
        createChannel(nm, "notify", 3)
        // Only "live" gets the vibration settings of createChannelWithSettings.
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

    // apply changes baseIntent itself, so the caller's intent stays pinned to this package
    // afterwards.
    val explicit = baseIntent.apply {
        setPackage("jp.gr.java_conf.dbit.radioprogramguide2")
    }

    // From API 26 this start is required for a background app, and the started service must then
    // call startForeground promptly.
    if (Build.VERSION.SDK_INT >= 26) {
        PlatformCompat.startForegroundService(context, explicit)
    } else {
        context.startService(explicit)
    }
}

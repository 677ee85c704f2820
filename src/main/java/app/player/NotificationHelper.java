/*
 * Thin static wrappers, each forwarding its arguments to a single Android platform call. They
 * cover notification channels, receiver registration, job constraints, shortcut pinning, canvas
 * clipping, content queries and a fixed Instant.
 */
package app.player;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.net.Uri;

import java.time.Instant;


public abstract class NotificationHelper {
    public static void setColorMode(Configuration config, int mode) {
        config.colorMode = mode;
    }

    public static void enableChannelVibration(NotificationChannel channel) {
        channel.enableVibration(true);
    }

    public static NotificationChannel createAvailabilityChannel(String description) {
        // Importance 4 is NotificationManager.IMPORTANCE_HIGH, and the channel id matches the one
        // getAvailabilityChannel looks up.
        return new NotificationChannel("com.google.android.gms.availability", description, 4);
    }

    public static void requestPinShortcut(ShortcutManager manager, ShortcutInfo shortcut) {
        // A null callback means the caller is not told whether the user accepted the pin.
        manager.requestPinShortcut(shortcut, null);
    }

    public static Intent registerExportedReceiver(Context context, IntentFilter filter) {
        // A null receiver registers nothing; the call only returns the current sticky broadcast
        // that matches the filter, or null if there is none.
        return context.registerReceiver(null, filter, 4);
    }

    public static void clearVibrationPattern(NotificationChannel channel) {
        channel.setVibrationPattern(null);
    }

    public static void requireBatteryNotLow(JobInfo.Builder builder, boolean require) {
        builder.setRequiresBatteryNotLow(require);
    }

    public static void requireStorageNotLow(JobInfo.Builder builder, boolean require) {
        builder.setRequiresStorageNotLow(require);
    }

    public static void registerReceiverCompat(Context context, BroadcastReceiver receiver, IntentFilter filter, int flags) {
        context.registerReceiver(receiver, filter, flags);
    }

    public static Instant getInstantBeforeEpoch() {
        // One millisecond before the Unix epoch, so it compares earlier than any Instant at or
        // after the epoch.
        return Instant.ofEpochMilli(-1L);
    }

    public static void startForegroundService(Context context, Intent service) {
        context.startForegroundService(service);
    }

    public static NotificationChannel createNotificationChannel(String id, CharSequence description, int importance) {
        return new NotificationChannel(id, description, importance);
    }

    public static NotificationChannel getAvailabilityChannel(NotificationManager manager) {
        return manager.getNotificationChannel("com.google.android.gms.availability");
    }

    public static void registerBillingReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter, int flags) {
        // Only senders holding the Play billing broadcast permission can reach the receiver; the
        // null scheduler delivers on the main thread.
        context.registerReceiver(receiver, filter, "com.google.android.finsky.permission.PLAY_BILLING_LIBRARY_BROADCAST", null, flags);
    }

    public static void clipOutRect(Canvas canvas, RectF rect) {
        canvas.clipOutRect(rect);
    }

    public static Cursor queryContent(ContentResolver resolver, Uri uri, String[] columns) {
        // Uses the queryArgs overload with null arguments and no cancellation signal, so no
        // selection or sort order is applied.
        return resolver.query(uri, columns, null, null);
    }
}

/*
 * Base class for a playback task hosted by a MediaBrowserServiceCompat. Subclasses implement
 * transport controls, command handling and lifecycle. This class builds the PendingIntents that
 * route expire and command requests back to a task by its identifier. sendCommand wraps a bundle
 * into an Intent for executeCommand, and the static request-code counter and network checker are
 * shared by all tasks.
 */
package app.player;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.session.MediaSessionCompat.Token;

import androidx.media.MediaBrowserServiceCompat;

import jp.gr.java_conf.dbit.service.AppBroadcastReceiver;

public abstract class PlayerTask {
    public static final TextValidationKt Companion = new TextValidationKt();
    /**
     * Shared by all tasks and advanced after each createCommandIntent call, so successive command
     * intents get distinct request codes starting at 10000.
     */
    public static int requestCode = 10000;
    public static final NetworkTypeChecker networkChecker = new NetworkTypeChecker();
    public boolean active;
    public Notification notification;
    public PlayerListener listener;
    public MediaBrowserServiceCompat service;
    /**
     * Put into every intent under the key identifer, spelled as here, so receivers must read that
     * exact key to find the task.
     */
    public int identifier;

    public final PendingIntent createExpireIntent(MediaBrowserServiceCompat mediaService, Bundle bundle) {
        // Explicit target AppBroadcastReceiver plus the application action; the caller's bundle
        // extras are added after command and identifer, so a bundle key with the same name
        // overrides them.
        Intent intent = new Intent(mediaService, AppBroadcastReceiver.class);
        intent.putExtra("command", "expire");
        intent.putExtra("identifer", this.identifier);
        intent.setAction("jp.gr.java_conf.dbit.radioprogramguide2.BROADCAST_APPLICATION");
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Request code 11 is fixed, so every expire intent maps to one PendingIntent, and the
        // latest extras replace earlier ones.
        PendingIntent broadcast = PendingIntent.getBroadcast(mediaService, 11, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return broadcast;
    }

    public final PendingIntent createCommandIntent(Context context, String command, Bundle bundle) {
        Intent intent = new Intent("jp.gr.java_conf.dbit.radioprogramguide2.ACTION_COMMAND");
        // Restricting the action to this package keeps services in other apps from matching it.
        intent.setPackage(context.getPackageName());
        intent.putExtra("command", command);
        intent.putExtra("identifer", this.identifier);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Each command intent gets its own request code so earlier ones are not replaced
        PendingIntent service = PendingIntent.getService(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Example: the first call uses 10000 and leaves 10001 for the next one.
        int current = requestCode;
        requestCode = current + 1;
        return service;
    }

    public abstract void dispose();

    public abstract void executeCommand(Intent intent, String command);

    public abstract void fastForward(boolean fromSession);

    /**
     * Placeholder description with media id and title both TEST, used unless a subclass overrides
     * it.
     */
    public MediaDescriptionCompat getMediaDescription() {
        return new MediaDescriptionCompat.Builder().setMediaId("TEST").setTitle("TEST").build();
    }

    public abstract float getSpeed();

    public abstract String getStreamUrl();

    public final Context context() {
        return this.service;
    }

    public final Context getContext() {
        return this.service;
    }

    public final MediaBrowserServiceCompat getService() {
        return this.service;
    }

    /**
     * Hands the text to requireText, whose body is empty, so logging produces no output.
     */
    public static void log(String text) {
        TextValidationKt.requireText(text);
    }

    public final MediaBrowserServiceCompat getMediaService() {
        MediaBrowserServiceCompat mediaService = this.service;
        return mediaService;
    }

    public abstract boolean handleMediaButton(Intent intent);

    public void onFinish() {
    }

    public abstract void onReset();

    public abstract void pause();

    public abstract void play(boolean fromSession);

    public abstract void prepare();

    public abstract void prepareFromBundle(Bundle bundle);

    public abstract void release();

    public abstract void rewind(boolean fromSession);

    public void seekTo(long position) {
    }

    public final void sendCommand(String command, Bundle bundle) {
        Intent intent;
        // With no bundle, executeCommand receives null rather than an empty Intent, so
        // implementations must accept a null intent.
        if (bundle != null) {
            intent = new Intent();
            intent.putExtras(bundle);
        } else {
            intent = null;
        }
        executeCommand(intent, command);
    }

    public abstract void skipToNext(boolean fromSession);

    public abstract void skipToPrevious(boolean fromSession);

    public abstract void stop();

    public abstract void attachSession(Service service, Token token);
}

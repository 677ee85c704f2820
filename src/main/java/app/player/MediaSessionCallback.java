/*
 * Routes media-session requests to whichever player task the AppService reports as active.
 * Standard callbacks such as play, pause, seek and skip forward the call to getActivePlayerTask()
 * and do nothing when it returns null. The one exception is play, which falls back to resuming
 * playback or posting a dummy notification. Custom actions are matched by name: transport-style
 * names act on the active task with fromSession false, while record, skip, sleep and speed are
 * passed as commands to the service's currentForegroundService. The service reference is fixed at
 * construction but queried anew on each callback, so the active task can change between calls.
 */
package app.player;

import app.audio.playback.AudioPlayer;
import app.audio.playback.MediaPlayerTask;
import app.audio.playback.NotificationHelper;
import app.ui2.AppSettings;
import app.ui2.AppSettings;

import android.os.Bundle;
import android.support.v4.media.session.MediaSessionCompat;

import kotlin.Unit;

import jp.gr.java_conf.dbit.service.AppService;

public final class MediaSessionCallback extends MediaSessionCompat.Callback {
    /**
     * Set once in the constructor; every callback reads the active task and the foreground service
     * from it at call time rather than caching them.
     */
    public final AppService service;

    public MediaSessionCallback(AppService appService) {
        super();
        this.service = appService;
    }

    /**
     * A null or unrecognized action is ignored. For the four command actions, the matched name and
     * the bundle reach sendCommand after the switch; every other branch returns inside the switch.
     */
    @Override
    public final void onCustomAction(String action, Bundle bundle) {
        PlayerTask playerTask;
        String command;
        if (action != null) {
            // The hash only narrows the case; each branch re-checks equals because distinct
            // strings can share a hash, and returns if the text differs.
            switch (action.hashCode()) {
                case -2112378227:
                    if (!action.equals("SkipToNext")) {
                        return;
                    }
                    PlayerTask activePlayerTask = this.service.getActivePlayerTask();
                    if (activePlayerTask != null) {
                        // Custom actions pass false, whereas onSkipToNext and the other session
                        // callbacks below pass true for the same operation.
                        activePlayerTask.skipToNext(false);
                        return;
                    }
                    return;
                case -1850451749:
                    if (!action.equals("Rewind")) {
                        return;
                    }
                    PlayerTask activePlayerTask2 = this.service.getActivePlayerTask();
                    if (activePlayerTask2 != null) {
                        activePlayerTask2.rewind(false);
                        return;
                    }
                    return;
                case -934908847:
                    command = "record";
                    // Applies only when currentForegroundService is a PlaybackNotifier; otherwise
                    // the action is dropped without reaching any task.
                    if (!action.equals("record") || !(this.service.currentForegroundService instanceof PlaybackNotifier)) {
                        return;
                    }
                    playerTask = this.service.currentForegroundService;
                    if (playerTask == null) {
                        return;
                    }
                    break;
                case 2490196:
                    if (!action.equals("Play")) {
                        return;
                    }
                    PlayerTask activePlayerTask3 = this.service.getActivePlayerTask();
                    // unit stays null only when no active task exists, and that is what selects
                    // the fallback below.
                    Unit unit = null;
                    if (activePlayerTask3 != null) {
                        activePlayerTask3.play(false);
                        unit = Unit.INSTANCE;
                    }
                    if (unit == null) {
                        MediaPlayerTask.Companion.getClass();
                        // With no active task, playback is resumed through the service, and a
                        // dummy notification is posted only when that resume reports false.
                        if (NotificationHelper.resumePlayback(this.service)) {
                            return;
                        }
                        this.service.putDummyNotification();
                        return;
                    }
                    return;
                case 3532159:
                    command = "skip";
                    // Same gate as record; the command string set just above is what sendCommand
                    // receives.
                    if (!action.equals("skip") || !(this.service.currentForegroundService instanceof PlaybackNotifier)) {
                        return;
                    }
                    playerTask = this.service.currentForegroundService;
                    if (playerTask == null) {
                        return;
                    }
                    break;
                case 109522647:
                    command = "sleep";
                    if (!action.equals("sleep") || !(this.service.currentForegroundService instanceof PlaybackNotifier)) {
                        return;
                    }
                    playerTask = this.service.currentForegroundService;
                    if (playerTask == null) {
                        return;
                    }
                    break;
                case 109641799:
                    command = "speed";
                    if (!action.equals("speed") || !(this.service.currentForegroundService instanceof PlaybackNotifier)) {
                        return;
                    }
                    playerTask = this.service.currentForegroundService;
                    if (playerTask == null) {
                        return;
                    }
                    break;
                case 771693225:
                    if (!action.equals("FastForward")) {
                        return;
                    }
                    PlayerTask activePlayerTask4 = this.service.getActivePlayerTask();
                    if (activePlayerTask4 != null) {
                        activePlayerTask4.fastForward(false);
                        return;
                    }
                    return;
                case 1632271761:
                    if (!action.equals("SkipToPrevious")) {
                        return;
                    }
                    PlayerTask activePlayerTask5 = this.service.getActivePlayerTask();
                    if (activePlayerTask5 != null) {
                        activePlayerTask5.skipToPrevious(false);
                        return;
                    }
                    return;
                default:
                    return;
            }
            // Reached only from the record, skip, sleep and speed cases, with command holding the
            // matched name; a null bundle becomes a null intent inside sendCommand.
            playerTask.sendCommand(command, bundle);
        }
    }

    /**
     * Fast-forwards the active task with fromSession true; with no active task the request is
     * dropped.
     */
    @Override
    public final void onFastForward() {
        AppService.Companion.getClass();
        PlayerTask activePlayerTask = this.service.getActivePlayerTask();
        if (activePlayerTask != null) {
            PlayerTask.Companion.getClass();
            activePlayerTask.fastForward(true);
        }
    }

    /**
     * Stops the active task if there is one; unlike play, there is no fallback when none is
     * active.
     */
    @Override
    public final void onStop() {
        AppService.Companion.getClass();
        PlayerTask activePlayerTask = this.service.getActivePlayerTask();
        if (activePlayerTask != null) {
            activePlayerTask.stop();
        }
    }

    /**
     * With an active task this plays it; otherwise the AppSettings shouldIgnoreRemoteButton flag
     * picks the fallback.
     */
    @Override
    public final void onPlay() {
        AppService.Companion.getClass();
        AppService appService = this.service;
        PlayerTask activePlayerTask = appService.getActivePlayerTask();
        Unit unit = null;
        if (activePlayerTask != null) {
            PlayerTask.Companion.getClass();
            activePlayerTask.play(true);
            unit = Unit.INSTANCE;
        }
        if (unit == null) {
            AppSettings.Companion.getClass();
            // Example: no active task and the flag false gives a sound effect and a dummy
            // notification, without any attempt to resume.
            if (!AppSettings.shouldIgnoreRemoteButton()) {
                AudioPlayer.playEffect();
                appService.putDummyNotification();
                return;
            }
            // Flag true: resume through the service first, and post the dummy notification only
            // when resumePlayback returns false.
            MediaPlayerTask.Companion.getClass();
            if (!NotificationHelper.resumePlayback(appService)) {
                appService.putDummyNotification();
            }
        }
    }

    /**
     * Accepts the prepare request but prepares nothing; only the companion is touched.
     */
    @Override
    public final void onPrepare() {
        AppService.Companion.getClass();
    }

    @Override
    public final void onRewind() {
        AppService.Companion.getClass();
        PlayerTask activePlayerTask = this.service.getActivePlayerTask();
        if (activePlayerTask != null) {
            PlayerTask.Companion.getClass();
            activePlayerTask.rewind(true);
        }
    }

    /**
     * Forwards the position unchanged; PlayerTask.seekTo is empty by default, so tasks that do not
     * override it ignore seeks.
     */
    @Override
    public final void onSeekTo(long position) {
        PlayerTask activePlayerTask = this.service.getActivePlayerTask();
        if (activePlayerTask != null) {
            activePlayerTask.seekTo(position);
        }
    }

    @Override
    public final void onSkipToNext() {
        AppService.Companion.getClass();
        PlayerTask activePlayerTask = this.service.getActivePlayerTask();
        if (activePlayerTask != null) {
            PlayerTask.Companion.getClass();
            activePlayerTask.skipToNext(true);
        }
    }

    @Override
    public final void onSkipToPrevious() {
        AppService.Companion.getClass();
        PlayerTask activePlayerTask = this.service.getActivePlayerTask();
        if (activePlayerTask != null) {
            PlayerTask.Companion.getClass();
            activePlayerTask.skipToPrevious(true);
        }
    }

    public final void l() {
        AppService.Companion.getClass();
    }

    /**
     * Pauses the active task without the fromSession flag that the other transport callbacks pass.
     */
    @Override
    public final void onPause() {
        AppService.Companion.getClass();
        PlayerTask activePlayerTask = this.service.getActivePlayerTask();
        if (activePlayerTask != null) {
            activePlayerTask.pause();
        }
    }
}

/*
 * Builds and refreshes the playback notification for a player task in one of two modes, fixed when
 * the object is built by the "quick_control" setting: a MediaStyle notification whose action
 * buttons are tied to a media session, or custom RemoteViews layouts whose texts, controls, skip
 * buttons and speed buttons are filled in here. initNotifications must run first, because it
 * creates the three builders (playing, fast-forward and stopped) and the first notifications.
 * updateNotification later rebuilds those notifications or refills their layouts, and picks the
 * one to show. It hashes the shown state, asks the listener to re-post the foreground notification
 * only when that hash changes, then calls the subclass's updateNotificationView and reports
 * metadata. A static sleep end time, a main-looper handler and the per-stream button command
 * mapping in runButtonCommand support the playback controls that subclasses implement.
 */
package app.player;

import androidx.core.app.NotificationCompat;

import app.audio.adts.LivePlayerService;

import app.radio.Preferences;

import app.scheduling.DispatchRunnable;

import app.ui2.AppSettings;
import app.ui2.MainPendingIntentFactory;
import app.ui2.ViewUtils;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.session.MediaSessionCompat.Token;
import android.widget.RemoteViews;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.BillingActivity;
import jp.gr.java_conf.dbit.service.ServiceTaskPlayerBase.State;
import jp.gr.java_conf.dbit.struct.EpgEventInfo;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import androidx.media.app.NotificationCompat.MediaStyle;

public abstract class PlaybackNotifier extends PlayerTask {
    /**
     * Wall-clock end of the sleep timer in epoch milliseconds. It is static, so all instances
     * share one value, and 0 makes formatSleepEndTime return an empty string. startSleepTimer sets
     * it and cancelSleepTimer leaves it unchanged.
     */
    public static long sleepEndMillis;
    public static final PlaybackNotifierCompanion Companion = new PlaybackNotifierCompanion();
    /**
     * View ids that line up with the per-stream "_button_use" flags: in custom-view mode, flag i
     * shows or hides buttonIcons[i] in the big layout.
     */
    public static final Integer[] buttonIcons = {2131296821, 2131296820, 2131296809, 2131296808,
            2131296818};
    /**
     * Hash of the last state passed through updateNotification, compared with the new hash to
     * decide whether the foreground notification is posted again.
     */
    public int lastNotifyHash;
    public Bitmap artwork;
    /**
     * Previous value seen by updateState, used only to detect a change.
     */
    public State lastState;
    public EpgEventInfo programInfo;
    public Token mediaToken;
    public RemoteViews viewsPlay;
    public RemoteViews viewsPlayBig;
    public Notification notificationPlay;
    public Notification notificationFFW;
    public Notification notificationStop;
    public NotificationCompat.Builder playBuilder;
    public NotificationCompat.Builder ffwBuilder;
    public NotificationCompat.Builder stopBuilder;
    public int normalColor;
    public int highlightColor;
    public State state;
    /**
     * Read once in the constructor, so a later change to the "quick_control" setting only affects
     * new instances. Every branch below uses it to choose between MediaStyle actions (true) and
     * custom RemoteViews (false).
     */
    public final boolean quickControl;
    /**
     * A non-empty value counts as an active sleep timer: getVolumeRatio and
     * AppSettings.sleepTimerActive both test its length.
     */
    public String sleepText;
    public String messageText;
    /**
     * When non-empty, this replaces messageText as the message shown in custom-view mode.
     */
    public String alternateText;
    /**
     * Tied to the main looper, so the sleep timer task runs on the main thread no matter which
     * thread starts it.
     */
    public final Handler handler;
    /**
     * The runnable that startSleepTimer posts and cancelSleepTimer removes from the handler.
     */
    public final DispatchRunnable sleepTimerTask;

    public PlaybackNotifier() {
        super();
        this.state = State.Retrieving;
        this.quickControl = AppSettings.Companion.getSaveData().getBoolean("quick_control");
        this.sleepText = "";
        this.messageText = "";
        this.alternateText = "";
        this.handler = new Handler(Looper.getMainLooper());
        this.sleepTimerTask = new DispatchRunnable(14, this);
    }

    /**
     * Always stores the new state, but returns true only when it differs from the state seen on
     * the previous call. lastState starts as null, so the first non-null state returns true.
     */
    public final boolean updateState(State state) {
        this.state = state;
        if (this.lastState == state) {
            return false;
        }
        this.lastState = state;
        return true;
    }

    /**
     * The bit mask i chooses defaults. Bit 2 replaces bool with null, bit 4 forces isFastForward
     * to false and bit 16 forces emptyMessageMode to false, while z passes through unchanged and
     * overridePog is always null. Example: i = 6 calls updateNotification(z, null, false, null,
     * z3).
     */
    public static void refreshNotification(PlaybackNotifier notifier, boolean z, Boolean bool, boolean z2, boolean z3, int i) {
        notifier.updateNotification(z, (i & 2) != 0 ? null : bool, (i & 4) != 0 ? false : z2, null, (i & 16) != 0 ? false : z3);
    }

    @Override
    public void dispose() {
        // Disposing only asks the subclass to redraw the notification view.
        updateNotificationView();
    }

    /**
     * Sets five text views of one layout. A null programInfo or a null field becomes an empty
     * string, and a non-null overridePog replaces the program title. updateNotification calls this
     * for both the small and the big layout, so both show the same texts.
     */
    public static void fillViewTexts(RemoteViews rv, EpgEventInfo programInfo, String messageText, String sleepText, String overridePog) {
        Intrinsics.checkNotNullParameter(messageText, "message");
        Intrinsics.checkNotNullParameter(sleepText, "sleep");
        String serviceNameOrEmpty;
        if (programInfo == null || (serviceNameOrEmpty = programInfo.service_name) == null) {
            serviceNameOrEmpty = "";
        }
        rv.setTextViewText(2131297398, serviceNameOrEmpty);
        String programDateOrEmpty;
        if (programInfo == null || (programDateOrEmpty = programInfo.getProgramDate()) == null) {
            programDateOrEmpty = "";
        }
        rv.setTextViewText(2131297358, programDateOrEmpty);
        String pog = overridePog;
        if (pog == null) {
            if (programInfo != null) {
                pog = programInfo.title_text;
            } else {
                pog = null;
            }
            if (pog == null) {
                pog = "";
            }
        }
        rv.setTextViewText(2131297403, pog);
        rv.setTextViewText(2131297368, messageText);
        rv.setTextViewText(2131297394, sleepText);
    }
    
    /**
     * Returns the sleep end as "HH:mm" in the Asia/Tokyo zone, or "" when sleepEndMillis is 0.
     */
    public static String formatSleepEndTime() {
        if (sleepEndMillis == 0) {
            return "";
        }
        // JSTにセット
        Calendar calendar = Calendar.getInstance();
        Date date = new Date(sleepEndMillis);
        TimeZone timeZone = TimeZone.getTimeZone("Asia/Tokyo");
        calendar.setTimeZone(timeZone);
        calendar.setTime(date);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.JAPAN);
        TimeZone timeZone2 = TimeZone.getTimeZone("Asia/Tokyo");
        // The formatter's own zone sets the output hours; the Calendar's zone does not change the
        // instant it holds.
        simpleDateFormat.setTimeZone(timeZone2);
        String timeStr = simpleDateFormat.format(calendar.getTime());
        Intrinsics.checkNotNullExpressionValue(timeStr, "ToString(...)");
        return timeStr;
    }

    public String getServiceName() {
        // Returns an empty string when programInfo or its service name is missing.
        CharSequence serviceNameOrEmpty = programInfo != null && programInfo.service_name != null ? programInfo.service_name : "";
        return (String) serviceNameOrEmpty;
    }

    public abstract void setQuickMode(boolean z);

    public void onSkipSeconds(int i) {
    }

    public void onPrevTop() {
    }

    public abstract void onPrevTrack(boolean z);

    public abstract void onNextTrack(boolean z);

    public void onPrevArea() {
    }

    public void onNextArea() {
    }

    public void onFastForward() {
    }

    public String getExplanation() {
        return programInfo != null && programInfo.explan_text != null ? programInfo.explan_text : "";
    }

    public abstract int getSmallIcon();

    public abstract String getProgramTitle();

    public abstract boolean isPlaying();

    /**
     * These builder getters throw instead of returning null when they are called before
     * initNotifications has assigned the builders.
     */
    public final NotificationCompat.Builder getFfwBuilder() {
        NotificationCompat.Builder notificationBuilder = this.ffwBuilder;
        if (notificationBuilder == null) {
            Intrinsics.throwUninitializedPropertyAccessException("builderFFW");
            throw null;
        } else {
            return notificationBuilder;
        }
    }

    public final NotificationCompat.Builder getPlayBuilder() {
        NotificationCompat.Builder notificationBuilder = this.playBuilder;
        if (notificationBuilder == null) {
            Intrinsics.throwUninitializedPropertyAccessException("builderPlay");
            throw null;
        } else {
            return notificationBuilder;
        }
    }

    public final NotificationCompat.Builder getStopBuilder() {
        NotificationCompat.Builder sb = this.stopBuilder;
        if (sb == null) {
            Intrinsics.throwUninitializedPropertyAccessException("builderStop");
            throw null;
        }
        return sb;
    }

    /**
     * Reads an integer percentage setting and divides it by 100. It uses "sleep_volume_app" when z
     * is true, or when sleep volume is enabled and a sleep label is shown; otherwise it uses
     * "app_volume". Example: a stored 80 gives 0.8f.
     */
    public final float getVolumeRatio(boolean z) {
        Preferences settingsCache = AppSettings.Companion.getSaveData();
        return ((float) settingsCache.getInt((!z && (!settingsCache.getBoolean("sleep_volume_enable") || sleepText.length() <= 0)) ? "app_volume" : "sleep_volume_app")) / 100.0f;
    }

    public final RemoteViews getViewsPlayBig() {
        Object pRemoteViews = viewsPlayBig;
        if (pRemoteViews == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewsPlayBig");
        }
        return (RemoteViews) pRemoteViews;
    }

    public abstract String getStationName();

    public abstract long getStartTime();

    public abstract long getEndTime();

    public abstract PendingIntent createSkipIntent(int i);


    public abstract PendingIntent createSpeedIntent(float f);

    /**
     * Must run before updateNotification and before any builder getter. In quick-control mode a
     * media token must be available, either passed here or kept from an earlier call, because a
     * null argument keeps the previous token. In custom-view mode viewsPlay and viewsPlayBig must
     * already be set, or the getters throw.
     */
    public final void initNotifications(Service service, Token mediaToken) {
        Intrinsics.checkNotNullParameter(service, "service");
        if (mediaToken != null) {
            this.mediaToken = mediaToken;
        }
        MainPendingIntentFactory mainPendingIntentFactory = new MainPendingIntentFactory();
        Bundle bundle = new Bundle();
        bundle.putInt("identifer", identifier);
        mainPendingIntentFactory.getClass();
        PendingIntent createPendingIntent = MainPendingIntentFactory.createPendingIntent(service, bundle);
        PendingIntent removePendingIntent = createCommandIntent(service, "remove", null);
        int iconRes = getSmallIcon();
        NotificationCompat.Builder build = new NotificationCompat.Builder(service, "service");
        build.setContentIntent(createPendingIntent);
        build.setSmallIcon(iconRes);
        build.setShowWhen(false);
        // The playing and fast-forward notifications are ongoing, so the user cannot swipe them
        // away.
        build.setOngoing(true);
        this.playBuilder = build;

        NotificationCompat.Builder bld = new NotificationCompat.Builder(service, "service");
        bld.setContentIntent(createPendingIntent);
        bld.setSmallIcon(iconRes);
        bld.setShowWhen(false);
        bld.setOngoing(true);
        this.ffwBuilder = bld;

        // Only the stop builder gets setOngoing(false) and a delete intent, so only the stopped
        // notification sends "remove" when it is dismissed.
        NotificationCompat.Builder bld2 = new NotificationCompat.Builder(service, "service");
        bld2.setContentIntent(createPendingIntent);
        bld2.setSmallIcon(iconRes);
        bld2.setShowWhen(false);
        bld2.setOngoing(false);
        bld2.setDeleteIntent(removePendingIntent);
        this.stopBuilder = bld2;
        // In quick-control mode the same actions are added in the same order to all three
        // builders, so the compact-view indices computed below apply to each of them.
        if (quickControl) {
            PendingIntent playPendingIntent = createActionIntent("playpause");
            PendingIntent trackPrevPendingIntent = createActionIntent("prev");
            PendingIntent trackNextPendingIntent = createActionIntent("next");
            PendingIntent prevPendingIntent = createActionIntent("track_prev");
            PendingIntent nextPendingIntent = createActionIntent("track_next");
            PendingIntent recordPendingIntent = createActionIntent("record");
            getPlayBuilder().setLargeIcon(artwork);
            getFfwBuilder().setLargeIcon(artwork);
            getStopBuilder().setLargeIcon(artwork);
            // Per-stream flags, indexed as added below: 0 skip previous, 1 skip next, 2 fast
            // rewind, 3 fast forward, 4 record. The resulting action order is 0, 2, play/stop, 3,
            // 1, 4.
            Boolean[] list = AppSettings.Companion.getSaveData().getBooleanList(getStreamUrl().concat("_button_use"));
            // Counts the actions placed before play/stop (0 to 2), so it is also the index of the
            // play/stop action.
            int visibleButtons = 0;
            if (list[0]) {
                getPlayBuilder().addAction(2131230935, "skip previous", prevPendingIntent);
                getFfwBuilder().addAction(2131230935, "skip previous", prevPendingIntent);
                getStopBuilder().addAction(2131230935, "skip previous", prevPendingIntent);
                visibleButtons = 1;
            }
            if (list[2]) {
                getPlayBuilder().addAction(2131230921, "fast rewind", trackPrevPendingIntent);
                getFfwBuilder().addAction(2131230921, "fast rewind", trackPrevPendingIntent);
                getStopBuilder().addAction(2131230921, "fast rewind", trackPrevPendingIntent);
                visibleButtons++;
            }
            // All three builders send "playpause". Only the playing builder uses the first icon;
            // the fast-forward and stopped builders share the other one.
            getPlayBuilder().addAction(2131230939, "stop", playPendingIntent);
            getFfwBuilder().addAction(2131230927, "stop", playPendingIntent);
            getStopBuilder().addAction(2131230927, "play", playPendingIntent);
            // Counts the actions placed after play/stop (0 to 3).
            int trackCount = 0;
            if (list[3]) {
                getPlayBuilder().addAction(2131230919, "fast forward", trackNextPendingIntent);
                getFfwBuilder().addAction(2131230919, "fast forward", trackNextPendingIntent);
                getStopBuilder().addAction(2131230919, "fast forward", trackNextPendingIntent);
                trackCount = 1;
            }
            if (list[1]) {
                getPlayBuilder().addAction(2131230932, "skip next", nextPendingIntent);
                getFfwBuilder().addAction(2131230932, "skip next", nextPendingIntent);
                getStopBuilder().addAction(2131230932, "skip next", nextPendingIntent);
                trackCount++;
            }
            if (list[4]) {
                getPlayBuilder().addAction(2131231068, "record", recordPendingIntent);
                getFfwBuilder().addAction(2131231068, "record", recordPendingIntent);
                getStopBuilder().addAction(2131231068, "record", recordPendingIntent);
                trackCount++;
            }
            // Actions shown in the compact view: the play/stop button and its neighbours
            int[] mediaActions = visibleButtons > 0 && trackCount > 0 ? new int[]{visibleButtons - 1, visibleButtons, visibleButtons + 1} : visibleButtons > 0 && trackCount == 0 ? new int[]{visibleButtons - 1, visibleButtons} : visibleButtons == 0 && trackCount > 0 ? new int[]{0, 1} : new int[]{0};
            // Example of the mediaActions above: with skip previous, fast rewind and fast forward
            // enabled, visibleButtons = 2 and trackCount = 1, which gives {1, 2, 3} (fast rewind,
            // play/stop, fast forward). With none of the optional actions enabled, only {0}
            // (play/stop) is shown.
            NotificationCompat.Builder notificationBuilder = getPlayBuilder();
            MediaStyle mediaStyle = new MediaStyle();
            Token token = this.mediaToken;
            // Each of the three styles needs the session token; a missing token throws here
            // instead of building a style with no session.
            if (token == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mediaToken");
                throw null;
            }
            mediaStyle.setMediaSession(token);
            mediaStyle.setShowActionsInCompactView(Arrays.copyOf(mediaActions, mediaActions.length));
            notificationBuilder.setStyle(mediaStyle);
            NotificationCompat.Builder notificationBuilder2 = getFfwBuilder();
            MediaStyle mediaStyle2 = new MediaStyle();
            Token token2 = this.mediaToken;
            if (token2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mediaToken");
                throw null;
            }
            mediaStyle2.setMediaSession(token2);
            mediaStyle2.setShowActionsInCompactView(Arrays.copyOf(mediaActions, mediaActions.length));
            notificationBuilder2.setStyle(mediaStyle2);
            NotificationCompat.Builder notificationBuilder3 = getStopBuilder();
            MediaStyle mediaStyle3 = new MediaStyle();
            Token token3 = this.mediaToken;
            if (token3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mediaToken");
                throw null;
            }
            mediaStyle3.setMediaSession(token3);
            mediaStyle3.setShowActionsInCompactView(Arrays.copyOf(mediaActions, mediaActions.length));
            notificationBuilder3.setStyle(mediaStyle3);
        } else {
            // In custom-view mode, the playing and stopped builders share viewsPlay as their
            // collapsed content and viewsPlayBig as their expanded content. The fast-forward
            // builder gets no custom views in this branch.
            NotificationCompat.Builder notificationBuilder4 = getPlayBuilder();
            RemoteViews viewsPlay = this.viewsPlay;
            if (viewsPlay == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewsPlay");
                throw null;
            }
            notificationBuilder4.setContent(viewsPlay);
            NotificationCompat.Builder notificationBuilder5 = getStopBuilder();
            RemoteViews viewsStop = this.viewsPlay;
            if (viewsStop == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewsPlay");
                throw null;
            }
            notificationBuilder5.setContent(viewsStop);
            Boolean[] list = AppSettings.Companion.getSaveData().getBooleanList(getStreamUrl().concat("_button_use"));
            getPlayBuilder().setCustomBigContentView(getViewsPlayBig());
            getStopBuilder().setCustomBigContentView(getViewsPlayBig());
            RemoteViews bigView = getViewsPlayBig();
            Intrinsics.checkNotNullParameter(list, "useList");
            // The loop runs over the length of the flag list, so that list must not hold more than
            // the five entries of buttonIcons or the indexing throws. 0 is View.VISIBLE and 8 is
            // View.GONE.
            int b_count = list.length;
            for (int b_i = 0; b_i < b_count; b_i++) {
                bigView.setViewVisibility(buttonIcons[b_i], list[b_i] ? 0 : 8);
            }
        }
        // The playing notification becomes the current one whatever the actual state is; the first
        // updateNotification call corrects it.
        Notification build2 = getPlayBuilder().build();
        Intrinsics.checkNotNullExpressionValue(build2, "build(...)");
        this.notificationPlay = build2;
        Notification b2 = getFfwBuilder().build();
        Intrinsics.checkNotNullExpressionValue(b2, "build(...)");
        this.notificationFFW = b2;
        Notification b3 = getStopBuilder().build();
        Intrinsics.checkNotNullExpressionValue(b3, "build(...)");
        this.notificationStop = b3;
        Notification notificationToShow = notificationPlay;
        if (notificationToShow != null) {
            this.notification = notificationToShow;
            // Resetting to 0 makes the next updateNotification post the foreground notification
            // again, unless its hash happens to equal 0.
            this.lastNotifyHash = 0;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("notificationPlay");
            throw null;
        }
    }

    /**
     * isRecording null leaves the record control unchanged, and overridePog, when non-null,
     * replaces the program title. The other flags select which notification is shown and how the
     * controls look.
     */
    public final void updateNotification(boolean isPlaying, Boolean isRecording, boolean isFastForward, String overridePog, boolean emptyMessageMode) {
        Notification notificationToUse;
        int currentHash;
        // Quick-control mode sets the same title, description, subtext and artwork on all three
        // builders and rebuilds all three, because any of them may be chosen below.
        if (quickControl) {
            String pog1 = overridePog;
            if (pog1 == null) {
                if (programInfo != null) {
                    pog1 = programInfo.title_text;
                } else {
                    pog1 = null;
                }
                if (pog1 == null) {
                    pog1 = "";
                }
            }
            EpgEventInfo currentInfo = programInfo;
            String explanationOrEmpty = (currentInfo == null || currentInfo.explan_text == null) ? "" : currentInfo.explan_text;
            String serviceNameOrEmpty = (currentInfo == null || currentInfo.service_name == null) ? "" : currentInfo.service_name;
            // In this mode the hash covers the title, description and service name instead of
            // messageText and sleepText. A change to messageText alone therefore does not re-post
            // the notification.
            currentHash = computeStateHash(this, isPlaying, isRecording, isFastForward, pog1, emptyMessageMode, explanationOrEmpty, serviceNameOrEmpty);
            NotificationCompat.Builder notificationBuilder = getPlayBuilder();
            notificationBuilder.setLargeIcon(artwork);
            notificationBuilder.setContentTitle(pog1);
            notificationBuilder.setContentText(explanationOrEmpty);
            notificationBuilder.setSubText(serviceNameOrEmpty);
            NotificationCompat.Builder notificationBuilder2 = getFfwBuilder();
            notificationBuilder2.setLargeIcon(artwork);
            notificationBuilder2.setContentTitle(pog1);
            notificationBuilder2.setContentText(explanationOrEmpty);
            notificationBuilder2.setSubText(serviceNameOrEmpty);
            NotificationCompat.Builder notificationBuilder3 = getStopBuilder();
            notificationBuilder3.setLargeIcon(artwork);
            notificationBuilder3.setContentTitle(pog1);
            notificationBuilder3.setContentText(explanationOrEmpty);
            notificationBuilder3.setSubText(serviceNameOrEmpty);
            Notification b = getPlayBuilder().build();
            Intrinsics.checkNotNullExpressionValue(b, "build(...)");
            this.notificationPlay = b;
            Notification b2 = getFfwBuilder().build();
            Intrinsics.checkNotNullExpressionValue(b2, "build(...)");
            this.notificationFFW = b2;
            Notification b3 = getStopBuilder().build();
            Intrinsics.checkNotNullExpressionValue(b3, "build(...)");
            this.notificationStop = b3;
            // The stopped notification is the default. Playing picks fast-forward when
            // isFastForward is true and the playing notification otherwise. Example: isPlaying
            // false with isFastForward true still shows the stopped notification.
            notificationToUse = b3;
            if (isPlaying) {
                if (isFastForward) {
                    notificationToUse = this.notificationFFW;
                    if (notificationToUse == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("notificationFFW");
                        throw null;
                    }
                } else {
                    notificationToUse = this.notificationPlay;
                    if (notificationToUse == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("notificationPlay");
                        throw null;
                    }
                }
            }
            this.notification = notificationToUse;
        } else {
            // A non-empty alternateText wins over messageText.
            String messageToShow = this.alternateText.length() == 0 ? this.messageText : this.alternateText;
            if (Intrinsics.areEqual(messageToShow, "再生中")) {
                PlayerTask.Companion.getClass();
            }
            // Here the hash covers the shown message and the sleep label, plus the skip and speed
            // settings that computeStateHash reads itself.
            currentHash = computeStateHash(this, isPlaying, isRecording, isFastForward, overridePog, emptyMessageMode, messageToShow, sleepText);
            RemoteViews playViews = viewsPlay;
            if (playViews == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewsPlay");
                throw null;
            }
            fillViewTexts(playViews, programInfo, messageToShow, sleepText, overridePog);
            fillViewTexts(getViewsPlayBig(), programInfo, messageToShow, sleepText, overridePog);
            RemoteViews controlViews = viewsPlay;
            if (controlViews == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewsPlay");
                throw null;
            }

            // Both layouts get the same control icons and click intents, so the collapsed and
            // expanded views behave the same way.
            bindControls(controlViews, isPlaying, isRecording, isFastForward);
            bindControls(getViewsPlayBig(), isPlaying, isRecording, isFastForward);
            RemoteViews mainViews = getViewsPlayBig();
            Preferences data1 = AppSettings.Companion.getSaveData();
            // Skip and speed rows are hidden for LivePlayerService instances whatever the settings
            // say.
            boolean showSkipAndSpeed = !(this instanceof LivePlayerService);
            List skipViewIds = ArraysKt.asList(new Integer[]{2131296474, 2131296475, 2131296476, 2131296477, 2131296478,
                    2131296479, 2131296480, 2131296481});
            // An empty list makes bindSkipButtons hide all eight skip buttons.
            List skipStrings = CollectionsKt.emptyList();

            if (showSkipAndSpeed && data1.getBoolean("notification_visible_skip")) {
                String[] tmpSkipList3 = new String[]{","};
                // Comma-separated second counts. Every entry used must parse as an int, or
                // bindSkipButtons throws NumberFormatException.
                skipStrings = StringsKt.split(data1.getString("skip_list"), tmpSkipList3, false, 0);
            }

            bindSkipButtons(mainViews, skipStrings, skipViewIds);
            List speedViewIds = ArraysKt.asList(new Integer[]{2131296482, 2131296483, 2131296484, 2131296485, 2131296486,
                    2131296487});
            if (showSkipAndSpeed && data1.getBoolean("notification_visible_speed")) {
                float currentSpeed = data1.getFloat("speed");
                String[] tmpSkipList23 = new String[]{","};
                // Comma-separated speeds. Only the first six get a button, and each of those must
                // parse as a float.
                List speedPresetStrings = StringsKt.split(data1.getString("speed_preset"), tmpSkipList23, false, 0);
                List speedPresetList = CollectionsKt.toMutableList(speedPresetStrings);
                // The colors are read from the service's resources again on every update.
                normalColor = getMediaService().getColor(2131099694);
                highlightColor = getMediaService().getColor(2131100473);

                for (int speedIndex = 0; speedIndex < speedViewIds.size(); speedIndex++) {
                    int speedViewId = ((Number) speedViewIds.get(speedIndex)).intValue();
                    ViewUtils viewUtils = ViewUtils.Companion;
                    boolean shouldShowSpeedButton = speedPresetList.size() > speedIndex;
                    viewUtils.getClass();
                    int visibility = ViewUtils.visibilityOf(shouldShowSpeedButton);
                    mainViews.setViewVisibility(speedViewId, visibility);
                    if (speedPresetList.size() > speedIndex) {
                        Object presetText = speedPresetList.get(speedIndex);
                        float currentSpeedPreset = Float.parseFloat((String) presetText);
                        PendingIntent speedPendingIntent = createSpeedIntent(currentSpeedPreset);
                        mainViews.setOnClickPendingIntent(speedViewId, speedPendingIntent);
                        presetText = speedPresetList.get(speedIndex);
                        mainViews.setTextViewText(speedViewId, (CharSequence) presetText);
                        // Exact float comparison: a preset is marked only when it parses to
                        // exactly the stored speed, for example "1.5" against 1.5f.
                        boolean isSelectedSpeed = currentSpeedPreset == currentSpeed;
                        // setCompoundButtonChecked exists on RemoteViews from API 31 on; older
                        // versions mark the selected speed by text color instead.
                        if (Build.VERSION.SDK_INT >= 31) {
                            mainViews.setCompoundButtonChecked(speedViewId, isSelectedSpeed);
                        } else {
                            int textColor = isSelectedSpeed ? highlightColor : normalColor;
                            mainViews.setTextColor(speedViewId, textColor);
                        }
                    }
                }
            } else {
                // When the speed row is disabled or not allowed, all six speed buttons are set to
                // GONE.
                for (int j = 0; j < speedViewIds.size(); ++j) {
                    int id = ((Number) speedViewIds.get(j)).intValue();
                    BaseProgramFragment.Companion.getClass();
                    mainViews.setViewVisibility(id, 8);
                }
            }

            Notification notificationToShow;
            // This mode never shows the fast-forward notification; isFastForward only changes the
            // play/pause icon through bindControls.
            if (isPlaying) {
                notificationToShow = notificationPlay;
                if (notificationToShow == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("notificationPlay");
                    throw null;
                }
            } else {
                notificationToShow = notificationStop;
                if (notificationToShow == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("notificationStop");
                    throw null;
                }
            }
            notification = notificationToShow;

            PlayerTask.log("updateNotification:" + overridePog + ":" + isPlaying + ":" + isRecording + ":" + isFastForward + ":" + messageToShow);
        }

        // Equal hashes skip the foreground call, but the view refresh and the metadata report
        // below always run.
        if (currentHash != lastNotifyHash) {
            PlayerListener listener = this.listener;
            if (listener != null) {
                listener.onStartForeground(this, isPlaying);
            }
        }

        lastNotifyHash = currentHash;
        updateNotificationView();
        EpgEventInfo info = this.programInfo;
        PlayerListener listener1 = this.listener;
        if (listener1 != null) {
            listener1.onSetMetadata(this, info);
        }
        // The global flag follows whether a sleep label is currently shown.
        AppSettings.sleepTimerActive = sleepText.length() > 0;
    }

    public abstract void updateNotificationView();

    // Hash of the displayed state; a change from lastNotifyHash re-posts the foreground notification
    public static int computeStateHash(PlaybackNotifier notifier, boolean isPlaying, Boolean isRecording, boolean isFastForward, String overridePog, boolean emptyMessageMode, String messageText, String sleepText) {
        // Combines the fields in a fixed order with the multiplier 31, using 1231 and 1237 for
        // booleans as Boolean.hashCode does. Unlike the callers, the title falls back to null
        // (which contributes 0) rather than to "". Example: isPlaying true starts at 1231, and a
        // null isRecording then gives 1231 * 31 + 0 = 38161.
        String pog2 = overridePog;
        if (pog2 == null) {
            if (notifier.programInfo != null) {
                pog2 = notifier.programInfo.title_text;
            } else {
                pog2 = null;
            }
        }

        int accumulator = 1237;
        if (isPlaying) {
            accumulator = 1231;
        }
        accumulator = accumulator * 31 + (isRecording != null ? isRecording.hashCode() : 0);
        accumulator = accumulator * 31 + (isFastForward ? 1231 : 1237);
        accumulator = accumulator * 31 + (pog2 != null ? pog2.hashCode() : 0);
        accumulator = accumulator * 31 + (emptyMessageMode ? 1231 : 1237);
        accumulator = accumulator * 31 + (messageText != null ? messageText.hashCode() : 0);
        accumulator = accumulator * 31 + (sleepText != null ? sleepText.hashCode() : 0);
        // In quick-control mode the artwork's hash is added after multiplying by 961 (31 squared),
        // so replacing the bitmap changes the hash.
        if (notifier.quickControl) {
            Bitmap art = notifier.artwork;
            accumulator = accumulator * 961 + (art != null ? art.hashCode() : 0);
        } else {
            // Settings are read at call time, so editing the skip list or the speed presets
            // changes the hash on the next update. The skip list hash is added without a
            // multiplier. A disabled speed row counts as speed 0.0f (bits 0) plus an empty preset
            // term.
            Preferences settingsSnapshot = AppSettings.Companion.getSaveData();
            accumulator = accumulator * 961;
            if (settingsSnapshot.getBoolean("notification_visible_skip")) {
                accumulator = accumulator + settingsSnapshot.getString("skip_list").hashCode();
            }
            if (settingsSnapshot.getBoolean("notification_visible_speed")) {
                float speed = settingsSnapshot.getFloat("speed");
                accumulator = accumulator * 31 + Float.floatToIntBits(speed);
                String speedPreset = settingsSnapshot.getString("speed_preset");
                accumulator = accumulator * 31 + speedPreset.hashCode();
            } else {
                accumulator = accumulator * 31 + Float.floatToIntBits(0.0f);
                accumulator = accumulator * 31;
            }
        }
        return accumulator;
    }

    /**
     * The play/pause view gets the first icon only when playing and not fast-forwarding, so
     * playing while fast-forwarding shows the same icon as stopped. The record view is changed
     * only when bl is non-null. New action intents are requested from the subclass on every call.
     */
    public final void bindControls(RemoteViews rv, boolean z, Boolean bl, boolean z2) {
        rv.setImageViewResource(2131296815, z && !z2 ?
                2131230939 : 2131230927);
        rv.setOnClickPendingIntent(2131296815, createActionIntent("playpause"));
        if (bl != null) {
            rv.setImageViewResource(2131296818, bl ?
                    2131231075 : 2131231068);
            rv.setOnClickPendingIntent(2131296818, createActionIntent("record"));
        }
        rv.setOnClickPendingIntent(2131296809, createActionIntent("prev"));
        rv.setOnClickPendingIntent(2131296808, createActionIntent("next"));
        rv.setOnClickPendingIntent(2131296821, createActionIntent("track_prev"));
        rv.setOnClickPendingIntent(2131296820, createActionIntent("track_next"));

    }

    /**
     * Shows one button for each entry in textsList and hides the rest, then binds each shown
     * button to createSkipIntent. Its label is signed seconds, or minutes when the value is a
     * multiple of 60. Examples: "-90" gives "-90s", "120" gives "+2m", and "0" gives "+0m".
     */
    public final void bindSkipButtons(RemoteViews rv, List textsList, List buttonIDs) {
        int currentIndex = 0;
        for (Object button : buttonIDs) {
            int currentButtonID = ((Number) button).intValue();
            ViewUtils viewUtilsCompanion = ViewUtils.Companion;
            boolean isTextsListLongEnoughForIndex = textsList.size() > currentIndex;
            viewUtilsCompanion.getClass();
            int visibility = ViewUtils.visibilityOf(isTextsListLongEnoughForIndex);
            rv.setViewVisibility(currentButtonID, visibility);
            if (currentIndex < textsList.size()) {
                String textAtCurrentIndex = (String) textsList.get(currentIndex);
                // A non-numeric entry throws NumberFormatException here, which stops the update.
                int currentInt = Integer.parseInt(textAtCurrentIndex);
                PendingIntent skipPendingIntent = createSkipIntent(currentInt);
                rv.setOnClickPendingIntent(currentButtonID, skipPendingIntent);
                String durationUnit = "s";
                int displaySkipValue = currentInt;
                if (Math.abs(currentInt) % 60 == 0) {
                    displaySkipValue = currentInt / 60;
                    durationUnit = "m";
                }
                String formatedDate = String.format(Locale.US, "%+d%s", displaySkipValue, durationUnit);
                rv.setTextViewText(currentButtonID, (CharSequence) formatedDate);
            }

            currentIndex++;
        }

    }

    /**
     * Removes only the pending task; sleepEndMillis and sleepText stay as they are.
     */
    public final void cancelSleepTimer() {
        PlayerTask.Companion.getClass();
        handler.removeCallbacks(sleepTimerTask);
    }

    /**
     * Cancels first, so at most one sleep task is pending, and a value of 0 or less only cancels.
     * The stored end time is now plus i + 1 seconds, while the task runs after i seconds. i *
     * 1000L is computed as a long, so large values do not overflow int.
     */
    public final void startSleepTimer(int i) {
        cancelSleepTimer();
        if (i <= 0) {
            return;
        }
        PlayerTask.log("スリープタイマー:" + i + "秒後");
        Calendar instance = Calendar.getInstance();
        instance.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
        instance.add(Calendar.SECOND, i + 1);
        sleepEndMillis = instance.getTimeInMillis();
        handler.postDelayed(sleepTimerTask, i * 1000L);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.JAPAN);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
        String format = simpleDateFormat.format(instance.getTime());
        Intrinsics.checkNotNullExpressionValue(format, "ToString(...)");
    }

    public abstract PendingIntent createActionIntent(String str);

    public abstract boolean isActive();

    public abstract void release();

    /**
     * Looks up the command at index i in the per-stream "_button_cmd" array and calls the matching
     * handler. "prev_ch" and "prev_track" both call onPrevTrack, and "prev_chapter" shares
     * onPrevArea with "prev_area". Unknown commands do nothing, a null entry throws
     * NullPointerException in the switch, and an out-of-range i throws.
     */
    public final void runButtonCommand(int i, boolean z) {
        Preferences data = AppSettings.Companion.getSaveData();
        String string = data.getStringArray(getStreamUrl().concat("_button_cmd"))[i];
        switch (string) {
            case "prev_top":
                onPrevTop();
                return;
            case "next_track":
                onNextTrack(z);
                return;
            case "prev_area":
                onPrevArea();
                return;
            case "prev_skip":
                // Both skip commands break out of the switch to the seconds lookup below; every
                // other case returns.
                break;
            case "prev_ch":
                onPrevTrack(z);
                return;
            case "prev_track":
                onPrevTrack(z);
                return;
            case "prev_chapter":
                onPrevArea();
                return;
            case "next_area":
                onNextArea();
                return;
            case "next_skip":
                break;
            case "next_ffw":
                onFastForward();
                return;
            case "next_ch":
                onNextTrack(z);
                return;
            case "next_chapter":
                onNextArea();
                return;
            default:
                return;

        }
        int i2 = data.getIntArray(getStreamUrl().concat("_button_sec"))[i];
        // A configured value of 0 seconds means no skip is performed.
        if (i2 == 0) {
            return;
        }
        onSkipSeconds(i2);
    }

}

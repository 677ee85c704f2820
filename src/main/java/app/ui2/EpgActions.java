/*
 * Static helpers around a single programme (EpgEventInfo). The time checks take the programme's
 * start from its calendar and its end as start plus durationSec, and compare them with the current
 * JST time and the business-day start from JstDate, using time-free windows that differ between
 * radiko and other stations. Other helpers clear a programme's cached or saved playback state,
 * start a time-free download, add it to the playlist, and build the arguments of an EventActions
 * fragment for one programme or a list of stations. Apart from the single-programme factory, a
 * null epg gives a no-op or false.
 */
package app.ui2;

import android.content.Context;
import android.os.Bundle;

import java.util.List;

import app.audio.playback.MediaPlayerTask;
import app.radio.JstDate;
import jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.EventActions;
import jp.gr.java_conf.dbit.radioprogramguide2.PlayerListFragment;
import jp.gr.java_conf.dbit.struct.EpgEventInfo;
import jp.gr.java_conf.dbit.struct.RadioStationInfo;
import jp.gr.java_conf.dbit.struct.SearchParam;
import jp.gr.java_conf.dbit.writer.SettingOutput;

/**
 * EpgActions - EPG操作ユーティリティ
 */
public final class EpgActions {
    /**
     * Looks up the recording path cached for the programme and removes that one path from the
     * shared playlist store; with no cached path nothing is removed.
     */
    public static void clearEpgCache(EpgEventInfo epg) {
        if (epg != null) {
            String recordPath = EpgRecordCache.findPathByEpgPath(epg.getPath());
            if (recordPath != null) {
                MediaPlayerTask.PLAYLIST_STORE.remove(new java.util.ArrayList<>(java.util.Collections.singletonList(recordPath)));
            }
        }
    }

    /**
     * Puts the programme back in the unplayed state: its saved playback state and its recording's
     * progress. A null epg does nothing.
     */
    public static void resetEpgState(EpgEventInfo epg) {
        if (epg != null) {
            AppSettings.getSaveData().resetPlayback(epg.getEpgPath());
            EpgRecordCache.removeRecord(epg.getPath());
        }
    }

    public static void downloadTimefree(Context context, EpgEventInfo epg, SettingOutput recInfo) {
        if (context == null || epg == null) {
            return;
        }
        // The download type comes from the saved LiveDLTimefreeDownloadType setting; a null or
        // empty reply means there is no message to show.
        String str = AppSettings.requestLiveDlTimefree(context, epg, recInfo, AppSettings.getSaveData().getString("LiveDLTimefreeDownloadType"));
        if (str == null || str.length() == 0) {
            return;
        }
        BaseProgramFragment.showToast(context, str);
    }

    public static void launchDownloadCoroutine(Context context, EpgEventInfo epg, SettingOutput recInfo) {
        if (context == null || epg == null) {
            return;
        }
        // A new scope on the Default dispatcher is made for each call, so the output job is not
        // cancelled with any screen's scope.
        kotlinx.coroutines.BuildersKt.launch(kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.Dispatchers.getDefault()), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (s, c) -> EpgOutputCoroutineKt.outputEpg(context, epg, recInfo, c));
    }

    public static boolean isOnAir(EpgEventInfo epg) {
        if (epg == null) {
            return false;
        }
        long nowMillis = JstDate.getNowMillis();
        long startMillis = epg.getDateObject().calendar.getTimeInMillis();
        // The end is exclusive: with a 10:00 start and durationSec 3600 the end is 11:00, so
        // 10:59:59 is on air and 11:00 is not.
        long endMillis = startMillis + (epg.durationSec * 1000);
        return startMillis <= nowMillis && nowMillis < endMillis;
    }

    public static boolean isUpcoming(EpgEventInfo epg) {
        if (epg == null) {
            return false;
        }
        // Strictly after now; a programme starting exactly now counts as on air, not upcoming.
        return epg.getDateObject().calendar.getTimeInMillis() > JstDate.getNowMillis();
    }

    public static boolean isRecentTimefree(EpgEventInfo epg) {
        if (epg == null) {
            return false;
        }
        long businessDayStart = JstDate.getBusinessDayStartMillis();
        long endMillis = epg.getDateObject().calendar.getTimeInMillis() + (epg.durationSec * 1000);
        if (endMillis >= JstDate.getNowMillis()) {
            return false;
        }
        if (RadioStationInfo.getStationInfo(epg.service_tag).isRadiko()) {
            if (!epg.canTimeFree()) {
                return false;
            }
            AppSettings.Companion.getClass();
            // 604800000 ms is seven days, so the programme must end after the point seven days
            // before the business-day start; non-radiko stations never qualify here.
            if (endMillis > businessDayStart - 604800000) {
                return true;
            }
        }
        return false;
    }

    public static boolean isTimefreeAvailable(EpgEventInfo epg) {
        if (epg == null) {
            return false;
        }
        long nowMillis = JstDate.getNowMillis();
        long businessDayStart = JstDate.getBusinessDayStartMillis();
        long endMillis = epg.getDateObject().calendar.getTimeInMillis() + (epg.durationSec * 1000);
        if (endMillis >= nowMillis) {
            return false;
        }
        if (RadioStationInfo.getStationInfo(epg.service_tag).isRadiko()) {
            if (!epg.canTimeFree()) {
                return false;
            }
            AppSettings.Companion.getClass();
            // Radiko gets the same seven-day window as in isRecentTimefree, so for radiko stations
            // the two methods agree.
            if (endMillis <= businessDayStart - 604800000) {
                return false;
            }
            return true;
        }
        AppSettings.Companion bridge = AppSettings.Companion;
        String service_tag = epg.service_tag;
        bridge.getClass();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(service_tag, "serviceId");
        RadioStationInfo info = RadioStationInfo.getStationInfo(service_tag);
        // Reached only for non-radiko stations, which qualify only when flagP is set, the station
        // is a rajiru one and the LiveDLFakeTimefree setting is on.
        if (!info.isRadiko()) {
            if (!AppSettings.flagP || !info.isRajiru()) {
                return false;
            }
            if (!AppSettings.getSaveData().getBoolean("LiveDLFakeTimefree")) {
                return false;
            }
        }
        // These stations get a shorter window: 172800000 ms puts the limit two days before the
        // business-day start.
        if (endMillis <= businessDayStart - 172800000) {
            return false;
        }
        return true;
    }

    public static boolean isWithinTimefreeDays(EpgEventInfo epg) {
        if (epg == null) {
            return false;
        }
        long businessDayStart = JstDate.getBusinessDayStartMillis();
        long startMillis = epg.getDateObject().calendar.getTimeInMillis();
        // Unlike the other checks this one uses the start time, so a programme still on air can
        // qualify once it has started.
        if (startMillis >= JstDate.getNowMillis()) {
            return false;
        }
        if (RadioStationInfo.getStationInfo(epg.service_tag).isRadiko()) {
            if (!epg.canTimeFree()) {
                return false;
            }
            AppSettings.Companion.getClass();
            // The window length is a setting: with getTimefreeDays() returning 7 the start must be
            // at or after the business-day start minus 604800000 ms.
            if (startMillis >= businessDayStart - AppSettings.getTimefreeDays() * 86400 * 1000L) {
                return true;
            }
        }
        return false;
    }

    public static void scheduleEpgEvent(EpgEventInfo epg) {
        if (epg != null) {
            AppSettings.Companion.getClass();
            // The record is saved before the programme is added to the playlist as time-free.
            AppSettings.getSaveData().saveEpgRecord(epg.getEpgPath(), epg, null);
            PlayerListFragment.Companion.getClass();
            PlaylistHelper.addTimefree(epg, null);
        }
    }

    /** Popup "copy": copies the programme's text to the clipboard and shows the result. */
    public static void copyEvent(EpgEventInfo epg) {
        Context context = jp.gr.java_conf.dbit.service.AppService.getContext();
        if (context != null && epg != null) {
            String text = AppSettings.formatEventText(context, epg, null);
            // A null or empty formatted text shows nothing.
            if (text != null && text.length() != 0) {
                ViewUtils.showToast(context, text);
            }
        }
    }

    /** Popup "add to my list": adds the programme as time-free to the playlist. */
    public static void addToMyList(EpgEventInfo epg) {
        if (epg != null) {
            PlaylistHelper.addTimefree(epg, null);
        }
    }

    public static EventActions newSingleEpgFragment(EpgEventInfo target, SearchParam condition) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(target, "epg");
        EventActions eventActions = new EventActions();
        Bundle bundle = new Bundle();
        // All arguments are strings: mode single, the programme as JSON, and the search condition
        // as JSON only when one is given.
        bundle.putString("param_mode", "single");
        bundle.putString("param_epg", target.toJson());
        if (condition != null) {
            bundle.putString("param_search_param", condition.toJson());
        }
        eventActions.setArguments(bundle);
        return eventActions;
    }

    public static EventActions newStationListFragment(EpgActions actions, List<String> stations, int index, String time) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(stations, "stationList");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(time, "time");
        EventActions eventActions = new EventActions();
        Bundle bundle = new Bundle();
        // Unlike the single-programme factory, no param_mode is put; the station list, the
        // starting index and the time are passed instead.
        bundle.putStringArray("param_station_list", (String[]) stations.toArray((String[]) new String[0]));
        bundle.putInt("param_index", index);
        bundle.putString("param_time", time);
        eventActions.setArguments(bundle);
        return eventActions;
    }
}

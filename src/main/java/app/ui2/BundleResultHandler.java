/*
 * Receives a Bundle returned by a child screen of EpgEditFragment, writes the chosen value into
 * the fragment's eventInfo, then refreshes the matching text on screen. The kind given at
 * construction picks the branch: 0 takes a date, 1 a duration, 2 a time of day, and any other
 * value a station tag. ProgramEditClickListener creates each kind when it opens the matching
 * picker, so kind and picker must stay paired. The fragment's eventInfo must already be set when a
 * result arrives, or each branch throws UninitializedPropertyAccessException.
 */
package app.ui2;

import android.os.Bundle;

import app.radio.JstDate;
import kotlin.Unit;
import jp.gr.java_conf.dbit.radioprogramguide2.EpgEditFragment;
import jp.gr.java_conf.dbit.struct.EpgEventInfo;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class BundleResultHandler extends Lambda implements Function1 {

    public final EpgEditFragment fragment;
    /**
     * Branch selector fixed at construction; invoke switches on it for every result.
     */
    public final int kind;

    public BundleResultHandler(EpgEditFragment epgEditFragment, int i3) {
        super(1);
        this.kind = i3;
        this.fragment = epgEditFragment;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (this.kind) {
            case 0:
                Bundle bundle = (Bundle) arg;
                Intrinsics.checkNotNullParameter(bundle, "bundle");
                EpgEditFragment epgEditFragment = this.fragment;
                EpgEventInfo epgEventInfo = epgEditFragment.eventInfo;
                // eventInfo acts as a lateinit property: the throw helper always throws, so the
                // null assignment after it never runs and a missing eventInfo ends the call here.
                if (epgEventInfo == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("obj");
                    epgEventInfo = null;
                }
                // The current hour and minute are read before start_time is replaced, so picking a
                // new date keeps the old time of day.
                int iBusinessHour = epgEventInfo.getDateObject().getBusinessHour();
                EpgEventInfo epgEventInfo2 = epgEditFragment.eventInfo;
                if (epgEventInfo2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("obj");
                    epgEventInfo2 = null;
                }
                int minute = epgEventInfo2.getDateObject().getMinute();
                // The picker's date string supplies only the calendar day; setHourMinute then puts
                // the saved hour and minute back onto it.
                String string2 = bundle.getString("date");
                JstDate dateObject = new JstDate(string2);
                dateObject.setHourMinute(iBusinessHour, minute);
                EpgEventInfo epgEventInfo3 = epgEditFragment.eventInfo;
                if (epgEventInfo3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("obj");
                    epgEventInfo3 = null;
                }
                String iso8601 = dateObject.formatIso8601();
                Intrinsics.checkNotNullExpressionValue(iso8601, "toStringJP(...)");
                // start_time holds the date as formatted text; each write to it is followed by
                // resetDateCache, and only then does updateDateText redraw the field.
                epgEventInfo3.start_time = iso8601;
                EpgEventInfo epgEventInfo4 = epgEditFragment.eventInfo;
                if (epgEventInfo4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("obj");
                    epgEventInfo4 = null;
                }
                epgEventInfo4.resetDateCache();
                epgEditFragment.updateDateText();
                return Unit.INSTANCE;
            case 1:
                Bundle it = (Bundle) arg;
                Intrinsics.checkNotNullParameter(it, "it");
                // The picker's value under "num", or 0 if the key is absent, is stored in
                // durationSec unchanged.
                int i3 = it.getInt("num", 0);
                EpgEditFragment fragment = this.fragment;
                EpgEventInfo epgEventInfo5 = fragment.eventInfo;
                if (epgEventInfo5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("obj");
                    epgEventInfo5 = null;
                }
                epgEventInfo5.durationSec = i3;
                fragment.updateDurationText();
                return Unit.INSTANCE;
            case 2:
                Bundle it2 = (Bundle) arg;
                Intrinsics.checkNotNullParameter(it2, "it");
                int i5 = it2.getInt("num", 0);
                // "num" is seconds from the start of the day: 76500 gives 76500 / 3600 = 21 hours
                // and 76500 % 3600 = 900 seconds, so 900 / 60 = 15 minutes; leftover seconds below
                // a minute are dropped.
                int i6 = i5 / 3600;
                int i7 = i5 % 3600;
                EpgEditFragment fragment2 = this.fragment;
                EpgEventInfo epgEventInfo6 = fragment2.eventInfo;
                if (epgEventInfo6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("obj");
                    epgEventInfo6 = null;
                }
                // Unlike case 0, which builds a new JstDate, the existing date object is changed
                // in place and then formatted back into start_time.
                epgEventInfo6.getDateObject().setHourMinute(i6, i7 / 60);
                EpgEventInfo epgEventInfo7 = fragment2.eventInfo;
                if (epgEventInfo7 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("obj");
                    epgEventInfo7 = null;
                }
                String iso86012 = epgEventInfo7.getDateObject().formatIso8601();
                Intrinsics.checkNotNullExpressionValue(iso86012, "toStringJP(...)");
                epgEventInfo7.start_time = iso86012;
                EpgEventInfo epgEventInfo8 = fragment2.eventInfo;
                if (epgEventInfo8 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("obj");
                    epgEventInfo8 = null;
                }
                epgEventInfo8.resetDateCache();
                fragment2.updateTimeText();
                return Unit.INSTANCE;
            default:
                Bundle it3 = (Bundle) arg;
                Intrinsics.checkNotNullParameter(it3, "it");
                EpgEditFragment epgEditFragment2 = this.fragment;
                EpgEventInfo epgEventInfo9 = epgEditFragment2.eventInfo;
                if (epgEventInfo9 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("obj");
                    epgEventInfo9 = null;
                }
                String string4 = it3.getString("tag");
                // A missing "tag" key stores an empty string, so service_tag never becomes null
                // through this path.
                epgEventInfo9.service_tag = string4 == null ? "" : string4;
                epgEditFragment2.updateStationName();
                return Unit.INSTANCE;
        }
    }
}

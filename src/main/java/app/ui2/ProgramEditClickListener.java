/*
 * Click handler for the program edit screen of EpgEditFragment, with caseIndex choosing the
 * action. Kinds 0 and 1 save with a true or false flag, 2 moves the start date to the current
 * business day, and 3 and 4 shift the date one day back or forward. Kinds 5 to 7 and the default
 * open a date, time, duration or station picker, each paired with a BundleResultHandler whose kind
 * writes that picker's result back into eventInfo.
 */
package app.ui2;

import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

import app.radio.EpgListHelper;
import app.radio.JstDate;
import jp.gr.java_conf.dbit.radioprogramguide2.EpgEditFragment;
import jp.gr.java_conf.dbit.struct.EpgEventInfo;
import kotlin.jvm.internal.Intrinsics;

public final class ProgramEditClickListener implements View.OnClickListener {

    public final EpgEditFragment owner;
    /**
     * Values 0 to 7 have their own branch; any other value opens the station picker.
     */
    public final int caseIndex;

    public ProgramEditClickListener(EpgEditFragment owner, int caseIndex) {
        this.caseIndex = caseIndex;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (caseIndex) {
            case 0: {
                EpgEditFragment owner = this.owner;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                owner.saveAndFinish(true);
                return;
            }
            case 1: {
                EpgEditFragment owner = this.owner;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                owner.saveAndFinish(false);
                return;
            }
            case 2: {
                EpgEditFragment owner = this.owner;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                EpgEventInfo epgEventInfo = owner.eventInfo;
                if (epgEventInfo == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("obj");
                    epgEventInfo = null;
                }
                // The stored hour and minute are read first and kept, so only the day changes.
                int iBusinessHour = epgEventInfo.getDateObject().getBusinessHour();
                EpgEventInfo epgEventInfo2 = owner.eventInfo;
                if (epgEventInfo2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("obj");
                    epgEventInfo2 = null;
                }
                int minute = epgEventInfo2.getDateObject().getMinute();
                JstDate dateObject = new JstDate();
                // normalizeBusinessDay adjusts the current moment before the time is set, and the
                // saved hour and minute then overwrite its time.
                dateObject.normalizeBusinessDay();
                dateObject.setHourMinute(iBusinessHour, minute);
                EpgEventInfo epgEventInfo3 = owner.eventInfo;
                if (epgEventInfo3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("obj");
                } else {
                    // epgEventInfo is reused for the write; it refers to the same object read
                    // above, because the throw ends the branch whenever the field is unset.
                    epgEventInfo = epgEventInfo3;
                }
                String iso8601 = dateObject.formatIso8601();
                Intrinsics.checkNotNullExpressionValue(iso8601, "toStringJP(...)");
                epgEventInfo.start_time = iso8601;
                epgEventInfo.resetDateCache();
                owner.updateDateText();
                return;
            }
            case 3: {
                EpgEditFragment owner = this.owner;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                owner.shiftDate(-1);
                return;
            }
            case 4: {
                EpgEditFragment owner = this.owner;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                owner.shiftDate(1);
                return;
            }
            case 5: {
                EpgEditFragment owner = this.owner;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                DateFragmentFactory dateFragmentFactory = DateSelectDialog.Companion;
                EpgEventInfo epgEventInfo4 = owner.eventInfo;
                if (epgEventInfo4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("obj");
                    epgEventInfo4 = null;
                }
                // The current date text goes to the date picker; its result returns to
                // BundleResultHandler kind 0, which keeps the time of day.
                String string2 = epgEventInfo4.getDateObject().toString();
                Intrinsics.checkNotNullExpressionValue(string2, "toString(...)");
                owner.navigateToChildFragmentWithCallback(DateFragmentFactory.newInstance(dateFragmentFactory, string2, true, false, 4), new BundleResultHandler(owner, 0));
                return;
            }
            case 6: {
                EpgEditFragment owner = this.owner;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                EpgListHelper epgListHelper = new EpgListHelper();
                Bundle bundle = new Bundle();
                EpgEventInfo epgEventInfo5 = owner.eventInfo;
                if (epgEventInfo5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("obj");
                    epgEventInfo5 = null;
                }
                // The time is sent as seconds from the start of the day: 21:15 gives 21 * 3600 +
                // 15 * 60 = 76500, which BundleResultHandler kind 2 splits back into hour and
                // minute.
                int businessHour = (epgEventInfo5.getDateObject().getBusinessHour() * 3600) + 0;
                EpgEventInfo epgEventInfo6 = owner.eventInfo;
                if (epgEventInfo6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("obj");
                    epgEventInfo6 = null;
                }
                bundle.putInt("num", businessHour + (epgEventInfo6.getDateObject().getMinute() * 60));
                // EpgListHelper receives the value and a type string in its arguments; the same
                // helper class serves the duration picker below with type "MIN".
                bundle.putString("type", "HHMM29");
                epgListHelper.setArguments(bundle);
                owner.navigateToChildFragmentWithCallback(epgListHelper, new BundleResultHandler(owner, 2));
                return;
            }
            case 7: {
                EpgEditFragment owner = this.owner;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                EpgListHelper epgListHelper2 = new EpgListHelper();
                Bundle bundle2 = new Bundle();
                EpgEventInfo epgEventInfo7 = owner.eventInfo;
                if (epgEventInfo7 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("obj");
                    epgEventInfo7 = null;
                }
                // durationSec is sent as it is, and handler kind 1 stores the returned number
                // directly, so no unit conversion happens on either side.
                bundle2.putInt("num", epgEventInfo7.durationSec);
                bundle2.putString("type", "MIN");
                epgListHelper2.setArguments(bundle2);
                owner.navigateToChildFragmentWithCallback(epgListHelper2, new BundleResultHandler(owner, 1));
                return;
            }
            default: {
                EpgEditFragment owner = this.owner;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                // The station picker starts from an empty list; its "tag" result is stored as
                // service_tag by handler kind 3.
                owner.navigateToChildFragmentWithCallback(FragmentFactory.newInstance(new FragmentFactory(), new ArrayList(), true, 24), new BundleResultHandler(owner, 3));
                return;
            }
        }
    }
}

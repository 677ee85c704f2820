/*
 * Handles clicks on the reservation edit screen, with the type choosing the button. Some branches
 * change the fragment's ReserveInfo directly and refresh its text. Others open a child picker or
 * settings screen and pass a ReserveEditCallback whose number routes the result back: 7 for the
 * station, 6 for the search condition, 5 for output settings, 2 for the start time and 1 for the
 * duration. Any branch that reads obj throws an uninitialized-property exception if obj has not
 * been set.
 */
package app.ui2;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import java.util.ArrayList;

import app.audio.SettingStore;
import app.guide.OutputSettingsFragment;
import app.radio.EpgListHelper;
import jp.gr.java_conf.dbit.radioprogramguide2.R;
import jp.gr.java_conf.dbit.radioprogramguide2.ReserveEditFragment;
import jp.gr.java_conf.dbit.struct.ReserveInfo;
import jp.gr.java_conf.dbit.writer.SettingOutput;
import kotlin.jvm.internal.Intrinsics;

public final class ReserveEditClickListener implements View.OnClickListener {
    /**
     * 0 toggles the weekdays, 1 to 7 pick single actions, and any other value opens the duration
     * picker.
     */
    public final int type;
    public final ReserveEditFragment fragment;

    public ReserveEditClickListener(int type, ReserveEditFragment reserveEditFragment) {
        this.type = type;
        this.fragment = reserveEditFragment;
    }

    @Override
    public final void onClick(View view) {
        int type = this.type;
        ReserveEditFragment reserveEditFragment = this.fragment;
        switch (type) {
            case 0:
                Intrinsics.checkNotNullParameter(reserveEditFragment, "this$0");
                boolean checkAll = true;
                // Listener suppression covers both the counting and the setChecked loop, and it is
                // lifted before day_of_week is written once from the result.
                reserveEditFragment.setSuppressListener(true);
                CheckBox[] weekBoxes = reserveEditFragment.arrayWeek;
                if (weekBoxes == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("arrayWeek");
                    throw null;
                }
                // If every box is already checked, the click unchecks them all; otherwise it
                // checks them all. For example, with 3 of 7 checked, all become checked and the
                // mask is 127. With 7 of 7 checked, all are cleared and the mask is 0.
                int checkedCount = 0;
                for (CheckBox weekBox : weekBoxes) {
                    if (weekBox.isChecked()) {
                        checkedCount++;
                    }
                }
                CheckBox[] checkBoxArr = reserveEditFragment.arrayWeek;
                if (checkBoxArr == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("arrayWeek");
                    throw null;
                } else if (checkBoxArr.length == checkedCount) {
                    checkAll = false;
                }
                for (CheckBox checked : checkBoxArr) {
                    checked.setChecked(checkAll);
                }
                reserveEditFragment.setSuppressListener(false);
                ReserveInfo reserveInfo = reserveEditFragment.obj;
                if (reserveInfo != null) {
                    // 127 sets all seven weekday bits
                    reserveInfo.setDay_of_week(checkAll ? 127 : 0);
                    ReserveInfo reserveInfo2 = reserveEditFragment.obj;
                    if (reserveInfo2 != null) {
                        // The epg reference is cleared before the time-free options and the
                        // next-execution text are recomputed from the new mask.
                        reserveInfo2.epg = null;
                        reserveEditFragment.updateTimeFreeOptions();
                        reserveEditFragment.updateNextExecuteText();
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("obj");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("obj");
                throw null;
            case 1:
                Intrinsics.checkNotNullParameter(reserveEditFragment, "this$0");
                StationSelectDialog stationSelectDialog = new StationSelectDialog();
                Bundle bundle = new Bundle();
                // An empty current list and single = true are passed as the station picker's
                // arguments.
                bundle.putStringArrayList("current", new ArrayList<>());
                bundle.putBoolean("single", true);
                stationSelectDialog.setArguments(bundle);
                reserveEditFragment.navigateToChildFragmentWithCallback(stationSelectDialog, new ReserveEditCallback(7, reserveEditFragment));
                return;
            case 2:
                Intrinsics.checkNotNullParameter(reserveEditFragment, "this$0");
                reserveEditFragment.saveAndClose();
                return;
            case 3:
                Intrinsics.checkNotNullParameter(reserveEditFragment, "this$0");
                // Output settings open only when isActionTimeExpired() is true; otherwise the
                // click does nothing.
                if (reserveEditFragment.isActionTimeExpired()) {
                    ReserveInfo reserveInfo3 = reserveEditFragment.obj;
                    if (reserveInfo3 != null) {
                        SettingOutput settingOutput = reserveInfo3.actionParam.getSettingOutput();
                        // If the reservation has no output settings of its own, the stored
                        // settings are loaded instead, with useOutputSetting and useMp4Setting
                        // turned off before they are shown.
                        if (settingOutput == null) {
                            SettingOutput.Companion.getClass();
                            settingOutput = SettingStore.loadSettings();
                            settingOutput.useOutputSetting = false;
                            settingOutput.useMp4Setting = false;
                        }
                        OutputSettingsFragment.Companion.getClass();
                        reserveEditFragment.replaceFragmentWithCallback(OutputSettingsFragment.Companion.newInstance(settingOutput), new ReserveEditCallback(5, reserveEditFragment));
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("obj");
                    throw null;
                }
                return;
            case 4:
                Intrinsics.checkNotNullParameter(reserveEditFragment, "this$0");
                SearchParamPickerCompanion companion = SearchParamPickerDialog.Companion;
                ReserveInfo reserveInfo4 = reserveEditFragment.obj;
                if (reserveInfo4 != null) {
                    String concatSearchCondition = reserveInfo4.getConcatSearchCondition();
                    companion.getClass();
                    // The concatenated search condition must be non-null, and it is passed under
                    // key_list.
                    Intrinsics.checkNotNullParameter(concatSearchCondition, "key");
                    SearchParamPickerDialog searchParamPickerDialog = new SearchParamPickerDialog();
                    Bundle bundle3 = new Bundle();
                    bundle3.putString("key_list", concatSearchCondition);
                    searchParamPickerDialog.setArguments(bundle3);
                    reserveEditFragment.navigateToChildFragmentWithCallback(searchParamPickerDialog, new ReserveEditCallback(6, reserveEditFragment));
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("obj");
                throw null;
            case 5:
                Intrinsics.checkNotNullParameter(reserveEditFragment, "this$0");
                reserveEditFragment.returnResult(false, new Bundle());
                return;
            case 6:
                Intrinsics.checkNotNullParameter(reserveEditFragment, "this$0");
                Intrinsics.checkNotNull(view);
                // The popup anchors to the clicked view, which must be non-null. Its item clicks
                // go to MenuItemClickListener type 1.
                reserveEditFragment.showPopupMenu(view, R.menu.dialog_option, new MenuItemClickListener(reserveEditFragment, 1));
                return;
            case 7:
                Intrinsics.checkNotNullParameter(reserveEditFragment, "this$0");
                EpgListHelper numberPickerDialog = new EpgListHelper();
                Bundle bundle4 = new Bundle();
                ReserveInfo reserveInfo5 = reserveEditFragment.obj;
                if (reserveInfo5 != null) {
                    // The start time is sent as total seconds. For example, 05:30 gives 5 * 3600 +
                    // 30 * 60 = 19800.
                    int hourSeconds = reserveInfo5.getTimer_hour() * 60 * 60;
                    ReserveInfo reserveInfo6 = reserveEditFragment.obj;
                    if (reserveInfo6 != null) {
                        bundle4.putInt("num", (reserveInfo6.getTimer_minute() * 60) + hourSeconds);
                        bundle4.putString("type", "HHMM29");
                        numberPickerDialog.setArguments(bundle4);
                        reserveEditFragment.navigateToChildFragmentWithCallback(numberPickerDialog, new ReserveEditCallback(2, reserveEditFragment));
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("obj");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("obj");
                throw null;
            default:
                Intrinsics.checkNotNullParameter(reserveEditFragment, "this$0");
                EpgListHelper numberPickerDialog2 = new EpgListHelper();
                Bundle bundle5 = new Bundle();
                ReserveInfo reserveInfo7 = reserveEditFragment.obj;
                if (reserveInfo7 != null) {
                    // The duration is passed unchanged from duration_sec, in the same unit.
                    bundle5.putInt("num", reserveInfo7.getDuration_sec());
                    bundle5.putString("type", "MIN");
                    numberPickerDialog2.setArguments(bundle5);
                    reserveEditFragment.navigateToChildFragmentWithCallback(numberPickerDialog2, new ReserveEditCallback(1, reserveEditFragment));
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("obj");
                throw null;
        }
    }
}

/*
 * Click handler shared by the buttons of the reserve search screen; the integer fixed at
 * construction picks which action a click runs. Each branch works on the held
 * ReserveSearchFragment. It may close the fragment with a result, show a popup menu, toggle the
 * weekday check boxes, or open a sub-dialog through replaceDialogWithCallback, usually passing the
 * fragment's resultCallback so the sub-dialog's answer comes back to it. Several branches first
 * call isActionTimeExpired and do nothing when it returns false.
 */
package app.ui2;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.PopupMenu;

import app.guide.OutputSettingsFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.ColorListFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.ProgramListFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.ReserveEditFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.ReserveSearchFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.StationEditFragment;
import jp.gr.java_conf.dbit.struct.ReserveInfo;
import jp.gr.java_conf.dbit.struct.SearchParam;
import jp.gr.java_conf.dbit.struct.SearchParamManager;
import jp.gr.java_conf.dbit.writer.SettingOutput;

public final class GuideActionListener implements View.OnClickListener {
    public final int action;
    public final ReserveSearchFragment fragment;

    public GuideActionListener(ReserveSearchFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Actions 0 to 7 are handled here; any other value closes the fragment with a false result
        // and no data.
        switch (action) {
            case 0:
                fragment.finishWithResult();
                break;
            case 1: {
                // タイムフリー検索用の予約を新規作成して編集画面を開く
                ReserveInfo info = new ReserveInfo();
                info.name = "";
                info.actionParam.reserve_mode = "search_timefree";
                // The timer is set to hour 6 with a random minute from 0 to 59, because
                // Math.random() stays below 1 and the cast truncates. For example, 0.73 times 60
                // is 43.8, which gives minute 43.
                info.setTimer_hour(6);
                info.setTimer_minute((int) (Math.random() * 60));
                info.setRepeat(true);
                String json = info.toJson();
                int keyIndex = info.keyIndex;
                fragment.replaceDialogWithCallback(ReserveHelper.newReserveFragment(keyIndex, json),
                        fragment.resultCallback);
                break;
            }
            case 2: {
                Context context = fragment.getContext();
                // A fragment with no context has nothing to anchor a popup to, so the click is
                // ignored.
                if (context != null) {
                    ImageButton anchor = fragment.binding.addKeywordButton;
                    PopupMenu popup = new PopupMenu(context, anchor);
                    popup.getMenuInflater().inflate(2131623955, popup.getMenu());
                    popup.setOnMenuItemClickListener(fragment);
                    Menu menu = popup.getMenu();
                    SearchParam param = fragment.searchParam;
                    // When the search's action mode is "ignore", one menu item is removed before
                    // the popup is shown.
                    if ("ignore".equals(param.getActionParam().reserve_mode)) {
                        menu.removeItem(2131296355);
                    }
                    popup.show();
                }
                break;
            }
            case 3:
                if (fragment.isActionTimeExpired()) {
                    ColorListFragment colorList = new ColorListFragment();
                    Bundle bundle = new Bundle();
                    // The bundle goes through UriResolver.resolveTag before it is set as the
                    // colour list's arguments.
                    bundle.putBoolean("mode", true);
                    util.UriResolver.resolveTag(colorList, bundle);
                    colorList.setArguments(bundle);
                    fragment.replaceDialogWithCallback(colorList, fragment.resultCallback);
                }
                break;
            case 4: {
                // すべてチェック済みなら全解除、そうでなければ全選択
                CheckBox[] boxes = fragment.weekCheckBoxes;
                int checked = 0;
                for (CheckBox box : boxes) {
                    if (box.isChecked()) {
                        checked++;
                    }
                }
                // With seven boxes, three checked gives true and all seven become checked, while
                // seven checked gives false and all are cleared. With no boxes, 0 equals the
                // length 0, and the loop has nothing to set.
                boolean check = checked != boxes.length;
                for (CheckBox box : boxes) {
                    box.setChecked(check);
                }
                break;
            }
            case 5:
                // The form is read into searchParam first, so the JSON handed to the guide
                // fragment reflects the current inputs; this branch passes no result callback.
                fragment.readFormIntoSearchParam();
                if (fragment.isActionTimeExpired()) {
                    String json = SearchParamManager.Companion.toJson(fragment.searchParam);
                    fragment.replaceDialogWithCallback(EpgUtils.newGuideFragment(json, null), null);
                }
                break;
            case 6:
                if (fragment.isActionTimeExpired()) {
                    String station = fragment.searchParam.Station;
                    StationEditFragment stationFragment = new StationEditFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("station", station);
                    stationFragment.setArguments(bundle);
                    fragment.replaceDialogWithCallback(stationFragment, fragment.resultCallback);
                }
                break;
            case 7: {
                SettingOutput settingOutput = fragment.searchParam.getActionParam().getSettingOutput();
                // With no saved output setting, the dialog gets a fresh one with both the output
                // and the mp4 settings turned off.
                if (settingOutput == null) {
                    settingOutput = new SettingOutput();
                    settingOutput.useOutputSetting = false;
                    settingOutput.useMp4Setting = false;
                }
                fragment.replaceDialogWithCallback(OutputSettingsFragment.Companion.newInstance(settingOutput),
                        fragment.resultCallback);
                break;
            }
            default:
                fragment.finishWithResult(false, null);
                break;
        }
    }
}

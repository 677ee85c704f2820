/*
 * Routes clicks on the event detail screen to the EventActions fragment, with the action code
 * given at construction choosing the behaviour, so one listener class serves many buttons. Codes
 * 0, 1, 9 and 10, and any code without its own case, call a single fragment method. Codes 2 and 3
 * start downloads through EventActions.Companion. Code 4 opens a new reserve editor, code 5 builds
 * and prunes the options popup, and code 6 copies a TextView's text to the clipboard. Codes 7 and
 * 8 set the fragment's target time from the next or previous event and redraw.
 */
package app.ui2;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import app.radio.JstDate;
import app.databinding.EpgDetailBinding;
import jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.EventActions;
import jp.gr.java_conf.dbit.radioprogramguide2.R;
import jp.gr.java_conf.dbit.radioprogramguide2.ReserveEditFragment;
import jp.gr.java_conf.dbit.struct.ActionParam;
import jp.gr.java_conf.dbit.struct.EpgEventInfo;
import jp.gr.java_conf.dbit.struct.ReserveInfo;
import jp.gr.java_conf.dbit.struct.ReserveInfoUtilKt;
import jp.gr.java_conf.dbit.struct.ReserveStoreKt;
import jp.gr.java_conf.dbit.struct.SearchParam;
import jp.gr.java_conf.dbit.writer.SettingOutput;
import kotlin.jvm.internal.Intrinsics;

/**
 * イベント情報画面のクリック処理。
 */
public final class ActionClickListener4 implements View.OnClickListener {


    /**
     * Receives every action; each branch reads its state, such as currentEvent, searchParam and
     * binding, at click time rather than at construction.
     */
    public final EventActions fragment;
    /**
     * Picks the switch branch in onClick; 0 to 10 have their own cases and any other value,
     * negatives included, falls to the default that plays the station.
     */
    public final int action;
    public ActionClickListener4(final EventActions eventActions, final int action) {
        this.action = action;
        this.fragment = eventActions;
    }

    @Override
    public final void onClick(final View view) {
        switch (action) {
            case 0: {
                final EventActions eventActions0 = this.fragment;

                eventActions0.goBack();
                break;
            }
            case 1: {
                final EventActions eventActions2 = this.fragment;

                eventActions2.openRadioStation();
                break;
            }
            case 2: {
                EventActions fragment2 = this.fragment;
                final EpgActions companion = EventActions.Companion;
                final Context context = fragment2.getContext();
                final EpgEventInfo eventInfo = fragment2.currentEvent;
                // The SettingOutput comes from searchParam.getActionParam() only when both
                // searchParam and its action param are non-null; otherwise null is passed on.
                // Context and currentEvent are passed as they are, even when null.
                SearchParam searchParam = fragment2.searchParam;
                SettingOutput settingOutput2;
                if (searchParam != null) {
                    final ActionParam actionParam2 = searchParam.getActionParam();
                    if (actionParam2 != null) {
                        settingOutput2 = actionParam2.getSettingOutput();
                    }
                    else {
                        settingOutput2 = null;
                    }
                }
                else {
                    settingOutput2 = null;
                }
                companion.launchDownloadCoroutine(context, eventInfo, settingOutput2);
                break;
            }
            // Same SettingOutput lookup as case 2, but the event goes to downloadTimefree instead
            // of launchDownloadCoroutine.
            case 3: {
                EventActions fragment3 = this.fragment;
                final EpgActions companion2 = EventActions.Companion;
                final Context context2 = fragment3.getContext();
                final EpgEventInfo eventInfo2 = fragment3.currentEvent;
                final SearchParam searchParam2 = fragment3.searchParam;
                SettingOutput settingOutput3;
                if (searchParam2 != null) {
                    final ActionParam actionParam3 = searchParam2.getActionParam();
                    if (actionParam3 != null) {
                        settingOutput3 = actionParam3.getSettingOutput();
                    }
                    else {
                        settingOutput3 = null;
                    }
                }
                else {
                    settingOutput3 = null;
                }
                companion2.downloadTimefree(context2, eventInfo2, settingOutput3);
                break;
            }
            case 4: {
                EventActions fragment4 = this.fragment;
                final EpgEventInfo eventInfo3 = fragment4.currentEvent;
                // With no current event there is nothing to reserve, so the click is ignored.
                if (eventInfo3 == null) {
                    return;
                }
                // The reserve editor opens only when isActionTimeExpired returns true; otherwise
                // the click does nothing.
                if (fragment4.isActionTimeExpired()) {
                    // The event is turned into a ReserveInfo and serialised with reserveToJson, so
                    // the editor receives it as a JSON string together with the index -1.
                    final ReserveInfo fromEpgEvent = ReserveInfoUtilKt.fromEpgEvent(eventInfo3);
                    // 予約情報を新規登録する。
                    final ReserveEditFragment launch = ReserveHelper.newReserveFragment(-1, ReserveStoreKt.reserveToJson(fromEpgEvent));
                    // The editor replaces the current dialog and is handed the fragment's own
                    // callback.
                    fragment4.replaceDialogWithCallback(launch, fragment4.callback);
                }
                break;
            }
            case 5: {
                EventActions eventActions3 = this.fragment;
                final Context context4 = eventActions3.getContext();
                // The popup needs a context, so without one the click is dropped.
                if (context4 == null) {
                    break;
                }

                EpgDetailBinding binding7 = eventActions3.binding;
                // binding is a late-initialised property; if it is still null, this throws
                // UninitializedPropertyAccessException naming "binding".
                if (binding7 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                ImageButton menuButton = binding7.imageButtonAction;


                // The popup is anchored to the action image button, and its item clicks go back to
                // the EventActions fragment itself.
                final androidx.appcompat.widget.PopupMenu popupMenu = new androidx.appcompat.widget.PopupMenu(context4, menuButton);

                final android.view.MenuInflater menuInflater = popupMenu.getMenuInflater();
                final android.view.Menu menu = popupMenu.getMenu();

                menuInflater.inflate(R.menu.event_options, menu);
                popupMenu.setOnMenuItemClickListener(eventActions3);

                // メニュー項目制限条件分岐
                final android.view.Menu menu2 = menu;
                // Each flag follows one pattern: when the flag is off, the item is always removed;
                // when it is on, the item stays only if the Companion check on currentEvent
                // returns true. For example, with flagM true and isRecentTimefree false,
                // timefree_play_with_schedule is removed.
                if (AppSettings.flagM == true) {

                    EpgActions companion3 = EventActions.Companion;

                    if (companion3.isRecentTimefree(eventActions3.currentEvent) == false) {

                        menu2.removeItem(R.id.timefree_play_with_schedule);

                    }

                }
                else {
                    menu2.removeItem(R.id.timefree_play_with_schedule);
                }

                if (AppSettings.flagL == true) {

                    EpgActions companion4 = EventActions.Companion;

                    if (companion4.isWithinTimefreeDays(eventActions3.currentEvent) == false) {

                        menu2.removeItem(R.id.timefree_rec_with_schedule);

                    }

                }
                else {
                    menu2.removeItem(R.id.timefree_rec_with_schedule);

                }

                if (AppSettings.flagP == true) {

                    EpgActions companion5 = EventActions.Companion;

                    if (companion5.isTimefreeAvailable(eventActions3.currentEvent) == false) {

                        menu2.removeItem(R.id.add_schedule_from_timefree);

                    }

                }
                else {
                    menu2.removeItem(R.id.add_schedule_from_timefree);

                }

                EpgActions companion6 = EventActions.Companion;

                // action_timefree has no flag; it depends only on isWithinTimefreeDays for the
                // current event.
                if (companion6.isWithinTimefreeDays(eventActions3.currentEvent) == false) {

                    menu2.removeItem(R.id.action_timefree);

                }

                // The all-category, all-station item is offered only when the fragment has search
                // parameters.
                if (eventActions3.searchParam == null) {

                    menu2.removeItem(R.id.timefree_all_category_all_station);

                }

                if (AppSettings.flagQ == true) {

                    EpgActions companion7 = EventActions.Companion;

                    if (companion7.isOnAir(eventActions3.currentEvent) == false) {

                        menu2.removeItem(R.id.live_dl_with_schedule);

                    }

                }
                else {
                    menu2.removeItem(R.id.live_dl_with_schedule);

                }

                // The popup is shown only after all removals, so pruned items never appear.
                popupMenu.show();

                break;
            }
            case 6: {
                ClipboardManager clipboardManager5;
                TextView charSequence7;
                // Only a TextView click copies anything; a click on another view type, a missing
                // context or a missing clipboard service leaves the click with no effect.
                if (view instanceof TextView) {
                    charSequence7 = (TextView)view;
                }
                else {
                    charSequence7 = null;
                }
                if (charSequence7 != null) {
                    final Context context3 = fragment.getContext();
                    Object systemService4;
                    if (context3 != null) {
                        systemService4 = context3.getSystemService("clipboard");
                    }
                    else {
                        systemService4 = null;
                    }
                    if (systemService4 instanceof ClipboardManager) {
                        clipboardManager5 = (ClipboardManager)systemService4;
                    }
                    else {
                        clipboardManager5 = null;
                    }
                    if (clipboardManager5 != null) {
                        // The view's current text is put on the clipboard as plain text labelled
                        // "title", and then a toast confirms the copy.
                        clipboardManager5.setPrimaryClip(ClipData.newPlainText("title", charSequence7.getText()));
                        BaseProgramFragment.showToast(fragment.getContext(), "コピーしました");
                    }
                }
                break;
            }
            case 7:
                EventActions fragment5 = this.fragment;
                EpgEventInfo epgEventInfo = fragment5.nextEvent;
                // Without a next event the click is ignored; otherwise targetTime becomes the
                // event's start_time wrapped in a JstDate, and refreshView redraws from that time.
                if (epgEventInfo != null) {
                    fragment5.targetTime = new JstDate(epgEventInfo.start_time);

                    fragment5.refreshView();
                }

                break;
            case 8:
                EventActions fragment6 = this.fragment;
                EpgEventInfo epgEventInfo2 = fragment6.prevEvent;
                // Mirror of case 7, stepping to the previous event instead.
                if (epgEventInfo2 != null) {
                    fragment6.targetTime = new JstDate(epgEventInfo2.start_time);

                    fragment6.refreshView();
                }

                break;
            case 9: {
                final EventActions eventActions7 = this.fragment;

                eventActions7.prevPage();
                break;
            }
            case 10: {
                final EventActions eventActions8 = this.fragment;

                eventActions8.nextPage();
                break;
            }
            // Catches every code not listed above, so a new code added without its own case plays
            // the station.
            default: {
                final EventActions eventActions = this.fragment;

                eventActions.playStation();
            }
        }
    }

}

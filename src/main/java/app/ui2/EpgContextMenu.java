/*
 * Shows the popup context menu for a program row in ProgramListFragment and also serves as that
 * fragment's FragmentCallbacks. showContextMenu looks up the EpgEventInfo at the tapped position
 * and stores it as the fragment's selectedEvent. It builds the menu only when the fragment has a
 * view and a context. Items are then removed depending on whether the program is on air now,
 * whether past mode is loaded, and three AppSettings flags; item clicks go to the fragment. Of the
 * callbacks, only clearPending has an effect, resetting loadTaskRunning.
 */
package app.ui2;

import android.content.Context;
import android.view.View;

import app.radio.JstDate;
import jp.gr.java_conf.dbit.radioprogramguide2.ProgramListFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.R;
import jp.gr.java_conf.dbit.struct.EpgEventInfo;

/**
 * 番組一覧のコンテキストメニュー表示とタスクのコールバック
 */
public final class EpgContextMenu implements FragmentCallbacks {
    /**
     * The fragment whose selectedEvent, loadTaskRunning and pastModeLoaded fields this class reads
     * and writes.
     */
    public final ProgramListFragment fragment;

    // Constructor for the EpgContextMenu class
    public EpgContextMenu(ProgramListFragment programListFragment) {
        this.fragment = programListFragment;
    }

    @Override
    public void onCreate() {}

    @Override
    public void onDestroy() {}

    @Override
    public void clearPending() {
        this.fragment.loadTaskRunning = false;
    }

    @Override
    public void onItemsChanged(Integer... values) {
        // values is checked for null and otherwise ignored.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(values, "values");
    }

    public void showContextMenu(
        app.radio.BaseEventAdapter baseEventAdapter, View view, int i) {
        EpgEventInfo epgEventInfo;

        // A null adapter or a null item list gives a null event, and then no menu is shown.
        if (baseEventAdapter != null && baseEventAdapter.items != null) {
            epgEventInfo = (EpgEventInfo) baseEventAdapter.items.get(i);
        } else {
            epgEventInfo = null;
        }

        ProgramListFragment programListFragment = this.fragment;
        // This is written before the view check, so selectedEvent is updated, and cleared when the
        // event is null, even when no popup appears.
        programListFragment.selectedEvent = epgEventInfo;
        // view作成後かつ番組がある時だけポップアップ表示
        if (programListFragment.getView() != null && epgEventInfo != null ){
            Context context = programListFragment.getContext();
            if (context != null) {
                androidx.appcompat.widget.PopupMenu contextPopup = new androidx.appcompat.widget.PopupMenu(context, view);
                android.view.MenuInflater inflater = contextPopup.getMenuInflater();
                android.view.Menu menu = contextPopup.getMenu();
                inflater.inflate(R.menu.program_contextmenu, menu);
                // Menu item clicks are handled by the fragment itself, not by this class.
                contextPopup.setOnMenuItemClickListener(programListFragment);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(menu, "getMenu(...)");

                // 放送中ラジオ再生
                long nowMillis = JstDate.getNowMillis();
                long startMillis = epgEventInfo.getDateObject().calendar.
                                   getTimeInMillis();
                // durationSec is converted to milliseconds. Example: start 10:00 with durationSec
                // 3600 gives an end of 11:00.
                long endMillis = startMillis + (epgEventInfo.durationSec * 1000);

                // 開始前か終了後
                boolean isExceeded = startMillis > nowMillis || nowMillis >= endMillis;
                if (isExceeded) {
                    menu.removeItem(R.id.ctx_mnu_play_timeshift);
                }

                // When past mode is not loaded, rename, delete and skip edit are removed; when it
                // is loaded, doNotDelete is removed instead.
                if (!programListFragment.pastModeLoaded) {
                    menu.removeItem(R.id.ctx_mnu_record_rename);
                }

                if (programListFragment.pastModeLoaded) {
                    menu.removeItem(R.id.ctx_mnu_doNotDelete);
                }

                if (!programListFragment.pastModeLoaded) {
                    menu.removeItem(R.id.ctx_mnu_delete);
                }

                AppSettings.Companion.getClass();
                // Each of these three items needs both its flag and past mode loaded. For example,
                // flagR true with pastModeLoaded false still removes chromecast.
                if (!AppSettings.flagR || !programListFragment.pastModeLoaded) {
                    menu.removeItem(R.id.ctx_mnu_chromecast);
                }
                if (!AppSettings.flagN || !programListFragment.pastModeLoaded) {
                    menu.removeItem(R.id.ctx_mnu_ext_play);
                }
                if (!AppSettings.flagM || !programListFragment.pastModeLoaded) {
                    menu.removeItem(R.id.ctx_mnu_streaming);
                }
                if (!programListFragment.pastModeLoaded) {
                    menu.removeItem(R.id.ctx_mnu_skip_edit);
                }

                contextPopup.show();
            }
        }
    }
}

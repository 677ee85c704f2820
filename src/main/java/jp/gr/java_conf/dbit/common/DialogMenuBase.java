/*
 * Builds a menu dialog: onCreateDialog creates a RecyclerView with a MenuAdapter, sets the
 * adapter's listener to a DialogMenuAdapter over this fragment, stores the adapter in the public
 * field, and returns a Material alert dialog showing the list. The subclass's getMenuList result
 * is handed, on the main dispatcher, to an AdapterRefresher along with this fragment. The small
 * public methods forward to inherited ones (getActivity, dispatchToHost, sendResult, dismiss), so
 * code holding this fragment can reach them.
 */
package jp.gr.java_conf.dbit.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;
import java.util.List;

import app.radio.AdapterRefresher;
import app.radio.SelectableAdapter;
import app.ui2.BaseFragment2;

import jp.gr.java_conf.dbit.radioprogramguide2.R;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/**
 * メニューダイアログの基底。getMenuList の DialogMenuItem を一覧にし、選ばれた項目は
 * DialogMenuAdapter がホストへの要求 (13000..13007) か "result_command" の結果にする。
 */
public abstract class DialogMenuBase extends BaseFragment2 {
    /** 序数は CmdTypeSwitchMap と DialogMenuAdapter の分岐が使う */
    public enum CmdType {
        /** 設定画面を開く */
        Setting,
        /** 結果 "result_command" で返す */
        PlayContinue,
        /** 結果 "result_command" で返す */
        PlayList,
        /** 要求 13000 */
        None,
        /** 要求 13001: 音量ダイアログ */
        Volume,
        /** 要求 13002: リワード広告 */
        RewardAd,
        /** 要求 13006: 番組表を開く */
        ProgramGuide,
        /** 要求 13007: プレイヤーを開く */
        Player,
        /** 要求 13003: 終了 */
        Exit
    }

    /**
     * Set in onCreateDialog to the MenuAdapter, so it is null until the dialog is created.
     */
    public SelectableAdapter adapter;

    /** DialogMenuItem の一覧 */
    public abstract Object getMenuList();

    /**
     * Returns the subclass's menu list unchanged; onCreateDialog reads the menu through this
     * method, not through getMenuList directly.
     */
    public Object getEmptyResult() {
        return getMenuList();
    }

    public FragmentActivity getHostActivity() {
        return getActivity();
    }

    public Object sendRequest(Object arg, int requestCode, Object extra) {
        return dispatchToHost(arg, requestCode, extra);
    }

    public void setResult(boolean result, Bundle bundle) {
        sendResult(result, bundle);
    }

    /**
     * When called from a dismiss callback, it returns without acting, so a dialog already being
     * dismissed is not dismissed again. Otherwise allowStateLoss selects dismissAllowingStateLoss,
     * which still works after the host's state is saved, a point where dismiss would throw
     * IllegalStateException.
     */
    public void dismissInternal(boolean allowStateLoss, boolean fromOnDismiss) {
        if (fromOnDismiss) {
            return;
        }
        if (allowStateLoss) {
            dismissAllowingStateLoss();
        } else {
            dismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = requireContext();
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter starts with a fresh, empty list.
        MenuAdapter menuAdapter = new MenuAdapter(new ArrayList<>(), context);
        menuAdapter.listener = new DialogMenuAdapter(this);
        adapter = menuAdapter;
        recyclerView.setAdapter(menuAdapter);
        // 項目はホストに問い合わせてから主スレッドで一覧に加える
        Object list = getEmptyResult();
        // Only a List starts the coroutine; a null or any other value leaves the menu empty.
        if (list instanceof List) {
            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE,
                    CoroutineStart.DEFAULT, new AdapterRefresher(this, (List) list, null));
        }
        return new MaterialAlertDialogBuilder(context).setView(recyclerView).create();
    }

    /** 1 行 = アイコンと題名 (layout dialog_menu_item: menu_icon, menu_title) */
    public static final class MenuAdapter extends SelectableAdapter {
        public MenuAdapter(List<Object> items, Context context) {
            super(R.layout.dialog_menu_item, items, context);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Object item = items.get(position);
            // Entries that are not a DialogMenuItem are skipped, leaving the row's views as they
            // were.
            if (!(item instanceof DialogMenuItem)) {
                return;
            }
            DialogMenuItem menuItem = (DialogMenuItem) item;
            View row = holder.itemView;
            TextView title = row.findViewById(R.id.menu_title);
            // The null checks let a row layout without menu_title or menu_icon still bind the part
            // it has.
            if (title != null) {
                title.setText(menuItem.titleRes);
            }
            ImageView icon = row.findViewById(R.id.menu_icon);
            if (icon != null) {
                icon.setImageResource(menuItem.iconRes);
            }
        }
    }
}

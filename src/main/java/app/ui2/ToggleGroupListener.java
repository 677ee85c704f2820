/*
 * Reacts to the past/current toggle in ProgramListFragment. The newly checked button sets
 * pastMode, a running load task is cancelled, and a reload is requested unless a search task is
 * still running. It also keeps one button checked by re-checking the button whose unchecking left
 * the group empty.
 */
package app.ui2;

import android.os.AsyncTask;
import android.view.View;

import com.google.android.material.button.MaterialButtonToggleGroup;

import jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.ProgramListFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.R;
import kotlin.jvm.internal.Intrinsics;

/**
 * トグルボタンの選択が変わったときの動作定義
 */
public final class ToggleGroupListener implements MaterialButtonToggleGroup.OnButtonCheckedListener {
    public final ProgramListFragment controller;

    public ToggleGroupListener(ProgramListFragment programListFragment) {
        this.controller = programListFragment;
    }

    @Override
    public final void onButtonChecked(MaterialButtonToggleGroup materialButtonToggleGroup, int i, boolean isChecked) {
        Intrinsics.checkNotNullParameter(this.controller, "this$0");
        // checked is true only for the past button (toggle_target2), and it becomes pastMode.
        boolean checked = i == R.id.toggle_target2;
        // 何も選択されていなければ押されたものを選択状態に戻す
        if (materialButtonToggleGroup.getCheckedButtonId() == View.NO_ID) {
            materialButtonToggleGroup.check(i);
        }
        // Uncheck events stop here, so each toggle does its work only once, on the checked button.
        if (isChecked) {
            // 選択されたものに
            controller.pastMode = checked;
            BaseProgramFragment.logMessage("リロード：過去フラグ:" + checked);
            // This flag is set before any cancellation, so it stays true even when the method
            // returns early below.
            controller.refreshPending = true;

            {
                AsyncTask pro = this.controller.loadTask;
                // A load task is cancelled only while flagged as running; the reference and flag
                // are then cleared.
                if (pro != null && this.controller.loadTaskRunning) {
                    pro.cancel(true);
                    this.controller.loadTask = null;
                    this.controller.loadTaskRunning = false;

                }
            }
            AsyncTask task = this.controller.searchTask;

            // A running search is cancelled and the method returns without reloading, leaving
            // refreshPending true.
            if (task != null && this.controller.searchTaskRunning) {
                // 検索タスク動いている
                // 取り消してみたい
                task.cancel(true);
                return;
            }

            // 再ロード
            this.controller.reloadIfNeeded();
        }
    }
}

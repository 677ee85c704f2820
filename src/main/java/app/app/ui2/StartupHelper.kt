/*
 * Groups the startup steps: loading the stored stations, resetting the next reservation alarm in
 * the background, and asking before the station list downloads when there is no station data. The
 * dialog reports its OK button as a fragment result, and showStationDialog gives ProgressFragment
 * the handler that starts station setup.
 */
package app.ui2

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import jp.gr.java_conf.dbit.radioprogramguide2.ProgressFragment
import jp.gr.java_conf.dbit.struct.RadioStationInfo
import jp.gr.java_conf.dbit.struct.ReserveScheduler

/**
 * 起動時の準備処理
 */
object StartupHelper {
    /** 保存済みの放送局データを読み込む */
    fun prepare() {
        RadioStationInfo.getStationMap()
    }
}

/**
 * 起動時にバックグラウンドで行う処理: 次に実行する予約のアラームを設定し直す
 */
suspend fun startupBackgroundTask(app: Context) {
    ReserveScheduler.updateAlarms(app)
}

/**
 * 放送局データが空の場合に表示するダイアログ。OKで放送局リストのダウンロードへ進む
 */
class EmptyStationDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Back and outside taps cannot close the dialog, so OK is the only way out and it always
        // leads to the download.
        isCancelable = false
        return AlertDialog.Builder(requireContext())
            .setMessage("放送局データがありません。放送局リストをダウンロードします。")
            .setPositiveButton(android.R.string.ok) { _, _ ->
                parentFragmentManager.setFragmentResult(javaClass.name, Bundle())
            }
            .create()
    }
}

/**
 * 放送局データが空の場合のダイアログを表示し、閉じたら局データの準備処理
 * (権限の確認、放送局リストのダウンロード)へ進む
 */
fun showStationDialog(fragment: ProgressFragment, dialog: EmptyStationDialog) {
    fragment.showDialog(dialog) { _: Bundle -> ProgressFragment.initStations(fragment) }
}

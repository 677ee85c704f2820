/*
 * Loads a FragmentTimeTable's data and copies its scale table, time range, stations and date into
 * the shared TimeTableState and EpgProgramView. It then refreshes the table on the main thread.
 */
package app.ui2

import jp.gr.java_conf.dbit.radioprogramguide2.FragmentTimeTable
import jp.gr.java_conf.dbit.radioprogramguide2.TimeTableState
import jp.gr.java_conf.dbit.struct.ScaleTable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 番組表初期化処理
 *
 * 番組表データを読み込んだ後、番組表フラグメントの値を共有状態に設定し、
 * メインスレッドで番組表を更新する
 *
 * @param receiver 初期化を行う番組表フラグメント
 */
suspend fun timeTableInitCoroutine(receiver: FragmentTimeTable) {
    receiver.loadTimeTable()
    val scaleTable: ScaleTable = receiver.scaleTable
    TimeTableState.scaleTable = scaleTable
    TimeTableState.startTime = receiver.startTime
    TimeTableState.endTime = receiver.endTime
    // toList stores a copy, so later changes to the fragment's list do not reach TimeTableState.
    TimeTableState.stations = receiver.stations.toList()
    TimeTableState.currentDate = receiver.currentDate
    receiver.updateViews()
    EpgProgramView.scaleTable = receiver.scaleTable
    withContext(Dispatchers.Main) { FragmentTimeTable.refreshTimeTable(receiver) }
}

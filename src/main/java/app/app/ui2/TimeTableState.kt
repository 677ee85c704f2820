/*
 * Holds the timetable's shared values as mutable static fields that Java code reads and writes
 * directly. They stay empty or zero until the timetable sets them.
 */
package jp.gr.java_conf.dbit.radioprogramguide2

import app.radio.JstDate
import jp.gr.java_conf.dbit.struct.ScaleTable

/**
 * 番組表の共有状態(番組表フラグメントの初期化時に設定される)
 */
object TimeTableState {
    @JvmField var scaleTable: ScaleTable = ScaleTable()
    @JvmField var startTime: Long = 0L
    @JvmField var endTime: Long = 0L
    @JvmField var stations: List<jp.gr.java_conf.dbit.struct.ProgramDateKey> = emptyList()
    @JvmField var currentDate: JstDate = JstDate()
}

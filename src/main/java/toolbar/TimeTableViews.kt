/*
 * Plain holder of the time bar's views; each lateinit field must be assigned after inflation
 * before it is read, or an UninitializedPropertyAccessException is thrown.
 */
package toolbar

import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

/** The time navigation bar of fragment_main: day and hour buttons and the status text. */
class TimeTableViews {
    lateinit var buttonToday: ImageButton
    lateinit var buttonNow: ImageButton
    lateinit var buttonPrev: ImageButton
    lateinit var buttonNext: ImageButton
    lateinit var buttonDate: ImageButton
    lateinit var statusArea: LinearLayout
    lateinit var textStatus: TextView
}

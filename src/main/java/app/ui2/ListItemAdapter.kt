/*
 * Spinner adapter that draws each item as a dropdown row, treating items as DateLabel in mode 0
 * and as WeekdayLabel in every other mode. Both paths reuse or inflate the same row layout, set
 * the label text, choose a live or default background from isLive, and color the text by
 * dayOfWeek.
 */
package app.ui2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.core.content.ContextCompat
import jp.gr.java_conf.dbit.radioprogramguide2.R

/**************************************************************************************************
 * Spinner adapter for date items (mode 0) and weekday items (other modes).
 *************************************************************************************************/
class ListItemAdapter(
        context: androidx.appcompat.app.AppCompatActivity?, private val mItemList: ArrayList<Any>, private val mMode: Int
) : ArrayAdapter<Any>(context!!, R.layout.support_simple_spinner_dropdown_item, mItemList) {

    /**
     * A null context throws here through the !!, as it already does in the superclass call.
     */
    private val inflater = context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
            as LayoutInflater

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
        var v = convertView
        // The list contents must match the mode; an element of the other label type fails the cast
        // below with ClassCastException.
        if (mMode == 0) {
            if (v == null) {
                // The row is inflated without a parent only when no recycled view is passed in;
                // otherwise the old view is recolored and relabeled.
                v = inflater.inflate(R.layout.support_simple_spinner_dropdown_item, null)
            }
            val item = mItemList[position] as DateLabel
            val tv = v!!.findViewById<TextView>(R.id.spinner_text)
            tv?.setText(item.text)
            val bkColor: Int
            bkColor = if (item.isLive) {
                ContextCompat.getColor(context, R.color.bkg_live) // 今の番組
            } else {
                ContextCompat.getColor(context, R.color.bkg_default)
            }
            v.setBackgroundColor(bkColor)
            val textColor: Int
            // In date mode dayOfWeek 7 takes the holiday color before Saturday (6) and Sunday (0)
            // are checked, so a day value of 3 falls through to the weekday color.
            textColor = if (item.dayOfWeek == 7) {
                ContextCompat.getColor(context, R.color.holiday_color)
            } else if (item.dayOfWeek == 6) {
                ContextCompat.getColor(context, R.color.sat_color) // 土曜日
            } else if (item.dayOfWeek == 0) {
                ContextCompat.getColor(context, R.color.sun_color) // 日曜日
            } else {
                ContextCompat.getColor(context, R.color.week_day_color)
            }
            tv.setTextColor(textColor)
        } else {
            if (v == null) {
                v = inflater.inflate(R.layout.support_simple_spinner_dropdown_item, null)
            }
            val item = mItemList[position] as WeekdayLabel
            val tv = v!!.findViewById<TextView>(R.id.spinner_text)
            tv?.setText(item.text)
            val bgColor = if (item.isLive) {
                ContextCompat.getColor(context, R.color.bkg_live) // 今の番組
            } else {
                ContextCompat.getColor(context, R.color.bkg_default)
            }
            v.setBackgroundColor(bgColor)
            val textColor: Int
            // Weekday mode has no holiday case, so a dayOfWeek of 7 here gets the ordinary weekday
            // color.
            textColor = if (item.dayOfWeek == 6) {
                ContextCompat.getColor(context, R.color.sat_color) // 土曜日
            } else {
                if (item.dayOfWeek == 0) {
                    ContextCompat.getColor(context, R.color.sun_color) // 日曜日
                } else {
                    ContextCompat.getColor(context, R.color.week_day_color)
                }
            }
            tv.setTextColor(textColor)
        }
        return v
    }
}

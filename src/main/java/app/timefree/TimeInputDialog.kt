/*
 * Collects a signed duration on a keypad in one of three modes and returns it as seconds.
 * restoreState derives sign, timeMode and timeValue from the "num" argument. setupListeners draws
 * the value and wires up the keypad, radio group and key listener, while appendDigit and
 * updateDisplay keep the value and its text in step as keys arrive. getTotalSeconds converts
 * timeValue to seconds for the current mode, and buildResultBundle applies the sign and returns a
 * copy of the arguments with "num" replaced. Being open, the class lets subclasses reuse
 * restoreState, setupListeners and buildResultBundle in their own onCreateDialog.
 */
package app.timefree

import jp.gr.java_conf.dbit.radioprogramguide2.R
import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.RadioGroup
import android.widget.TextView
import app.radio.CheckedChangeListener
import app.ui2.BaseFragment2
import app.ui2.KeyDownListener

open class TimeInputDialog : InputDialogBase() {

    // 0: hours:minutes:seconds, 1: minutes, 2: seconds
    var timeMode: Int = 0
    @JvmField
    var startFresh: Boolean = false
    /**
     * 1 means positive and 0 means negative. It is applied to the seconds only in
     * buildResultBundle.
     */
    @JvmField
    var sign: Int = 1
    lateinit var content: View
    /**
     * In mode 0 the decimal digits pack hours, minutes and seconds as HHHMMSS, so 12345 means 1
     * hour, 23 minutes and 45 seconds. In modes 1 and 2 it is a plain count of minutes or seconds.
     */
    @JvmField
    var timeValue: Int = 0

    // Lazy-cached dialog args from arguments
    private val hasPendingValue by lazy { arguments?.getBoolean("pending") ?: false }
    private val isRunning by lazy { arguments?.getBoolean("running") ?: false }
    private val currentValue by lazy { arguments?.getInt("value") ?: 0 }

    val buttonIds = intArrayOf(
        R.id.time_display,
        R.id.delete_button,
        R.id.num_00,
        R.id.num_0,
        R.id.num_1,
        R.id.num_2,
        R.id.num_3,
        R.id.num_4,
        R.id.num_5,
        R.id.num_6,
        R.id.num_7,
        R.id.num_8,
        R.id.num_9,
        R.id.backspace_button,
        R.id.minutes_btn,
        R.id.hours_btn
    )

    companion object

    fun appendDigit(n: Int) {
        // After opening, the first digit replaces the restored value.
        if (startFresh) {
            timeValue = 0
            startFresh = false
        }
        // Shifts one decimal place and drops the oldest digit, so at most 7 digits remain in modes
        // 0 and 2 and at most 5 in mode 1. Example in mode 0: 1234567 becomes 2345670, and adding
        // 8 gives 2345678.
        timeValue *= 10
        if (timeMode == 0) {
            timeValue %= 10000000
        } else if (timeMode == 1) {
            timeValue %= 100000
        } else if (timeMode == 2) {
            timeValue %= 10000000
        }
        timeValue += n
        updateDisplay()
    }

    fun updateDisplay() {
        val sb: StringBuilder
        if (timeMode == 0) {
            var value = timeValue
            if (value < 0) {
                sb = StringBuilder("-")
                value *= -1
            } else {
                sb = StringBuilder()
            }
            // Splits the 7 packed digits into three hour digits, two minute digits and two second
            // digits, so 123456 shows as "012:34:56".
            var divisor = 1000000
            for (i in 0..2) {
                sb.append(value / divisor)
                value %= divisor
                divisor /= 10
            }
            sb.append(":")
            for (i in 0..1) {
                sb.append(value / divisor)
                value %= divisor
                divisor /= 10
            }
            sb.append(":")
            for (i in 0..1) {
                sb.append(value / divisor)
                value %= divisor
                divisor /= 10
            }
        } else {
            sb = StringBuilder()
            // Other modes show the sign, the count and the unit label, e.g. "+5" followed by the
            // minutes label.
            sb.append(if (sign == 1) "+" else "-")
            sb.append(timeValue)
            sb.append(" ")
            sb.append(getString(if (timeMode == 1) R.string.label_minutes else R.string.label_seconds))
        }
        (content.findViewById<View>(R.id.time_display) as TextView).text = sb.toString()
    }

    fun getTotalSeconds(): Int {
        var seconds = 0
        if (timeMode == 0) {
            val value = timeValue
            // Minutes and seconds above 59 are clamped rather than carried over. So 9999 reads as
            // 99 minutes and 99 seconds and yields 59 * 60 + 59 = 3599, while 1234 yields 12 * 60
            // + 34 = 754.
            val hours = value / 10000
            val remainingMinutesSeconds = value % 10000
            var minutes = remainingMinutesSeconds / 100
            val secs = remainingMinutesSeconds % 100
            if (minutes > 59) minutes = 59
            val hoursClamped = if (hours > 999) 999 else hours
            seconds = (hoursClamped * 3600) + (minutes * 60) + (if (secs > 59) 59 else secs)
        } else if (timeMode == 1) {
            seconds = timeValue * 60
        } else if (timeMode == 2) {
            seconds = timeValue
        }
        return seconds
    }

    fun setupListeners() {
        updateDisplay()
        content.findViewById<View>(R.id.delete_button).setOnClickListener(PlaybackClickListener(this, 9))
        content.findViewById<View>(R.id.num_00).setOnClickListener(PlaybackClickListener(this, 0))
        content.findViewById<View>(R.id.num_0).setOnClickListener(PlaybackClickListener(this, 1))
        content.findViewById<View>(R.id.num_1).setOnClickListener(PlaybackClickListener(this, 2))
        content.findViewById<View>(R.id.num_2).setOnClickListener(PlaybackClickListener(this, 3))
        content.findViewById<View>(R.id.num_3).setOnClickListener(PlaybackClickListener(this, 4))
        content.findViewById<View>(R.id.num_4).setOnClickListener(PlaybackClickListener(this, 5))
        content.findViewById<View>(R.id.num_5).setOnClickListener(PlaybackClickListener(this, 6))
        content.findViewById<View>(R.id.num_6).setOnClickListener(PlaybackClickListener(this, 7))
        content.findViewById<View>(R.id.num_7).setOnClickListener(PlaybackClickListener(this, 8))
        content.findViewById<View>(R.id.num_8).setOnClickListener(PlaybackClickListener(this, 10))
        content.findViewById<View>(R.id.num_9).setOnClickListener(PlaybackClickListener(this, 11))
        content.findViewById<View>(R.id.backspace_button).setOnClickListener(PlaybackClickListener(this, 12))
        content.findViewById<Button>(R.id.toggle_sign).setOnClickListener(PlaybackClickListener(this, 13))
        // Set up radio group listener
        val ids = intArrayOf(R.id.hours_minutes, R.id.minutes_btn, R.id.hours_btn)
        val radioGroup = content.findViewById<RadioGroup>(R.id.toggle_group)
        // ids is indexed by timeMode, so its order must match the mode numbers 0, 1 and 2.
        radioGroup.check(ids[timeMode])
        radioGroup.setOnCheckedChangeListener(CheckedChangeListener(ids, 2, this))
        content.setFocusableInTouchMode(true)
        content.setOnKeyListener(KeyDownListener(this, 2))
    }

    fun restoreState() {
        // Without arguments the mode stays 0 and timeValue keeps whatever it already held.
        startFresh = true
        timeMode = 0
        val args = arguments ?: return
        val num = args.getInt("num")
        // A negative input sets sign to 0, and only the magnitude is used from here on.
        sign = if (num >= 0) 1 else 0
        val absNum = Math.abs(num)
        // Whole minutes open in mode 1 and anything else in mode 2, so mode 0 is never chosen
        // here. 120 gives mode 1 with value 2, and -90 gives mode 2 with value 90 and sign 0.
        timeMode = if (absNum % 60 != 0) 2 else 1
        setValueFromSeconds(absNum)
    }

    fun buildResultBundle(): Bundle {
        val bundle = Bundle()
        val args = arguments
        if (args != null) {
            bundle.putAll(args)
        }
        val seconds = getTotalSeconds()
        // Example: sign 0, mode 1 and timeValue 3 produce -180.
        bundle.putInt("num", if (sign == 0) -1 * seconds else seconds)
        return bundle
    }

    fun setValueFromSeconds(totalSeconds: Int) {
        if (timeMode == 0) {
            // This is the inverse of the mode 0 packing read by getTotalSeconds: 3725 seconds
            // gives 1 hour, 2 minutes and 5 seconds, stored as 10205.
            val hours = totalSeconds / 3600
            val minutes = (totalSeconds % 3600) / 60
            val secs = totalSeconds % 60
            timeValue = (hours * 10000) + (minutes * 100) + secs
        } else if (timeMode == 1) {
            timeValue = totalSeconds / 60
        } else if (timeMode == 2) {
            timeValue = totalSeconds
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Runs before inflating because setupListeners draws timeValue and checks the radio button
        // for timeMode.
        restoreState()
        val builder = AlertDialog.Builder(requireContext())
        content = View.inflate(requireContext(), R.layout.dialog_time_input, null)
        setupListeners()
        builder.setView(content)
        builder.setNegativeButton(getString(R.string.label_cancel), DialogChoiceListener(this, 0))
        // When isRunning is true, a negative currentValue relabels the positive button as stop,
        // and any other value adds the set_iftimer neutral button. Otherwise, a pending
        // non-negative value adds a stop neutral button.
        var actionLabel = R.string.label_start
        if (isRunning) {
            if (currentValue < 0) {
                actionLabel = R.string.label_stop
            } else {
                builder.setNeutralButton(getString(R.string.label_set_iftimer), DialogChoiceListener(this, 1))
            }
        } else if (hasPendingValue && currentValue >= 0) {
            builder.setNeutralButton(getString(R.string.label_stop), DialogChoiceListener(this, 2))
        }
        builder.setPositiveButton(getString(actionLabel), DialogChoiceListener(this, 3))
        return builder.create()
    }

    override fun onDialogResult(confirmed: Boolean) {
        sendResult(confirmed, buildResultBundle())
    }
}

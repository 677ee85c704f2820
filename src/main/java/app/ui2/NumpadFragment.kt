/*
 * Numeric keypad that builds an integer digit by digit and reports it as a number of seconds.
 * inputMode chooses the reading: 0 as hours, minutes and seconds packed into digits, 1 as minutes,
 * 2 as seconds. appendDigit shifts digits in and refreshes the TextView inside content.
 * deliverResult gives callback either null or the fragment arguments plus "numpad_sec".
 */
package app.ui2

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

public open class NumpadFragment : BaseFragment2() {

    var inputMode: Int = 1
    @JvmField
    var inputValue: Int = 0
    var callback: ((Bundle?) -> Unit)? = null
    @JvmField
    var resetPending: Boolean = false
    lateinit var content: ViewGroup

    /**
     * In mode 0 the value is split by 10000 and 100, and each field is clamped. For example,
     * 1234567 gives 123 h, 45 m and 67 s clamped to 59, so 123*3600 + 45*60 + 59 = 445559. Modes
     * other than 0 to 2 report 0.
     */
    public fun deliverResult(isOk: Boolean) {
        if (!isOk) {
            callback?.invoke(null)
        } else {
            val result = Bundle()
            val args = getArguments()
            if (args != null) result.putAll(args)
            var totalSeconds = 0
            if (inputMode == 0) {
                val divisor = 10000
                val h = inputValue / divisor
                val remainder = inputValue % divisor
                val divisor2 = 100
                val m = remainder / divisor2
                val s = remainder % divisor2
                val hVal = if (h > 999) 999 else h
                val mVal = if (m > 59) 59 else m
                val sVal = if (s > 59) 59 else s
                totalSeconds = hVal * 60 * 60 + mVal * 60 + sVal
            } else if (inputMode == 1) {
                val minutes = inputValue
                totalSeconds = minutes * 60
            } else if (inputMode == 2) {
                val seconds = inputValue
                totalSeconds = seconds
            }
            result.putInt("numpad_sec", totalSeconds)
            callback?.invoke(result)
        }
    }

    /**
     * Multiplying by 10 and then taking the modulus drops the oldest digit. That keeps seven
     * digits in modes 0 and 2 and five in mode 1. For example, in mode 1 with 12345, pressing 6
     * gives 123450 % 100000 = 23450, then 23456. resetPending makes the next digit start a fresh
     * value.
     */
    fun appendDigit(digit: Int) {
        if (resetPending) {
            inputValue = 0
            resetPending = false
        }
        inputValue *= 10
        if (inputMode == 0) {
            inputValue %= 10000000
        } else if (inputMode == 1) {
            inputValue %= 100000
        } else if (inputMode == 2) {
            inputValue %= 10000000
        }
        inputValue += digit
        updateDisplay()
    }

    fun updateDisplay() {
        val sb = StringBuilder()
        if (inputMode == 0) {
            var value = inputValue
            if (value < 0) {
                sb.append("-")
                value *= -1
            }
            // Seven digits shown as HHH:MM:SS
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
            sb.append(inputValue)
            sb.append(" ")
            // Modes 1 and 2 show the plain number followed by a unit string taken from resources.
            val label = getString(if (inputMode == 1) 2131886379 else 2131886380)
            sb.append(label)
        }
        (content.findViewById<View>(2131297376) as TextView).setText(sb.toString())
    }

    public companion object {
    }
}

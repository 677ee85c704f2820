/*
 * Edits a decimal value on a keypad as text and returns it as a two-decimal string clamped to the
 * range 0.25 to 4.00. Key handlers call appendDigit, appendDecimalPoint and deleteLastDigit, and
 * each one edits displayText and then redraws it through updateDisplay. formatSpeed turns the text
 * into the result, both when the dialog opens and when onDialogResult copies the arguments and
 * replaces "num". startFresh makes the first key after opening replace the preset value instead of
 * extending it. The content view has to be inflated in onCreateDialog before any edit, because
 * every edit redraws it.
 */
package app.timefree

import jp.gr.java_conf.dbit.radioprogramguide2.R
import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.ui2.BaseFragment2
import app.ui2.KeyDownListener
import java.util.Locale

class SpeedInputDialog : InputDialogBase() {

    @JvmField
    var startFresh: Boolean = false
    lateinit var content: View
    @JvmField
    var displayText: String? = "0"

    // Lazy-cached dialog args from arguments
    private val hasPendingValue by lazy { arguments?.getBoolean("pending") ?: false }
    private val isRunning by lazy { arguments?.getBoolean("running") ?: false }
    private val currentValue by lazy { arguments?.getInt("value") ?: 0 }

    companion object

    fun appendDigit(n: Int) {
        // A preset value or a lone "0" is discarded so that the new digit starts the number.
        if (startFresh || displayText == "0") {
            displayText = ""
            startFresh = false
        }
        val dotIndex = displayText!!.indexOf(".")
        // Without a decimal point only one integer digit is kept: "1" followed by 2 gives "2".
        // After the point, up to two digits are allowed. "1." takes 5 to become "1.5", then 2 to
        // become "1.52", and a further digit is ignored because length 4 exceeds dotIndex + 2.
        if (dotIndex <= 0) {
            if (displayText!!.isNotEmpty()) displayText = ""
        } else if (displayText!!.length > dotIndex + 2) {
            return
        }
        displayText += n
        updateDisplay()
    }

    fun appendDecimalPoint() {
        // On the first key a point starts from "0", giving "0.". A second point is ignored.
        if (startFresh) {
            displayText = "0"
            startFresh = false
        }
        if (displayText!!.contains(".")) return
        displayText = displayText + "."
        updateDisplay()
    }

    fun deleteLastDigit() {
        startFresh = false
        // Deleting from a one-character text leaves "0" rather than an empty string.
        displayText = if (displayText!!.length < 2) "0" else displayText!!.substring(0, displayText!!.length - 1)
        updateDisplay()
    }

    fun formatSpeed(): String {
        // Only empty text or exactly "0" returns "0"; "0.0" parses to 0 and is clamped to "0.25".
        // Other examples: "5" gives "4.00" and "1.5" gives "1.50". Text that fails to parse gives
        // "0".
        if (displayText.isNullOrEmpty() || displayText == "0") {
            return "0"
        }
        return try {
            var value = displayText!!.toFloat()
            if (value < 0.25f) value = 0.25f
            if (value > 4.0f) value = 4.0f
            // Locale.US forces a dot separator, matching the toFloat parsing used above.
            String.format(Locale.US, "%.02f", value)
        } catch (e: Exception) {
            "0"
        }
    }

    fun updateDisplay() {
        (content.findViewById<View>(R.id.time_display) as TextView).text = displayText
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Set before the preset is shown so that the first key press replaces it.
        startFresh = true
        val args = arguments
        if (args != null) {
            // A missing "num" yields null, which formatSpeed turns into "0".
            displayText = args.getString("num")
            displayText = formatSpeed()
        }
        val builder = AlertDialog.Builder(requireContext())
        content = View.inflate(requireContext(), R.layout.dialog_speed_input, null)
        updateDisplay()
        content.findViewById<View>(R.id.delete_button).setOnClickListener(KeypadClickListener(this, 8))
        content.findViewById<View>(R.id.num_0).setOnClickListener(KeypadClickListener(this, 12))
        content.findViewById<View>(R.id.num_1).setOnClickListener(KeypadClickListener(this, 0))
        content.findViewById<View>(R.id.num_2).setOnClickListener(KeypadClickListener(this, 1))
        content.findViewById<View>(R.id.num_3).setOnClickListener(KeypadClickListener(this, 2))
        content.findViewById<View>(R.id.num_4).setOnClickListener(KeypadClickListener(this, 3))
        content.findViewById<View>(R.id.num_5).setOnClickListener(KeypadClickListener(this, 4))
        content.findViewById<View>(R.id.num_6).setOnClickListener(KeypadClickListener(this, 5))
        content.findViewById<View>(R.id.num_7).setOnClickListener(KeypadClickListener(this, 6))
        content.findViewById<View>(R.id.num_8).setOnClickListener(KeypadClickListener(this, 7))
        content.findViewById<View>(R.id.num_9).setOnClickListener(KeypadClickListener(this, 9))
        content.findViewById<View>(R.id.backspace_button).setOnClickListener(KeypadClickListener(this, 10))
        content.findViewById<View>(R.id.bssp_button).setOnClickListener(KeypadClickListener(this, 11))
        content.setFocusableInTouchMode(true)
        content.setOnKeyListener(KeyDownListener(this, 3))
        builder.setView(content)
        builder.setNegativeButton(getString(R.string.label_cancel), DialogChoiceListener(this, 0))
        // When isRunning is true, a negative currentValue relabels the positive button as stop,
        // and any other value adds a set_iftimer neutral button. When isRunning is false, a
        // pending non-negative value adds a stop neutral button.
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
        val bundle = Bundle()
        val args = arguments
        if (args != null) {
            // All arguments are copied so the caller gets its own keys back, with "num" replaced
            // by the formatted string.
            bundle.putAll(args)
        }
        bundle.putString("num", formatSpeed())
        sendResult(confirmed, bundle)
    }
}

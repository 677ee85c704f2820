/*
 * Base fragment that builds rows of skip and speed buttons from comma-separated lists in
 * AppSettings.saveData and opens input dialogs to edit them. loadSpeedSkipCore fills speedPresets
 * and skipList, and the build methods turn those lists into buttons. The buttons' clicks go to
 * ButtonClickListener and LongClickHandler, which call back into the editor methods or the
 * onSkipSelected and onSpeedSelected hooks. compact picks the landscape button height. The skip
 * row is limited to 8 entries and the speed row to 6.
 */
package app.radio

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.LinearLayout
import app.guide.LoggingFragment
import app.timefree.SpeedInputDialog
import app.timefree.TimeInputDialog
import app.ui2.AppSettings
import jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment
import jp.gr.java_conf.dbit.radioprogramguide2.R
import java.util.Locale
import kotlin.math.abs

abstract class SpeedSkipFragment : LoggingFragment() {

    var compact = false
    var speedPresets = ArrayList<String>()
    val skipList = ArrayList<Int>()
    fun loadSpeedSkipCore() {
        AppSettings.saveData.apply {
            // speedPresets is replaced with a new list, while skipList is cleared and refilled in
            // place; every skip_list piece must parse as an Int or toInt throws.
            speedPresets = getString("speed_preset").split(",").toCollection(ArrayList())
            skipList.clear()
            getString("skip_list").split(",").mapTo(skipList) { it.toInt() }
        }
    }

    open fun onSkipSelected(seconds: Int) {}

    fun showSkipEditor(v: View?, root: ViewGroup, edit: Boolean) {
        // This is the index of the clicked child, or -1 when v is not in root; -1 makes getOrElse
        // yield num 0.
        val seconds = root.indexOfChild(v).takeIf { it != -1 } ?: -1
        val bundle = Bundle().apply {
            putInt("index", seconds)
            putInt("num", skipList.getOrElse(seconds) { 0 })
            // create tells the dialog whether another entry still fits under the limit of 8.
            putBoolean("create", skipList.size < 8)
            putBoolean("edit", edit)
        }

        val dialog = TimeInputDialog().apply {
            arguments = bundle
        }
        speedPresets.getOrNull(seconds)
        navigateToChildFragment(dialog, null)
    }

    /**
     * スキップボタンをまとめて作成する
     */
    fun buildSkipButtons(root: ViewGroup, edit: Boolean, listener: View.OnClickListener?) {
        // Views are cleared before the context check, so a fragment without a context leaves root
        // empty.
        root.removeAllViews()
        val ctx = context ?: return
        val layoutInflater = LayoutInflater.from(ctx)

        // Width 0 with weight 1 shares the row equally among the buttons; height -1 is
        // MATCH_PARENT.
        val layoutParams = LinearLayout.LayoutParams(0, -1).apply {
            weight = 1.0f
            val margin = (2 * BaseProgramFragment.logFieldFlag).toInt()
            setMargins(margin, margin, margin, margin)
        }
        val h = resources.getDimensionPixelSize(if (compact) R.dimen.MainLandscapeButtonHeight else R.dimen.MainPortraitButtonHeight)

        skipList.forEachIndexed { index, timeSeconds ->
            val button = layoutInflater.inflate(R.layout.op_toggle_button, null) as Button
            root.addView(button, -1, layoutParams)

            // Values in whole minutes are shown in minutes: -120 gives "-2m", 45 gives "+45s" and
            // 90 gives "+90s". %+d always prints the sign, so 0 gives "+0m".
            val (duration, unit) = if (abs(timeSeconds) % 60 == 0) {
                timeSeconds / 60 to "m"
            } else {
                timeSeconds to "s"
            }

            with(button) {
                tag = "skip:$index"
                text = String.format(Locale.US, "%+d%s", duration, unit)
                minHeight = h
            }
            // In edit mode a click opens the editor; otherwise a click applies the skip, and a
            // long click goes to LongClickHandler.
            if (edit) {
                button.setOnClickListener(ButtonClickListener(this, root, 0))
            } else {
                button.apply {
                    setOnClickListener(ButtonClickListener(this@SpeedSkipFragment, root, 1))
                    setOnLongClickListener(LongClickHandler(this@SpeedSkipFragment, root, 0))
                }
            }
        }
        // The add button appears only while editing and below 8 entries. Its width equals the
        // portrait button height, and its clicks go to the caller's listener.
        if (edit && skipList.size < 8) {
            val layoutParams2 = LinearLayout.LayoutParams(resources.getDimensionPixelSize(R.dimen.MainPortraitButtonHeight), -1).apply {
                val margin = (2 * BaseProgramFragment.logFieldFlag).toInt()
                setMargins(margin, margin, margin, margin)
            }
            val button = layoutInflater.inflate(R.layout.op_add_button, null) as ImageButton
            root.addView(button, -1, layoutParams2)
            button.apply {
                tag = "skip:add"
                setOnClickListener(listener)
            }
        }
    }

    open fun onSpeedSelected(speed: Float) {}

    fun showSpeedEditor(v: View?, root: ViewGroup, edit: Boolean) {
        val seconds = root.indexOfChild(v).takeIf { it != -1 }
        val bundle = Bundle()
        with(bundle) {
            putInt("index", seconds ?: -1)
            // Without a valid index, the dialog starts from the preset text 1.00.
            putString("num", speedPresets.getOrNull(seconds ?: -1) ?: "1.00")
            putBoolean("create", speedPresets.size < 6)
            putBoolean("edit", edit)
        }
        navigateToChildFragment(SpeedInputDialog().apply {
            arguments = bundle
        }, null)
    }

    fun buildSpeedButtons(root: ViewGroup, edit: Boolean, listener: View.OnClickListener?) {
        val selectedSpeed = AppSettings.saveData.getFloat("speed")

        root.removeAllViews()

        val layoutInflater = LayoutInflater.from(context)

        val layoutParams = LinearLayout.LayoutParams(0, -1).apply {
            weight = 1.0f
            val margin = (2 * BaseProgramFragment.logFieldFlag).toInt()
            setMargins(margin, margin, margin, margin)
        }
        val h = resources.getDimensionPixelSize(if (compact) R.dimen.MainLandscapeButtonHeight else R.dimen.MainPortraitButtonHeight)

        // Each tag carries the speed: prefix that ButtonClickListener checks before it changes the
        // selection.
        speedPresets.forEach { speed ->
            val button = layoutInflater.inflate(
                if (!edit) {
                    R.layout.op_radio_button
                } else {
                    R.layout.op_toggle_button
                }, null
            ) as Button
            root.addView(button, -1, layoutParams)

            with(button) {
                tag = "speed:$speed"
                text = speed
                minHeight = h
            }
            if (edit) {
                button.setOnClickListener(ButtonClickListener(this, root, 2))
            } else {
                // Outside edit mode, a button starts checked only when the saved speed equals the
                // parsed preset exactly as a Float.
                button.apply {
                    (this as? CheckBox)?.isChecked = (selectedSpeed == speed.toFloat())

                    setOnClickListener(ButtonClickListener(this@SpeedSkipFragment, root, 3))
                    setOnLongClickListener(LongClickHandler(this@SpeedSkipFragment, root, 1))
                }
            }
        }
        // The add button follows the same rule as in the skip row, with a limit of 6 presets.
        if (edit && speedPresets.size < 6) {
            val layoutParams2 = LinearLayout.LayoutParams(resources.getDimensionPixelSize(R.dimen.MainPortraitButtonHeight), -1).apply {
                val margin = (2 * BaseProgramFragment.logFieldFlag).toInt()
                setMargins(margin, margin, margin, margin)
            }
            val button = layoutInflater.inflate(R.layout.op_add_button, null) as ImageButton
            root.addView(button, -1, layoutParams2)
            button.apply {
                tag = "speed:add"
                setOnClickListener(listener)
            }
        }
    }

    companion object
}

/*
 * Handles clicks on the skip and speed buttons built by SpeedSkipFragment, with mode choosing the
 * action. Modes 0 and 2 open the skip or speed editor, mode 1 applies a skip value, and any other
 * mode selects a speed.
 */
package app.radio

import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import app.ui2.AppSettings

internal class ButtonClickListener(
    private val owner: SpeedSkipFragment,
    private val root: ViewGroup,
    private val mode: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                // Skip edit
                owner.showSkipEditor(v, root, true)
            }
            // In non-edit mode root holds only skip buttons, added in skipList order, so the
            // clicked child's index is also its skipList index.
            1 -> {
                // Skip selected
                val num = (0 until root.childCount).firstOrNull { index -> root.getChildAt(index) == v }
                if (num != null) {
                    owner.onSkipSelected(owner.skipList[num])
                }
            }
            2 -> {
                // Speed edit
                owner.showSpeedEditor(v, root, true)
            }
            else -> {
                // Speed toggle
                if (v != null) {
                    val tag = v.tag as String
                    if (tag.startsWith("speed:")) {
                        // Checks the clicked button and unchecks the rest, giving radio-style
                        // selection; every child of root is cast to CheckBox.
                        for (i in 0 until root.childCount) {
                            val button = root.getChildAt(i) as CheckBox
                            if (button == v) {
                                button.isChecked = true
                                val selectedSpeed = (v as TextView).text.toString().toFloat()
                                AppSettings.saveData.apply {
                                    // This return leaves onClick itself: an unchanged speed skips
                                    // saving and onSpeedSelected, and children after the clicked
                                    // one are not unchecked.
                                    if (getFloat("speed") == selectedSpeed) return
                                    setSpeed(selectedSpeed)
                                    scheduleSave()
                                }
                                owner.onSpeedSelected(selectedSpeed)
                            } else {
                                button.isChecked = false
                            }
                        }
                    }
                }
            }
        }
    }

}

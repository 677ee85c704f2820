/*
 * Lets the user pick a skip command from either the backward or the forward command list, together
 * with a time amount entered on the inherited time keypad. newInstance packs every input into the
 * fragment arguments. onCreateDialog reads them back, finds which list holds the current command,
 * fills the radio group from that list and wires up the inherited keypad. The chosen list and
 * index are kept in command_list and selectedIndex, and onDialogResult returns the inherited
 * result bundle plus command_list[selectedIndex]. Both lists sit in companion fields, so every
 * instance shares them and each onCreateDialog overwrites them.
 */
package app.timefree

import jp.gr.java_conf.dbit.radioprogramguide2.R
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import app.layout.ClickHandler
import app.ui2.RadioCheckListener3

class SkipCommandDialog : TimeInputDialog() {

    /**
     * The list the result command is taken from: command_prev when listType is 0, otherwise
     * command_next.
     */
    lateinit var command_list: Array<String>
    /**
     * 0 shows command_prev and any other value shows command_next. It is decided by the list where
     * the current command was found, not by the button's direction.
     */
    var listType: Int = 0
    var selectedIndex: Int = 0
    var direction: Int = 0

    companion object {
        /**
         * These are shared by all instances and are lateinit, so populateRadioGroup throws until
         * some onCreateDialog has assigned them.
         */
        lateinit var command_prev: Array<String>
        lateinit var command_next: Array<String>

        private val commandLabels = mapOf(
            "prev_chapter" to R.string.command_prev_chapter,
            "prev_track" to R.string.command_prev_track,
            "prev_top" to R.string.command_prev_top,
            "prev_skip" to R.string.command_prev_skip,
            "next_chapter" to R.string.command_next_chapter,
            "next_track" to R.string.command_next_track,
            "next_ffw" to R.string.command_next_ffw,
            "next_skip" to R.string.command_next_skip,
            "prev_ch" to R.string.command_prev_ch,
            "next_ch" to R.string.command_next_ch,
            "prev_area" to R.string.command_prev_area,
            "next_area" to R.string.command_next_area
        )

        /**
         * title: label of the button being set; dir: 0 prev, 1 next; num: seconds.
         */
        @JvmStatic
        fun newInstance(title: String, index: Int, dir: Int, command: String, num: Int, prev: Array<String>, forward: Array<String>): SkipCommandDialog {
            val dialog = SkipCommandDialog()
            dialog.arguments = Bundle().apply {
                putString("title", title)
                putInt("index", index)
                putInt("dir", dir)
                putString("command", command)
                putInt("num", num)
                putStringArray("prev", prev)
                putStringArray("forward", forward)
            }
            return dialog
        }

        // Resolves a command key to its display label
        @JvmStatic
        fun getCommandLabel(context: Context, command: String): String {
            // Keys missing from commandLabels fall back to the key itself: "prev_skip" gives its
            // string resource, but an unknown "foo" returns "foo".
            val resId = commandLabels[command] ?: return command
            return context.getString(resId)
        }
    }

    fun populateRadioGroup() {
        val ctx = context ?: return
        val radioGroup = content.findViewById<RadioGroup>(R.id.radio_group)
        // Clearing and removing first lets the method run again after listType changes without
        // leaving old buttons or a stale checked id behind.
        radioGroup.clearCheck()
        radioGroup.removeAllViews()
        val inflater = LayoutInflater.from(requireContext())
        // This picks from the companion lists by listType rather than from command_list, so
        // anything that switches lists must keep the two in step.
        val adapter = if (listType == 0) command_prev else command_next
        for (i in adapter.indices) {
            val radioButton = inflater.inflate(R.layout.command_list_item, null) as RadioButton
            radioGroup.addView(radioButton, i)
            // The view id equals the position in the list, so the checked id is the command index.
            radioButton.id = i
            val command = adapter[i]
            radioButton.text = getCommandLabel(ctx, command)
            radioButton.isChecked = (selectedIndex == i)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val bundle = arguments
        // The 1 and 60 defaults apply only when there are no arguments at all. With arguments
        // present but no "dir" key, Bundle.getInt yields 0.
        direction = bundle?.getInt("dir") ?: 1
        val value = bundle?.getInt("num") ?: 60
        val command = bundle?.getString("command", "") ?: ""
        command_prev = bundle?.getStringArray("prev") ?: arrayOf("prev_skip")
        command_next = bundle?.getStringArray("forward") ?: arrayOf("next_skip")

        // Searches the backward list first and then the forward list, and the list where the
        // command is found decides listType. Example: command "next_track" with forward
        // ["next_skip","next_track"] gives selectedIndex 1 and listType 1.
        var resolvedDirection = -1
        selectedIndex = -1
        val inPrev = command_prev
        for (i in inPrev.indices) {
            if (command == inPrev[i]) {
                selectedIndex = i
                resolvedDirection = 0
                break
            }
        }
        if (resolvedDirection < 0) {
            val inNext = command_next
            for (i in inNext.indices) {
                if (command == inNext[i]) {
                    selectedIndex = i
                    resolvedDirection = 1
                    break
                }
            }
        }
        // A command found in neither list falls back to the button's own direction and the first
        // entry.
        if (resolvedDirection < 0) {
            resolvedDirection = direction
            selectedIndex = 0
        }
        // Whole minutes give 2 and anything else gives 1, so 120 gives 2 and 90 gives 1. It is
        // written into the arguments because buildResultBundle copies all arguments, so "type" and
        // "enable" come back in the result.
        val type = if (value % 60 == 0) 2 else 1
        listType = resolvedDirection
        command_list = if (listType == 0) command_prev else command_next
        bundle?.putBoolean("enable", true)
        bundle?.putInt("type", type)
        // Runs after the arguments are written so that sign, mode and timeValue come from "num".
        // It does not touch the command fields.
        restoreState()

        val builder = AlertDialog.Builder(requireContext())
        content = View.inflate(requireContext(), R.layout.dialog_skip_config, null)
        content.findViewById<TextView>(R.id.title_text).text = bundle?.getString("title") ?: ""
        content.findViewById<RadioGroup>(R.id.radio_group).setOnCheckedChangeListener(
            RadioCheckListener3(3, this)
        )
        val insertCheckBox = content.findViewById<CheckBox>(R.id.insert_check)
        // Checked when the command came from the list opposite to the button's direction, e.g.
        // direction 0 with the command found in command_next.
        insertCheckBox.isChecked = (listType != direction)
        insertCheckBox.setOnClickListener(ClickHandler(13, this))
        populateRadioGroup()
        setupListeners()
        builder.setView(content)
        builder.setNegativeButton(getString(R.string.label_cancel), DialogChoiceListener(this, 0))
            .setPositiveButton(getString(R.string.label_ok), DialogChoiceListener(this, 3))
        return builder.create()
    }

    override fun onDialogResult(confirmed: Boolean) {
        val bundle = buildResultBundle()
        // selectedIndex must index into command_list, so whatever changes listType has to update
        // both together.
        bundle.putString("command", command_list[selectedIndex])
        sendResult(confirmed, bundle)
    }
}

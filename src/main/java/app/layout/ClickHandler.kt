/*
 * Routes view clicks to one of fifteen behaviours, chosen by the integer kind given at
 * construction, and any other kind does nothing. Each case casts the stored target to the type it
 * expects and calls into it, so a kind paired with the wrong target throws ClassCastException only
 * when the click arrives. Most cases hand straight off to one target method. The longer ones start
 * a premium login on a background executor, flip a persisted expand state with an animation,
 * switch a skip-command list, and save widget settings before finishing the configuring activity.
 */
package app.layout

import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.util.Base64
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.Toast
import app.callbacks.OnLoginCallback
import app.compat.OverlayLauncher
import app.guide.CommandSettingsFragment
import app.radio.HeightAnimation
import app.timefree.SkipCommandDialog
import app.ui2.AppSettings
import app.ui2.BundleActionLambda2
import app.ui2.PremiumLoginDialogFragment
import app.ui2.RadikoLoginTask
import app.widget.AppLogger
import jp.gr.java_conf.dbit.controller.PlayerControllerFragment
import jp.gr.java_conf.dbit.radioprogramguide2.ActivityNowBroadcasting
import jp.gr.java_conf.dbit.radioprogramguide2.MainFragment2
import jp.gr.java_conf.dbit.radioprogramguide2.ScaleEditFragment
import jp.gr.java_conf.dbit.radioprogramguide2.FragmentColorEdit
import jp.gr.java_conf.dbit.radioprogramguide2.FragmentTimeTable
import jp.gr.java_conf.dbit.radioprogramguide2.StationLoadFragment
import jp.gr.java_conf.dbit.radioprogramguide2.EpgEventFragment
import jp.gr.java_conf.dbit.radioprogramguide2.LoginFragment
import jp.gr.java_conf.dbit.radioprogramguide2.MediaPlayerFragment
import jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment
import jp.gr.java_conf.dbit.radioprogramguide2.R
import jp.gr.java_conf.dbit.widget.ActivityWidgetConfigureLive
import jp.gr.java_conf.dbit.common.DefaultDialogMenu
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Class-based replacements for anonymous
// OnClickListener implementations.
class ClickHandler(
    val kind: Int,
    val target: Any
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (this.kind) {
            0 -> {
                val f = (this.target as PlayerControllerFragment)
                f.onButtonClick()
            }
            1 -> {
                // Show the menu dialog
                val a = this.target as ActivityNowBroadcasting
                val e = DefaultDialogMenu()
                e.arguments = Bundle()
                // The dialog gets an empty arguments Bundle and is passed with a
                // BundleActionLambda2 of kind 1 bound to the activity; kind 7 below does the same
                // through MainFragment2.showDialog but with kind 9 and a context.
                a.detachAndAdd(e, BundleActionLambda2(1, a))
            }
            2 -> {
                // Premium login with the entered id and password
                val q0 = this.target as PremiumLoginDialogFragment
                // contentView!! throws if the dialog's view has not been created yet, so this
                // click must only arrive while the dialog is shown.
                val s2 = q0.contentView!!.findViewById<EditText>(R.id.premium_uid).text.toString()
                val s3 = q0.contentView!!.findViewById<EditText>(R.id.premium_passwd).text.toString()
                // Login starts only when both fields are non-empty; if either is blank the click
                // does nothing and shows no message.
                if (!(s2.length == 0 || s3.length == 0)) {
                    val callback = OnLoginCallback(12, q0)
                    // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks rather
                    // than queue on the serial default executor; the five strings are spread as
                    // varargs and the result goes to OnLoginCallback kind 12 bound to the dialog.
                    RadikoLoginTask(callback).executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR,
                        *arrayOf("https://radiko.jp/ap/member/webapi/member/login", "PREMIUM_LOGIN", s2, s3, "")
                    )
                    // The toast appears right after the request is queued, before any reply, so it
                    // shows for every accepted submit whatever the outcome.
                    Toast.makeText(q0.context, "通信中", Toast.LENGTH_SHORT).show()
                }
            }
            3 -> {
                // Toggle the stored expanded state, then animate or show/hide the content.
                val c = this.target as OverlayLauncher
                // The preference key is the launcher's tagName with a default of true, so on a key
                // never set the first click stores false (collapsed) and the next stores true.
                val g = !AppSettings.getPrefBoolean(c.tagName as String, true)
                val obj = c.tagName as String
                AppSettings.putPrefBoolean(obj, g)
                // The arrow points up when the new state is expanded and down when collapsed.
                val i = if (g) R.drawable.ic_baseline_keyboard_arrow_up_24 else R.drawable.ic_baseline_keyboard_arrow_down_24
                (c.overlayView as ImageView).setImageResource(i)
                val w = c.contentHolder as View
                // When c.expanded is set, true starts the animation held in adTag and false the
                // one in adapter, both built in LayoutListener's default case, and the early
                // return leaves visibility untouched.
                val j = if (c.expanded) {
                    val animation = (if (g) c.adTag else c.adapter) as HeightAnimation?
                    w.startAnimation(animation)
                    return
                } else if (g) 0 else 8
                w.visibility = j
            }
            4 -> {
                val c = this.target as MediaPlayerFragment
                // Kinds 4, 6 and 11 differ only in target type and in the boolean passed to
                // finishWithResult: true here and for kind 11, false for kind 6.
                c.finishWithResult(true, null)
            }
            5 -> {
                val edit = this.target as FragmentColorEdit
                edit.close()
            }
            6 -> {
                val s = this.target as LoginFragment
                s.finishWithResult(false, null)
            }
            7 -> {
                // Show the menu dialog
                val c = this.target as MainFragment2
                val e = DefaultDialogMenu()
                e.arguments = Bundle()
                c.showDialog(e, BundleActionLambda2(9, c.requireContext()))
            }
            8 -> {
                val c = this.target as ScaleEditFragment
                c.saveAndClose()
            }
            9 -> {
                // Close when changed, otherwise start loading once
                val h = this.target as StationLoadFragment
                // Once the table has changed, a click only asks the fragment to finish. Otherwise
                // loading is set before the load starts, so further clicks during a load fall
                // through every branch and do nothing.
                if (h.changed) {
                    h.finishIfIdle()
                } else if (h.changed) {
                    h.setButtonText("閉じる")
                } else if (!h.loading) {
                    h.loading = true
                    h.loadStationTable()
                }
            }
            10 -> {
                // Cancel the running task and reload
                val f = this.target as FragmentTimeTable
                // The log line appends the current task, so it shows null when no load is running.
                BaseProgramFragment.logMessage("中断ボタン押した" + f.loadTask)
                // loadTask may be null, in which case nothing is cancelled; cancel(true) also
                // allows interrupting a task already running.
                f.loadTask?.cancel(true)
                // reloadTable runs on the Default dispatcher, off the main thread, in a fresh
                // scope tied to no lifecycle, and only after the cancel above has been issued.
                CoroutineScope(Dispatchers.Default).launch {
                    f.reloadTable()
                }
            }
            11 -> {
                val c = this.target as EpgEventFragment
                c.finishWithResult(true, null)
            }
            12 -> {
                val g = this.target as CommandSettingsFragment
                g.onButtonClick()
            }
            13 -> {
                // Switch between the previous and next command lists
                val f = this.target as SkipCommandDialog
                val commands = f.command_list
                // The command is read from the old list before the switch because its "_skip"
                // suffix decides whether a skip entry is reselected in the new list.
                val command = commands[f.selectedIndex]
                val selectedMatches = command.endsWith("_skip")
                val checkBox = view as CheckBox
                // A checked box flips the direction between 0 and 1, while an unchecked one keeps
                // it; for example direction 1 with the box checked gives listType 0 and so
                // command_prev.
                val nextType = if (checkBox.isChecked) {
                    1 - f.direction
                } else {
                    f.direction
                }
                f.listType = nextType
                val nextCommands = if (nextType == 0) {
                    SkipCommandDialog.command_prev
                } else {
                    SkipCommandDialog.command_next
                }
                f.command_list = nextCommands
                // The index is clamped to the new list: index 5 on a four-entry list becomes 3.
                if (f.selectedIndex >= nextCommands.size) {
                    f.selectedIndex = nextCommands.size - 1
                }
                // If the old selection was a skip command, the first "_skip" entry of the new list
                // replaces the clamped index; if the new list has none, the clamped index stays.
                if (selectedMatches) {
                    var index = 0
                    val size = nextCommands.size
                    while (true) {
                        if (index >= size) {
                            break
                        }
                        val commandList = f.command_list
                        val command2 = commandList[index]
                        if (command2.endsWith("_skip")) {
                            f.selectedIndex = index
                            break
                        } else {
                            index++
                        }
                    }
                }
                // The radio group is rebuilt from the new list before updateDisplay, so the
                // display reads the switched list and index.
                f.populateRadioGroup()
                // sign becomes 1 - sign on every click, so two clicks restore its value.
                f.sign = 1 - f.sign
                f.updateDisplay()
            }
            14 -> {
                // Save the live widget settings and finish
                val live = this.target as ActivityWidgetConfigureLive
                // AppSettings is initialised with this activity before the widget info is loaded.
                AppSettings.init(live)
                val widgetInfo = AppSettings.loadWidgetInfo(live.appWidgetId)
                widgetInfo.setLiveStationId(live.lastStation)
                widgetInfo.setLiveStationName(live.lastProgram)
                val binding = live.binding
                val selected = (binding.spinner as Spinner).selectedItemPosition
                // getOrNull turns a spinner position of -1 (nothing selected) or one past the list
                // into null, which is stored as -1.
                val tableId = live.itemList.getOrNull(selected)
                widgetInfo.setLiveStationTableId(tableId ?: -1)
                val bytes = live.coverImageData
                var encoded: String? = null
                // Missing image data and useImage false both store an empty string; only data with
                // useImage true is stored as Base64 with flag 2 (NO_WRAP), giving a single line.
                if (bytes != null) {
                    encoded = if (live.useImage) {
                        Base64.encodeToString(bytes, 2)
                    } else {
                        ""
                    }
                }
                widgetInfo.setLiveImage(encoded ?: "")
                // Settings are saved before AppLogger.update and before the result is set, so both
                // work from the stored values.
                AppSettings.saveWidgetInfo(live.appWidgetId, widgetInfo)
                AppLogger.update(live, widgetInfo)
                val intent = Intent()
                intent.putExtra("appWidgetId", live.appWidgetId)
                // -1 is RESULT_OK, and the appWidgetId extra tells the widget host which widget
                // this configuration completes.
                live.setResult(-1, intent)
                live.finish()
            }
            /*
            15 -> {
                val c = this.target as com.google.android.material.datepicker.k
                c.r0()
            }
            16 -> {
                // Clear the edit text
                val d = this.target as m3.d_2
                val editText = d.i
                if (editText != null) {
                    editText.text?.clear()
                    d.q()
                }
            }
            17 -> {
                val i = this.target as m3.i_2
                i.u()
            }
            else -> {
                // Toggle password visibility, keeping the cursor position
                val s = this.target as m3.s_2
                val textView = s.f
                if (textView != null) {
                    // Read before the switch so the cursor can be put back afterwards. A negative
                    // value means no selection and is not restored.
                    val selectionEnd = textView.selectionEnd
                    val editText = s.f
                    // A null transformation shows plain text. Any other state, including a
                    // non-password method, switches to masking.
                    if (editText != null && editText.transformationMethod is PasswordTransformationMethod) {
                        s.f?.transformationMethod = null
                    } else {
                        s.f?.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    if (selectionEnd >= 0) {
                        s.f?.setSelection(selectionEnd)
                    }
                    s.q()
                }
            }
            */
        }
    }
}

/*
 * Handles clicks on the output settings screen, where the field given at construction picks the
 * action: 0 applies and closes, 1 adds an empty subfolder row, 2 resets the form, 3 opens a help
 * dialog for one tag field, and any other value opens it for the file name.
 */
package app.guide

import app.ui2.SearchHelpDialog
import android.os.Bundle
import android.view.View
import android.widget.EditText
import app.audio.SettingStore
import jp.gr.java_conf.dbit.writer.SettingOutput

class SettingsClickListener(
    val targetFragment: OutputSettingsFragment,
    val field: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (field) {
            0 -> targetFragment.applyAndClose()
            1 -> {
                val layout = targetFragment.binding.layoutSubfoolderList
                targetFragment.addSubfolderRow(layout, "")
            }

            2 -> {
                // An existing entry reloads the stored settings; otherwise a fresh SettingOutput
                // with both output and MP4 settings turned on replaces the form's values.
                val setting = if (targetFragment.isEditingExisting) {
                    SettingStore.loadSettings()
                } else {
                    SettingOutput().apply {
                        useOutputSetting = true
                        useMp4Setting = true
                    }
                }
                // The setting must be assigned before bindSettings, which fills the form from it.
                targetFragment.setting = setting
                targetFragment.bindSettings()
            }

            3 -> {
                val dialog = SearchHelpDialog()
                // The clicked view's tag must hold an Int, used as the same index into tagLabels
                // and tagFieldIds, so those two must stay aligned.
                val index = view.tag as Int
                val bundle = Bundle().apply {
                    putString("caption", targetFragment.tagLabels[index])
                    val widgetText = targetFragment.binding
                        .root
                        .findViewById<EditText>(targetFragment.tagFieldIds[index])
                    putString("text", widgetText.text.toString())
                    putInt("position", index)
                }
                dialog.arguments = bundle
                // The second argument, 0 here and 1 in the file name branch, is the only
                // difference between the two callbacks.
                targetFragment.navigateToChildFragmentWithCallback(dialog, BundleCallbackLambda(targetFragment, 0) as (Any?) -> Unit)
            }

            else -> {
                val dialog = SearchHelpDialog()
                val bundle = Bundle().apply {
                    putString("caption", "ファイル名")
                    putString("text", targetFragment.binding.filenameText.text.toString())
                }
                dialog.arguments = bundle
                targetFragment.navigateToChildFragmentWithCallback(dialog, BundleCallbackLambda(targetFragment, 1) as (Any?) -> Unit)
            }
        }
    }
}

/*
 * A dialog fragment built on NumpadFragment for the sleep timer, with a preset panel, a numpad
 * panel and a sleep volume bar with an enable checkbox. onCreateDialog inflates the layout and
 * requires each needed child. It then builds the binding, loads presets and wires listeners, and
 * seeds the volume from settings. pickerState decides which of the two panels is shown: openNumpad
 * sets it to 1, and updatePickerVisibility must run after each change. Every dismissal goes
 * through applyAndReset, which saves settings, broadcasts the app volume change and sends an empty
 * result.
 */
package app.ui2

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import app.audio.playback.CheckedChangeAction
import app.dispatch.DispatchLambda
import app.radio.Preferences
import databinding.SleepQuickBinding
import colorpicker.SeekBarListener
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.util.ArrayList
import java.util.Locale
import jp.gr.java_conf.dbit.radioprogramguide2.R
import app.ui2.ViewUtils
import jp.gr.java_conf.dbit.service.AppService
import kotlin.math.min

/**
 * 睡眠タイマー画面
 * - 入力・音量画面 + Numpadフラグメント
 * - プリセット管理
 */
class SleepTimerDialog : NumpadFragment() {
    /**
     * Used both as the seek bar maximum and as the denominator of the volume label.
     */
    val maxVolume = 100

    /**
     * Assigned in onCreateDialog; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: SleepQuickBinding
    /**
     * The last container given to loadPresets; when it is null, preset units are inflated but
     * never attached.
     */
    @JvmField
    var presetContainer: ViewGroup? = null

    // 画面切替状態 (0: プリセット一覧, 1: テンキー)
    @JvmField
    var pickerState = 0
    /**
     * Read from the "sleep_mode" argument; when true, loadPresets appends the -1 unit.
     */
    var sleepMode = false

    /**
     * Preset values in seconds, rebuilt from settings on each loadPresets call; labels show them
     * divided by 60.
     */
    @JvmField
    val presetList = ArrayList<Int>()

    lateinit var settings: Preferences
    /**
     * The sleep app volume shown on the seek bar, from 0 to maxVolume.
     */
    var volume = 0
    lateinit var seekBarApp: SeekBar

    override fun onCreate(icicle: Bundle?) {
        super.onCreate(icicle)
        // With no arguments, sleepMode keeps its default of false.
        this.arguments?.let {
            sleepMode = it.getBoolean("sleep_mode")
        }
        // Each creation starts on the preset panel.
        pickerState = 0
    }

    override fun onCreateDialog(icicle: Bundle?): Dialog {
        val inflater = layoutInflater
        val root = inflater.inflate(R.layout.sleep_quick, null, false)

        // 必須ビューの存在確認（欠けていれば例外）
        requireChild<Button>(root, R.id.tuner3)
        requireChild<Button>(root, R.id.tuner2)
        requireChild<Button>(root, R.id.tuner4)
        requireChild<Button>(root, R.id.tuner5)
        requireChild<Button>(root, R.id.tuner6)
        requireChild<Button>(root, R.id.tuner7)
        requireChild<Button>(root, R.id.tuner8)
        requireChild<Button>(root, R.id.tuner9)
        requireChild<Button>(root, R.id.tuner11)
        requireChild<Button>(root, R.id.tuner0)
        requireChild<Button>(root, R.id.tuner12)
        requireChild<Button>(root, R.id.tuner10)
        requireChild<Button>(root, R.id.sleep_save)
        requireChild<Button>(root, R.id.sleep_conf)
        requireChild<Button>(root, R.id.tuner1)
        requireChild<Button>(root, R.id.sleep_cancel)
        // The views from here on are kept because SleepQuickBinding takes them; the buttons above
        // are only checked for presence.
        val onoff = requireChild<CheckBox>(root, R.id.sleep_volume_onoff)
        val flexbox = requireChild<FlexboxLayout>(root, R.id.sleep_timer_flexbox)
        val collapsed = requireChild<ImageButton>(root, R.id.set_collapsed)
        val gallery = requireChild<ImageButton>(root, R.id.set_garrery)
        val presetSetting = requireChild<LinearLayout>(root, R.id.sleep_preset_setting)
        val timerStatus = requireChild<LinearLayout>(root, R.id.sleep_timer_status)
        val timerPicker = requireChild<LinearLayout>(root, R.id.sleep_timer_picker)
        val volumeBar = requireChild<SeekBar>(root, R.id.sleep_volume)
        requireChild<TextView>(root, 2131297376)
        val volumeTitle = requireChild<TextView>(root, R.id.sleep_volume_title)

        // The argument order must match the SleepQuickBinding constructor, and the cast throws
        // ClassCastException if the layout root is not a LinearLayout.
        binding = SleepQuickBinding(
            root as LinearLayout,
            onoff,
            flexbox,
            collapsed,
            gallery,
            presetSetting,
            timerStatus,
            timerPicker,
            volumeBar,
            volumeTitle
        )

        // Both calls read binding, so they must come after it is assigned.
        loadPresets(flexbox)
        updatePickerVisibility()

        // content must be set first, because every button lookup below goes through it.
        this.content = binding.q
        updateDisplay()

        // --- ボタン配置 ---

        content.findViewById<View>(R.id.tuner1).setOnClickListener(KeypadClickListener(this, 10))
        content.findViewById<View>(R.id.tuner2).setOnClickListener(KeypadClickListener(this, 14))
        content.findViewById<View>(R.id.tuner3).setOnClickListener(KeypadClickListener(this, 15))
        content.findViewById<View>(R.id.tuner4).setOnClickListener(KeypadClickListener(this, 1))
        content.findViewById<View>(R.id.tuner5).setOnClickListener(KeypadClickListener(this, 2))
        content.findViewById<View>(R.id.tuner6).setOnClickListener(KeypadClickListener(this, 3))
        content.findViewById<View>(R.id.tuner7).setOnClickListener(KeypadClickListener(this, 4))
        content.findViewById<View>(R.id.tuner8).setOnClickListener(KeypadClickListener(this, 5))
        content.findViewById<View>(R.id.tuner9).setOnClickListener(KeypadClickListener(this, 6))
        content.findViewById<View>(R.id.tuner11).setOnClickListener(KeypadClickListener(this, 7))
        content.findViewById<View>(R.id.tuner0).setOnClickListener(KeypadClickListener(this, 11))
        content.findViewById<View>(R.id.tuner12).setOnClickListener(KeypadClickListener(this, 12))
        content.findViewById<View>(R.id.tuner10).setOnClickListener(KeypadClickListener(this, 13))

        // --- キー入力リスナー登録 ---
        content.isFocusableInTouchMode = true
        // Key events reach this listener only because content was made focusable in touch mode
        // just above.
        content.setOnKeyListener(KeyDownListener(this, 0))
        // The save button shares the keypad listener class with code 0; openNumpad decides whether
        // it is visible.
        content.findViewById<Button>(R.id.sleep_save).setOnClickListener(KeypadClickListener(this, 0))

        // 決定/キャンセルボタン
        content.findViewById<Button>(R.id.sleep_conf).setOnClickListener(KeypadClickListener(this, 8))
        content.findViewById<Button>(R.id.sleep_cancel).setOnClickListener(KeypadClickListener(this, 9))

        // 音量設定初期化
        this.settings = AppSettings.saveData
        // スリープ時の音量が設定済みなら小さい方を使う
        val appVol = this.settings.getInt("app_volume")
        val sleepAppVol = this.settings.getInt("sleep_volume_app")
        // -1 means no sleep volume is stored. With app_volume 70 and sleep_volume_app 40 the
        // result is 40; with -1 it is 70.
        this.volume = if (sleepAppVol != -1) min(appVol, sleepAppVol) else appVol
        // Writing back the chosen value makes the stored sleep volume never exceed the app volume
        // seen here.
        this.settings.setIntValue(this.volume, "sleep_volume_app")

        this.seekBarApp = binding.x
        // The max is set before the progress, so setProgress clamps volume against maxVolume
        // rather than an earlier maximum.
        seekBarApp.setMax(maxVolume)
        seekBarApp.setProgress(volume)
        seekBarApp.setOnSeekBarChangeListener(SeekBarListener(3, this))

        // ナビボタン
        binding.s.setOnClickListener(PlayerClickListener(this, 0))
        // Codes 0 and 1 tell these two buttons apart; preset labels use code 2 with the same
        // listener class.
        binding.t.setOnClickListener(PlayerClickListener(this, 1))

        // Needs the volume computed above.
        updateVolumeLabel()

        // チェックボックス（Onoff）
        binding.r.setOnCheckedChangeListener(CheckedChangeAction(1, this))
        val enable = settings.getBoolean("sleep_volume_enable")
        // The listener is attached first, so restoring a saved state that differs from the
        // layout's state fires CheckedChangeAction.
        binding.r.isChecked = enable
        if (!enable) {
            // When the option is off, the whole subtree is disabled here directly.
            ViewUtils.setViewTreeEnabled(binding.u as ViewGroup, false)
        }

        // ダイアログ生成
        val builder = MaterialAlertDialogBuilder(requireContext())
        builder.setView(binding.q)
        val alert = builder.create()
        // An outside tap dismisses the dialog, which reaches onDismiss and therefore
        // applyAndReset.
        alert.setCanceledOnTouchOutside(true)
        // Only in this case is the window pinned to the bottom; a null window is left unchanged.
        if (this.isActivityFlagSet()) {
            val window = alert.window
            if (window != null) {
                val attributes = window.attributes
                attributes.gravity = Gravity.BOTTOM
                window.attributes = attributes
            }
        }
        return alert
    }

    /**
     * 画面状態の更新 (0: プリセット一覧, 1: テンキー)
     * ViewVisibility.toGoneVisibility で表示/非表示を制御
     */
    fun updatePickerVisibility() {
        // With pickerState 0 only w gets true, and with 1 only v does; any other value passes
        // false to both.
        binding.w.visibility = ViewVisibility.toGoneVisibility(this.pickerState == 0)
        binding.v.visibility = ViewVisibility.toGoneVisibility(this.pickerState == 1)
    }

    fun loadPresets(container: ViewGroup?) {
        presetContainer = container
        // A setting such as "300,600" gives [300, 600]. A piece that is not a plain integer, such
        // as " 600" with a space, makes toInt throw NumberFormatException.
        val str = AppSettings.saveData.getString("sleep_preset")
        val list = str.split(",").toMutableList()
        this.presetList.clear()
        for (s in list) {
            this.presetList.add(s.toInt())
        }

        // Clearing first keeps repeated calls from duplicating units.
        container?.removeAllViews()

        // Units are added in this order: stored presets, then -2, then -1 only in sleep mode.
        for (sec in presetList) {
            addPresetButton(container, sec)
        }
        // [設定] ボタン (-2)
        addPresetButton(container, -2)
        // スリープ中は (-1) も追加
        if (this.sleepMode) {
            addPresetButton(container, -1)
        }
    }

    /**
     * プリセットボタン（ユニット）の生成。
     */
    fun addPresetButton(container: ViewGroup?, sec: Int) {
        // Inflated without a parent, so addView applies the container's default layout params.
        val unit = layoutInflater.inflate(R.layout.numpad_unit, null)
        val text = unit.findViewById<TextView>(R.id.unit_text)

        // -2, -1 and 0 get fixed labels; any other value uses integer division, so 90 shows 1 and
        // 600 shows 10 before the minute text.
        val label = when (sec) {
            -2 -> getString(R.string.sleep_timer_set)
            -1 -> getString(R.string.sleep_timer_setting)
            0 -> getString(R.string.sleep_timer_set_dayzero)
            else -> (sec / 60).toString() + getString(R.string.minute)
        }
        text.text = label
        // The click listener is the same for every unit, so this tag, for example "sleep:600", is
        // the per-unit data it can read; the long-click listener gets sec directly.
        text.tag = "sleep:$sec"

        text.setOnClickListener(PlayerClickListener(this, 2))
        text.setOnLongClickListener(ChildLongClickListener(this, sec))

        container?.addView(unit)
    }

    /** 設定を保存し、音量変更を通知してダイアログを閉じる */
    fun applyAndReset() {
        settings.scheduleSave()
        AppService.sendBroadcast("jp.gr.java_conf.dbit.radioprogramguide2.BROADCAST_APP_VOLUME")

        // An empty bundle with false is sent on every dismissal.
        sendResult(false, Bundle())
        dismiss()
    }

    /** タイマーテンキーを開く */
    fun openNumpad(index: Int, sec: Int) {
        // The existing arguments are reused so "sleep_mode" survives next to the numpad keys.
        val b = this.arguments ?: Bundle()
        b.putInt("numpad_index", index)
        b.putInt("numpad_sec", sec)
        arguments = b

        // NumpadFragment 初期化
        this.resetPending = true
        this.inputMode = 1
        // Integer division gives minutes, so sec 900 gives 15 and sec 59 gives 0.
        this.inputValue = (sec / 60)
        updateDisplay()

        // プリセット番号がある時のみ表示
        this.content.findViewById<Button>(R.id.sleep_save)?.let {
            // Only a preset index of zero or more gets the save button; a negative index hides it.
            it.visibility = ViewVisibility.toGoneVisibility(index >= 0)
        }
        // The callback is replaced on each open.
        this.callback = DispatchLambda(5, this) as (Bundle?) -> Unit
        this.pickerState = 1
        updatePickerVisibility()
    }

    fun updateVolumeLabel() {
        // Locale.US keeps ASCII digits whatever the device locale, giving text such as "40 / 100".
        val text = String.format(Locale.US, "%d / %d", this.volume, this.maxVolume)
        binding.y.text = text
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Cancel, outside taps and explicit dismissals all apply the settings here.
        applyAndReset()
    }

    /**
     * A missing view throws with its resource name, so a layout that does not match fails as soon
     * as the dialog is created.
     */
    private fun <T : View> requireChild(root: View, id: Int): T =
        ViewBindings.findChildViewById<T>(root, id)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

    companion object {}
}

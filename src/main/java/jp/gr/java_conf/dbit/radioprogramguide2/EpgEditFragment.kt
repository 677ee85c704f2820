/*
 * Lets the user edit one program's title, date, start time, duration and station, held in an
 * EpgEventInfo decoded from the "json" argument in onCreate. onCreateView inflates the layout,
 * checks that each required child view exists, builds the binding and wires buttons and field taps
 * to ProgramEditClickListener with integer codes 0 to 8. The update helpers redraw the text views
 * from eventInfo, so they need the binding to be set first. saveAndFinish copies the title back,
 * stores the fields in AppSettings, refreshes the path, hides the keyboard and passes the
 * re-encoded JSON to returnResult.
 */
package jp.gr.java_conf.dbit.radioprogramguide2

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import app.ui2.BaseBackHandlerFragment
import app.ui2.AppSettings
import app.ui2.ProgramEditClickListener
import androidx.viewbinding.ViewBindings
import databinding.EpgEditBinding
import jp.gr.java_conf.dbit.struct.EpgEventInfo
import jp.gr.java_conf.dbit.struct.RadioStationInfo
import java.util.Locale

class EpgEditFragment : BaseBackHandlerFragment(true) {
    /**
     * Assigned in onCreateView; the update helpers and saveAndFinish read it, so calling them
     * before the view exists throws UninitializedPropertyAccessException.
     */
    lateinit var binding: EpgEditBinding
    /**
     * Written back into the arguments by onSaveInstanceState, so a recreated fragment decodes the
     * edited state rather than the first one.
     */
    lateinit var eventInfo: EpgEventInfo

    /**
     * Back handling saves with saveRequested true and reports the callback as handled.
     */
    override fun isCallbackEnabled(): Boolean {
        saveAndFinish(true)
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The default instance is kept only when no arguments bundle is attached; otherwise
        // fromJson receives the "json" string, which is null when that key is absent.
        eventInfo = EpgEventInfo()
        arguments?.let { args ->
            val json = args.getString("json")
            eventInfo = EpgEventInfo.fromJson(json)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        activity?.let {
            // AppSettings is set up with the activity here, before saveAndFinish writes
            // preferences through it.
            AppSettings.init(it)
        }
        
        // レイアウトのインフレートと結合
        val inflatedView = inflater.inflate(R.layout.epg_edit, container, false)
        // 必須ビューが見つからない場合はリソース名付きの例外を投げる
        val missingView = { id: Int ->
            NullPointerException("Missing required view with ID: " + inflatedView.resources.getResourceName(id))
        }
        // Each lookup casts to the expected widget type and throws the missingView exception
        // naming the resource when the view is absent, so a layout mismatch fails at creation
        // rather than on a later click.
        val cancelButton = ViewBindings.findChildViewById<View>(inflatedView, 2131296412) as Button?
            ?: throw missingView(2131296412)
        val deleteButton = ViewBindings.findChildViewById<View>(inflatedView, 2131296417) as Button?
            ?: throw missingView(2131296417)
        val doneButton = ViewBindings.findChildViewById<View>(inflatedView, 2131296418) as Button?
            ?: throw missingView(2131296418)
        val saveButton = ViewBindings.findChildViewById<View>(inflatedView, 2131296495) as Button?
            ?: throw missingView(2131296495)
        val titleEdit = ViewBindings.findChildViewById<View>(inflatedView, 2131296699) as EditText?
            ?: throw missingView(2131296699)
        val closeButton = ViewBindings.findChildViewById<View>(inflatedView, 2131296802) as ImageButton?
            ?: throw missingView(2131296802)
        // Lookups whose result is not kept only check presence; those views are not passed to
        // EpgEditBinding.
        ViewBindings.findChildViewById<View>(inflatedView, 2131296917) as ScrollView?
            ?: throw missingView(2131296917)
        ViewBindings.findChildViewById<View>(inflatedView, 2131296893) as LinearLayout?
            ?: throw missingView(2131296893)
        ViewBindings.findChildViewById<View>(inflatedView, 2131296909) as LinearLayout?
            ?: throw missingView(2131296909)
        ViewBindings.findChildViewById<View>(inflatedView, 2131296910) as LinearLayout?
            ?: throw missingView(2131296910)
        val dateText = ViewBindings.findChildViewById<View>(inflatedView, 2131297358) as TextView?
            ?: throw missingView(2131297358)
        val durationText = ViewBindings.findChildViewById<View>(inflatedView, 2131297362) as TextView?
            ?: throw missingView(2131297362)
        val stationText = ViewBindings.findChildViewById<View>(inflatedView, 2131297397) as TextView?
            ?: throw missingView(2131297397)
        val timeText = ViewBindings.findChildViewById<View>(inflatedView, 2131297400) as TextView?
            ?: throw missingView(2131297400)
        ViewBindings.findChildViewById<View>(inflatedView, 2131297406) as TextView?
            ?: throw missingView(2131297406)
        // Argument order must match the EpgEditBinding constructor, and the root cast requires the
        // layout's top-level view to be a FrameLayout.
        binding = EpgEditBinding(
            inflatedView as FrameLayout, cancelButton, deleteButton, doneButton, saveButton,
            titleEdit, closeButton, dateText, durationText, stationText, timeText
        )
        
        // ボタンのリスナー設定
        binding.btnClose.setOnClickListener(ProgramEditClickListener(this, 0))
        binding.editCancelButton.setOnClickListener(ProgramEditClickListener(this, 1))
        binding.editSaveButton.setOnClickListener(ProgramEditClickListener(this, 2))
        binding.editDoneButton.setOnClickListener(ProgramEditClickListener(this, 3))
        binding.editDeleteButton.setOnClickListener(ProgramEditClickListener(this, 4))
        
        // タイトル設定
        binding.editTitleText.setText(eventInfo.title_text)
        
        // 日付・時間・放送局の表示更新
        updateDateText()
        // The fields are drawn only after the binding exists, reading from eventInfo as decoded in
        // onCreate.
        updateTimeText()
        updateDurationText()
        updateStationName()
        
        // 各項目のタップ時リスナー設定
        binding.editDateText.setOnClickListener(ProgramEditClickListener(this, 5))
        binding.editTimeText.setOnClickListener(ProgramEditClickListener(this, 6))
        binding.editDurationText.setOnClickListener(ProgramEditClickListener(this, 7))
        binding.editStationText.setOnClickListener(ProgramEditClickListener(this, 8))
        
        return binding.root
    }

    override fun initLayout() {
        saveAndFinish(true)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stores the current eventInfo in the existing arguments; with no arguments nothing is
        // kept. The typed title reaches eventInfo only in saveAndFinish.
        arguments?.putString("json", eventInfo.toJson())
    }

    fun saveAndFinish(saveRequested: Boolean) {
        // 入力内容を反映
        eventInfo.title_text = binding.editTitleText.text.toString()

        // 入力内容を設定に保存
        AppSettings.putPrefString("direct_title", eventInfo.title_text)
        // Saved values are whatever eventInfo holds now, including changes made through shiftDate
        // and the update helpers.
        AppSettings.putPrefString("direct_tag", eventInfo.service_tag)
        AppSettings.putPrefInt(eventInfo.durationSec, "direct_duration")
        AppSettings.putPrefString("direct_date", eventInfo.start_time)

        // パスを更新
        eventInfo.updateEpgPath()

        // Without a context the keyboard stays up and returnResult is not called, so the result is
        // dropped.
        context?.let { context ->
            // キーボードを隠す
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(binding.root.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)

            // 既存の引数を維持しつつ、更新したJSONをセット
            val newArgs = Bundle().apply {
                // Copying the old arguments first lets the fresh "json" entry replace the stale
                // one while the other keys pass through unchanged.
                arguments?.let { putAll(it) }
                putString("json", eventInfo.toJson())
            }
            returnResult(saveRequested, newArgs)
        }
    }

    fun shiftDate(offsetDays: Int) {
        // For example, shiftDate(-1) moves dateObject back one day. start_time is then rewritten
        // from dateObject, so the value saved under "direct_date" matches the date shown.
        eventInfo.dateObject.addDays(offsetDays)
        eventInfo.start_time = eventInfo.dateObject.toString()
        updateDateText()
    }

    // 表示更新用ヘルパー関数
    fun updateStationName() {
        // An empty tag shows the tap prompt. Otherwise the station's name and area are copied into
        // eventInfo, so they are saved with the event.
        if (eventInfo.service_tag.isNotEmpty()) {
            val stationInfo = RadioStationInfo.getStationInfo(eventInfo.service_tag)
            eventInfo.service_name = stationInfo.name
            eventInfo.service_area = stationInfo.areaInt
            binding.editStationText.text = stationInfo.name
        } else {
            binding.editStationText.text = "（タップで選択）"
        }
    }

    fun updateDateText() {
        binding.editDateText.text = eventInfo.dateObject.formatDateWithWeekday()
    }

    fun updateDurationText() {
        // Integer division truncates, so 5430 seconds shows as 90分.
        binding.editDurationText.text = "${eventInfo.durationSec / 60}分"
    }

    fun updateTimeText() {
        // Locale.US keeps ASCII digits, and zero padding renders hour 5, minute 7 as 05:07; the
        // hour comes from getBusinessHour.
        binding.editTimeText.text = String.format(
            Locale.US,
            "%02d:%02d",
            eventInfo.dateObject.getBusinessHour(),
            eventInfo.dateObject.getMinute()
        )
    }

    companion object
}

/*
 * Edits one radio reservation in a fragment. onCreate parses the "json" argument into obj and
 * keeps a pre-edit snapshot in prevObj. onCreateView inflates the layout, wraps the views in a
 * ReserveBinding, pushes obj's fields into the controls through the update* methods, and only then
 * attaches listeners. Weekday checks update obj's day_of_week bitmask as they happen, while
 * collectFormValues copies the name and recording checkboxes back at save time. saveAndClose
 * returns the edited reservation as JSON through returnResult, and binding is null outside the
 * view's lifetime, so every update method returns early then.
 */
package jp.gr.java_conf.dbit.radioprogramguide2

import app.ui2.ViewUtils
import android.annotation.SuppressLint
import app.radio.JstDate
import app.ui2.AppSettings
import app.ui2.BaseBackHandlerFragment
import app.ui2.ClickHandler3
import app.ui2.RadioCheckListener
import app.ui2.ReserveCheckedListener
import app.ui2.ReserveEditCallback
import app.ui2.ReserveEditClickListener
import android.content.Context
import android.media.AudioManager
import android.os.Bundle
import android.os.IBinder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import colorpicker.SeekBarListener
import databinding.ReserveBinding
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import jp.gr.java_conf.dbit.common.MultiRowsRadioGroup
import jp.gr.java_conf.dbit.struct.EpgEventInfo
import jp.gr.java_conf.dbit.struct.RadioStationInfo
import jp.gr.java_conf.dbit.struct.ReserveInfo
import jp.gr.java_conf.dbit.struct.ReserveStoreKt as ReserveInfoManager
import jp.gr.java_conf.dbit.struct.SearchParam
import jp.gr.java_conf.dbit.struct.SearchParamStoreKt as SearchParamManager
import jp.gr.java_conf.dbit.writer.SettingOutput
import kotlin.jvm.functions.Function1

/**
 * Serves as the checked-change listener for the seven weekday boxes and for the
 * synchronous-recording box; onCheckedChanged tells them apart by comparing the button with the
 * binding.
 */
class ReserveEditFragment : BaseBackHandlerFragment(true), CompoundButton.OnCheckedChangeListener {

    companion object

    /**
     * Assigned in onCreateView and set back to null in onDestroyView; each method that touches
     * views reads it first and returns when it is null.
     */
    @JvmField
    public var binding: ReserveBinding? = null
    fun getBinding(): ReserveBinding? = binding
    /**
     * Position i matches bit i of obj.day_of_week, with Sunday at 0 and Saturday at 6; filled in
     * onCreateView.
     */
    lateinit var arrayWeek: Array<CheckBox>
    lateinit var obj: ReserveInfo // 編集中の予約
    lateinit var prevObj: ReserveInfo // 編集前の予約
    var suppressListener = false // true: 曜日チェックの変更を無視する
    /**
     * Upper bound of the volume seek bar, taken from the music stream's maximum, or 1 when no
     * AudioManager is available.
     */
    var maxVolume: Int = 0
    var index: Int = -1 // 編集対象の予約の位置。負の場合は新規作成
    private val preferences = AppSettings.saveData

    val backPressedCallback = ReserveEditCallback(3, this)

    /**
     * Has a side effect: every query saves the form and closes the screen, then reports the
     * callback as enabled.
     */
    override fun isCallbackEnabled(): Boolean {
        saveAndClose()
        return true
    }

    override val defaultCallback: ((Any?) -> Any?)? get() {
        return ReserveEditCallback(4, this)
    }

    /**
     * onCreate
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = getArguments()
        // Arguments are a precondition: without them obj and prevObj stay uninitialized, and the
        // first access to them in onCreateView throws.
        if (args != null) {
            val json = args.getString("json")
            // A missing or empty "json" string starts from a fresh ReserveInfo, the
            // new-reservation case.
            obj = if (json != null && json.length > 0) ReserveInfoManager.reserveFromJson(json!!) else ReserveInfo()
            index = args.getInt("index")
            // On first creation prevObj is a copy of obj. After recreation it is read back from
            // "prev_json", so saveAndClose still compares against the state from before editing
            // began, not against edits saved into the arguments before the rotation.
            prevObj = savedInstanceState?.getString("prev_json")?.let { ReserveInfoManager.reserveFromJson(it) } ?: obj.copy()
        }
    }

    /**
     * [Fragment.onCreateView]
     *
     *
     * objの状態をGUIに反映したビューを返す
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Refreshes the AppSettings flags first, because flagO and flagL decide which mode buttons
        // are shown further down.
        run { context?.let { AppSettings.updateAppFlags(it) } }

        @SuppressLint("InflateParams") val rootView = inflater.inflate(R.layout.fragment_reserve_edit,
            container, false)

        // 必須のビューが見つからなければ例外
        fun <T : View> findRequired(id: Int): T =
            rootView.findViewById<T>(id)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))

        // Each lookup throws if its view is absent, including the ones whose result is not kept.
        // The kept views are passed to ReserveBinding in this order.
        val bCancel = findRequired<Button>(2131296412)
        val bSave = findRequired<Button>(2131296447)
        val bExecuteNow = findRequired<Button>(2131296389)
        val cbChangeVolume = findRequired<CheckBox>(2131296540)
        val cbRepeat = findRequired<CheckBox>(2131296552)
        val cbSynchronousRecording = findRequired<CheckBox>(2131296526)
        val cbTfdlStartDownload = findRequired<CheckBox>(2131296560)
        val cbFriday = findRequired<CheckBox>(2131296567)
        val cbMonday = findRequired<CheckBox>(2131296568)
        val cbSaturday = findRequired<CheckBox>(2131296569)
        val cbSunday = findRequired<CheckBox>(2131296570)
        val cbThursday = findRequired<CheckBox>(2131296571)
        val cbTuesday = findRequired<CheckBox>(2131296572)
        val cbWednesday = findRequired<CheckBox>(2131296573)
        val etName = findRequired<EditText>(2131296699)
        val ibEdit = findRequired<ImageButton>(2131296802)
        val ibSearch = findRequired<ImageButton>(2131296788)
        val llListen = findRequired<LinearLayout>(2131296882)
        val llLiveDLTimefree = findRequired<LinearLayout>(2131296883)
        findRequired<ScrollView>(2131296917)
        val llOutputSetting = findRequired<LinearLayout>(2131296888)
        val llOptions = findRequired<LinearLayout>(2131296892)
        findRequired<LinearLayout>(2131296893)
        val llSearchRows = findRequired<LinearLayout>(2131296894)
        val llSchedule = findRequired<LinearLayout>(2131296895)
        val llSearchKey = findRequired<LinearLayout>(2131296896)
        val llTfdl = findRequired<LinearLayout>(2131296897)
        val llDetail = findRequired<LinearLayout>(2131296906)
        findRequired<LinearLayout>(2131296909)
        findRequired<LinearLayout>(2131296910)
        val llExtra = findRequired<LinearLayout>(2131296914)
        findRequired<ProgressBar>(2131297095)
        val progressBarLayout = findRequired<FrameLayout>(2131297096)
        val rbConcatAll = findRequired<RadioButton>(2131297108)
        val rbConcatDay = findRequired<RadioButton>(2131297109)
        val rbConcatDefault = findRequired<RadioButton>(2131297110)
        val rbRegistManual = findRequired<RadioButton>(2131297111)
        val rbRegistNow = findRequired<RadioButton>(2131297112)
        val rbRegistWith = findRequired<RadioButton>(2131297113)
        val rbListen = findRequired<RadioButton>(2131297136)
        val rbLiveDL = findRequired<RadioButton>(2131297119)
        val rbLiveDLTimefree = findRequired<RadioButton>(2131297120)
        val rbIgnore = findRequired<RadioButton>(2131297121)
        val rbNotify = findRequired<RadioButton>(2131297140)
        val rbPlaylist = findRequired<RadioButton>(2131297141)
        val rbTFDL = findRequired<RadioButton>(2131297122)
        val rgConcat = findRequired<RadioGroup>(2131297146)
        val rgRegist = findRequired<RadioGroup>(2131297151)
        val rgMode = findRequired<MultiRowsRadioGroup>(2131297155)
        val sbVolume = findRequired<SeekBar>(2131297215)
        val tvDuration = findRequired<TextView>(2131297362)
        val tvNextExecute = findRequired<TextView>(2131297372)
        val tvOutputSetting = findRequired<TextView>(2131297377)
        val tvTimer = findRequired<TextView>(2131297397)
        val tvStation = findRequired<TextView>(2131297400)
        findRequired<TextView>(2131297406)
        val tvVolume = findRequired<TextView>(2131297408)
        val tvLink = findRequired<TextView>(2131297411)
        val llFirstRow = findRequired<LinearLayout>(2131297452)
        val llSecondRow = findRequired<LinearLayout>(2131297453)
        val llThirdRow = findRequired<LinearLayout>(2131297454)

        //バインディング変数作って
        var b = ReserveBinding(
            rootView as FrameLayout, bCancel, bSave, bExecuteNow, cbChangeVolume, cbRepeat,
            cbSynchronousRecording, cbTfdlStartDownload, cbFriday, cbMonday, cbSaturday, cbSunday,
            cbThursday, cbTuesday, cbWednesday, etName, ibEdit, ibSearch, llListen, llLiveDLTimefree,
            llOutputSetting, llOptions, llSearchRows, llSchedule, llSearchKey, llTfdl, llDetail, llExtra,
            progressBarLayout, rbConcatAll, rbConcatDay, rbConcatDefault, rbRegistManual, rbRegistNow,
            rbRegistWith, rbListen, rbLiveDL, rbLiveDLTimefree, rbIgnore, rbNotify, rbPlaylist, rbTFDL,
            rgConcat, rgRegist, rgMode, sbVolume, tvDuration, tvNextExecute, tvOutputSetting, tvTimer,
            tvStation, tvVolume, tvLink, llFirstRow, llSecondRow, llThirdRow
        )
        // Stored before the update* calls below, since each of them reads the binding field rather
        // than the local b.
        binding = b


        //リスナーセット
        ibEdit.setOnClickListener(ReserveEditClickListener(2, this))
        bCancel.setOnClickListener(ReserveEditClickListener(5, this))
        bCancel.setVisibility(ViewUtils.visibilityOf(index < 0)) // 新規予約の場合のみ表示
        // The search button appears only for an existing entry (index >= 0) whose mode is
        // "search_timefree".
        val flagP = obj.actionParam.reserve_mode == "search_timefree" && index >= 0
        ibSearch.setVisibility(ViewUtils.visibilityOf(flagP)) // 既存の自動録音の場合のみ表示
        ibSearch.setOnClickListener(ReserveEditClickListener(6, this))
        // day_of_week のビット順（日曜始まり）
        arrayWeek = arrayOf(cbSunday, cbMonday, cbTuesday, cbWednesday, cbThursday, cbFriday, cbSaturday)
        llSecondRow.setOnClickListener(ReserveEditClickListener(7, this))
        llFirstRow.setOnClickListener(ReserveEditClickListener(8, this))


        // Without a context, am is null and maxVolume falls back to 1.
        val am = context?.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
        this.maxVolume = am?.getStreamMaxVolume(AudioManager.STREAM_MUSIC)?: 1
        sbVolume.max = this.maxVolume

        if (!obj.enable) {
            //コントロール画面とデータが合致するようにする
            obj.actionParam.reserve_mode = "ignore"
        }


        //画面の変数→コントロールに反映
        b.etName.setText(obj.name)
        b.cbRepeat.setChecked(obj.repeat)

        // Bit i of the mask checks box i; for example, day_of_week 34 (binary 0100010) checks
        // Monday (bit 1) and Friday (bit 5).
        val dayOfWeek = obj.day_of_week
        for (i in 0..6) {
            arrayWeek[i].setChecked((dayOfWeek and (1 shl i)) != 0)
        }


        // Any other mode checks none of these buttons; "reserve" and "search_timefree" are laid
        // out separately at the end of this method.
        when (obj.actionParam.reserve_mode) {
            "ignore" -> b.rbIgnore.setChecked(true)
            "listen" -> b.rbListen.setChecked(true)//配信音を聴取
            "livedl" -> b.rbLiveDL.setChecked(true)
            "notify" -> b.rbNotify.setChecked(true)
            "tfdl" -> b.rbTFDL.setChecked(true)
            //タイムフリーダウンロード
            "livedl_timefree" -> b.rbLiveDLTimefree.setChecked(true)
            "playlist" -> b.rbPlaylist.setChecked(true)
        }

        b.cbChangeVolume.setChecked(obj.actionParam.change_volume) //音量変更有効チェック
        b.cbSynchronousRecording.setChecked(obj.actionParam.synchronousRecording)
        b.cbTfdlStartDownload.setChecked(obj.actionParam.tfdl_start_download) //タイムフリーダウンロード開始

        when (obj.actionParam.liveDLTimefreeRegistType) {
            "manual" -> b.rbRegistManual.setChecked(true)
            "now" -> b.rbRegistNow.setChecked(true)
            "with" -> b.rbRegistWith.setChecked(true)
        }
        val concatType = obj.concatType
        // Any concatType other than "day" or "all", including an empty one, selects the default
        // button.
        val rb = if (concatType == "day") b.rbConcatDay else if (concatType == "all") b.rbConcatAll else b.rbConcatDefault
        rb.setChecked(true)


        val pm = obj.actionParam
        // A negative volume means no value was set. For example, -1 is replaced by the saved
        // "reserve_volume" setting, and if that value is 20 while maxVolume is 15, the next check
        // sets it to 1.
        if (pm.music_volume < 0) {
            //指定なしの場合は設定値を使う
            pm.music_volume = preferences.getInt("reserve_volume")
        }
        if (maxVolume < pm.music_volume) {
            //最大値より大きすぎたら直しとく
            pm.music_volume = 1
        }

        b.sbVolume.setProgress(pm.music_volume) //音量バー

        // These calls run before any listener is attached, so the setChecked calls above only fill
        // in the controls and trigger no handlers.
        updateStationName()
        updateTimerText()
        updateDurationText()
        updateNextExecuteText()
        updateActionVisibility()
        updateRecordingOptions()
        updateVolumeSeekEnabled()
        updateSearchRows()


        //リスナ系バインド
        var cbType = ReserveCheckedListener(0, this)
        b.cbRepeat.setOnCheckedChangeListener(cbType)

        // Every weekday box shares this fragment's onCheckedChanged, which reads the day index
        // from the box's tag.
        for (cb in arrayWeek) {
            cb.setOnCheckedChangeListener(this)
        }


        b.tvLink.setOnClickListener(ReserveEditClickListener(0, this));
        b.llThirdRow.setOnClickListener(ReserveEditClickListener(1, this));

        b.rgMode.setOnCheckedChangeListener(RadioCheckListener(b, this, 0));
        // The live download option is offered only when AppSettings.flagO is set.
        b.rbLiveDL.visibility = ViewUtils.visibilityOf(AppSettings.flagO);
        // Runs after the mode group's listener is attached, so any re-selection it forces goes
        // through RadioCheckListener like a user choice.
        this.updateTimeFreeOptions();

        b.sbVolume.setOnSeekBarChangeListener(SeekBarListener(4, this));

        b.cbChangeVolume.setOnCheckedChangeListener(ReserveCheckedListener(1, this));

        // Placed after maxVolume and music_volume are settled, so the text shows both final
        // values.
        updateVolumeText();

        b.cbSynchronousRecording.setOnCheckedChangeListener(this);

        b.bSave.setOnClickListener(ReserveEditClickListener(3, this));
        b.rgRegist.setOnCheckedChangeListener(RadioCheckListener(b, this, 1));
        b.rgConcat.setOnCheckedChangeListener(RadioCheckListener(b, this, 2));
        b.bExecuteNow.setOnClickListener(ReserveEditClickListener(4, this));

        // 表示位置とか調整
        if (this.obj.actionParam.reserve_mode == "reserve") {
            b.llFirstRow.visibility = View.GONE;
            b.llDetail.visibility = View.GONE;
            b.llThirdRow.visibility = View.GONE;
            b.llOptions.visibility = View.GONE;
            b.llListen.visibility = View.GONE;
            b.llOutputSetting.visibility = View.GONE;
            b.llTfdl.visibility = View.GONE;
            b.llLiveDLTimefree.visibility = View.GONE;
            b.llSearchKey.visibility = View.GONE;

            b.cbRepeat.setEnabled(false);
        }

        // A search-driven timefree entry hides the schedule and recording sections, shows the
        // search-key list, and uses a name hint specific to search reservations.
        if (this.obj.actionParam.reserve_mode == "search_timefree") {
            b.llFirstRow.visibility = View.GONE;
            b.llThirdRow.visibility = View.GONE;
            b.llOptions.visibility = View.GONE;
            b.llListen.visibility = View.GONE;
            b.llOutputSetting.visibility = View.GONE;
            b.llTfdl.visibility = View.GONE;
            b.cbRepeat.setEnabled(false);
            b.llSchedule.visibility = View.GONE;
            b.llLiveDLTimefree.visibility = View.GONE;
            b.llSearchKey.visibility = View.VISIBLE;
            b.etName.setHint(R.string.search_reserve_create_name_format);
        }

        return b.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, every update method sees a null binding and does nothing until the view is
        // created again.
        binding = null
    }

    /**
     * 処理中表示が出ていなければ保存して閉じる
     */
    override fun initLayout() {

        // With no view there is nothing to save; while the progress overlay is visible, closing is
        // refused.
        val progressBarLayout: View = binding?.progressBarLayout ?: return
        if (progressBarLayout.getVisibility() == View.VISIBLE) {
            return
        }
        saveAndClose()
    }

    /**
     * [Fragment.onSaveInstanceState]
     */
    override fun onSaveInstanceState(bundle: Bundle) {
        // State is kept in the fragment's arguments; only the snapshot goes in bundle. onCreate
        // reads "json" and "index" back from them when the fragment is recreated.
        this.collectFormValues() // 入力内容をobjへ反映
        val args = getArguments()
        // When there are no arguments, nothing is written, and the prev_json snapshot is lost as
        // well.
        if (args != null) {
            args.putString("json", obj.toJson())
            args.putInt("index", index)
            bundle.putString("prev_json", prevObj.toJson())
        }
    }

    /**
     * 検索キーの行を追加
     */
    fun addSearchRow(paramIndex: Int, label: String) {
        // Adds one inflated row to llSearchRows; its delete button hands paramIndex to
        // ClickHandler3.
        val b = this.binding ?: return
        val ctx: Context? = context
        if (ctx == null) {
            return;
        }
        @SuppressLint("InflateParams") val item = LayoutInflater.from(ctx)
            .inflate(R.layout.item_live_dl_timefree_list_search, null, false)

        item.findViewById<TextView>(R.id.key_text).setText(label)

        val b_delete = item.findViewById<Button>(R.id.button_delete_key);
        b_delete.setOnClickListener(ClickHandler3(paramIndex, this));
        if (paramIndex < 0) {
            //（指定されていません）行は削除できない
            b_delete.setVisibility(View.GONE);
        }

        b.llSearchRows.addView(item)
    }


    /**
     * 予約修正画面を閉じるときに呼び出す。
     * 引数「json」付きで変更後のReserveInfoを返す
     */
    fun saveAndClose() {
        this.collectFormValues() // 入力内容をobjへ反映

        val prevInfo: ReserveInfo = this.prevObj
        // The check applies only to reservations linked to a search key (searchKeyIndex >= 0).
        if (prevInfo.searchKeyIndex >= 0) {
            // True only when all six schedule fields equal the snapshot. For example, moving
            // timer_minute from 30 to 45 makes it false, which clears the key link and the
            // message.
            val hasOverride = obj.timer_hour == prevInfo.timer_hour
                    && obj.timer_minute == prevInfo.timer_minute
                    && obj.duration_sec == prevInfo.duration_sec
                    && obj.station_tag == prevInfo.station_tag
                    && obj.day_of_week == prevInfo.day_of_week
                    && obj.repeat == prevInfo.repeat

            if (!hasOverride) {
                // 日時や放送局が変わったら検索キーとの関連を外す
                obj.searchKeyIndex = -1;
                obj.message = "";
            }
        }

        if (obj.repeat) {
            obj.message = ""; //定期的な予約の場合は説明文消す
        }

        // The form has already been collected into obj, so it holds the edits even if no result is
        // returned here.
        val activity: FragmentActivity? = activity
        if (activity == null) {
            return
        }

        val maybeImm = activity.getSystemService(Context.INPUT_METHOD_SERVICE)

        val imm: InputMethodManager = maybeImm as InputMethodManager

        val win: IBinder? = binding?.root?.getWindowToken()

        imm.hideSoftInputFromWindow(win, InputMethodManager.HIDE_NOT_ALWAYS) //ソフトキーボードを閉じる

        // 予約情報をjsonにして返す
        val argsTo = Bundle()

        // Copies every original argument, such as "index", and then overwrites "json" with the
        // edited reservation.
        val argsFrom = getArguments()
        if (argsFrom != null) {
            argsTo.putAll(argsFrom)
        }
        argsTo.putString("json", ReserveInfoManager.reserveToJson(obj))
        this.returnResult(true, argsTo) //保存
    } // end saveAndClose


    // タイムフリー関連の選択肢の表示を更新する
    fun updateTimeFreeOptions() {
        val b = this.binding ?: return

        var canTimeFree = false // タイムフリーの放送局ならtrueとする
        // EPG data, when present, decides timefree capability; otherwise the station's own
        // capability decides. onCheckedChanged clears epg, so after a weekday change the station
        // always decides.
        val epgData = this.obj.epg
        if (epgData != null) {
            canTimeFree = epgData.canTimeFree()!!
        } else {
            val stationData = RadioStationInfo.getStationInfo(this.obj.station_tag)
            canTimeFree = stationData.canTimefree()
        }


        // Both flags depend on the station: with flagL set but a station without timefree, tfShow
        // is false and the TFDL button is hidden.
        val tfShow = AppSettings.flagL && canTimeFree
        val lTextShow = AppSettings.flagO && canTimeFree


        b.rbTFDL.visibility = ViewUtils.visibilityOf(tfShow)
        b.rbLiveDLTimefree.visibility = ViewUtils.visibilityOf(lTextShow)

        // 選べなくなった選択肢が選ばれていたら切り替える
        if (b.rbTFDL.isChecked() && !tfShow) {
            if (AppSettings.flagO) {
                b.rbLiveDL.setChecked(true)
            } else {
                b.rbIgnore.setChecked(true)
            }
        }
        b.rbPlaylist.visibility = ViewUtils.visibilityOf(canTimeFree)
        if (b.rbPlaylist.isChecked() && !canTimeFree) {
            b.rbIgnore.setChecked(true)
        }
        if (b.rbLiveDLTimefree.isChecked() && !lTextShow) {
            b.rbIgnore.setChecked(true)
        }
    }

    /**
     * Copies the name and recording checkboxes into obj and aligns the station and EPG fields.
     * Weekday bits are not read here because onCheckedChanged stores them as they change.
     */
    fun collectFormValues() {
        val b = this.binding ?: return

        // Derived from the mode rather than from a control: "ignore" disables the reservation and
        // every other mode enables it.
        this.obj.enable = obj.actionParam.reserve_mode != "ignore"

        //基本情報
        this.obj.name = b.etName.getText().toString() //名称

        obj.actionParam.synchronousRecording = b.cbSynchronousRecording.isChecked()
        obj.actionParam.tfdl_start_download = b.cbTfdlStartDownload.isChecked()

        //放送局情報
        val stationInfo = RadioStationInfo.getStationInfo(this.obj.station_tag)

        this.obj.service_name = stationInfo.name

        // 番組情報も放送局にあわせる
        val epgData2: EpgEventInfo? = this.obj.epg
        if (epgData2 != null) {
            epgData2.service_name = stationInfo.name
        }
        if (epgData2 != null) {
            epgData2.service_area = stationInfo.getAreaInt()
        }
        if (epgData2 != null) {
            epgData2.service_tag = stationInfo.tag
        }

    } //end collectFormValues


    /** 再検索の前に検索キーの行を消す（ReserveSearchJobがupdateSearchRowsで戻す） */
    fun clearResults() {
        this.binding?.llSearchRows?.removeAllViews()
    }

    /**
     * Rebuilds the list from scratch. An empty result gives a single placeholder row with index
     * -1, whose delete button addSearchRow hides.
     */
    fun updateSearchRows() {
        val b = this.binding ?: return

        b.llSearchRows.removeAllViews()

        val keyIndex = this.obj.keyIndex
        val sList = SearchParamManager.getLiveDLTimefreeDownloads(keyIndex)
        if (sList.isEmpty()) {
            //引っかかるキーワードがない
            this.addSearchRow(-1, "（指定されていません）");
        } else {
            for (searchParam: SearchParam in sList) {
                this.addSearchRow(searchParam.keyIndex, searchParam.toString())
            }
        }
    }

    fun updateStationName() {
        val b = this.binding ?: return
        // An empty station_tag leaves the text as it was laid out.
        if (this.obj.station_tag.length > 0) {
            val stationInfo = RadioStationInfo.getStationInfo(this.obj.station_tag)
            b.tvStation.setText(stationInfo.name)
        }
    }


    fun updateDurationText() {
        val b = this.binding ?: return
        // Whole minutes by integer division; for example, 5430 seconds shows as 90分 and the
        // remaining 30 seconds are dropped.
        b.tvDuration.setText((obj.duration_sec / 60).toString() + "分")
    }

    // 次回実行時刻を更新して表示
    fun updateNextExecuteText() {
        val b = this.binding ?: return
        // Recomputes the next run from obj's current fields before reading it, so the text follows
        // changes just made to the days.
        obj.updateNextExecuteTime();//予約実行時刻更新

        val executeTime: Long = obj.getNextExecuteTime()

        val next: String

        // A non-positive time means no upcoming run.
        if (executeTime > 0) {
            val calendar = Calendar.getInstance()
            val binDate = Date(executeTime)
            // The zone is set before setTime, so the hour and minute read below are Tokyo local
            // time.
            calendar.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"))
            calendar.setTime(binDate)

            val jst = JstDate()
            jst.calendar = calendar.clone() as Calendar
            jst.normalizeBusinessDay()
            val str = jst.formatDateWithWeekday()


            val h = calendar.get(Calendar.HOUR_OF_DAY)
            //深夜表記補正
            val h_format = if (h < 5) h + 24 else h

            val time = String.format(Locale.US, "%02d:%02d",
                h_format,
                calendar.get(Calendar.MINUTE)
            )
            next = str + time
        } else {
            next = "(なし)"
        }
        //表示変更
        b.tvNextExecute.setText(next)
    }

    fun updateRecordingOptions() {
        val b = this.binding ?: return
        val reserveMode = obj.actionParam.reserve_mode;
        val show: Boolean;
        // "listen" shows the output settings only while synchronous recording is checked; the
        // three recording modes always show them.
        when (reserveMode) {
            "listen" -> show = obj.actionParam.synchronousRecording;
            "livedl" -> show = true;
            "tfdl" -> show = true;
            "livedl_timefree" -> show = true;
            else -> show = false;
        }

        b.llOutputSetting.visibility = ViewUtils.visibilityOf(show)


        //出力設定の表示更新
        var outSettings: SettingOutput? = obj.actionParam.getSettingOutput();
        //設定がなければデフォルト設定使用
        var outMessage: String = outSettings?.toString(this.context) ?: "（このアプリのデフォルト設定を使用）";
        b.tvOutputSetting.setText(outMessage);
    }

    /**
     * Shows only the sections that belong to the current mode.
     */
    fun updateActionVisibility() {
        val b = this.binding ?: return
        b.llListen.visibility = ViewUtils.visibilityOf(obj.actionParam.reserve_mode == "listen")

        val showRecordingOptions = when (obj.actionParam.reserve_mode) {
            "listen", "livedl", "tfdl", "livedl_timefree" -> true
            else -> false
        }
        // updateRecordingOptions, called below, sets this visibility again, so "listen" without
        // synchronous recording ends up hidden.
        b.llOutputSetting.visibility = if (showRecordingOptions) View.VISIBLE else View.GONE

        b.llTfdl.visibility = ViewUtils.visibilityOf(obj.actionParam.reserve_mode == "tfdl")
        b.llLiveDLTimefree.visibility = ViewUtils.visibilityOf(obj.actionParam.reserve_mode == "livedl_timefree")

        updateRecordingOptions()
        updateVolumeSeekEnabled();
    }

    fun updateTimerText() {
        val b = this.binding ?: return
        b.tvTimer.setText(String.format(Locale.US, "%02d:%02d", obj.timer_hour, obj.timer_minute))
    }

    fun updateVolumeText() {
        val b = binding?.tvVolume ?: return
        // Shows the current value over the maximum, e.g. "7/15"; unlike the timer text, it uses
        // the default locale.
        b.setText(String.format("%d/%d", obj.actionParam.music_volume, maxVolume))
    }

    fun updateVolumeSeekEnabled() {
        val b = this.binding ?: return
        b.sbVolume.isEnabled = obj.actionParam.change_volume
    }

    /**
     * 同期録音チェックと週繰り返し日チェックのイベント
     */
    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        val b = this.binding ?: return
        // The synchronous-recording box changes only which options are shown; every other button
        // is taken to be a weekday box.
        if (button == b.cbSynchronousRecording) {
            obj.actionParam.synchronousRecording = isChecked;
            updateRecordingOptions();

        } else {
            if (suppressListener) {
                return
            }
            if (button == null) {
                return
            }
            // The tag must be a numeric string from "0" to "6". For example, tag "3" checked with
            // day_of_week 2 (binary 0000010) gives 10 (binary 0001010); unchecking it clears that
            // bit again.
            var idx: Int = (button.tag as String).toInt()
            var day: Int = obj.day_of_week
            day = if (isChecked) {
                (1 shl idx) or day
            } else {
                (1 shl idx).inv() and day
            }
            obj.day_of_week = day
            // The day change detaches the stored program, so updateTimeFreeOptions falls back to
            // the station's capability and the next run is recomputed from the new mask.
            obj.epg = null

            updateTimeFreeOptions()
            updateNextExecuteText()
        }
    }
}

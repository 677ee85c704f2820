/*
 * Edits one keyword-search reservation, a SearchParam parsed from the "json" argument, and hands
 * the edited version back. The fragment copies searchParam into the form in onActivityCreated.
 * Checkboxes and keyword rows are read back into searchParam by readFormIntoSearchParam on pause,
 * on state save, when finishing and before counting. Radio groups, the mode switch, the volume bar
 * and the synchronous box write through listeners instead. Keywords live in a vertical list of
 * editable rows that always ends with one blank row. A row's spaces are stored as "&" and rows are
 * separated by single spaces. Results leave through an Intent whose "json" extra holds toJson2
 * output.
 */
package jp.gr.java_conf.dbit.radioprogramguide2

import app.ui2.ViewUtils
import app.ui2.EpgUtils
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.SeekBar
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import colorpicker.SeekBarListener
import databinding.GuideBinding
import app.dispatch.DispatchLambda
import java.util.Collections
import java.util.regex.Pattern
import jp.gr.java_conf.dbit.common.MultiRowsRadioGroup
import jp.gr.java_conf.dbit.struct.ProgramColorInfo
import jp.gr.java_conf.dbit.struct.RadioStationInfo
import jp.gr.java_conf.dbit.struct.ReserveInfo
import jp.gr.java_conf.dbit.struct.ReserveStoreKt as ReserveInfoManager
import jp.gr.java_conf.dbit.struct.SearchParam
import jp.gr.java_conf.dbit.struct.SearchParamStoreKt as SearchParamManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.audio.playback.CheckedChangeAction
import app.radio.CheckedChangeListener
import recycler.ReserveComparator
import app.ui2.AppSettings
import app.ui2.BaseBackHandlerFragment
import app.ui2.GuideActionListener
import app.ui2.RadioCheckListener3
import app.ui2.countSearch
import app.ui2.SearchParamUpdater

/**
 * Acts as its own click, focus, checked-change and popup-menu listener. Most other widgets get
 * small listener objects built with this fragment and a numeric code.
 */
class ReserveSearchFragment :
    BaseBackHandlerFragment(true),
    View.OnClickListener,
    View.OnFocusChangeListener,
    CompoundButton.OnCheckedChangeListener,
    PopupMenu.OnMenuItemClickListener {

    companion object {
        // Joins the words of all rows with " "; words inside one row are joined with "&"
        fun collectKeywords(layout: LinearLayout): String {
            var result = ""
            val childCount = layout.childCount
            for (i in 0 until childCount) {
                val child = layout.getChildAt(i)
                // Every child row must contain a keywordEdit, or the !! below throws.
                val editText = child.findViewById<EditText>(R.id.keywordEdit)

                // Full-width spaces become ASCII spaces first, so the whitespace collapse below
                // treats both kinds alike.
                var key = editText!!.text.toString().replace("\u3000", " ")
                val ptn = Pattern.compile("\\s+")
                val match = ptn.matcher(key)
                key = match.replaceAll(" ").trim()
                key = key.replace(" ", "&")

                // A row that is blank after trimming adds nothing and no separator, so the result
                // never has leading, trailing or doubled spaces.
                if (key.isNotEmpty()) {
                    if (result.isNotEmpty()) {
                        result += " "
                    }
                    result += key
                }
            }
            return result
        }
    }

    /**
     * Assigned in onCreateView and used by every later callback. It must not be read before the
     * view is created.
     */
    lateinit var binding: GuideBinding
    /**
     * Assigned only in onCreate from the arguments or in onActivityCreated from saved state.
     * onCreateView already reads it, so arguments must be supplied.
     */
    lateinit var searchParam: SearchParam
    /**
     * Index 0 is Sunday through index 6 Saturday, and index i maps to bit i of
     * SearchParam.DayOfWeek.
     */
    lateinit var weekCheckBoxes: Array<CheckBox>
    /**
     * Maximum of the music stream, or 1 when no AudioManager is available. It is both the
     * SeekBar's max and the upper bound for the stored volume.
     */
    var maxVolume = 0
    /**
     * -1 means a new search; any other value is stored under "index" and hides the clear button.
     */
    var selectedIndex = -1

    /**
     * Background scope used only by the count menu item; countSearch therefore runs off the main
     * thread.
     */
    val scope = CoroutineScope(Dispatchers.Default)

    val handler = DispatchLambda(12, this)

    /**
     * Finishes with the current form as a side effect every time it is asked, then reports true.
     */
    override fun isCallbackEnabled(): Boolean
        {
            finishWithResult()
            return true
        }

    override val defaultCallback: ((Any?) -> Any?)? get() {
        return handler
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val args = arguments
        if (args != null) {
            val json = args.getString("json")
            // An unparsable or absent "json" falls back to a fresh SearchParam rather than
            // failing.
            searchParam = SearchParamManager.parseSearchParam(json) ?: SearchParam()
            // An unset reserve mode becomes "ignore", so the mode switch in onActivityCreated
            // always has a matching radio button for this default.
            if (searchParam.getActionParam().reserve_mode.isNullOrEmpty()) {
                searchParam.getActionParam().reserve_mode = "ignore"
            }

            selectedIndex = args.getInt("index", -1)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        // App flags are refreshed before the flagL and flagO checks below use them.
        context?.let { AppSettings.updateAppFlags(it) }
        val SaveData = AppSettings.saveData
        val view = inflater.inflate(R.layout.layout_guide, container, false)
        // Every view of the layout must exist; the first missing one is reported by its id
        var missingId = R.id.backButton
        // The run block either returns the bound root from inside it or falls through to the throw
        // below when any view is missing.
        run {
            val backButton = ViewBindings.findChildViewById<Button>(view, missingId) ?: return@run
            missingId = R.id.clearButton
            val clearButton = ViewBindings.findChildViewById<Button>(view, missingId) ?: return@run
            missingId = R.id.closeButton
            val closeButton = ViewBindings.findChildViewById<Button>(view, missingId) ?: return@run
            missingId = R.id.resetButton
            val resetButton = ViewBindings.findChildViewById<Button>(view, missingId) ?: return@run
            missingId = R.id.changeVolumeBox
            val changeVolumeBox = ViewBindings.findChildViewById<CheckBox>(view, missingId) ?: return@run
            missingId = R.id.pfmBox
            val pfmBox = ViewBindings.findChildViewById<CheckBox>(view, missingId) ?: return@run
            missingId = R.id.explanBox
            val explanBox = ViewBindings.findChildViewById<CheckBox>(view, missingId) ?: return@run
            missingId = R.id.titleBox
            val titleBox = ViewBindings.findChildViewById<CheckBox>(view, missingId) ?: return@run
            missingId = R.id.synchronousBox
            val synchronousBox = ViewBindings.findChildViewById<CheckBox>(view, missingId) ?: return@run
            missingId = R.id.tfdlStartBox
            val tfdlStartBox = ViewBindings.findChildViewById<CheckBox>(view, missingId) ?: return@run
            missingId = R.id.colorBox
            val colorBox = ViewBindings.findChildViewById<CheckBox>(view, missingId) ?: return@run
            missingId = R.id.checkBoxWeekFry
            val checkBoxWeekFry = ViewBindings.findChildViewById<CheckBox>(view, missingId) ?: return@run
            missingId = R.id.checkBoxWeekMon
            val checkBoxWeekMon = ViewBindings.findChildViewById<CheckBox>(view, missingId) ?: return@run
            missingId = R.id.checkBoxWeekSat
            val checkBoxWeekSat = ViewBindings.findChildViewById<CheckBox>(view, missingId) ?: return@run
            missingId = R.id.checkBoxWeekSun
            val checkBoxWeekSun = ViewBindings.findChildViewById<CheckBox>(view, missingId) ?: return@run
            missingId = R.id.checkBoxWeekThu
            val checkBoxWeekThu = ViewBindings.findChildViewById<CheckBox>(view, missingId) ?: return@run
            missingId = R.id.checkBoxWeekTue
            val checkBoxWeekTue = ViewBindings.findChildViewById<CheckBox>(view, missingId) ?: return@run
            missingId = R.id.checkBoxWeekWed
            val checkBoxWeekWed = ViewBindings.findChildViewById<CheckBox>(view, missingId) ?: return@run
            missingId = R.id.keywordButton
            val keywordButton = ViewBindings.findChildViewById<ImageButton>(view, missingId) ?: return@run
            missingId = R.id.addKeywordButton
            val addKeywordButton = ViewBindings.findChildViewById<ImageButton>(view, missingId) ?: return@run
            missingId = R.id.linearLayout
            // Views fetched without a val are only checked for presence and are not part of
            // GuideBinding.
            ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@run
            missingId = R.id.linearLayout2
            ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@run
            missingId = R.id.listenLayout
            val listenLayout = ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@run
            missingId = R.id.liveDlTimefreeLayout
            val liveDlTimefreeLayout = ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@run
            missingId = R.id.layoutLiveDlTimefreeSetting2
            val layoutLiveDlTimefreeSetting2 = ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@run
            missingId = R.id.scrollView
            ViewBindings.findChildViewById<ScrollView>(view, missingId) ?: return@run
            missingId = R.id.linearLayout3
            ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@run
            missingId = R.id.tfdlLayout
            val tfdlLayout = ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@run
            missingId = R.id.linearLayout4
            ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@run
            missingId = R.id.linearLayout5
            ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@run
            missingId = R.id.linearLayoutKeyword
            val linearLayoutKeyword = ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@run
            missingId = R.id.linearLayoutNotword
            val linearLayoutNotword = ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@run
            missingId = R.id.colorView
            val colorView = ViewBindings.findChildViewById<ProgramView>(view, missingId) ?: return@run
            missingId = R.id.progressBar
            ViewBindings.findChildViewById<ProgressBar>(view, missingId) ?: return@run
            missingId = R.id.progressLayout
            val progressLayout = ViewBindings.findChildViewById<FrameLayout>(view, missingId) ?: return@run
            missingId = R.id.radioButton
            ViewBindings.findChildViewById<RadioButton>(view, missingId) ?: return@run
            missingId = R.id.radioButton2
            ViewBindings.findChildViewById<RadioButton>(view, missingId) ?: return@run
            missingId = R.id.radioButton3
            ViewBindings.findChildViewById<RadioButton>(view, missingId) ?: return@run
            missingId = R.id.radioButton4
            ViewBindings.findChildViewById<RadioButton>(view, missingId) ?: return@run
            missingId = R.id.radioButton5
            ViewBindings.findChildViewById<RadioButton>(view, missingId) ?: return@run
            missingId = R.id.radioButton6
            ViewBindings.findChildViewById<RadioButton>(view, missingId) ?: return@run
            missingId = R.id.radioButton7
            ViewBindings.findChildViewById<RadioButton>(view, missingId) ?: return@run
            missingId = R.id.radioButton8
            ViewBindings.findChildViewById<RadioButton>(view, missingId) ?: return@run
            missingId = R.id.listenRadio
            val listenRadio = ViewBindings.findChildViewById<RadioButton>(view, missingId) ?: return@run
            missingId = R.id.liveDlRadio
            val liveDlRadio = ViewBindings.findChildViewById<RadioButton>(view, missingId) ?: return@run
            missingId = R.id.liveDlTimefreeRadio
            val liveDlTimefreeRadio = ViewBindings.findChildViewById<RadioButton>(view, missingId) ?: return@run
            missingId = R.id.ignoreRadio
            val ignoreRadio = ViewBindings.findChildViewById<RadioButton>(view, missingId) ?: return@run
            missingId = R.id.notifyRadio
            val notifyRadio = ViewBindings.findChildViewById<RadioButton>(view, missingId) ?: return@run
            missingId = R.id.playlistRadio
            val playlistRadio = ViewBindings.findChildViewById<RadioButton>(view, missingId) ?: return@run
            missingId = R.id.tfdlRadio
            val tfdlRadio = ViewBindings.findChildViewById<RadioButton>(view, missingId) ?: return@run
            missingId = R.id.liveDlSwitch
            val liveDlSwitch = ViewBindings.findChildViewById<MultiRowsRadioGroup>(view, missingId) ?: return@run
            missingId = R.id.radioGroupConcatType
            val radioGroupConcatType = ViewBindings.findChildViewById<RadioGroup>(view, missingId) ?: return@run
            missingId = R.id.radioGroupDLTFExecuteTime
            val radioGroupDLTFExecuteTime = ViewBindings.findChildViewById<RadioGroup>(view, missingId) ?: return@run
            missingId = R.id.radioGroupDLTFSearchType
            val radioGroupDLTFSearchType = ViewBindings.findChildViewById<RadioGroup>(view, missingId) ?: return@run
            missingId = R.id.radioGroupDownloadType
            val radioGroupDownloadType = ViewBindings.findChildViewById<RadioGroup>(view, missingId) ?: return@run
            missingId = R.id.volumeBar
            val volumeBar = ViewBindings.findChildViewById<SeekBar>(view, missingId) ?: return@run
            missingId = R.id.outputSettingText
            val outputSettingText = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.stationText
            val stationText = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.textView
            ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.volumeText
            val volumeText = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            missingId = R.id.settingsText
            val settingsText = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run
            // The argument order must match GuideBinding's constructor exactly, because many
            // arguments share a type and would still compile if swapped.
            binding = GuideBinding(
                view as FrameLayout, backButton,
                clearButton, closeButton, resetButton, changeVolumeBox, pfmBox,
                explanBox, titleBox, synchronousBox, tfdlStartBox, colorBox, checkBoxWeekFry,
                checkBoxWeekMon, checkBoxWeekSat, checkBoxWeekSun, checkBoxWeekThu,
                checkBoxWeekTue, checkBoxWeekWed,
                keywordButton, addKeywordButton, listenLayout, liveDlTimefreeLayout,
                layoutLiveDlTimefreeSetting2, tfdlLayout, linearLayoutKeyword, linearLayoutNotword,
                colorView, progressLayout, listenRadio, liveDlRadio,
                liveDlTimefreeRadio, ignoreRadio, notifyRadio, playlistRadio,
                tfdlRadio, liveDlSwitch, radioGroupConcatType, radioGroupDLTFExecuteTime,
                radioGroupDLTFSearchType, radioGroupDownloadType, volumeBar, outputSettingText, stationText,
                volumeText, settingsText
            )
            keywordButton.setOnClickListener(
                GuideActionListener(
                    this,
                    0
                )
            )
            binding.addKeywordButton.setOnClickListener(
                GuideActionListener(
                    this,
                    2
                )
            )
            // The order Sunday..Saturday fixes the bit positions used by readFormIntoSearchParam
            // and onActivityCreated.
            weekCheckBoxes = arrayOf(
                binding.checkBoxWeekSun,
                binding.checkBoxWeekMon,
                binding.checkBoxWeekTue,
                binding.checkBoxWeekWed,
                binding.checkBoxWeekThu,
                binding.checkBoxWeekFry,
                binding.checkBoxWeekSat
            )
            binding.colorView.setOnClickListener(
                GuideActionListener(
                    this,
                    3
                )
            )
            binding.settingsText.setOnClickListener(
                GuideActionListener(
                    this,
                    4
                )
            )
            binding.resetButton.setOnClickListener(
                GuideActionListener(
                    this,
                    5
                )
            )
            binding.stationText.setOnClickListener(
                GuideActionListener(
                    this,
                    6
                )
            )
            binding.liveDlSwitch.setOnCheckedChangeListener(
                RadioCheckListener3(
                    1,
                    this
                )
            )
            // The timefree-download mode is shown only with flagL, and both live-download modes
            // only with flagO.
            binding.tfdlRadio.visibility = ViewUtils.visibilityOf(AppSettings.flagL)
            binding.liveDlRadio.visibility = ViewUtils.visibilityOf(AppSettings.flagO)
            binding.liveDlTimefreeRadio.visibility = ViewUtils.visibilityOf(AppSettings.flagO)
            run {
                val audioManager =
                    context?.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
                maxVolume = audioManager?.getStreamMaxVolume(AudioManager.STREAM_MUSIC) ?: 1
            }
            // A negative stored volume means none was set, so the saved "reserve_volume"
            // preference is used.
            if (searchParam.getActionParam().music_volume < 0) {
                searchParam.getActionParam().music_volume =
                        AppSettings.saveData.getInt("reserve_volume")
            }
            // max is set before progress because SeekBar clamps progress to its current max.
            binding.volumeBar.max = maxVolume
            binding.volumeBar.progress = searchParam.getActionParam().music_volume
            binding.volumeBar.setOnSeekBarChangeListener(
                SeekBarListener(
                    5,
                    this
                )
            )
            binding.changeVolumeBox.setOnCheckedChangeListener(
                CheckedChangeAction(
                    4,
                    this
                )
            )
            // Shows the initial "(volume/max)" text before any seek events arrive.
            updateVolumeText()
            // Routed to onCheckedChanged, which writes synchronousRecording immediately.
            binding.synchronousBox.setOnCheckedChangeListener(this)
            binding.closeButton.setOnClickListener(
                GuideActionListener(
                    this,
                    7
                )
            )
            // Only a new search (selectedIndex < 0) gets a clear action; for an existing one the
            // button is removed from the layout.
            if (selectedIndex < 0) {
                binding.clearButton.setOnClickListener(
                    GuideActionListener(
                        this,
                        8
                    )
                )
            } else {
                binding.clearButton.visibility = View.GONE
            }
            return binding.root
        }
        // Reached only when a lookup failed. The message names the resource of the missing id.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onPause() {
        super.onPause()

        // Keeps searchParam in step with the form whenever the fragment leaves the foreground.
        readFormIntoSearchParam()
    }

    override fun initLayout() {
        // While the progress overlay from a count is showing, this call is ignored instead of
        // finishing.
        if (binding.progressLayout.visibility == View.VISIBLE) {
            return
        }

        finishWithResult()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The form is read first so the JSON stored below holds the latest edits.
        readFormIntoSearchParam()

        val args = arguments
        if (args != null) {
            // The arguments are updated too, so a recreated fragment's onCreate sees the edited
            // search and index.
            args.putString("json", searchParam.toJson())
            args.putInt("index", selectedIndex)
        }

        val bundle = arguments
        if (bundle != null) {
            outState.putAll(bundle)
        }
        // Overwrites the "json" copied from arguments with toJson2 output. onActivityCreated
        // parses this value when state is restored.
        outState.putString("json", SearchParamManager.toJson2(searchParam))
    }

    fun finishWithResult() {
        readFormIntoSearchParam()

        // Carries every argument, including "index", back to the caller, with "json" replaced by
        // the current search.
        val intent = Intent()
        val args = arguments
        if (args != null) {
            intent.putExtras(args)
        }
        intent.putExtra("json", SearchParamManager.toJson2(searchParam))

        finishWithResult(true, intent)
    }

    /**
     * Hides the overlay shown by the count menu item and shows the count with the 件 suffix, for
     * example "12件" for 12.
     */
    fun showResultCount(count: Int) {
        binding.progressLayout.visibility = ViewUtils.visibilityOf(false)
        BaseProgramFragment.showToast(context, "${count}件")
    }

    fun populateTimefreeReserves() {
        val timefreeGroup = binding.radioGroupDLTFExecuteTime
        // The listener is detached first so removing, adding and pre-checking buttons below does
        // not push values into searchParam.
        timefreeGroup.setOnCheckedChangeListener(null)
        // Keeps child 0 and drops every reserve button added by an earlier call, so repeated calls
        // do not duplicate entries.
        timefreeGroup.removeViews(1, timefreeGroup.childCount - 1)

        val reserves = ReserveInfoManager.getList()
        val timefreeList: MutableList<ReserveInfo> = ArrayList()
        for (reserve in reserves) {
            // Only reserves whose mode is "search_timefree" can be picked as the run time.
            if (reserve.actionParam.reserve_mode == "search_timefree") {
                timefreeList.add(reserve)
            }
        }
        Collections.sort(timefreeList, ReserveComparator(6))
        for (item in timefreeList) {
            val radioButton =
                    layoutInflater.inflate(R.layout.layout_radio_button, null) as? RadioButton
                ?: continue
            // The tag is the reserve's keyIndex as a string, which is what setupRadioGroup and
            // findViewWithTag compare against.
            radioButton.tag = item.keyIndex.toString()
            radioButton.text = String.format(
                "%s %s %s",
                item.dateString,
                item.repeatTextRaw,
                item.name
            )
            timefreeGroup.addView(radioButton)
        }

        run {
            // Falls back to the kept first child when the stored key index matches no listed
            // reserve. That child must be a RadioButton or the cast throws.
            val radioButton = timefreeGroup.findViewWithTag<RadioButton>(searchParam.getLiveDLTimefreeReserveKeyIndex().toString())
                ?: timefreeGroup.getChildAt(0) as RadioButton
            radioButton.isChecked = true
        }
        // setupRadioGroup looks values up by the group's own tag, so this entry is found only when
        // the group is tagged "dltfExecuteTime"; otherwise "-1" is used.
        val settingsMap = mutableMapOf(
            Pair(
                "dltfExecuteTime",
                searchParam.getLiveDLTimefreeReserveKeyIndex().toString()
            )
        )
        val onCheckedChangeListener = CheckedChangeListener(settingsMap, 0, SearchParamUpdater(this, 0))
        setupRadioGroup(timefreeGroup, settingsMap, "-1", onCheckedChangeListener)
    }

    fun readFormIntoSearchParam() {
        // Example: keyword rows "foo bar" and "baz" are stored as "foo&bar baz".
        searchParam.Keyword = collectKeywords(binding.linearLayoutKeyword)
        searchParam.NotWord = collectKeywords(binding.linearLayoutNotword)
        searchParam.SearchTitle = binding.titleBox.isChecked
        searchParam.SearchPfm = binding.pfmBox.isChecked
        searchParam.SearchExplan = binding.explanBox.isChecked
        // Example: Sunday and Wednesday checked give bits 0 and 3, so DayOfWeek is 1 | 8 = 9.
        var dayOfWeek = 0
        for (i in 0..6) {
            if (weekCheckBoxes[i].isChecked) {
                dayOfWeek = dayOfWeek or (1 shl i)
            }
        }
        searchParam.DayOfWeek = dayOfWeek
        searchParam.colorUse = binding.colorBox.isChecked
        searchParam.getActionParam().change_volume = binding.changeVolumeBox.isChecked
        searchParam.getActionParam().synchronousRecording = binding.synchronousBox.isChecked
        // Radio groups and the volume bar are not read here.
        searchParam.getActionParam().tfdl_start_download = binding.tfdlStartBox.isChecked
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Saved state wins over the arguments read in onCreate, since it was written after any
        // edits.
        if (savedInstanceState != null) {
            val json = savedInstanceState.getString("json")
            searchParam = SearchParamManager.parseSearchParam(json) ?: SearchParam()
            selectedIndex = savedInstanceState.getInt("index", -1)
        }
        searchParam.updateCache()

        fillKeywordRows(binding.linearLayoutKeyword, searchParam.Keyword)
        fillKeywordRows(binding.linearLayoutNotword, searchParam.NotWord)
        binding.titleBox.isChecked = searchParam.SearchTitle
        binding.pfmBox.isChecked = searchParam.SearchPfm
        binding.explanBox.isChecked = searchParam.SearchExplan
        val dayOfWeek = searchParam.DayOfWeek
        for (i in 0..6) {
            // The inverse of the mask built in readFormIntoSearchParam, so DayOfWeek 9 checks
            // Sunday and Wednesday.
            weekCheckBoxes[i].isChecked = (1 shl i) and dayOfWeek != 0
        }
        binding.colorBox.isChecked = searchParam.colorUse
        val colorInfo = ProgramColorInfo.getItem(searchParam.colorId)
        if (colorInfo != null) {
            binding.colorView.setColorInfo(colorInfo)
        }
        updateStationText()
        // Unknown modes check no button; "ignore" is the onCreate default.
        when (searchParam.getActionParam().reserve_mode) {
            "ignore" -> binding.ignoreRadio.isChecked = true
            "notify" -> binding.notifyRadio.isChecked = true
            "listen" -> binding.listenRadio.isChecked = true
            "livedl" -> binding.liveDlRadio.isChecked = true
            "livedl_timefree" -> binding.liveDlTimefreeRadio.isChecked = true
            "playlist" -> binding.playlistRadio.isChecked = true
            "tfdl" -> binding.tfdlRadio.isChecked = true
        }
        binding.changeVolumeBox.isChecked = searchParam.getActionParam().change_volume
        // A stored volume above this device's maximum is reset to 1, not clamped to the maximum.
        // For example, 20 with a maximum of 15 becomes 1.
        if (maxVolume < searchParam.getActionParam().music_volume) {
            searchParam.getActionParam().music_volume = 1
        }
        binding.volumeBar.progress = searchParam.getActionParam().music_volume
        binding.synchronousBox.isChecked =
                searchParam.getActionParam().synchronousRecording
        binding.tfdlStartBox.isChecked = searchParam.getActionParam().tfdl_start_download
        // One map holds the current value for each group, keyed by the tag setupRadioGroup reads
        // from the group.
        val settingsMap =
                mutableMapOf(
                    Pair("dltfSearchType", searchParam.getLiveDLTimefreeSearchType()),
                    Pair("dltfConcatType", searchParam.getLiveDLTimefreeConcatType()),
                    Pair("dltfDownloadType", searchParam.getActionParam().liveDLTimefreeRegistType)
                )
        var onCheckedChangeListener = CheckedChangeListener(settingsMap, 0, SearchParamUpdater(this, 1))
        // The last argument is the value used when the map has no entry for the group's tag.
        setupRadioGroup(binding.radioGroupDLTFSearchType, settingsMap, "future", onCheckedChangeListener)
        onCheckedChangeListener = CheckedChangeListener(settingsMap, 0, SearchParamUpdater(this, 2))
        setupRadioGroup(binding.radioGroupConcatType, settingsMap, "none", onCheckedChangeListener)
        onCheckedChangeListener = CheckedChangeListener(settingsMap, 0, SearchParamUpdater(this, 3))
        setupRadioGroup(binding.radioGroupDownloadType, settingsMap, "now", onCheckedChangeListener)
        populateTimefreeReserves()
        binding.backButton.setOnClickListener(
            GuideActionListener(
                this,
                1
            )
        )
        // These refreshes run last, after every control has been set from searchParam, so
        // visibility and text match the loaded search.
        updateTimefreeSettingVisibility()
        updateStationText()
        updateModeSections()
        updateOutputSettingText()
        updateVolumeEnabled()
    }

    fun addKeywordRow(layout: LinearLayout, keyword: String) {
        // Inflated without a parent, so the layout params are supplied explicitly when the row is
        // added.
        val container = LayoutInflater.from(context).inflate(R.layout.layout_keyword, null)
        val editText = container.findViewById<EditText>(R.id.keywordEdit)
        // Undoes the "&" joining done by collectKeywords, so a stored "foo&bar" is edited as "foo
        // bar".
        editText!!.setText(keyword.replace("&", " "))
        editText.onFocusChangeListener = this
        container.findViewById<ImageButton>(R.id.removeButton).setOnClickListener(this)
        // Index -1 appends the row at the end of the list.
        layout.addView(
            container, -1, ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        )
    }

    fun updateStationText() {
        val stationName = StringBuilder()
        // Each station name is followed by a space; with no stations a fixed placeholder text is
        // shown instead.
        for (stationId in searchParam.getStationList()) {
            stationName.append(RadioStationInfo.getStationInfo(stationId).name)
            stationName.append(" ")
        }
        if (stationName.isEmpty()) {
            stationName.append("（タップで編集）")
        }
        binding.stationText.text = stationName.toString()
    }

    fun updateTimefreeSettingVisibility() {
        // Enables or disables the whole subtree rather than hiding it; it is enabled only when the
        // search type is "past".
        ViewUtils.setViewTreeEnabled(
            binding.layoutLiveDlTimefreeSetting2,
            searchParam.getLiveDLTimefreeSearchType() == "past"
        )
    }

    fun updateOutputSettingText() {
        val settingOutput = searchParam.getActionParam().settingOutput
        // A null output setting shows a fixed text for the app's default setting.
        val stringOutput = settingOutput?.toString(context)
        val outputText = stringOutput ?: "(このアプリのデフォルト設定を使用)"
        binding.outputSettingText.text = outputText
    }

    fun updateModeSections() {
        // Each of the three sections is visible only for its own mode; every other mode hides all
        // three.
        val reserveMode = searchParam.getActionParam().reserve_mode
        binding.listenLayout.visibility =
                ViewUtils.visibilityOf("listen" == reserveMode)
        binding.tfdlLayout.visibility =
                ViewUtils.visibilityOf("tfdl" == reserveMode)
        binding.liveDlTimefreeLayout.visibility =
                ViewUtils.visibilityOf("livedl_timefree" == reserveMode)
        updateOutputSettingText()
    }

    fun updateVolumeText() {
        // For example, volume 5 with a maximum of 15 shows "(5/15)".
        binding.volumeText.text = String.format(
            "(%d/%d)",
            searchParam.getActionParam().music_volume,
            maxVolume
        )
    }

    fun updateVolumeEnabled() {
        // The bar follows the stored change_volume flag, not the checkbox directly.
        binding.volumeBar.isEnabled = searchParam.getActionParam().change_volume
    }

    fun removeEmptyRows(layout: LinearLayout) {
        // Walks backwards from the second-to-last row so removals do not shift rows not yet
        // visited. The last row is handled separately below.
        var i = layout.childCount - 2
        while (i >= 0) {
            val container = layout.getChildAt(i)
            val edit = container.findViewById<EditText>(R.id.keywordEdit)
            // Only a truly empty field counts as empty here; a row holding just spaces is kept.
            if (edit.getText().length == 0) {
                layout.removeView(container)
            }
            i--
        }

        // Example: rows "a", "", "b", "" become "a", "b", "". The last row is already blank, so
        // none is added. If "b" were last, a blank row would be appended.
        val count = layout.childCount
        if (count > 0) {
            val container = layout.getChildAt(count - 1)
            val edit = container.findViewById<EditText>(R.id.keywordEdit)
            if (edit.getText().isNotEmpty()) {
                addKeywordRow(layout, "")
            }
        } else {
            addKeywordRow(layout, "")
        }
    }

    fun fillKeywordRows(layout: LinearLayout, keyword: String) {
        // Existing rows are discarded, so the result shows only the given string.
        layout.removeAllViewsInLayout()
        // Empty pieces from doubled spaces are skipped. Each piece may hold "&", which
        // addKeywordRow shows as spaces, so "foo&bar baz" gives rows "foo bar", "baz" and a blank
        // row.
        val words = keyword.split(" ")
        for (word in words) {
            if (word.isEmpty()) {
                continue
            }
            addKeywordRow(layout, word)
        }
        // The trailing blank row is always present so there is somewhere to type a new keyword.
        addKeywordRow(layout, "")
    }

    override fun onClick(view: View?) {
        if (view == null) {
            return
        }

        // Only row remove buttons reach this handler; other clicks are ignored.
        if (view.id == R.id.removeButton) {
            var keywordLine = view.parent as View
            // Climbs from the button to its enclosing keywordLine row, whose parent is the keyword
            // or not-word list.
            while (keywordLine.id != R.id.keywordLine) {
                keywordLine = keywordLine.parent as View
            }
            val wordLayout = keywordLine.parent as LinearLayout
            wordLayout.removeView(keywordLine)
            // Restores the single trailing blank row after the removal.
            removeEmptyRows(wordLayout)
        }
    }

    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        // Acts only when a field loses focus, so rows are not rearranged while the user is typing.
        if (hasFocus || view == null) {
            return
        }

        var keywordLine = view.parent as View
        while (keywordLine.id != R.id.keywordLine) {
            keywordLine = keywordLine.parent as View
        }
        val wordLayout = keywordLine.parent as LinearLayout
        // Collapses rows emptied by the user, and adds a blank row once the last row has text.
        removeEmptyRows(wordLayout)
    }

    override fun onCheckedChanged(compoundButton: CompoundButton?, isChecked: Boolean) {
        // Only the synchronous box is wired to this listener; the output text is refreshed after
        // the flag changes.
        if (compoundButton === binding.synchronousBox) {
            searchParam.getActionParam().synchronousRecording = isChecked
            updateOutputSettingText()
        }
    }

    private fun setupRadioGroup(
            radioGroup: RadioGroup,
            settingsMap: MutableMap<String, String>,
            defaultTag: String,
            onCheckedChangeListener: CheckedChangeListener
    ) {
        // Example: with no "dltfSearchType" entry, the search-type group pre-checks the button
        // tagged "future".
        val tag = settingsMap.get(radioGroup.tag) ?: defaultTag
        for (i in 0 until radioGroup.childCount) {
            val v = radioGroup.getChildAt(i) ?: throw IndexOutOfBoundsException()
            if (v is RadioButton) {
                // This pre-check happens before the listener is attached, so the initial state is
                // not reported as a change.
                if (v.tag == tag) {
                    v.isChecked = true
                    break
                }
            }
        }
        radioGroup.setOnCheckedChangeListener(onCheckedChangeListener)
        // If no button matched, the first RadioButton child is checked. The listener is attached
        // by now, so this fallback is reported to it.
        if (radioGroup.checkedRadioButtonId == -1) {
            for (i in 0 until radioGroup.childCount) {
                val v = radioGroup.getChildAt(i) ?: throw IndexOutOfBoundsException()
                if (v is RadioButton) {
                    v.isChecked = true
                    break
                }
            }
        }
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        val newMode: Boolean
        val json: String
        when (item?.itemId) {
            // Both add actions serialize searchParam as it stands, without reading the form first,
            // and differ only in newMode.
            R.id.menu_add_program -> {
                json = SearchParamManager.toJson2(searchParam)
                newMode = true
            }
            R.id.menu_add_reserve -> {
                json = SearchParamManager.toJson2(searchParam)
                newMode = false
            }
            R.id.menu_count -> {
                // Without a context the item is still consumed, but nothing is counted.
                val fragmentActivity = context ?: return true
                // The overlay also makes initLayout ignore calls until showResultCount hides it.
                binding.progressLayout.visibility = ViewUtils.visibilityOf(true)
                // The form is read before launching so the count uses the current inputs.
                readFormIntoSearchParam()
                scope.launch { countSearch(fragmentActivity) }
                return true
            }
            else -> {
                return false
            }
        }
        // The current fragment is replaced by a guide fragment built from the serialized search.
        val fragment =
                EpgUtils.newGuideFragment(json, newMode)
        replaceFragment(fragment, null)
        return true
    }
}

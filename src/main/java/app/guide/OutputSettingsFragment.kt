/*
 * Provides an editing screen for one output setting: where recordings are written (storage volume,
 * subfolder chain, file name, MP3 and video boxes) and which tag texts, cover art and chapters are
 * applied. onCreate loads the SettingOutput either from a "json" argument or from SettingStore,
 * then onCreateView inflates the layout, fills the shared volume list and copies the setting into
 * the form through bindSettings. Leaving the screen by back or initLayout runs applyAndClose,
 * which writes the form back through saveFormToSetting and returns the result. Subfolder rows are
 * plain inflated views in layoutSubfoolderList, and the path is rebuilt from their order on every
 * save.
 */
package app.guide

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.storage.StorageManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.core.view.children
import androidx.core.view.get
import androidx.documentfile.provider.DocumentFile
import app.audio.SettingStore
import app.audio.TextUtils2
import app.compat.ServiceCompatHelper
import databinding.SettingBinding
import app.ui2.AppSettings
import app.ui2.BaseBackHandlerFragment
import app.ui2.SearchHelpDialog
import app.ui2.ViewUtils
import java.io.File
import jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment
import jp.gr.java_conf.dbit.radioprogramguide2.R
import jp.gr.java_conf.dbit.struct.StructSource
import jp.gr.java_conf.dbit.writer.SettingOutput

class OutputSettingsFragment : BaseBackHandlerFragment(true), View.OnClickListener,
    AdapterView.OnItemSelectedListener {
    /**
     * The setting being edited, parsed from the "json" argument when editing, otherwise taken from
     * SettingStore.loadSettings; saveFormToSetting writes the form into it.
     */
    lateinit var setting: SettingOutput
    lateinit var binding: SettingBinding
    /**
     * Assigned only when editing; supplies the values shown for a section whose override box is
     * unchecked.
     */
    lateinit var settingParent: SettingOutput
    /**
     * Holds the volume whose access intent was last launched from onItemSelected.
     */
    var selectedVolume: StructSource? = null
    /**
     * True exactly when the arguments carry "json"; it decides whether the override boxes are
     * shown, whether settings are persisted directly and whether the result intent carries JSON.
     */
    var isEditingExisting: Boolean = false

    /**
     * Paired by index with tagFieldIds, so both arrays must keep the same length and the order
     * title, artist, album, genre, year, detail used in bindTagFields.
     */
    val removeButtonIds = intArrayOf(
        R.id.button_show_title,
        R.id.button_show_artist,
        R.id.button_show_album,
        R.id.button_show_genre,
        R.id.button_show_year,
        R.id.button_show_detail
    )

    /**
     * Read by position in bindTagFields; index i must match element i of the array built from the
     * setting's tag texts there.
     */
    val tagFieldIds = intArrayOf(
        R.id.field_title,
        R.id.field_artist,
        R.id.field_album,
        R.id.field_genre,
        R.id.field_year,
        R.id.field_detail
    )

    /**
     * One label per tag field, in the same order as tagFieldIds.
     */
    val tagLabels = arrayOf(
        "タイトル",
        "アーティスト",
        "アルバム",
        "ジャンル",
        "年",
        "コメント"
    )

    /**
     * Recurses through nested groups, so every descendant view, not only direct children, gets the
     * same enabled state.
     */
    fun setChildrenEnabled(group: ViewGroup, enabled: Boolean) {
        for (child in group.children) {
            child.isEnabled = enabled
            if (child is ViewGroup) {
                setChildrenEnabled(child, enabled)
            }
        }
    }

    /**
     * Every back press saves the form and closes; returning true reports it as handled.
     */
    override fun isCallbackEnabled(): Boolean {
        applyAndClose()
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments nothing is loaded and setting stays uninitialized.
        val args = arguments ?: return
        // Once when editing, getString("json") is non-null here, so the !! below cannot fail for
        // this same bundle.
        isEditingExisting = args.getString("json") != null
        setting = if (isEditingExisting) {
            SettingStore.parseSettings(args.getString("json")!!)
        } else {
            SettingStore.loadSettings()
        }
        // A new setting overrides both sections, so settingParent is never needed by bindSettings;
        // in that case its checkboxes are also hidden in onCreateView.
        if (!isEditingExisting) {
            setting.useOutputSetting = true
            setting.useMp4Setting = true
        } else {
            this.settingParent = SettingStore.loadSettings()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The root is later cast to LinearLayout, so the layout's root must be a LinearLayout or
        // the cast throws ClassCastException.
        val view = inflater.inflate(R.layout.activity_setting_output, container, false)

        // Looks up a view the layout must contain; the first one missing is reported by its resource name
        fun <T : View> findRequiredView(id: Int): T =
            view.findViewById<T>(id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Lookups whose result is discarded still throw if the view is absent, so they only check
        // that the layout contains it.
        val parentFolderButton = findRequiredView<Button>(R.id.button_parent_folder)
        findRequiredView<Button>(R.id.button_show_album)
        findRequiredView<Button>(R.id.button_show_artist)
        findRequiredView<Button>(R.id.button_show_detail)
        val browseFileButton = findRequiredView<Button>(R.id.button_browse_file)
        findRequiredView<Button>(R.id.button_show_genre)
        findRequiredView<Button>(R.id.button_show_title)
        findRequiredView<Button>(R.id.button_show_year)
        val podcastButton = findRequiredView<Button>(R.id.button_create_podcast)
        val chapterCheck = findRequiredView<CheckBox>(R.id.checkbox_chapters)
        val coverArtCheck = findRequiredView<CheckBox>(R.id.checkbox_cover_art)
        val useMp4Check = findRequiredView<CheckBox>(R.id.checkbox_use_mp4)
        val useOutputCheck = findRequiredView<CheckBox>(R.id.checkbox_use_output)
        val mp3Check = findRequiredView<CheckBox>(R.id.checkbox_mp3)
        val videoCheck = findRequiredView<CheckBox>(R.id.checkbox_video)
        val filenameText = findRequiredView<EditText>(R.id.field_filename)
        val addFolderButton = findRequiredView<ImageButton>(R.id.button_add_folder)
        val layoutMeta = findRequiredView<LinearLayout>(R.id.layout_meta)
        val layoutOutput = findRequiredView<LinearLayout>(R.id.layout_output)
        val layoutSubfoolderList = findRequiredView<LinearLayout>(R.id.layout_subfoolder_list)
        findRequiredView<LinearLayout>(R.id.layout_storage_row)
        findRequiredView<LinearLayout>(R.id.layout_filename_row)
        val storageSpinner = findRequiredView<Spinner>(R.id.spinner_storage)
        val albumText = findRequiredView<EditText>(R.id.field_album)
        val artistText = findRequiredView<EditText>(R.id.field_artist)
        val detailText = findRequiredView<EditText>(R.id.field_detail)
        val genreText = findRequiredView<EditText>(R.id.field_genre)
        val titleText = findRequiredView<EditText>(R.id.field_title)
        val yearText = findRequiredView<EditText>(R.id.field_year)
        findRequiredView<TextView>(R.id.text_caption)

        // Built by hand from the views looked up above; binding.root is the whole inflated view.
        binding = SettingBinding(
            view as LinearLayout,
            parentFolderButton,
            browseFileButton,
            podcastButton,
            chapterCheck,
            coverArtCheck,
            useMp4Check,
            useOutputCheck,
            mp3Check,
            videoCheck,
            filenameText,
            addFolderButton,
            layoutMeta,
            layoutOutput,
            layoutSubfoolderList,
            storageSpinner,
            albumText,
            artistText,
            detailText,
            genreText,
            titleText,
            yearText
        )

        // Replaces the list shared through the companion object; bindOutputPath, saveOutputPath,
        // onClick and onItemSelected all index into it by spinner position.
        volumes = StorageUtils.getStorageVolumes2(context)

        // The adapter shows labels in the same order as volumes, so a spinner position is also a
        // volumes index.
        val volumeLabels = volumes.map { it.label }
        val adapter = ArrayAdapter(
            requireContext(),
            android.R.layout.simple_spinner_item,
            volumeLabels.toTypedArray()
        )
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.storageSpinner.adapter = adapter
        binding.storageSpinner.onItemSelectedListener = this
        // Each fixed button gets its own listener instance built with this fragment and a distinct
        // code: 0, 1 and 2 here, 3 for tag buttons and 4 for browse file.
        binding.addFolderButton.setOnClickListener(SettingsClickListener(this, 0))
        binding.parentFolderButton.setOnClickListener(SettingsClickListener(this, 1))
        binding.podcastButton.setOnClickListener(SettingsClickListener(this, 2))

        // A new setting always uses both sections, so the override boxes would have no effect and
        // are hidden.
        if (!isEditingExisting) {
            binding.useOutputCheck.visibility = View.GONE
            binding.useMp4Check.visibility = View.GONE
        }

        // Must run after binding and volumes are set, because it reads both.
        bindSettings()
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // A fragment detached before resuming has no context and skips the visibility update.
        val ctx = context ?: return
        AppSettings.updateAppFlags(ctx)
        val showMp3 = AppSettings.flagL || AppSettings.flagO
        binding.mp3Check.visibility = ViewUtils.visibilityOf(showMp3)
        // Video output is offered only when flagO is set and getLiveDlVersion returns at least
        // 904.
        val showVideo = AppSettings.flagO && AppSettings.getLiveDlVersion(ctx) >= 904
        binding.videoCheck.visibility = ViewUtils.visibilityOf(showVideo)
    }

    override fun initLayout() {
        applyAndClose()
    }

    override fun onSaveInstanceState(bundle: Bundle) {
        // Copies the form into setting first, so the JSON stored below reflects unsaved edits; for
        // a new setting this also persists it through SettingStore.
        saveFormToSetting()
        val args = getArguments()
        // When editing, writing the current form into the arguments lets a recreated fragment
        // parse it again in onCreate.
        if (isEditingExisting) {
            args?.putString("json", setting.toJson())
        }
    }

    /**
     * For a new setting saveFormToSetting has already persisted the values, so the result intent
     * carries no JSON; when editing, the JSON is the only way the edits leave this screen.
     */
    fun applyAndClose() {
        saveFormToSetting()
        val result = Intent()
        if (isEditingExisting) {
            result.putExtra("json", setting.toJson())
        }
        finishWithResult(true, result)
    }

    /**
     * Walks the tree from the volume's cachedPath one name at a time and returns the names of the
     * direct subdirectories at the end; for example list ["Podcasts","a"] lists folders inside
     * Podcasts/a.
     */
    fun listSubfolderFiles(x: StructSource, list: ArrayList<String>): ArrayList<String> {
        val ret = ArrayList<String>()
        try {
            val ctx = context
            val cachePath = x.cachedPath
            // With no cached tree path or no context there is nothing to open, so an empty list is
            // returned.
            if (cachePath == null || ctx == null) {
                return ret
            }
            // A tree that cannot be opened ends in the catch below with an empty list
            val root = DocumentFile.fromTreeUri(ctx, Uri.parse(cachePath))!!
            var dir = root
            // A missing path component throws, which the catch turns into an empty list instead of
            // listing a wrong folder.
            for (item in list) {
                val child = dir.findFile(item)
                if (child == null) {
                    throw Exception()
                }
                dir = child
            }
            // Only directories with a non-null name are collected; plain files are skipped.
            val files = dir.listFiles()
            for (item in files.indices) {
                val file = files.get(item)
                if (file.isDirectory) {
                    val name = file.getName()
                    if (name != null) {
                        ret.add(name)
                    }
                }
            }
            return ret
        }
        catch (e: Exception) {
            return ret
        }
    }

    /**
     * Each row is appended at the end, so a row's child index equals its place in the saved path.
     */
    fun addSubfolderRow(layout: LinearLayout, text: String) {
        val inflater = LayoutInflater.from(requireContext())
        val row = inflater.inflate(R.layout.item_subfolder_row, null)
        row.findViewById<EditText>(R.id.field_subfolder_name).setText(text)
        // Both row buttons share this fragment as listener; onClick tells them apart by ID and by
        // whether the view is a Button.
        row.findViewById<Button>(R.id.button_browse_subfolder).setOnClickListener(this)
        row.findViewById<ImageButton>(R.id.button_delete_subfolder).setOnClickListener(this)
        layout.addView(
            row,
            -1,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )
    }

    /**
     * Each section shows either this setting's values or the parent's, and is disabled while its
     * override box is off so inherited values cannot be edited.
     */
    fun bindSettings() {
        binding.useOutputCheck.setOnCheckedChangeListener(OutputToggleListener(this, 0))
        var useOutput = setting.useOutputSetting
        binding.useOutputCheck.isChecked = useOutput
        // With the override off, values from settingParent are shown, but saveFormToSetting later
        // skips saving this section.
        var outputSetting = if (useOutput) setting else settingParent
        bindOutputPath(outputSetting)
        setChildrenEnabled(binding.layoutOutput, useOutput)
        binding.useMp4Check.setOnCheckedChangeListener(OutputToggleListener(this, 1))
        var useMp4 = setting.useMp4Setting
        binding.useMp4Check.isChecked = useMp4
        // Same choice as for the output section, made independently from useMp4Setting.
        var tagSetting = if (useMp4) setting else settingParent
        bindTagFields(tagSetting)
        setChildrenEnabled(binding.layoutMeta, useMp4)
    }

    fun bindTagFields(output: SettingOutput) {
        // Element i must match tagFieldIds[i] and removeButtonIds[i]; the loop runs over
        // tagFieldIds.size and indexes the other two arrays by the same counter.
        var createFieldFromXML: Array<String>? = arrayOf<String>(output.tagTextTitle, output.tagTextArtist, output.tagTextAlbum, output.tagTextGenre, output.tagTextYear, output.tagTextDetail)
        var index = 0
        while (index < tagFieldIds.size) {
            val text = createFieldFromXML!![index]
            // Looked up by ID instead of through binding so the loop can use the ID array.
            val editText = binding.root.findViewById<View>(tagFieldIds[index]) as EditText
            editText.setText(text)

            val removeBtn = binding.root.findViewById<Button>(removeButtonIds[index])
            // The tag carries the pair's index, for example 3 for button_show_genre, and a new
            // listener with code 3 is attached to each button.
            removeBtn.tag = index
            removeBtn.setOnClickListener(SettingsClickListener(this, 3))
            index++
        }

        binding.coverArtCheck.isChecked = output.useCoverArt
        binding.chapterCheck.isChecked = output.makeChapter
    }

    fun bindOutputPath(output: SettingOutput) {
        // Picks the first volume whose group equals the stored UUID and falls back to position 0
        // when none matches or the list is empty.
        var position = volumes.indexOfFirst { it.getGroup() == output.storageUuid }
        if (position < 0) {
            position = 0
        }
        binding.storageSpinner.setSelection(position)
        // The stored name is a slash-separated path whose last part is the file name and whose
        // earlier parts become subfolder rows.
        var filename = output.getFilename()
        var parts = filename.split("/")
        binding.filenameText.setText(parts.last())
        binding.browseFileButton.setOnClickListener(SettingsClickListener(this, 4))
        val o = binding.layoutSubfoolderList
        // For "a//b/c.mp3" the parts are ["a","","b","c.mp3"], so the file field gets "c.mp3" and
        // rows "a" and "b" are added because empty parts are skipped; a name without "/" adds no
        // rows.
        val subList = parts.subList(0, parts.size - 1)
        // Clears rows from an earlier bind so rebinding does not duplicate them.
        o.removeAllViewsInLayout()
        var index = 0
        while (index < subList.size) {
            val item = subList.get(index)
            if (item.length == 0) {
                index++
                continue
            }
            addSubfolderRow(o, item)
            index++
        }
        o.postInvalidate()
        binding.mp3Check.isChecked = output.outputMp3
        binding.videoCheck.isChecked = output.outputVideo
    }

    /**
     * A section is written only when its override box is checked, so an unchecked section keeps
     * whatever values setting already held.
     */
    fun saveFormToSetting() {
        this.setting.useOutputSetting = this.binding.useOutputCheck.isChecked()
        // The override flag is saved before the check, so unchecking a box still records that the
        // section is not overridden.
        if (this.setting.useOutputSetting) {
            saveOutputPath()
        }
        this.setting.useMp4Setting = this.binding.useMp4Check.isChecked()
        if (this.setting.useMp4Setting) {
            saveTagFields()
        }
        if (!this.isEditingExisting) {
            // Only a new setting is persisted here; an edited one travels back as JSON in
            // applyAndClose.
            SettingStore.saveSettings()
        }
    }

    fun saveTagFields() {
        this.setting.tagTextTitle = this.binding.titleText.text.toString()
        this.setting.tagTextArtist = this.binding.artistText.text.toString()
        this.setting.tagTextAlbum = this.binding.albumText.text.toString()
        this.setting.tagTextGenre = this.binding.genreText.text.toString()
        this.setting.tagTextYear = this.binding.yearText.text.toString()
        this.setting.tagTextDetail = this.binding.detailText.text.toString()
        this.setting.useCoverArt = this.binding.coverArtCheck.isChecked()
        this.setting.makeChapter = this.binding.chapterCheck.isChecked()
    }

    fun saveOutputPath() {
        // The spinner position indexes volumes directly, which holds because the adapter was built
        // from the same list in the same order.
        val selectedItemPosition = this.binding.storageSpinner.selectedItemPosition
        val x = volumes[selectedItemPosition]
        this.setting.storageUuid = x.getGroup()
        val o = this.binding.layoutSubfoolderList
        val folderCount = o.childCount
        var text = ""
        // Rows are joined in child order, each followed by "/"; rows that end up empty are
        // dropped, so rows "a", "" and "b" with file "x.mp3" give "a/b/x.mp3" when sanitizing
        // leaves the names unchanged.
        for (subIndex in 0 until folderCount) {
            val child = o.getChildAt(subIndex)
            val name = child.findViewById<EditText>(R.id.field_subfolder_name)
            // A slash inside a folder name would split the path, so it becomes a full-width slash
            val folderName = TextUtils2.sanitizeFileName(name.text.toString().replace("/", "／"))
            if (folderName.length == 0) {
                continue
            }
            text = text + folderName + "/"
        }
        // The file name is appended as typed; only subfolder names pass through sanitizeFileName.
        this.setting.outputFilename = text + this.binding.filenameText.getText()
        this.setting.outputMp3 = this.binding.mp3Check.isChecked()
        this.setting.outputVideo = this.binding.videoCheck.isChecked()
    }

    override fun onClick(view: View?) {
        var view = view ?: return
        // The delete control is an ImageButton, so it is matched by ID before the Button check;
        // climbing parents reaches the row view, which is then removed from its list.
        if (view.id == R.id.button_delete_subfolder) {
            while (view.id != R.id.layout_subfolder_row) {
                view = view.getParent() as View
            }
            val parent = view.getParent() as LinearLayout
            parent.removeView(view)
        }
        else if (view is Button) {
            // Only the row's browse button reaches here, since the delete ImageButton is not a
            // Button; climbing to the row gives the row whose folder name is being chosen.
            while (view.id != R.id.layout_subfolder_row) {
                view = view.getParent() as View
            }
            val parent = view.getParent() as LinearLayout
            // The row's index selects both its current text and how many earlier rows form the
            // parent path.
            val indexOfChild = parent.indexOfChild(view)
            val o = this.binding.layoutSubfoolderList
            var text : CharSequence
            if (indexOfChild < 0) {
                text = ""
            }
            else {
                text = o[indexOfChild].findViewById<EditText>(R.id.field_subfolder_name).text.toString()
            }
            // The listing always starts at a Podcasts folder on the selected volume; non-empty
            // names of the rows above are appended in order, so for rows "a", "", "b", "c" and a
            // click on "c", dirs is ["Podcasts","a","b"] and path ends in "/Podcasts/a/b".
            val dirs = arrayListOf<String>()
            dirs.add("Podcasts")

            val subIndexString = binding.storageSpinner.selectedItemPosition
            val x = volumes[subIndexString]
            var path = x.getPath() + "/Podcasts"
            var subIndex = 0
            while (subIndex < indexOfChild) {
                val o1 = this.binding.layoutSubfoolderList
                var text2 : CharSequence
                if (subIndex < 0) {
                    text2 = ""
                }
                else {
                    text2 = o1[subIndex].findViewById<EditText>(R.id.field_subfolder_name).text.toString()
                }
                if (text2.length == 0) {
                    subIndex++
                    continue
                }
                path = path + "/" + text2
                dirs.add(text2.toString())
                subIndex++
            }
            BaseProgramFragment.logMessage("path=$path")
            BaseProgramFragment.logMessage("pat2=" + x.getPath() + "/" + dirs.joinToString("/"))
            var files = ArrayList<String>()
            try {
                // On SDK 29 folders are listed through the volume's document tree, on other
                // versions through java.io.File on the volume path; a failure in either leaves
                // files empty and the dialog still opens.
                if (Build.VERSION.SDK_INT == 29) {
                    files = listSubfolderFiles(x, dirs)
                }
                else {
                    val dirArray = File(path).listFiles(DirectoryFilter())
                    if ( dirArray != null ) {
                        var d = 0
                        while (d < dirArray.size) {
                            val dir = dirArray.get(d)
                            val name = dir?.getName()
                            if (name != null) {
                                files.add(name)
                            }
                            d++
                        }
                    }
                }
                BaseProgramFragment.logMessage("files=" + files.size)
            }
            catch (e7: Exception) {
                e7.printStackTrace()
            }
            // The dialog gets the current text, the folder names found and the row index, so the
            // callback built with code 2 can be tied to that row.
            val dialog = SearchHelpDialog()
            val args = Bundle()
            args.putString("caption", "サブフォルダ名")
            args.putString("text", text.toString())
            args.putStringArrayList("dirs", files)
            args.putInt("position", indexOfChild)
            dialog.arguments = args
            navigateToChildFragmentWithCallback(dialog, BundleCallbackLambda(this, 2) as (Any?) -> Unit)
        }
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Only SDK levels 24 through 28 take this path; on others selecting a volume does nothing
        // here.
        if (Build.VERSION.SDK_INT in 24..28) {
            if (position >= 0) {
                if (position < volumes.size) {
                    var x = volumes[position]
                    // Internal volumes and volumes that already have a cachedPath need no access
                    // request.
                    if (x.isInternal()) {
                        return
                    }
                    if (x.cachedPath != null) {
                        return
                    }
                    val ctx = activity
                    // The StorageManager volumes are matched to the chosen entry by UUID against
                    // getGroup, and a volume without a UUID never matches.
                    val systemService = ctx?.getSystemService("storage") ?: return
                    var storageVolumes = (systemService as StorageManager).storageVolumes
                    var index = 0
                    while (index < storageVolumes.size) {
                        var info = storageVolumes.get(index)
                        val uuid = info.getUuid()
                        if (uuid == null || x.getGroup() != uuid) {
                            index++
                            continue
                        }
                        // Remembered before launching, so the result callback (code 3) can be tied
                        // to this volume.
                        selectedVolume = x
                        val createAccessIntent = ServiceCompatHelper.createAccessIntent(info) ?: return
                        // Stops after the first matching volume; if ServiceCompatHelper returns no
                        // intent, nothing is launched.
                        launchIntentForResult(createAccessIntent, BundleCallbackLambda(this, 3) as (Any?) -> Unit)
                        return
                    }
                }
            }
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }

    companion object {
        /**
         * Shared by every instance of this fragment and replaced in each onCreateView.
         */
        var volumes: List<StructSource> = ArrayList()

        /**
         * Construction is handed to StorageUtils.newInstance with the given setting, which may be
         * null.
         */
        fun newInstance(output: SettingOutput?): OutputSettingsFragment = StorageUtils.newInstance(output)
    }

}

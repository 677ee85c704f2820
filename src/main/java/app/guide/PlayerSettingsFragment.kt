/*
 * Shows the player settings screen and moves its values between the widgets and the
 * AppSettings.saveData store. onCreateView reads each stored value into its switch, radio group or
 * label and attaches click and check listeners. onViewDestroyed, also run from
 * onSaveInstanceState, writes the widget states back under the same keys. Only radio values that
 * can't be read from a widget are kept in fields between the two passes: rewindStopValues,
 * ignoreRemoteButtonValues and liveDownloadType. createShortcut and refresh can pin a launcher
 * shortcut for a live station.
 */
package app.guide

import databinding.PlayerSettingsBinding
import app.radio.CheckedChangeListener as RadioCheckListener2
import app.radio.RefreshListener
import app.radio.CheckChangeListener as SwitchListener
import app.ui2.AppSettings
import app.ui2.PremiumUtils
import app.ui2.RadioCheckListener3
import crypto.Encryptor
import ads.ViewClickHandler
import app.audio.playback.AudioPlayer
import app.audio.adts.RecentStations
import app.compat.OverlayLauncher
import jp.gr.java_conf.dbit.radioprogramguide2.ActivityShortcutLive
import app.ui2.ViewVisibility
import jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment
import jp.gr.java_conf.dbit.radioprogramguide2.R
import jp.gr.java_conf.dbit.struct.RadioStationInfo

import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Icon
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.view.children

import java.util.Locale

/**
 * Settings fragment; it also takes refresh callbacks through RefreshListener.
 */
class PlayerSettingsFragment : LoggingFragment(), RefreshListener {

    /**
     * Set in onCreateView and cleared in onDestroyView; every method that reads it returns early
     * while it is null.
     */
    private var binding: PlayerSettingsBinding? = null
    /**
     * Becomes true only at the very end of onCreateView, after all widgets are filled and their
     * listeners attached.
     */
    @JvmField internal var viewCreated = false
    @JvmField internal var isDirty = false
    @JvmField internal var isReady = false

    /**
     * Maps a preference key to the auto-rewind stop value in seconds; it is filled in
     * onCreateView. On save, a null value means no write, so the stored value is kept.
     */
    @JvmField internal val rewindStopValues = LinkedHashMap<String, Int?>()

    private val stationId = ""

    /**
     * A radio button's position in this list is the integer stored under "buffer_size", so
     * reordering it changes how saved values are read.
     */
    private val bufferSizeIds = arrayListOf(R.id.buffer_size_1, R.id.buffer_size_2, R.id.buffer_size_4)
    /**
     * Holds "now", "manual" or "with", one per radio button in liveDlTypeGroup; it is written back
     * to "LiveDLTimefreeDownloadType" as it stands.
     */
    @JvmField var liveDownloadType = "now"
    /**
     * Index 0 means time-stretch off and 1 means on, matching the boolean "use_timestretchapi".
     */
    @JvmField val timestretchIds = arrayOf(R.id.timestretch_off, R.id.timestretch_on)
    /**
     * Maps a preference key to the tag of the selected button in the ignore-remote-button radio
     * group.
     */
    private val ignoreRemoteButtonValues = LinkedHashMap<String, String>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        BaseProgramFragment.logMessage("onCreateView:savedInstanceState=$savedInstanceState")
        // Refreshes the app flags before flagP and flagQ are read further down to show or hide the
        // live download sections.
        context?.let { AppSettings.updateAppFlags(it) }
        val layout = inflater.inflate(R.layout.player_settings, container, false)

        val binding = PlayerSettingsBinding.bind(layout)

        this.binding = binding

        binding.playerShortcutButton.setOnClickListener(ShortcutClickListener(this, SHORTCUT_PLAYER))
        binding.radioguideShortcutButton.setOnClickListener(ShortcutClickListener(this, SHORTCUT_RPG))
        binding.nextRemoteButton.setOnClickListener(ShortcutClickListener(this, SHORTCUT_NEXT_REMOTE_BUTTON))
        binding.previousRemoteButton.setOnClickListener(ShortcutClickListener(this, SHORTCUT_PREVIOUS_REMOTE_BUTTON))
        binding.nextSkipButtonAction.setOnClickListener(ShortcutClickListener(this, SHORTCUT_NEXT_BUTTON_ACTION))
        binding.previousSkipButtonAction.setOnClickListener(ShortcutClickListener(this, SHORTCUT_PREVIOUS_BUTTON_ACTION))
        binding.fastForwardRemoteButton.setOnClickListener(ShortcutClickListener(this, SHORTCUT_FAST_FORWARD_REMOTE_BUTTON))
        binding.rewindRemoteButton.setOnClickListener(ShortcutClickListener(this, SHORTCUT_REWIND_REMOTE_BUTTON))

        // The binding was stored just above, so this block always runs during view creation.
        this.binding?.let { binding ->
            val p = AppSettings.saveData
            binding.afterCallComeback.isChecked = p.getBoolean("PlayerSettingAfterCallComeback")
            binding.ignoreLostFocus.isChecked = p.getBoolean("PlayerSettingIgnoreLostFocus")
            binding.unuseMobileNetwork.isChecked = p.getBoolean("unuse_mobile_network")
            rewindStopValues["PlayerSettingAutoRewindStop"] = p.getInt("PlayerSettingAutoRewindStop")
            val vc = ViewClickHandler(this, 7, binding)
            binding.autoRewindStopButton.setOnClickListener(vc)
            setRewindStopText(binding.textViewAutorewindStop, rewindStopValues["PlayerSettingAutoRewindStop"])

            // The stored value is an index into bufferSizeIds, for example 1 selects
            // R.id.buffer_size_2; a value outside 0..2 makes the lookup throw.
            val i = p.getInt("buffer_size")
            val resId = bufferSizeIds[i]
            binding.bufferSizeGroup.check(resId)

            // プレミアム機能
            val premiumUseRaw = p.getPrefStringOrDefault("PREMIUM_USE", "")
            // The switch is on only when the stored string is exactly "1"; a missing value falls
            // back to "" and reads as off.
            val premiumUse = premiumUseRaw == "1"

            binding.premiumSwitch.isChecked = premiumUse
            binding.premiumSwitch.setOnCheckedChangeListener(SwitchListener(p, 1, this))

            binding.premiumRegisterButton.setOnClickListener(ShortcutClickListener(this, SHORTCUT_PREMIUM_REGISTER))
            binding.premiumLogoutButton.setOnClickListener(ShortcutClickListener(this, SHORTCUT_PREMIUM_LOGOUT))
            binding.premiumInfoButton.setOnClickListener(ShortcutClickListener(this, SHORTCUT_PREMIUM_INFO))
            binding.settingsButton.setOnClickListener(SettingClickListener())

            binding.quickControl.isChecked = p.getBoolean("quick_control")

            val unplugActionValue = p.getInt(PREF_KEY_HEADPHONE_UNPLUG_ACTION)
            // Unplug action codes 1 and 2 pick their own buttons, and any other stored value
            // selects the "none" button; onViewDestroyed maps the buttons back to the same codes.
            val headphoneUnplugButton = when (unplugActionValue) {
                1 -> {
                    binding.unplugActionOne
                }
                2 -> {
                    binding.unplugActionTwo
                }
                else -> {
                    binding.unplugActionNone
                }
            }
            headphoneUnplugButton.isChecked = true

            val ignorePlayButtonSettings = p.getString(PREF_KEY_IGNORE_REMOTE_BUTTON)
            ignoreRemoteButtonValues[PREF_KEY_IGNORE_REMOTE_BUTTON] = ignorePlayButtonSettings
            val ignoreGroup = binding.radioGroupIgnorePlayButton
            val initializer = SettingsWriter(p, 1)
            // グループのタグで保存値を引き、タグが一致するボタンを選択する
            val selectedTag = ignoreRemoteButtonValues[ignoreGroup.tag] ?: ""
            for (child in ignoreGroup.children) {
                val radioButton = child as? RadioButton
                if (radioButton != null && radioButton.tag == selectedTag) {
                    radioButton.isChecked = true
                    break
                }
            }
            // The listener is attached after the tag-matched selection but before the fallback
            // below, so only a fallback selection is reported to it.
            ignoreGroup.setOnCheckedChangeListener(RadioCheckListener2(ignoreRemoteButtonValues, 0, initializer))
            // 一致するボタンがなければ最初のボタンを選択する
            if (ignoreGroup.checkedRadioButtonId == -1) {
                // Selecting a child RadioButton also checks it within its RadioGroup, so this
                // gives the group a checked button whenever it has at least one.
                for (child in ignoreGroup.children) {
                    val radioButton = child as? RadioButton
                    if (radioButton != null) {
                        radioButton.isChecked = true
                        break
                    }
                }
            }

            val timestretchUse = p.getBoolean("use_timestretchapi")
            val timestretchIndex = if (timestretchUse) 1 else 0
            // The index is always 0 or 1, so getOrNull never misses here; the fallback to the
            // "off" button only guards the lookup.
            val timestretchResId = timestretchIds.getOrNull(timestretchIndex) ?: timestretchIds[0]
            binding.timestretchGroup.check(timestretchResId)
            binding.timestretchGroup.setOnCheckedChangeListener(RadioCheckListener2(p, 1, this))
            // When time-stretch is supported, the label shows the player's minimum and maximum
            // speeds filled into the format string; otherwise it shows the "unable" text.
            val timestretchText = if (AudioPlayer.supportsTimeStretch()) {
                String.format(getString(R.string.timestretch_text), AudioPlayer.minSpeed, AudioPlayer.maxSpeed)
            } else {
                getString(R.string.timestretch_text_unable)
            }
            binding.speedText.text = timestretchText

            // LIVE配信通知

            binding.liveChannelToast.isChecked = p.getBoolean("PlayerSettingLiveChannelToast")
            binding.liveChannelNotification.isChecked = p.getBoolean("PlayerSettingLiveChannelNotification")
            binding.liveProgramNotification.isChecked = p.getBoolean("PlayerSettingLiveProgramNotification")
            updatePremiumUserId()

            binding.liveDlTimefreeView.visibility = ViewVisibility.toVisibility(AppSettings.flagP)
            liveDownloadType = p.getString("LiveDLTimefreeDownloadType")
            // A stored value other than the three known types leaves every radio button in the
            // group unchecked.
            when (liveDownloadType) {
                "now" -> binding.nowRadio.isChecked = true
                "manual" -> binding.manualRadio.isChecked = true
                "with" -> binding.withRadio.isChecked = true
            }
            binding.liveDlTypeGroup.setOnCheckedChangeListener(RadioCheckListener3(2, this))

            // Like the time-free section above, the record section is shown or hidden by an app
            // flag refreshed at the top of this method.
            binding.liveDlRecordView.visibility = ViewVisibility.toVisibility(AppSettings.flagQ)
            val liveDlFakeTimefree = p.getBoolean("LiveDLFakeTimefree")
            binding.liveDlFakeTimefree.isChecked = liveDlFakeTimefree
        }

        OverlayLauncher(binding.layoutExpandRootLive, "expand_setting_player_live")
        OverlayLauncher(binding.layoutExpandRootRecord, "expand_setting_player_record")
        OverlayLauncher(binding.layoutExpandRootCommon, "expand_setting_player_common")

        // Runs after the binding is stored, because updateStatusTexts returns early without one.
        updateStatusTexts()

        viewCreated = true

        return layout
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Dropping the binding here also stops onViewDestroyed from saving anything, so saving has
        // to happen before this point.
        binding = null
    }

    /**
     * Copies every widget state back into AppSettings.saveData under the keys onCreateView read
     * from; it does nothing while the fragment is detached or while
     * LoggingFragment.suppressCleanup is set.
     */
    override fun onViewDestroyed() {
        if (!isAdded) {
            return
        }

        if (LoggingFragment.suppressCleanup) {
            return
        }

        val binding = this.binding ?: return

        // If any write throws, the exception is logged and the remaining keys are skipped; values
        // written before it stay.
        try {
            val p = AppSettings.saveData

            p.putBoolean("PlayerSettingAfterCallComeback", binding.afterCallComeback.isChecked)
            p.putBoolean("PlayerSettingIgnoreLostFocus", binding.ignoreLostFocus.isChecked)
            p.putBoolean("unuse_mobile_network", binding.unuseMobileNetwork.isChecked)
            rewindStopValues["PlayerSettingAutoRewindStop"]?.let {
                // putInt takes the value first and the key second.
                p.putInt(it, "PlayerSettingAutoRewindStop")
            }

            // Reverses the lookup made in onCreateView, for example a checked buffer_size_4 gives
            // index 2.
            val index = bufferSizeIds.indexOf(binding.bufferSizeGroup.checkedRadioButtonId)
            p.putInt(index, "buffer_size")

            // イヤホン抜け
            p.putBoolean("quick_control", binding.quickControl.isChecked)
            val id: Int = binding.headphoneGroup.checkedRadioButtonId
            // findViewById returns null when no button is checked (id -1), and that case falls
            // through to action 0.
            val v = binding.root.findViewById<RadioButton>(id)
            val unplugAction = when (v) {
                binding.unplugActionOne -> {
                    1
                }
                binding.unplugActionTwo -> {
                    2
                }
                else -> {
                    0
                }
            }
            p.putInt(unplugAction, PREF_KEY_HEADPHONE_UNPLUG_ACTION)

            // LIVE配信通知
            p.putBoolean("PlayerSettingLiveChannelToast", binding.liveChannelToast.isChecked)
            p.putBoolean("PlayerSettingLiveChannelNotification", binding.liveChannelNotification.isChecked)
            p.putBoolean("PlayerSettingLiveProgramNotification", binding.liveProgramNotification.isChecked)
            p.putString("LiveDLTimefreeDownloadType", liveDownloadType)
            p.putBoolean("LiveDLFakeTimefree", binding.liveDlFakeTimefree.isChecked)
        } catch (e: Exception) {
            BaseProgramFragment.logMessage("ERROR:$e")
            e.printStackTrace()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Settings are also persisted here, so they are saved whenever the system saves the
        // fragment's state.
        onViewDestroyed()
    }

    /**
     * Asks the launcher to pin a shortcut that opens ActivityShortcutLive with task "live" and the
     * station id as its tag. It does nothing without a context. On Android O and later, the bitmap
     * becomes the icon, or the app icon is used when it is null. The shortcut id
     * "RPG2:LIVE:<stationId>" is the same for every request about one station. Older versions send
     * the legacy install-shortcut broadcast, which always uses the app icon and ignores the
     * bitmap.
     */
    fun createShortcut(stationId: String, bitmap: Bitmap?) {
        val context = context ?: return

        val channelInfo = RadioStationInfo.getStationInfo(stationId)
        val name = channelInfo.name

        val intent = Intent(Intent.ACTION_MAIN).apply {
            setClassName(context, ActivityShortcutLive::class.java.name)
            putExtra("task", "live")
            putExtra("tag", stationId)
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val icon = if (bitmap == null) {
                Icon.createWithResource(context, R.mipmap.ic_launcher)
            } else {
                Icon.createWithBitmap(bitmap)
            }

            val shortcutManager = context.getSystemService(Context.SHORTCUT_SERVICE) as ShortcutManager

            val info = ShortcutInfo.Builder(context, "RPG2:LIVE:$stationId")
                .setShortLabel(name)
                .setIcon(icon)
                .setIntent(intent)
                .build()

            shortcutManager.requestPinShortcut(info, null)
        } else {
            val iconResource = Intent.ShortcutIconResource.fromContext(context, R.mipmap.ic_launcher)

            val callShortcutIntent = Intent().apply {
                putExtra(Intent.EXTRA_SHORTCUT_NAME, name)
                putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent)
                putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource)
                action = "com.android.launcher.action.INSTALL_SHORTCUT"
            }

            context.sendBroadcast(callShortcutIntent)
        }
    }

    /**
     * Formats an auto-rewind stop value given in seconds. Null or 0 shows the "off" text, whole
     * minutes show minutes (120 gives "2" plus the minute suffix), and anything else shows seconds
     * (90 gives "90" plus the second suffix).
     */
    fun setRewindStopText(view: TextView, integer: Int?) {
        view.text = when {
            integer == null || integer == 0 -> {
                getString(R.string.player_setting_autorewind_off)
            }
            integer % 60 == 0 -> {
                val min = integer / 60
                String.format(Locale.US, "%d%s", min, getString(R.string.autorewind_stop_min))
            }
            else -> {
                String.format(Locale.US, "%d%s", integer, getString(R.string.autorewind_stop_sec))
            }
        }
    }

    /**
     * Fills the two premium status labels with a circle mark when the feature is active and a dash
     * when it is not.
     */
    fun updateStatusTexts() {
        val binding = this.binding ?: return

        val p = AppSettings.saveData

        // Area-free counts as active only when PREMIUM_USE is "1" and PREMIUM_AREAFREE parses as
        // true; the elvis binds tighter than &&, so a missing flag counts as false.
        val premiumUse = run {
            p.getPrefStringOrDefault("PREMIUM_USE", "0") == "1" &&
                    p.getPrefStringOrNull("PREMIUM_AREAFREE")?.toBoolean() ?: false
        }
        val premiumTimefree = PremiumUtils.isPremiumTimeFree()

        val bullet = "\u25ef"
        val dash = "\u2010"

        val text = resources.getString(R.string.premium_area_free_text, if (premiumUse) bullet else dash)
        binding.premiumUseText.text = text
        val timefreeText = resources.getString(R.string.premium_timefree_text, if (premiumTimefree) bullet else dash)
        binding.premiumTimefreeText.text = timefreeText
    }

    fun updatePremiumUserId() {
        val p = AppSettings.saveData
        val binding = this.binding ?: return

        // The label shows the stored user id, decrypted. Any exception shows the not-set
        // placeholder instead.
        val text = try {
            val userId = p.getPrefStringOrDefault("PREMIUM_USERID", "")
            Encryptor.decrypt(AppSettings.instance.region, userId)
        } catch (e: Exception) {
            "(未設定)"
        }

        binding.premiumUserIdText.text = text
    }

    override fun refresh() {
        if (stationId.isEmpty()) {
            return
        }

        val channelInfo = RadioStationInfo.getStationInfo(stationId)
        val cache = RecentStations.getCached(channelInfo.logo)

        cache?.let {
            val bitmap = it.bitmap

            // Draws the cached logo onto a new ARGB bitmap of the same size filled with light
            // gray, so transparent areas of the logo get a solid background in the shortcut icon.
            val bitmap2 = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap2)
            canvas.drawRGB(240, 240, 240)
            val rect = Rect(0, 0, bitmap.width, bitmap.height)
            canvas.drawBitmap(bitmap, null, rect, null)

            createShortcut(stationId, bitmap2)
        }
    }

    /**
     * The button codes handed to ShortcutClickListener and the preference keys shared by the read
     * and save passes.
     */
    companion object {
        /**
         * Each code comes from ShortcutClickListener; the pairing between a local name and a
         * ShortcutClickListener constant is set only here.
         */
        const val SHORTCUT_PLAYER = ShortcutClickListener.SHORTCUT_STATION
        const val SHORTCUT_RPG = ShortcutClickListener.SHORTCUT_CONTINUE

        const val SHORTCUT_NEXT_BUTTON_ACTION = ShortcutClickListener.SHORTCUT_FF
        const val SHORTCUT_PREVIOUS_BUTTON_ACTION = ShortcutClickListener.SHORTCUT_RELEASE_PLAYER
        const val SHORTCUT_FAST_FORWARD_REMOTE_BUTTON = ShortcutClickListener.SHORTCUT_TOGGLE_BACKGROUND
        const val SHORTCUT_REWIND_REMOTE_BUTTON = ShortcutClickListener.SHORTCUT_STORAGE
        const val SHORTCUT_NEXT_REMOTE_BUTTON = ShortcutClickListener.SHORTCUT_LOGIN
        const val SHORTCUT_PREVIOUS_REMOTE_BUTTON = ShortcutClickListener.SHORTCUT_LOGOUT

        const val SHORTCUT_PREMIUM_REGISTER = ShortcutClickListener.SHORTCUT_PREMIUM_LOGIN
        const val SHORTCUT_PREMIUM_LOGOUT = ShortcutClickListener.SHORTCUT_PREMIUM_LOGOUT
        const val SHORTCUT_PREMIUM_INFO = ShortcutClickListener.SHORTCUT_PREMIUM_CHECK

        const val PREF_KEY_HEADPHONE_UNPLUG_ACTION = "headphone_unplug_action"
        const val PREF_KEY_IGNORE_REMOTE_BUTTON = "ignore_remote_button"
    }
}

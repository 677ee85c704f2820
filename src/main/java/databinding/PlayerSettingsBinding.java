/*
 * Binds layout player_settings to typed fields under a LinearLayout root. inflate builds the view
 * tree and passes it to bind. bind looks up forty-three required descendants one by one, grouped
 * roughly by widget kind: buttons, check boxes, a switch, radio groups and buttons, text views and
 * the expandable section layouts. It then passes them with the root to the constructor, whose
 * parameter order the lookups follow. A missing view stops bind with a NullPointerException naming
 * the first absent id, so every field of a returned binding is non-null. The field names are
 * camelCase forms of the resource ids, which makes the id-to-field mapping easy to follow.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import jp.gr.java_conf.dbit.radioprogramguide2.R;

/** View binding of layout player_settings. */
public final class PlayerSettingsBinding implements ViewBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;
    /**
     * Same object as rootView, exposed as a public field; getRoot returns the private copy.
     */
    @NonNull
    public final android.widget.LinearLayout root;
    /**
     * First of twelve Button fields, filled by bind's first twelve lookups from
     * player_shortcut_button through settings_button in declaration order.
     */
    @NonNull
    public final android.widget.Button playerShortcutButton;
    @NonNull
    public final android.widget.Button radioguideShortcutButton;
    @NonNull
    public final android.widget.Button nextRemoteButton;
    @NonNull
    public final android.widget.Button previousRemoteButton;
    @NonNull
    public final android.widget.Button nextSkipButtonAction;
    @NonNull
    public final android.widget.Button previousSkipButtonAction;
    @NonNull
    public final android.widget.Button fastForwardRemoteButton;
    @NonNull
    public final android.widget.Button rewindRemoteButton;
    @NonNull
    public final android.widget.Button premiumRegisterButton;
    @NonNull
    public final android.widget.Button premiumLogoutButton;
    @NonNull
    public final android.widget.Button premiumInfoButton;
    @NonNull
    public final android.widget.Button settingsButton;
    /**
     * First of eight CheckBox fields, filled from after_call_comeback through
     * live_dl_fake_timefree in declaration order.
     */
    @NonNull
    public final android.widget.CheckBox afterCallComeback;
    @NonNull
    public final android.widget.CheckBox ignoreLostFocus;
    @NonNull
    public final android.widget.CheckBox unuseMobileNetwork;
    @NonNull
    public final android.widget.CheckBox quickControl;
    @NonNull
    public final android.widget.CheckBox liveChannelToast;
    @NonNull
    public final android.widget.CheckBox liveChannelNotification;
    @NonNull
    public final android.widget.CheckBox liveProgramNotification;
    @NonNull
    public final android.widget.CheckBox liveDlFakeTimefree;
    /**
     * An appcompat SwitchCompat, not a framework Switch, so the premium_switch view in the layout
     * must be that class or a subclass for bind's cast to succeed.
     */
    @NonNull
    public final androidx.appcompat.widget.SwitchCompat premiumSwitch;
    /**
     * The auto-rewind pair: this Button and textViewAutorewindStop are looked up one after the
     * other from auto_rewind_stop_button and text_view_autorewind_stop.
     */
    @NonNull
    public final android.widget.Button autoRewindStopButton;
    @NonNull
    public final android.widget.TextView textViewAutorewindStop;
    /**
     * Radio groups are bound as RadioGroup only; bind does not read or check which button in them
     * is selected.
     */
    @NonNull
    public final android.widget.RadioGroup bufferSizeGroup;
    @NonNull
    public final android.widget.RadioGroup headphoneGroup;
    /**
     * unplugActionNone, unplugActionOne and unplugActionTwo are found in the whole tree, not
     * inside headphoneGroup, so bind never checks which group holds them.
     */
    @NonNull
    public final android.widget.RadioButton unplugActionNone;
    @NonNull
    public final android.widget.RadioButton unplugActionOne;
    @NonNull
    public final android.widget.RadioButton unplugActionTwo;
    @NonNull
    public final android.widget.RadioGroup radioGroupIgnorePlayButton;
    @NonNull
    public final android.widget.RadioGroup timestretchGroup;
    @NonNull
    public final android.widget.TextView speedText;
    /**
     * The two live_dl layouts are looked up just before liveDlTypeGroup and its three buttons.
     */
    @NonNull
    public final android.widget.LinearLayout liveDlTimefreeView;
    @NonNull
    public final android.widget.LinearLayout liveDlRecordView;
    @NonNull
    public final android.widget.RadioGroup liveDlTypeGroup;
    /**
     * nowRadio, manualRadio and withRadio are found in the whole tree, like the unplug buttons, so
     * bind does not check that they sit inside liveDlTypeGroup.
     */
    @NonNull
    public final android.widget.RadioButton nowRadio;
    @NonNull
    public final android.widget.RadioButton manualRadio;
    @NonNull
    public final android.widget.RadioButton withRadio;
    /**
     * The three premium TextViews are looked up after the live_dl buttons and before the expand
     * layouts.
     */
    @NonNull
    public final android.widget.TextView premiumUseText;
    @NonNull
    public final android.widget.TextView premiumTimefreeText;
    @NonNull
    public final android.widget.TextView premiumUserIdText;
    /**
     * The three layoutExpandRoot fields are bind's last lookups, so one of them is reported
     * missing only when every earlier view was found.
     */
    @NonNull
    public final android.widget.LinearLayout layoutExpandRootLive;
    @NonNull
    public final android.widget.LinearLayout layoutExpandRootRecord;
    @NonNull
    public final android.widget.LinearLayout layoutExpandRootCommon;

    public PlayerSettingsBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.Button playerShortcutButton, @NonNull android.widget.Button radioguideShortcutButton, @NonNull android.widget.Button nextRemoteButton, @NonNull android.widget.Button previousRemoteButton, @NonNull android.widget.Button nextSkipButtonAction, @NonNull android.widget.Button previousSkipButtonAction, @NonNull android.widget.Button fastForwardRemoteButton, @NonNull android.widget.Button rewindRemoteButton, @NonNull android.widget.Button premiumRegisterButton, @NonNull android.widget.Button premiumLogoutButton, @NonNull android.widget.Button premiumInfoButton, @NonNull android.widget.Button settingsButton, @NonNull android.widget.CheckBox afterCallComeback, @NonNull android.widget.CheckBox ignoreLostFocus, @NonNull android.widget.CheckBox unuseMobileNetwork, @NonNull android.widget.CheckBox quickControl, @NonNull android.widget.CheckBox liveChannelToast, @NonNull android.widget.CheckBox liveChannelNotification, @NonNull android.widget.CheckBox liveProgramNotification, @NonNull android.widget.CheckBox liveDlFakeTimefree, @NonNull androidx.appcompat.widget.SwitchCompat premiumSwitch, @NonNull android.widget.Button autoRewindStopButton, @NonNull android.widget.TextView textViewAutorewindStop, @NonNull android.widget.RadioGroup bufferSizeGroup, @NonNull android.widget.RadioGroup headphoneGroup, @NonNull android.widget.RadioButton unplugActionNone, @NonNull android.widget.RadioButton unplugActionOne, @NonNull android.widget.RadioButton unplugActionTwo, @NonNull android.widget.RadioGroup radioGroupIgnorePlayButton, @NonNull android.widget.RadioGroup timestretchGroup, @NonNull android.widget.TextView speedText, @NonNull android.widget.LinearLayout liveDlTimefreeView, @NonNull android.widget.LinearLayout liveDlRecordView, @NonNull android.widget.RadioGroup liveDlTypeGroup, @NonNull android.widget.RadioButton nowRadio, @NonNull android.widget.RadioButton manualRadio, @NonNull android.widget.RadioButton withRadio, @NonNull android.widget.TextView premiumUseText, @NonNull android.widget.TextView premiumTimefreeText, @NonNull android.widget.TextView premiumUserIdText, @NonNull android.widget.LinearLayout layoutExpandRootLive, @NonNull android.widget.LinearLayout layoutExpandRootRecord, @NonNull android.widget.LinearLayout layoutExpandRootCommon) {
        this.rootView = rootView;
        this.root = rootView;
        this.playerShortcutButton = playerShortcutButton;
        this.radioguideShortcutButton = radioguideShortcutButton;
        this.nextRemoteButton = nextRemoteButton;
        this.previousRemoteButton = previousRemoteButton;
        this.nextSkipButtonAction = nextSkipButtonAction;
        this.previousSkipButtonAction = previousSkipButtonAction;
        this.fastForwardRemoteButton = fastForwardRemoteButton;
        this.rewindRemoteButton = rewindRemoteButton;
        this.premiumRegisterButton = premiumRegisterButton;
        this.premiumLogoutButton = premiumLogoutButton;
        this.premiumInfoButton = premiumInfoButton;
        this.settingsButton = settingsButton;
        this.afterCallComeback = afterCallComeback;
        this.ignoreLostFocus = ignoreLostFocus;
        this.unuseMobileNetwork = unuseMobileNetwork;
        this.quickControl = quickControl;
        this.liveChannelToast = liveChannelToast;
        this.liveChannelNotification = liveChannelNotification;
        this.liveProgramNotification = liveProgramNotification;
        this.liveDlFakeTimefree = liveDlFakeTimefree;
        this.premiumSwitch = premiumSwitch;
        this.autoRewindStopButton = autoRewindStopButton;
        this.textViewAutorewindStop = textViewAutorewindStop;
        this.bufferSizeGroup = bufferSizeGroup;
        this.headphoneGroup = headphoneGroup;
        this.unplugActionNone = unplugActionNone;
        this.unplugActionOne = unplugActionOne;
        this.unplugActionTwo = unplugActionTwo;
        this.radioGroupIgnorePlayButton = radioGroupIgnorePlayButton;
        this.timestretchGroup = timestretchGroup;
        this.speedText = speedText;
        this.liveDlTimefreeView = liveDlTimefreeView;
        this.liveDlRecordView = liveDlRecordView;
        this.liveDlTypeGroup = liveDlTypeGroup;
        this.nowRadio = nowRadio;
        this.manualRadio = manualRadio;
        this.withRadio = withRadio;
        this.premiumUseText = premiumUseText;
        this.premiumTimefreeText = premiumTimefreeText;
        this.premiumUserIdText = premiumUserIdText;
        this.layoutExpandRootLive = layoutExpandRootLive;
        this.layoutExpandRootRecord = layoutExpandRootRecord;
        this.layoutExpandRootCommon = layoutExpandRootCommon;
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PlayerSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PlayerSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent lets the inflater build layout params for the root; attaching is done separately
        // below, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.player_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PlayerSettingsBinding bind(@NonNull View rootView) {
        // Holds the id of the current lookup, so after a break it identifies the missing view.
        int id = 0;
        missingId: {
            // Lookups follow constructor-argument order, so if several views are absent,
            // player_shortcut_button is reported first, then the rest in sequence.
            id = R.id.player_shortcut_button;
            // findChildViewById searches rootView's children and their subtrees, not rootView
            // itself; the assignment to a typed local adds a cast, so a wrong widget class under
            // this id throws ClassCastException instead of NullPointerException.
            android.widget.Button playerShortcutButton = ViewBindings.findChildViewById(rootView, id);
            if (playerShortcutButton == null) {
                break missingId;
            }
            id = R.id.radioguide_shortcut_button;
            android.widget.Button radioguideShortcutButton = ViewBindings.findChildViewById(rootView, id);
            if (radioguideShortcutButton == null) {
                break missingId;
            }
            id = R.id.next_remote_button;
            android.widget.Button nextRemoteButton = ViewBindings.findChildViewById(rootView, id);
            if (nextRemoteButton == null) {
                break missingId;
            }
            id = R.id.previous_remote_button;
            android.widget.Button previousRemoteButton = ViewBindings.findChildViewById(rootView, id);
            if (previousRemoteButton == null) {
                break missingId;
            }
            id = R.id.next_skip_button_action;
            android.widget.Button nextSkipButtonAction = ViewBindings.findChildViewById(rootView, id);
            if (nextSkipButtonAction == null) {
                break missingId;
            }
            id = R.id.previous_skip_button_action;
            android.widget.Button previousSkipButtonAction = ViewBindings.findChildViewById(rootView, id);
            if (previousSkipButtonAction == null) {
                break missingId;
            }
            id = R.id.fast_forward_remote_button;
            android.widget.Button fastForwardRemoteButton = ViewBindings.findChildViewById(rootView, id);
            if (fastForwardRemoteButton == null) {
                break missingId;
            }
            id = R.id.rewind_remote_button;
            android.widget.Button rewindRemoteButton = ViewBindings.findChildViewById(rootView, id);
            if (rewindRemoteButton == null) {
                break missingId;
            }
            id = R.id.premium_register_button;
            android.widget.Button premiumRegisterButton = ViewBindings.findChildViewById(rootView, id);
            if (premiumRegisterButton == null) {
                break missingId;
            }
            id = R.id.premium_logout_button;
            android.widget.Button premiumLogoutButton = ViewBindings.findChildViewById(rootView, id);
            if (premiumLogoutButton == null) {
                break missingId;
            }
            id = R.id.premium_info_button;
            android.widget.Button premiumInfoButton = ViewBindings.findChildViewById(rootView, id);
            if (premiumInfoButton == null) {
                break missingId;
            }
            id = R.id.settings_button;
            android.widget.Button settingsButton = ViewBindings.findChildViewById(rootView, id);
            if (settingsButton == null) {
                break missingId;
            }
            // The CheckBox lookups start here and run in the same order as the CheckBox fields.
            id = R.id.after_call_comeback;
            android.widget.CheckBox afterCallComeback = ViewBindings.findChildViewById(rootView, id);
            if (afterCallComeback == null) {
                break missingId;
            }
            id = R.id.ignore_lost_focus;
            android.widget.CheckBox ignoreLostFocus = ViewBindings.findChildViewById(rootView, id);
            if (ignoreLostFocus == null) {
                break missingId;
            }
            id = R.id.unuse_mobile_network;
            android.widget.CheckBox unuseMobileNetwork = ViewBindings.findChildViewById(rootView, id);
            if (unuseMobileNetwork == null) {
                break missingId;
            }
            id = R.id.quick_control;
            android.widget.CheckBox quickControl = ViewBindings.findChildViewById(rootView, id);
            if (quickControl == null) {
                break missingId;
            }
            id = R.id.live_channel_toast;
            android.widget.CheckBox liveChannelToast = ViewBindings.findChildViewById(rootView, id);
            if (liveChannelToast == null) {
                break missingId;
            }
            id = R.id.live_channel_notification;
            android.widget.CheckBox liveChannelNotification = ViewBindings.findChildViewById(rootView, id);
            if (liveChannelNotification == null) {
                break missingId;
            }
            id = R.id.live_program_notification;
            android.widget.CheckBox liveProgramNotification = ViewBindings.findChildViewById(rootView, id);
            if (liveProgramNotification == null) {
                break missingId;
            }
            id = R.id.live_dl_fake_timefree;
            android.widget.CheckBox liveDlFakeTimefree = ViewBindings.findChildViewById(rootView, id);
            if (liveDlFakeTimefree == null) {
                break missingId;
            }
            id = R.id.premium_switch;
            // The cast to SwitchCompat happens on this assignment, so a framework Switch with this
            // id would throw ClassCastException.
            androidx.appcompat.widget.SwitchCompat premiumSwitch = ViewBindings.findChildViewById(rootView, id);
            if (premiumSwitch == null) {
                break missingId;
            }
            id = R.id.auto_rewind_stop_button;
            android.widget.Button autoRewindStopButton = ViewBindings.findChildViewById(rootView, id);
            if (autoRewindStopButton == null) {
                break missingId;
            }
            id = R.id.text_view_autorewind_stop;
            android.widget.TextView textViewAutorewindStop = ViewBindings.findChildViewById(rootView, id);
            if (textViewAutorewindStop == null) {
                break missingId;
            }
            id = R.id.buffer_size_group;
            android.widget.RadioGroup bufferSizeGroup = ViewBindings.findChildViewById(rootView, id);
            if (bufferSizeGroup == null) {
                break missingId;
            }
            id = R.id.headphone_group;
            android.widget.RadioGroup headphoneGroup = ViewBindings.findChildViewById(rootView, id);
            if (headphoneGroup == null) {
                break missingId;
            }
            // These three buttons are looked up after headphoneGroup but independently of it; a
            // button moved elsewhere in the tree is still found.
            id = R.id.unplug_action_none;
            android.widget.RadioButton unplugActionNone = ViewBindings.findChildViewById(rootView, id);
            if (unplugActionNone == null) {
                break missingId;
            }
            id = R.id.unplug_action_one;
            android.widget.RadioButton unplugActionOne = ViewBindings.findChildViewById(rootView, id);
            if (unplugActionOne == null) {
                break missingId;
            }
            id = R.id.unplug_action_two;
            android.widget.RadioButton unplugActionTwo = ViewBindings.findChildViewById(rootView, id);
            if (unplugActionTwo == null) {
                break missingId;
            }
            id = R.id.radio_group_ignore_play_button;
            android.widget.RadioGroup radioGroupIgnorePlayButton = ViewBindings.findChildViewById(rootView, id);
            if (radioGroupIgnorePlayButton == null) {
                break missingId;
            }
            id = R.id.timestretch_group;
            android.widget.RadioGroup timestretchGroup = ViewBindings.findChildViewById(rootView, id);
            if (timestretchGroup == null) {
                break missingId;
            }
            id = R.id.speed_text;
            android.widget.TextView speedText = ViewBindings.findChildViewById(rootView, id);
            if (speedText == null) {
                break missingId;
            }
            id = R.id.live_dl_timefree_view;
            android.widget.LinearLayout liveDlTimefreeView = ViewBindings.findChildViewById(rootView, id);
            if (liveDlTimefreeView == null) {
                break missingId;
            }
            id = R.id.live_dl_record_view;
            android.widget.LinearLayout liveDlRecordView = ViewBindings.findChildViewById(rootView, id);
            if (liveDlRecordView == null) {
                break missingId;
            }
            id = R.id.live_dl_type_group;
            android.widget.RadioGroup liveDlTypeGroup = ViewBindings.findChildViewById(rootView, id);
            if (liveDlTypeGroup == null) {
                break missingId;
            }
            // Like the unplug buttons, these are found anywhere under rootView, not only inside
            // liveDlTypeGroup.
            id = R.id.now_radio;
            android.widget.RadioButton nowRadio = ViewBindings.findChildViewById(rootView, id);
            if (nowRadio == null) {
                break missingId;
            }
            id = R.id.manual_radio;
            android.widget.RadioButton manualRadio = ViewBindings.findChildViewById(rootView, id);
            if (manualRadio == null) {
                break missingId;
            }
            id = R.id.with_radio;
            android.widget.RadioButton withRadio = ViewBindings.findChildViewById(rootView, id);
            if (withRadio == null) {
                break missingId;
            }
            id = R.id.premium_use_text;
            android.widget.TextView premiumUseText = ViewBindings.findChildViewById(rootView, id);
            if (premiumUseText == null) {
                break missingId;
            }
            id = R.id.premium_timefree_text;
            android.widget.TextView premiumTimefreeText = ViewBindings.findChildViewById(rootView, id);
            if (premiumTimefreeText == null) {
                break missingId;
            }
            id = R.id.premium_user_id_text;
            android.widget.TextView premiumUserIdText = ViewBindings.findChildViewById(rootView, id);
            if (premiumUserIdText == null) {
                break missingId;
            }
            // The last three lookups; reaching the return after them means all forty-three views
            // exist.
            id = R.id.layout_expand_root_live;
            android.widget.LinearLayout layoutExpandRootLive = ViewBindings.findChildViewById(rootView, id);
            if (layoutExpandRootLive == null) {
                break missingId;
            }
            id = R.id.layout_expand_root_record;
            android.widget.LinearLayout layoutExpandRootRecord = ViewBindings.findChildViewById(rootView, id);
            if (layoutExpandRootRecord == null) {
                break missingId;
            }
            id = R.id.layout_expand_root_common;
            android.widget.LinearLayout layoutExpandRootCommon = ViewBindings.findChildViewById(rootView, id);
            if (layoutExpandRootCommon == null) {
                break missingId;
            }
            // Argument order must match the constructor exactly; runs of same-typed arguments,
            // such as the twelve Buttons and eight CheckBoxes, would still compile if swapped and
            // would bind the wrong widgets. The root cast throws ClassCastException if the layout
            // root is not a LinearLayout.
            return new PlayerSettingsBinding((android.widget.LinearLayout) rootView, playerShortcutButton, radioguideShortcutButton, nextRemoteButton, previousRemoteButton, nextSkipButtonAction, previousSkipButtonAction, fastForwardRemoteButton, rewindRemoteButton, premiumRegisterButton, premiumLogoutButton, premiumInfoButton, settingsButton, afterCallComeback, ignoreLostFocus, unuseMobileNetwork, quickControl, liveChannelToast, liveChannelNotification, liveProgramNotification, liveDlFakeTimefree, premiumSwitch, autoRewindStopButton, textViewAutorewindStop, bufferSizeGroup, headphoneGroup, unplugActionNone, unplugActionOne, unplugActionTwo, radioGroupIgnorePlayButton, timestretchGroup, speedText, liveDlTimefreeView, liveDlRecordView, liveDlTypeGroup, nowRadio, manualRadio, withRadio, premiumUseText, premiumTimefreeText, premiumUserIdText, layoutExpandRootLive, layoutExpandRootRecord, layoutExpandRootCommon);
        }
        // Reached only after a break; for example, if premium_switch is absent, id still holds
        // R.id.premium_switch, and the message ends with its full package:type/entry resource
        // name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

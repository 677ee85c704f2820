/*
 * Builds a binding for the settings layout: the inflate overloads produce the view tree and hand
 * it to bind, which looks up 24 required views in a fixed order and constructs the binding only
 * when all are found. The first missing view stops the lookup and becomes the named ID in a
 * NullPointerException, so a binding that exists always has every field set, and nothing in it
 * changes after construction.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import jp.gr.java_conf.dbit.radioprogramguide2.R;

/** View binding of layout settings. */
public final class SettingsBinding implements ViewBinding {
    /**
     * Private copy of the root returned by getRoot; it never differs from the public root field.
     */
    @NonNull
    private final android.widget.ScrollView rootView;
    /**
     * Public alias of rootView, set from the same constructor argument.
     */
    @NonNull
    public final android.widget.ScrollView root;
    /**
     * Two radio groups, the first two views bind looks up; a settings screen missing either fails
     * before any checkbox is searched.
     */
    @NonNull
    public final android.widget.RadioGroup layoutRadioGroupActivityType;
    @NonNull
    public final android.widget.RadioGroup layoutRadioGroupTheme;
    /**
     * Three checkboxes, found third to fifth in bind's order.
     */
    @NonNull
    public final android.widget.CheckBox checkboxBottomToolbar;
    @NonNull
    public final android.widget.CheckBox checkboxMargeProgram;
    @NonNull
    public final android.widget.CheckBox checkboxIgnoreArtistText;
    @NonNull
    public final android.widget.LinearLayout titleBar;
    @NonNull
    public final android.widget.TextView channelsAndGroups;
    @NonNull
    public final android.widget.TextView programMetadataOutput;
    /**
     * The start, stop and message text views come in numbered sets that share one type, so only
     * their names keep them apart in the constructor call.
     */
    @NonNull
    public final android.widget.TextView startIntent1;
    @NonNull
    public final android.widget.TextView startIntent2;
    @NonNull
    public final android.widget.TextView stopIntent1;
    @NonNull
    public final android.widget.TextView stopIntent2;
    @NonNull
    public final android.widget.TextView sendMessage1;
    @NonNull
    public final android.widget.TextView sendMessage2;
    @NonNull
    public final android.widget.TextView sendMessage3;
    @NonNull
    public final android.widget.TextView openChangePassword;
    /**
     * The only plain Button among the lookups; its declared type must match the layout's view or
     * the generic lookup's assignment fails at run time.
     */
    @NonNull
    public final android.widget.Button buttonNotifySettings;
    @NonNull
    public final android.widget.TextView accountLink1;
    @NonNull
    public final android.widget.TextView accountLink2;
    /**
     * Four expandable section containers, found after the account links and before the title and
     * export views.
     */
    @NonNull
    public final android.widget.LinearLayout layoutExpandRootOther;
    @NonNull
    public final android.widget.LinearLayout layoutExpandRootStation;
    @NonNull
    public final android.widget.LinearLayout layoutExpandRootBackup;
    @NonNull
    public final android.widget.LinearLayout layoutExpandRootLink;
    @NonNull
    public final android.widget.TextView textSettingTitle;
    @NonNull
    public final android.widget.TextView exportSettings;

    /**
     * Arguments arrive in the same order as the fields; swapping two of the same type, such as
     * startIntent1 and startIntent2, still compiles and silently cross-wires the views.
     */
    public SettingsBinding(@NonNull android.widget.ScrollView rootView, @NonNull android.widget.RadioGroup layoutRadioGroupActivityType, @NonNull android.widget.RadioGroup layoutRadioGroupTheme, @NonNull android.widget.CheckBox checkboxBottomToolbar, @NonNull android.widget.CheckBox checkboxMargeProgram, @NonNull android.widget.CheckBox checkboxIgnoreArtistText, @NonNull android.widget.LinearLayout titleBar, @NonNull android.widget.TextView channelsAndGroups, @NonNull android.widget.TextView programMetadataOutput, @NonNull android.widget.TextView startIntent1, @NonNull android.widget.TextView startIntent2, @NonNull android.widget.TextView stopIntent1, @NonNull android.widget.TextView stopIntent2, @NonNull android.widget.TextView sendMessage1, @NonNull android.widget.TextView sendMessage2, @NonNull android.widget.TextView sendMessage3, @NonNull android.widget.TextView openChangePassword, @NonNull android.widget.Button buttonNotifySettings, @NonNull android.widget.TextView accountLink1, @NonNull android.widget.TextView accountLink2, @NonNull android.widget.LinearLayout layoutExpandRootOther, @NonNull android.widget.LinearLayout layoutExpandRootStation, @NonNull android.widget.LinearLayout layoutExpandRootBackup, @NonNull android.widget.LinearLayout layoutExpandRootLink, @NonNull android.widget.TextView textSettingTitle, @NonNull android.widget.TextView exportSettings) {
        this.rootView = rootView;
        // root and rootView take the same argument, so they can never disagree.
        this.root = rootView;
        this.layoutRadioGroupActivityType = layoutRadioGroupActivityType;
        this.layoutRadioGroupTheme = layoutRadioGroupTheme;
        this.checkboxBottomToolbar = checkboxBottomToolbar;
        this.checkboxMargeProgram = checkboxMargeProgram;
        this.checkboxIgnoreArtistText = checkboxIgnoreArtistText;
        this.titleBar = titleBar;
        this.channelsAndGroups = channelsAndGroups;
        this.programMetadataOutput = programMetadataOutput;
        this.startIntent1 = startIntent1;
        this.startIntent2 = startIntent2;
        this.stopIntent1 = stopIntent1;
        this.stopIntent2 = stopIntent2;
        this.sendMessage1 = sendMessage1;
        this.sendMessage2 = sendMessage2;
        this.sendMessage3 = sendMessage3;
        this.openChangePassword = openChangePassword;
        this.buttonNotifySettings = buttonNotifySettings;
        this.accountLink1 = accountLink1;
        this.accountLink2 = accountLink2;
        this.layoutExpandRootOther = layoutExpandRootOther;
        this.layoutExpandRootStation = layoutExpandRootStation;
        this.layoutExpandRootBackup = layoutExpandRootBackup;
        this.layoutExpandRootLink = layoutExpandRootLink;
        this.textSettingTitle = textSettingTitle;
        this.exportSettings = exportSettings;
    }

    @Override
    @NonNull
    public android.widget.ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static SettingsBinding inflate(@NonNull LayoutInflater inflater) {
        // A binding from this overload has no parent and is never attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating against parent without attaching gives the root correct layout params while
        // attachment stays under this method's control.
        View root = inflater.inflate(R.layout.settings, parent, false);
        if (attachToParent) {
            // Attaching happens before bind, so a missing view throws only after the root has
            // already been added to parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SettingsBinding bind(@NonNull View rootView) {
        // Starts at 0 and is overwritten before every lookup, so after a break it always holds the
        // ID whose lookup failed.
        int id = 0;
        // Each lookup assigns id, searches, and breaks out on null; a normal exit from the block
        // happens only through the return at its end, so reaching the code after it means a view
        // was missing.
        missingId: {
            id = R.id.layout_radio_group_activity_type;
            // findChildViewById searches beneath rootView and skips rootView itself, so the root's
            // own ID never satisfies a lookup.
            android.widget.RadioGroup layoutRadioGroupActivityType = ViewBindings.findChildViewById(rootView, id);
            if (layoutRadioGroupActivityType == null) {
                break missingId;
            }
            id = R.id.layout_radio_group_theme;
            android.widget.RadioGroup layoutRadioGroupTheme = ViewBindings.findChildViewById(rootView, id);
            if (layoutRadioGroupTheme == null) {
                break missingId;
            }
            id = R.id.checkbox_bottom_toolbar;
            android.widget.CheckBox checkboxBottomToolbar = ViewBindings.findChildViewById(rootView, id);
            if (checkboxBottomToolbar == null) {
                break missingId;
            }
            // Example: when checkbox_marge_program is missing, the first four lookups pass, id
            // becomes R.id.checkbox_marge_program, the block breaks, and the exception names that
            // ID; the remaining 19 views are never searched, so only the first missing view in
            // this order is ever reported.
            id = R.id.checkbox_marge_program;
            android.widget.CheckBox checkboxMargeProgram = ViewBindings.findChildViewById(rootView, id);
            if (checkboxMargeProgram == null) {
                break missingId;
            }
            id = R.id.checkbox_ignore_artist_text;
            android.widget.CheckBox checkboxIgnoreArtistText = ViewBindings.findChildViewById(rootView, id);
            if (checkboxIgnoreArtistText == null) {
                break missingId;
            }
            id = R.id.title_bar;
            android.widget.LinearLayout titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }
            id = R.id.channels_and_groups;
            android.widget.TextView channelsAndGroups = ViewBindings.findChildViewById(rootView, id);
            if (channelsAndGroups == null) {
                break missingId;
            }
            id = R.id.program_metadata_output;
            android.widget.TextView programMetadataOutput = ViewBindings.findChildViewById(rootView, id);
            if (programMetadataOutput == null) {
                break missingId;
            }
            id = R.id.start_intent_1;
            android.widget.TextView startIntent1 = ViewBindings.findChildViewById(rootView, id);
            if (startIntent1 == null) {
                break missingId;
            }
            id = R.id.start_intent_2;
            android.widget.TextView startIntent2 = ViewBindings.findChildViewById(rootView, id);
            if (startIntent2 == null) {
                break missingId;
            }
            id = R.id.stop_intent_1;
            android.widget.TextView stopIntent1 = ViewBindings.findChildViewById(rootView, id);
            if (stopIntent1 == null) {
                break missingId;
            }
            id = R.id.stop_intent_2;
            android.widget.TextView stopIntent2 = ViewBindings.findChildViewById(rootView, id);
            if (stopIntent2 == null) {
                break missingId;
            }
            id = R.id.send_message_1;
            android.widget.TextView sendMessage1 = ViewBindings.findChildViewById(rootView, id);
            if (sendMessage1 == null) {
                break missingId;
            }
            id = R.id.send_message_2;
            android.widget.TextView sendMessage2 = ViewBindings.findChildViewById(rootView, id);
            if (sendMessage2 == null) {
                break missingId;
            }
            id = R.id.send_message_3;
            android.widget.TextView sendMessage3 = ViewBindings.findChildViewById(rootView, id);
            if (sendMessage3 == null) {
                break missingId;
            }
            id = R.id.open_change_password;
            android.widget.TextView openChangePassword = ViewBindings.findChildViewById(rootView, id);
            if (openChangePassword == null) {
                break missingId;
            }
            id = R.id.button_notify_settings;
            android.widget.Button buttonNotifySettings = ViewBindings.findChildViewById(rootView, id);
            if (buttonNotifySettings == null) {
                break missingId;
            }
            id = R.id.account_link_1;
            android.widget.TextView accountLink1 = ViewBindings.findChildViewById(rootView, id);
            if (accountLink1 == null) {
                break missingId;
            }
            id = R.id.account_link_2;
            android.widget.TextView accountLink2 = ViewBindings.findChildViewById(rootView, id);
            if (accountLink2 == null) {
                break missingId;
            }
            id = R.id.layout_expand_root_other;
            android.widget.LinearLayout layoutExpandRootOther = ViewBindings.findChildViewById(rootView, id);
            if (layoutExpandRootOther == null) {
                break missingId;
            }
            id = R.id.layout_expand_root_station;
            android.widget.LinearLayout layoutExpandRootStation = ViewBindings.findChildViewById(rootView, id);
            if (layoutExpandRootStation == null) {
                break missingId;
            }
            id = R.id.layout_expand_root_backup;
            android.widget.LinearLayout layoutExpandRootBackup = ViewBindings.findChildViewById(rootView, id);
            if (layoutExpandRootBackup == null) {
                break missingId;
            }
            id = R.id.layout_expand_root_link;
            android.widget.LinearLayout layoutExpandRootLink = ViewBindings.findChildViewById(rootView, id);
            if (layoutExpandRootLink == null) {
                break missingId;
            }
            id = R.id.text_setting_title;
            android.widget.TextView textSettingTitle = ViewBindings.findChildViewById(rootView, id);
            if (textSettingTitle == null) {
                break missingId;
            }
            id = R.id.export_settings;
            android.widget.TextView exportSettings = ViewBindings.findChildViewById(rootView, id);
            if (exportSettings == null) {
                break missingId;
            }
            // The root must be a ScrollView; any other root type fails this cast with
            // ClassCastException even when all 24 views were found.
            return new SettingsBinding((android.widget.ScrollView) rootView, layoutRadioGroupActivityType, layoutRadioGroupTheme, checkboxBottomToolbar, checkboxMargeProgram, checkboxIgnoreArtistText, titleBar, channelsAndGroups, programMetadataOutput, startIntent1, startIntent2, stopIntent1, stopIntent2, sendMessage1, sendMessage2, sendMessage3, openChangePassword, buttonNotifySettings, accountLink1, accountLink2, layoutExpandRootOther, layoutExpandRootStation, layoutExpandRootBackup, layoutExpandRootLink, textSettingTitle, exportSettings);
        }
        // getResourceName turns the failing id into its full resource name for the message; it is
        // reached only through a break.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

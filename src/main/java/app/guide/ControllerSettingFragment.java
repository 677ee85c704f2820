/*
 * Builds the controller settings screen from the inflated layout, checking the views one by one. A
 * missing view aborts with a NullPointerException that names its resource. Creation reads the
 * stored controller type and notification style from AppSettings save data, checks the matching
 * radio buttons and attaches preference binders and click listeners. onViewDestroyed, also run
 * from onSaveInstanceState, writes the chosen controller type back and sets
 * LoggingFragment.loggingEnabled when the type or either kept checkbox changed.
 * updateOptionVisibility runs at creation and again from onResult, and rebuilds the skip and speed
 * button rows through the inherited builders. viewHolder is set only between onCreateView and
 * onDestroyView.
 */
package app.guide;

import app.radio.CheckedChangeListener;
import app.radio.PrefCheckBoxBinder;
import app.radio.Preferences;
import app.radio.SpeedSkipFragment;

import app.ui2.AppSettings;
import app.ui2.Callback;
import app.ui2.AppSettings;

import app.compat.OverlayLauncher;

import databinding.FragmentControllerSettingsBinding;

import androidx.viewbinding.ViewBindings;

import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import jp.gr.java_conf.dbit.controller.ControllerUtilsKt;
import jp.gr.java_conf.dbit.controller.FragmentControllerBase;
import jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment;

/**
 * Settings screen for the player controller: controller type, buttons,
 * skip and speed presets and the notification style.
 */
public class ControllerSettingFragment extends SpeedSkipFragment implements Callback {

    public static final ControllerSettingCompanion Companion = new ControllerSettingCompanion();

    /**
     * Non-null only while the view exists; the methods that read it return early when it is null.
     */
    public FragmentControllerSettingsBinding viewHolder;
    /**
     * Assigned in onCreateView. onViewDestroyed reads their changed flags, and if they are unset
     * the lateinit exception is swallowed by its catch.
     */
    public PrefCheckBoxBinder addOptionButton, largeButton;
    /**
     * The type read at creation, or -1 when the stored value was out of range. With -1, saving the
     * default index 0 counts as a change, because 0 differs from -1.
     */
    public int controllerType = -1;
    /**
     * The position of a radio button id in this array is the stored controller type, so the valid
     * types are 0 and 1.
     */
    public final Integer[] controllerTypeIds = {2131297129, 2131297130};
    /**
     * Maps a radio group tag to its current string value; here the only key is
     * "notification_type", and the same map is shared with the group's change listener.
     */
    public final LinkedHashMap notificationValues = new LinkedHashMap<>();
    public final BroadcastEventHandler defaultLauncherCallback = BroadcastEventHandler.INSTANCE;

    @Override
    public final kotlin.jvm.functions.Function3 getDefaultLauncherCallback() {
        return defaultLauncherCallback;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        BaseProgramFragment.logMessage("onCreateView:savedInstanceState=" + savedInstanceState);

        // attachToRoot is false because the fragment returns this view itself as its root.
        View view = inflater.inflate(2131493001, container, false);

        // Looks the bound views up in layout order; the first missing one is reported below
        int missingId;
        // Each step sets missingId before its lookup, so a break leaves the id of the first absent
        // view. Some lookups only check that the view exists and keep no reference.
        bind:
        {
            missingId = 2131296465;
            Button buttonMode3 = (Button) ViewBindings.findChildViewById(view, missingId);
            if (buttonMode3 == null) break bind;
            missingId = 2131296466;
            Button buttonMode1 = (Button) ViewBindings.findChildViewById(view, missingId);
            if (buttonMode1 == null) break bind;
            missingId = 2131296467;
            Button buttonMode2 = (Button) ViewBindings.findChildViewById(view, missingId);
            if (buttonMode2 == null) break bind;
            missingId = 2131296468;
            if ((Button) ViewBindings.findChildViewById(view, missingId) == null) break bind;
            missingId = 2131296469;
            if ((Button) ViewBindings.findChildViewById(view, missingId) == null) break bind;
            missingId = 2131296470;
            if ((Button) ViewBindings.findChildViewById(view, missingId) == null) break bind;
            missingId = 2131296471;
            if ((Button) ViewBindings.findChildViewById(view, missingId) == null) break bind;
            missingId = 2131296472;
            if ((Button) ViewBindings.findChildViewById(view, missingId) == null) break bind;
            missingId = 2131296473;
            if ((Button) ViewBindings.findChildViewById(view, missingId) == null) break bind;
            missingId = 2131296528;
            CheckBox checkBoxAddOptionButton = (CheckBox) ViewBindings.findChildViewById(view, missingId);
            if (checkBoxAddOptionButton == null) break bind;
            missingId = 2131296539;
            CheckBox checkBoxLargeButton = (CheckBox) ViewBindings.findChildViewById(view, missingId);
            if (checkBoxLargeButton == null) break bind;
            missingId = 2131296543;
            CheckBox checkBoxNotificationVisibleSkip = (CheckBox) ViewBindings.findChildViewById(view, missingId);
            if (checkBoxNotificationVisibleSkip == null) break bind;
            missingId = 2131296544;
            CheckBox checkBoxNotificationVisibleSpeed = (CheckBox) ViewBindings.findChildViewById(view, missingId);
            if (checkBoxNotificationVisibleSpeed == null) break bind;
            missingId = 2131296556;
            if ((CheckBox) ViewBindings.findChildViewById(view, missingId) == null) break bind;
            missingId = 2131296557;
            if ((CheckBox) ViewBindings.findChildViewById(view, missingId) == null) break bind;
            missingId = 2131296558;
            if ((CheckBox) ViewBindings.findChildViewById(view, missingId) == null) break bind;
            missingId = 2131296559;
            if ((CheckBox) ViewBindings.findChildViewById(view, missingId) == null) break bind;
            missingId = 2131296802;
            ImageButton imageButtonMode0 = (ImageButton) ViewBindings.findChildViewById(view, missingId);
            if (imageButtonMode0 == null) break bind;
            missingId = 2131296869;
            LinearLayout layoutButton = (LinearLayout) ViewBindings.findChildViewById(view, missingId);
            if (layoutButton == null) break bind;
            missingId = 2131296870;
            LinearLayout layoutMain = (LinearLayout) ViewBindings.findChildViewById(view, missingId);
            if (layoutMain == null) break bind;
            missingId = 2131296871;
            LinearLayout layoutNotification = (LinearLayout) ViewBindings.findChildViewById(view, missingId);
            if (layoutNotification == null) break bind;
            missingId = 2131296923;
            LinearLayout layoutSkip = (LinearLayout) ViewBindings.findChildViewById(view, missingId);
            if (layoutSkip == null) break bind;
            missingId = 2131296924;
            LinearLayout layoutSpeed = (LinearLayout) ViewBindings.findChildViewById(view, missingId);
            if (layoutSpeed == null) break bind;
            missingId = 2131296909;
            if ((LinearLayout) ViewBindings.findChildViewById(view, missingId) == null) break bind;
            missingId = 2131296910;
            if ((LinearLayout) ViewBindings.findChildViewById(view, missingId) == null) break bind;
            missingId = 2131297129;
            if ((RadioButton) ViewBindings.findChildViewById(view, missingId) == null) break bind;
            missingId = 2131297130;
            if ((RadioButton) ViewBindings.findChildViewById(view, missingId) == null) break bind;
            missingId = 2131297138;
            if ((RadioButton) ViewBindings.findChildViewById(view, missingId) == null) break bind;
            missingId = 2131297139;
            if ((RadioButton) ViewBindings.findChildViewById(view, missingId) == null) break bind;
            missingId = 2131297147;
            RadioGroup radioGroupControllerType = (RadioGroup) ViewBindings.findChildViewById(view, missingId);
            if (radioGroupControllerType == null) break bind;
            missingId = 2131297154;
            RadioGroup radioGroupNotification = (RadioGroup) ViewBindings.findChildViewById(view, missingId);
            if (radioGroupNotification == null) break bind;
            missingId = 2131297406;
            if ((TextView) ViewBindings.findChildViewById(view, missingId) == null) break bind;

            // The layout root must be a LinearLayout, or this cast fails.
            LinearLayout root = (LinearLayout) view;
            FragmentControllerSettingsBinding holder = new FragmentControllerSettingsBinding();
            holder.root = root;
            holder.checkBoxNotificationVisibleSkip = checkBoxNotificationVisibleSkip;
            holder.checkBoxNotificationVisibleSpeed = checkBoxNotificationVisibleSpeed;
            holder.layoutSkip = layoutSkip;
            holder.layoutSpeed = layoutSpeed;
            holder.radioGroupControllerType = radioGroupControllerType;
            // Set before updateOptionVisibility below, which returns early while the holder is
            // null.
            viewHolder = holder;

            imageButtonMode0.setOnClickListener(new PlayerModeClickListener(this, 0));
            // Each OverlayLauncher gets a section layout and a key string; the instances are not
            // kept in any field.
            new OverlayLauncher(layoutMain, "expand_setting_controller_main");
            new OverlayLauncher(layoutButton, "expand_setting_controller_button");
            new OverlayLauncher(layoutNotification, "expand_setting_controller_notification");

            buttonMode1.setOnClickListener(new PlayerModeClickListener(this, 1));
            buttonMode2.setOnClickListener(new PlayerModeClickListener(this, 2));
            buttonMode3.setOnClickListener(new PlayerModeClickListener(this, 3));

            AppSettings.Companion.getClass();
            Preferences saveData = AppSettings.getSaveData();
            controllerType = saveData.getInt("controller_type");
            Integer[] controllerIds = controllerTypeIds;
            int defaultIndex;
            // Example: a stored value of 5 with two ids checks the first button and sets
            // controllerType to -1, while a stored 1 checks the second button.
            if (controllerType < 0 || controllerType >= controllerIds.length) {
                defaultIndex = 0;
                controllerType = -1;
            } else {
                defaultIndex = controllerType;
            }

            radioGroupControllerType.check(controllerIds[defaultIndex]);
            addOptionButton = new PrefCheckBoxBinder(checkBoxAddOptionButton);
            largeButton = new PrefCheckBoxBinder(checkBoxLargeButton);
            updateOptionVisibility();

            LinkedHashMap prefMap = notificationValues;
            // true gives "standard" and false gives "original"; this string is matched against the
            // radio button tags below.
            prefMap.put("notification_type", saveData.getBoolean("quick_control") ? "standard" : "original");

            SettingsWriter prefWriter = new SettingsWriter(saveData, 0);
            Object tag = radioGroupNotification.getTag();
            // The group's own tag is the map key. A tag with no entry gives "", which sends the
            // loop below to the first-button fallback unless some child's tag is "".
            String prefValue = (String) prefMap.get(tag);
            if (prefValue == null) prefValue = "";

            // Check the radio button whose tag matches the stored value
            int count = 0;
            // Checks the first RadioButton child whose tag equals the stored value; children that
            // are not RadioButtons are skipped.
            while (count < radioGroupNotification.getChildCount()) {
                View child = radioGroupNotification.getChildAt(count);
                // getChildAt returns null only for an out-of-range index, which the loop bound
                // rules out.
                if (child == null) throw new IndexOutOfBoundsException();

                RadioButton btn = null;
                if (child instanceof RadioButton) {
                    btn = (RadioButton) child;
                }

                boolean tagMatch = btn != null && Intrinsics.areEqual(btn.getTag(), prefValue);
                count++;
                if (tagMatch) {
                    btn.setChecked(true);
                    break;
                }
            }

            // Attached after the tag match above, so that initial check does not reach the
            // listener. The fallback check below comes after attaching, so it does reach it.
            radioGroupNotification.setOnCheckedChangeListener(new CheckedChangeListener(prefMap, 0, prefWriter));

            // Nothing matched: fall back to the first radio button
            if (radioGroupNotification.getCheckedRadioButtonId() == -1) {
                // Checks the first RadioButton child when no tag matched; if no child is a
                // RadioButton, nothing stays checked.
                int idx = 0;
                while (idx < radioGroupNotification.getChildCount()) {
                    View v = radioGroupNotification.getChildAt(idx);
                    if (v == null) throw new IndexOutOfBoundsException();

                    RadioButton target = null;
                    if (v instanceof RadioButton) {
                        target = (RadioButton) v;
                    }

                    if (target != null) {
                        target.setChecked(true);
                        break;
                    }
                    idx++;
                }
            }

            CheckBox visibleSkip = (CheckBox) holder.checkBoxNotificationVisibleSkip;
            Intrinsics.checkNotNullExpressionValue(visibleSkip, "checkBoxNotificationVisibleSkip");
            // Unlike addOptionButton and largeButton, these two binders are not stored, so
            // onViewDestroyed does not read their changed flags.
            new PrefCheckBoxBinder(visibleSkip);

            CheckBox visibleSpeed = (CheckBox) holder.checkBoxNotificationVisibleSpeed;
            Intrinsics.checkNotNullExpressionValue(visibleSpeed, "checkBoxNotificationVisibleSpeed");
            new PrefCheckBoxBinder(visibleSpeed);

            return (LinearLayout) holder.root;
        }
        // Reached only through a break in the block above; getResourceName turns missingId into
        // its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Drops the reference to the destroyed views so that later calls see null and return
        // early.
        viewHolder = null;
    }

    @Override
    public final void onViewDestroyed() {
        // Skips the save when the fragment is not added or when LoggingFragment.suppressCleanup is
        // set.
        if (!this.isAdded()) return;
        LoggingFragment.Companion.getClass();
        if (LoggingFragment.suppressCleanup) return;

        FragmentControllerSettingsBinding holder = viewHolder;
        if (holder == null) return;

        AppSettings.Companion.getClass();
        Preferences saveData = AppSettings.getSaveData();

        // Any exception is swallowed. Writes made before the failure, such as the controller type,
        // stay in place.
        try {
            int selectedId = ((RadioGroup) holder.radioGroupControllerType).getCheckedRadioButtonId();
            Integer[] ids = controllerTypeIds;
            List<Integer> idList = kotlin.collections.ArraysKt.asList(Arrays.copyOf(ids, ids.length));
            // indexOf gives -1 when the checked id is not in controllerTypeIds, for example when
            // nothing is checked (-1), and -1 is then stored. Checking the second button stores 1.
            int savedType = idList.indexOf(selectedId);

            // The argument order is value first, then key.
            saveData.setInt(savedType, "controller_type");
            // Compared with the value loaded in onCreateView, so changing the type and then
            // changing it back raises no flag.
            if (savedType != this.controllerType) {
                LoggingFragment.loggingEnabled = true;
            }

            PrefCheckBoxBinder savedAddOpt = this.addOptionButton;
            if (savedAddOpt == null) {
                Intrinsics.throwUninitializedPropertyAccessException("checkBoxAddOptionButton");
                throw null;
            }
            if (savedAddOpt.changed) {
                LoggingFragment.loggingEnabled = true;
            }

            PrefCheckBoxBinder largeState = this.largeButton;
            if (largeState == null) {
                Intrinsics.throwUninitializedPropertyAccessException("checkBoxLargeButton");
                throw null;
            }
            if (largeState.changed) {
                LoggingFragment.loggingEnabled = true;
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Settings are also written whenever instance state is saved, not only at teardown.
        // Running it twice writes the same values again.
        this.onViewDestroyed();
    }

    /**
     * An unparseable title does nothing. Only the Live player type turns on the extra
     * configuration flag of the command settings fragment, which then replaces this screen.
     */
    public final void showControllerDialog(String title) {
        FragmentControllerBase.Companion.getClass();

        FragmentControllerBase.PlayerType type = ControllerUtilsKt.parsePlayerType(title);
        if (type == null) return;

        String[] descriptions = ControllerUtilsKt.getPlayerDescriptions(type);
        String[] labels = ControllerUtilsKt.getPlayerLabels(type);
        boolean showExtraConfig = type == FragmentControllerBase.PlayerType.Live;

        CommandSettingsFragment.Companion.getClass();

        CommandSettingsFragment dialogFragment = CommandFragmentFactory.newInstance(
                title, descriptions, labels, showExtraConfig
        );
        this.replaceFragment(dialogFragment, null);
    }

    public final void updateOptionVisibility() {
        // Runs before the holder check, so it runs even when there is no view to rebuild.
        loadSpeedSkipCore();
        FragmentControllerSettingsBinding holder = viewHolder;
        if (holder == null) return;

        LinearLayout skipContainer = (LinearLayout) holder.layoutSkip;
        Intrinsics.checkNotNullExpressionValue(skipContainer, "layoutSkip");
        // Modes 0 and 1 of LayoutClickListener belong to the skip row and the speed row.
        buildSkipButtons(skipContainer, true, new LayoutClickListener(this, holder, 0));

        LinearLayout intervalContainer = (LinearLayout) holder.layoutSpeed;
        Intrinsics.checkNotNullExpressionValue(intervalContainer, "layoutSpeed");
        buildSpeedButtons(intervalContainer, true, new LayoutClickListener(this, holder, 1));
    }

    @Override
    public final void onResult() {
        // Rebuilds both rows after a result comes back, so they show the values as they now stand.
        updateOptionVisibility();
    }
}

/*
 * Lets the user pick a command for each of four controller buttons and choose which buttons are
 * shown, for the player mode named by key_base. onCreate reads the mode and the record flag from
 * the arguments. onCreateView binds the views, loads stored command, seconds and use arrays under
 * keys prefixed by key_base, fills the labels and check boxes, and renders bundled markdown help.
 * applySettings copies the check states back, persists the three arrays and finishes with a
 * positive result. onSaveInstanceState persists without reading the boxes. The arrays are shared
 * state, so onCreateView must run before either save path.
 */
package app.guide;

import app.radio.Preferences;

import app.layout.ClickHandler;
import app.timefree.SkipCommandDialog;
import app.ui2.AppSettings;
import app.ui2.BaseBackHandlerFragment;
import app.ui2.ClickHandler3;
import app.ui2.AppSettings;
import app.ui2.ViewUtils;

import databinding.CommandSettingsBinding;

import jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.viewbinding.ViewBindings;

import io.noties.markwon.Markwon;
import io.noties.markwon.core.CorePlugin;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public final class CommandSettingsFragment extends BaseBackHandlerFragment {

    /**
     * Prefix for the three preference keys and the source of the mode label. It stays null without
     * arguments, and Java string concatenation then builds keys such as "null_button_cmd".
     */
    public String key_base;
    public String[] cmdPrev;
    public String[] cmdNext;
    public boolean useRecord;
    public String[] settingCmd;
    /**
     * settingCmd and settingSec are indexed by the four command rows. settingUse is indexed by the
     * five check boxes, so it must hold at least five entries.
     */
    public Integer[] settingSec;
    public Boolean[] settingUse;
    public CheckBox[] commandCheckBoxList;
    public TextView[] commandTextViewList;
    public CommandSettingsBinding binding;

    public final String[] buttonList = {"曲戻しボタン", "曲送りボタン", "早戻しボタン", "早送りボタン"};
    public final String rawPrefix = "raw://";
    public final String mediaButtonUrl = "raw://media_button";

    public static final CommandFragmentFactory Companion = new CommandFragmentFactory();

    public CommandSettingsFragment() {
        super(true);
    }

    // Reads the bundled raw text resource; returns null when it cannot be read.
    public static final String readRawResource(CommandSettingsFragment fragment) {
        // The try-with-resources block closes both reader and stream on every path, including
        // early failure.
        try (InputStream stream = fragment.getResources().openRawResource(2131820549);
             BufferedReader reader = new BufferedReader(new InputStreamReader(stream))) {
            StringBuilder builder = new StringBuilder();
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                builder.append(line);
                // readLine strips line terminators, so each line gets a '\n' again. The text
                // therefore always ends with a newline unless it is empty.
                builder.append('\n');
            }
            return builder.toString();
        } catch (Exception e) {
            // Any failure to open or read gives null instead of throwing, so callers must accept a
            // null text.
            return null;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    
        Bundle args = this.getArguments();
    
        // With no arguments every field keeps its default: key_base and both arrays null,
        // useRecord false.
        if(args != null) {
            key_base = args.getString("paramKeyBase");

            cmdPrev = args.getStringArray("cmdPrev");
            // The defaults apply only when arguments exist but lack the key; without arguments the
            // arrays stay null.
            if (cmdPrev == null) {
                cmdPrev = new String[]{"prev_skip"};
            }
            cmdNext = args.getStringArray("cmdNext");
            if (cmdNext == null) {
                cmdNext = new String[]{"next_skip"};
            }
            useRecord = args.getBoolean("use_record");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131492970, container, false);

        // Every required child view is looked up in turn; the first missing one is reported below.
        int missingId;
        lookup:
        {
            // missingId is set before each lookup so that the break leaves the id of the view that
            // was absent.
            missingId = 2131296534;
            CheckBox checkCommand4 = (CheckBox) ViewBindings.findChildViewById(view, missingId);
            if (checkCommand4 == null) {
                break lookup;
            }
            missingId = 2131296535;
            CheckBox checkCommand3 = (CheckBox) ViewBindings.findChildViewById(view, missingId);
            if (checkCommand3 == null) {
                break lookup;
            }
            missingId = 2131296551;
            CheckBox checkQuickControl = (CheckBox) ViewBindings.findChildViewById(view, missingId);
            if (checkQuickControl == null) {
                break lookup;
            }
            missingId = 2131296554;
            CheckBox checkCommand2 = (CheckBox) ViewBindings.findChildViewById(view, missingId);
            if (checkCommand2 == null) {
                break lookup;
            }
            missingId = 2131296555;
            CheckBox checkCommand1 = (CheckBox) ViewBindings.findChildViewById(view, missingId);
            if (checkCommand1 == null) {
                break lookup;
            }
            missingId = 2131296802;
            ImageButton buttonHelp = (ImageButton) ViewBindings.findChildViewById(view, missingId);
            if (buttonHelp == null) {
                break lookup;
            }
            // Two LinearLayouts and one TextView are only checked for presence; nothing else here
            // uses them.
            missingId = 2131296909;
            if ((LinearLayout) ViewBindings.findChildViewById(view, missingId) == null) {
                break lookup;
            }
            missingId = 2131296910;
            if ((LinearLayout) ViewBindings.findChildViewById(view, missingId) == null) {
                break lookup;
            }
            missingId = 2131297181;
            TableRow buttonConfig = (TableRow) ViewBindings.findChildViewById(view, missingId);
            if (buttonConfig == null) {
                break lookup;
            }
            missingId = 2131297364;
            TextView command4 = (TextView) ViewBindings.findChildViewById(view, missingId);
            if (command4 == null) {
                break lookup;
            }
            missingId = 2131297365;
            TextView command3 = (TextView) ViewBindings.findChildViewById(view, missingId);
            if (command3 == null) {
                break lookup;
            }
            missingId = 2131297329;
            TextView statusText = (TextView) ViewBindings.findChildViewById(view, missingId);
            if (statusText == null) {
                break lookup;
            }
            missingId = 2131297383;
            if ((TextView) ViewBindings.findChildViewById(view, missingId) == null) {
                break lookup;
            }
            missingId = 2131297392;
            TextView command2 = (TextView) ViewBindings.findChildViewById(view, missingId);
            if (command2 == null) {
                break lookup;
            }
            missingId = 2131297393;
            TextView command1 = (TextView) ViewBindings.findChildViewById(view, missingId);
            if (command1 == null) {
                break lookup;
            }
            missingId = 2131297406;
            TextView modeText = (TextView) ViewBindings.findChildViewById(view, missingId);
            if (modeText == null) {
                break lookup;
            }

            // The inflated root must be a FrameLayout, or this cast throws ClassCastException.
            FrameLayout layout = (FrameLayout) view;

            String message = getString(2131886523);
            String status = "unknown";
            if(key_base != null) {
                // The hash only narrows the choice; equals decides. A null key_base, or one that
                // matches no name, keeps "unknown".
                int hash = key_base.hashCode();
                if (hash == -2076820807) {
                    if (key_base.equals("timefree")) {
                        status = "Timefree";
                    }
                } else if (hash == 3322092) {
                    if (key_base.equals("live")) {
                        status = "Live";
                    }
                } else if (hash == 485199813) {
                    if (key_base.equals("mediaplayer")) {
                        status = "File";
                    }
                }
            }

            // Builds "message(status)"; for example, message "M" and status "Live" give "M(Live)".
            String text = String.format(Locale.US, "%s(%s)", Arrays.copyOf(new Object[]{message, status}, 2));

            modeText.setText(text);

            // Row order fixes indexes 0 to 3, which line up with positions 0 to 3 of settingCmd
            // and settingSec.
            commandTextViewList = new TextView[]{
                    command1,
                    command2,
                    command3,
                    command4,
            };
            // The quick control box sits at index 4, so settingUse[4] holds its state.
            commandCheckBoxList = new CheckBox[]{
                    checkCommand1,
                    checkCommand2,
                    checkCommand3,
                    checkCommand4,
                    checkQuickControl
            };

            buttonHelp.setOnClickListener(new ClickHandler(12, this));

            for(int i = 0; i < commandTextViewList.length; i++) {
                // Each row handler gets its own index, so it can tell which command slot was
                // tapped.
                commandTextViewList[i].setOnClickListener(new ClickHandler3(this, i));
            }

            BaseProgramFragment.Companion.getClass();
            buttonConfig.setVisibility(ViewUtils.visibilityOf(useRecord));

            AppSettings.Companion.getClass();
            // All three arrays are read under key_base-prefixed keys that persistSettings writes
            // back.
            Preferences settings = AppSettings.getSaveData();
            settingCmd = settings.getStringArray(key_base + "_button_cmd");
            settingSec = settings.getIntegerArray(key_base + "_button_sec");
            settingUse = settings.getBooleanArray(key_base + "_button_use");

            updateCommandTexts();
            for(int i = 0; i < commandCheckBoxList.length; i++) {
                // A null element in settingUse throws NullPointerException on unboxing.
                commandCheckBoxList[i].setChecked(settingUse[i]);
            }

            // The link color is passed to LinkSpanConfig. The text may be null if the raw resource
            // failed to read.
            Markwon.builder(requireContext()).usePlugin(CorePlugin.create()).usePlugin(new LinkSpanConfig(this,
                    requireContext().getColor(2131100540))).build().setMarkdown(statusText, readRawResource(this));

            return layout;
        }
        // Turns the numeric id into its resource name for the exception message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void initLayout() {
        // This hook runs the whole apply path, so it saves and finishes the screen.
        applySettings();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Writes the current arrays but does not read the check boxes, so unapplied check changes
        // are not stored here.
        persistSettings();
    }

    public final void applySettings() {
        // Loops over all five boxes, so a settingUse shorter than five throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < commandCheckBoxList.length; i++) {
            settingUse[i] = commandCheckBoxList[i].isChecked();
        }
        persistSettings();
        // Runs after the save, so the positive result always follows persisted values.
        finishWithResult(true, null);
    }

    public final void updateCommandTexts() {
        // Does nothing when getContext() returns null, leaving the labels unchanged.
        Context context = getContext();
        if (context == null) {
            return;
        }
        for (int i = 0; i < commandTextViewList.length; i++) {
            // Requires settingCmd and settingSec to hold at least four entries each.
            String cmd = settingCmd[i];
            int seconds = settingSec[i];
            SkipCommandDialog.Companion.getClass();
            String label = SkipCommandDialog.getCommandLabel(context, cmd);
            if (label == null) {
                // Any command with no label shows "error", and the seconds suffix is skipped.
                label = "error";
            } else if (cmd.endsWith("_skip")) {
                // Only "_skip" commands get a duration. For example, 120 gives "(2分)", 45 gives
                // "(45秒)", and 0 gives "(0分)".
                label = seconds % 60 == 0
                        ? label + '(' + (seconds / 60) + "分)"
                        : label + '(' + seconds + "秒)";
            }
            commandTextViewList[i].setText(label);
        }
    }

    public final void persistSettings() {
        String useValue = "";
        AppSettings.Companion.getClass();
        Preferences settings = AppSettings.getSaveData();
        String cmdKey = key_base + "_button_cmd";
        String cmdValue = "";
        // Values are stored as comma-separated text; on failure an empty value is stored.
        try {
            // For example, {"prev_skip","next_skip"} is stored as "prev_skip,next_skip".
            cmdValue = TextUtils.join(",", settingCmd);
        } catch (Exception e) {}
        settings.setString(cmdKey, cmdValue);
        // Seconds go through the array setter, while commands and use flags are joined into text
        // here.
        settings.setIntegerArray(key_base + "_button_sec", settingSec);
        String useKey = key_base + "_button_use";
        try {
            ArrayList<String> list = new ArrayList<>();
            for (Boolean use : settingUse) {
                // For example, {true,false} becomes "true,false". A null element throws, so
                // useValue stays empty.
                list.add(String.valueOf(use.booleanValue()));
            }
            useValue = TextUtils.join(",", list);
        } catch (Exception e) {}
        settings.setString(useKey, useValue);
        // Commits only after all three values are set.
        settings.save();
    }

    /** ヘルプボタン: コマンド設定の説明を表示する */
    public final void onButtonClick() {
        // Shown through the child fragment manager under the tag "help".
        app.ui2.MessageDialogCompanion.newInstance("各コマンド欄をタップして、コントローラーのボタンに割り当てるコマンドを選択します。チェックしたボタンが表示されます。").show(getChildFragmentManager(), "help");
    }
}

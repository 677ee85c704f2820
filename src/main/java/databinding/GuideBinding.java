/*
 * Inflates or binds the layout_guide layout, whose root must be a FrameLayout, and exposes its 45
 * required descendants as public final fields. These are buttons, check boxes, radio buttons and
 * groups, layouts, a seek bar and text views. Both inflate overloads build the view tree and hand
 * it to bind, which looks up every view by resource id in one fixed order and throws a
 * NullPointerException naming the first id it cannot find. Only when all lookups succeed does bind
 * call the constructor, which stores the views and also exposes progressLayout a second time as
 * progressBkgd. The fields never change after construction, so a binding stays tied to the tree it
 * was built from.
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

/** View binding of layout layout_guide. */
public final class GuideBinding implements ViewBinding {
    /**
     * Private twin of root; getRoot returns this one.
     */
    @NonNull
    private final android.widget.FrameLayout rootView;
    @NonNull
    public final android.widget.FrameLayout root;
    /**
     * The four Buttons are looked up under ids that match their field names, such as
     * R.id.backButton for backButton.
     */
    @NonNull
    public final android.widget.Button backButton;
    @NonNull
    public final android.widget.Button clearButton;
    @NonNull
    public final android.widget.Button closeButton;
    @NonNull
    public final android.widget.Button resetButton;
    /**
     * changeVolumeBox through colorBox are seven independent CheckBoxes; nothing in this binding
     * groups them or ties them to the volume bar or the color view.
     */
    @NonNull
    public final android.widget.CheckBox changeVolumeBox;
    @NonNull
    public final android.widget.CheckBox pfmBox;
    @NonNull
    public final android.widget.CheckBox explanBox;
    @NonNull
    public final android.widget.CheckBox titleBox;
    @NonNull
    public final android.widget.CheckBox synchronousBox;
    @NonNull
    public final android.widget.CheckBox tfdlStartBox;
    @NonNull
    public final android.widget.CheckBox colorBox;
    /**
     * The seven week check boxes are declared in the order Fry, Mon, Sat, Sun, Thu, Tue, Wed, and
     * bind and the constructor use that same order, so code that walks them in weekday sequence
     * must reorder them itself.
     */
    @NonNull
    public final android.widget.CheckBox checkBoxWeekFry;
    @NonNull
    public final android.widget.CheckBox checkBoxWeekMon;
    @NonNull
    public final android.widget.CheckBox checkBoxWeekSat;
    @NonNull
    public final android.widget.CheckBox checkBoxWeekSun;
    @NonNull
    public final android.widget.CheckBox checkBoxWeekThu;
    @NonNull
    public final android.widget.CheckBox checkBoxWeekTue;
    @NonNull
    public final android.widget.CheckBox checkBoxWeekWed;
    /**
     * Two ImageButtons, bound from R.id.keywordButton and R.id.addKeywordButton.
     */
    @NonNull
    public final android.widget.ImageButton keywordButton;
    @NonNull
    public final android.widget.ImageButton addKeywordButton;
    /**
     * Six LinearLayout containers; since they share a type, only their position in the constructor
     * argument list keeps each one in its own field.
     */
    @NonNull
    public final android.widget.LinearLayout listenLayout;
    @NonNull
    public final android.widget.LinearLayout liveDlTimefreeLayout;
    @NonNull
    public final android.widget.LinearLayout layoutLiveDlTimefreeSetting2;
    @NonNull
    public final android.widget.LinearLayout tfdlLayout;
    @NonNull
    public final android.widget.LinearLayout linearLayoutKeyword;
    @NonNull
    public final android.widget.LinearLayout linearLayoutNotword;
    /**
     * Typed as ProgramView from the app package rather than a framework view, so the view under
     * R.id.colorView must be that class or a subclass.
     */
    @NonNull
    public final jp.gr.java_conf.dbit.radioprogramguide2.ProgramView colorView;
    /**
     * Also reachable as progressBkgd; both names refer to one FrameLayout.
     */
    @NonNull
    public final android.widget.FrameLayout progressLayout;
    /**
     * Seven RadioButtons stored one by one; bind looks each up under the root without checking
     * which RadioGroup holds it.
     */
    @NonNull
    public final android.widget.RadioButton listenRadio;
    @NonNull
    public final android.widget.RadioButton liveDlRadio;
    @NonNull
    public final android.widget.RadioButton liveDlTimefreeRadio;
    @NonNull
    public final android.widget.RadioButton ignoreRadio;
    @NonNull
    public final android.widget.RadioButton notifyRadio;
    @NonNull
    public final android.widget.RadioButton playlistRadio;
    @NonNull
    public final android.widget.RadioButton tfdlRadio;
    /**
     * A MultiRowsRadioGroup, unlike the four plain RadioGroup fields that follow; code that
     * handles all the groups alike must allow for the different type.
     */
    @NonNull
    public final jp.gr.java_conf.dbit.common.MultiRowsRadioGroup liveDlSwitch;
    @NonNull
    public final android.widget.RadioGroup radioGroupConcatType;
    @NonNull
    public final android.widget.RadioGroup radioGroupDLTFExecuteTime;
    @NonNull
    public final android.widget.RadioGroup radioGroupDLTFSearchType;
    @NonNull
    public final android.widget.RadioGroup radioGroupDownloadType;
    /**
     * Bound from R.id.volumeBar; this binding sets no range or listener on it.
     */
    @NonNull
    public final android.widget.SeekBar volumeBar;
    /**
     * Four TextViews whose ids match their field names.
     */
    @NonNull
    public final android.widget.TextView outputSettingText;
    @NonNull
    public final android.widget.TextView stationText;
    @NonNull
    public final android.widget.TextView volumeText;
    @NonNull
    public final android.widget.TextView settingsText;
    /**
     * Has no id or constructor parameter of its own; it is filled from progressLayout, so any
     * change made through one name shows through the other.
     */
    @NonNull
    public final android.widget.FrameLayout progressBkgd;

    /**
     * Takes 45 views by position after the root. Many neighbours share a type, such as seven
     * CheckBoxes in a row, seven RadioButtons and four RadioGroups, so a swapped argument compiles
     * but puts views in the wrong fields.
     */
    public GuideBinding(@NonNull android.widget.FrameLayout rootView, @NonNull android.widget.Button backButton, @NonNull android.widget.Button clearButton, @NonNull android.widget.Button closeButton, @NonNull android.widget.Button resetButton, @NonNull android.widget.CheckBox changeVolumeBox, @NonNull android.widget.CheckBox pfmBox, @NonNull android.widget.CheckBox explanBox, @NonNull android.widget.CheckBox titleBox, @NonNull android.widget.CheckBox synchronousBox, @NonNull android.widget.CheckBox tfdlStartBox, @NonNull android.widget.CheckBox colorBox, @NonNull android.widget.CheckBox checkBoxWeekFry, @NonNull android.widget.CheckBox checkBoxWeekMon, @NonNull android.widget.CheckBox checkBoxWeekSat, @NonNull android.widget.CheckBox checkBoxWeekSun, @NonNull android.widget.CheckBox checkBoxWeekThu, @NonNull android.widget.CheckBox checkBoxWeekTue, @NonNull android.widget.CheckBox checkBoxWeekWed, @NonNull android.widget.ImageButton keywordButton, @NonNull android.widget.ImageButton addKeywordButton, @NonNull android.widget.LinearLayout listenLayout, @NonNull android.widget.LinearLayout liveDlTimefreeLayout, @NonNull android.widget.LinearLayout layoutLiveDlTimefreeSetting2, @NonNull android.widget.LinearLayout tfdlLayout, @NonNull android.widget.LinearLayout linearLayoutKeyword, @NonNull android.widget.LinearLayout linearLayoutNotword, @NonNull jp.gr.java_conf.dbit.radioprogramguide2.ProgramView colorView, @NonNull android.widget.FrameLayout progressLayout, @NonNull android.widget.RadioButton listenRadio, @NonNull android.widget.RadioButton liveDlRadio, @NonNull android.widget.RadioButton liveDlTimefreeRadio, @NonNull android.widget.RadioButton ignoreRadio, @NonNull android.widget.RadioButton notifyRadio, @NonNull android.widget.RadioButton playlistRadio, @NonNull android.widget.RadioButton tfdlRadio, @NonNull jp.gr.java_conf.dbit.common.MultiRowsRadioGroup liveDlSwitch, @NonNull android.widget.RadioGroup radioGroupConcatType, @NonNull android.widget.RadioGroup radioGroupDLTFExecuteTime, @NonNull android.widget.RadioGroup radioGroupDLTFSearchType, @NonNull android.widget.RadioGroup radioGroupDownloadType, @NonNull android.widget.SeekBar volumeBar, @NonNull android.widget.TextView outputSettingText, @NonNull android.widget.TextView stationText, @NonNull android.widget.TextView volumeText, @NonNull android.widget.TextView settingsText) {
        this.rootView = rootView;
        this.root = rootView;
        this.backButton = backButton;
        this.clearButton = clearButton;
        this.closeButton = closeButton;
        this.resetButton = resetButton;
        this.changeVolumeBox = changeVolumeBox;
        this.pfmBox = pfmBox;
        this.explanBox = explanBox;
        this.titleBox = titleBox;
        this.synchronousBox = synchronousBox;
        this.tfdlStartBox = tfdlStartBox;
        this.colorBox = colorBox;
        this.checkBoxWeekFry = checkBoxWeekFry;
        this.checkBoxWeekMon = checkBoxWeekMon;
        this.checkBoxWeekSat = checkBoxWeekSat;
        this.checkBoxWeekSun = checkBoxWeekSun;
        this.checkBoxWeekThu = checkBoxWeekThu;
        this.checkBoxWeekTue = checkBoxWeekTue;
        this.checkBoxWeekWed = checkBoxWeekWed;
        this.keywordButton = keywordButton;
        this.addKeywordButton = addKeywordButton;
        this.listenLayout = listenLayout;
        this.liveDlTimefreeLayout = liveDlTimefreeLayout;
        this.layoutLiveDlTimefreeSetting2 = layoutLiveDlTimefreeSetting2;
        this.tfdlLayout = tfdlLayout;
        this.linearLayoutKeyword = linearLayoutKeyword;
        this.linearLayoutNotword = linearLayoutNotword;
        this.colorView = colorView;
        this.progressLayout = progressLayout;
        this.listenRadio = listenRadio;
        this.liveDlRadio = liveDlRadio;
        this.liveDlTimefreeRadio = liveDlTimefreeRadio;
        this.ignoreRadio = ignoreRadio;
        this.notifyRadio = notifyRadio;
        this.playlistRadio = playlistRadio;
        this.tfdlRadio = tfdlRadio;
        this.liveDlSwitch = liveDlSwitch;
        this.radioGroupConcatType = radioGroupConcatType;
        this.radioGroupDLTFExecuteTime = radioGroupDLTFExecuteTime;
        this.radioGroupDLTFSearchType = radioGroupDLTFSearchType;
        this.radioGroupDownloadType = radioGroupDownloadType;
        this.volumeBar = volumeBar;
        this.outputSettingText = outputSettingText;
        this.stationText = stationText;
        this.volumeText = volumeText;
        this.settingsText = settingsText;
        // Aliasing here rather than in bind means any direct caller of the constructor also gets
        // progressBkgd equal to progressLayout.
        this.progressBkgd = progressLayout;
    }

    @Override
    @NonNull
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the FrameLayout root gets no layout params from a container and
     * stays detached.
     */
    @NonNull
    public static GuideBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Returns a binding whose root is the layout's own FrameLayout even when attached, because the
     * inflater is told not to attach and addView is called afterwards; attachToParent true with a
     * null parent fails at addView.
     */
    @NonNull
    public static GuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_guide, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Performs 45 lookups in the order of the constructor's parameters, and id is overwritten just
     * before each search, so a break leaves it at the first missing view. Example: with the four
     * buttons and changeVolumeBox found but pfmBox absent, id is R.id.pfmBox, the message names
     * it, and the remaining 39 lookups never run.
     */
    @NonNull
    public static GuideBinding bind(@NonNull View rootView) {
        int id = 0;
        missingId: {
            // Each result is assigned to a typed local, so a view with the right id but an
            // incompatible class throws ClassCastException at the assignment instead of reaching
            // the null check.
            id = R.id.backButton;
            android.widget.Button backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }
            id = R.id.clearButton;
            android.widget.Button clearButton = ViewBindings.findChildViewById(rootView, id);
            if (clearButton == null) {
                break missingId;
            }
            id = R.id.closeButton;
            android.widget.Button closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }
            id = R.id.resetButton;
            android.widget.Button resetButton = ViewBindings.findChildViewById(rootView, id);
            if (resetButton == null) {
                break missingId;
            }
            id = R.id.changeVolumeBox;
            android.widget.CheckBox changeVolumeBox = ViewBindings.findChildViewById(rootView, id);
            if (changeVolumeBox == null) {
                break missingId;
            }
            id = R.id.pfmBox;
            android.widget.CheckBox pfmBox = ViewBindings.findChildViewById(rootView, id);
            if (pfmBox == null) {
                break missingId;
            }
            id = R.id.explanBox;
            android.widget.CheckBox explanBox = ViewBindings.findChildViewById(rootView, id);
            if (explanBox == null) {
                break missingId;
            }
            id = R.id.titleBox;
            android.widget.CheckBox titleBox = ViewBindings.findChildViewById(rootView, id);
            if (titleBox == null) {
                break missingId;
            }
            id = R.id.synchronousBox;
            android.widget.CheckBox synchronousBox = ViewBindings.findChildViewById(rootView, id);
            if (synchronousBox == null) {
                break missingId;
            }
            id = R.id.tfdlStartBox;
            android.widget.CheckBox tfdlStartBox = ViewBindings.findChildViewById(rootView, id);
            if (tfdlStartBox == null) {
                break missingId;
            }
            id = R.id.colorBox;
            android.widget.CheckBox colorBox = ViewBindings.findChildViewById(rootView, id);
            if (colorBox == null) {
                break missingId;
            }
            // When several week boxes are missing, the one reported is the first in this lookup
            // order, so Fry is named before Mon even if both are absent.
            id = R.id.checkBoxWeekFry;
            android.widget.CheckBox checkBoxWeekFry = ViewBindings.findChildViewById(rootView, id);
            if (checkBoxWeekFry == null) {
                break missingId;
            }
            id = R.id.checkBoxWeekMon;
            android.widget.CheckBox checkBoxWeekMon = ViewBindings.findChildViewById(rootView, id);
            if (checkBoxWeekMon == null) {
                break missingId;
            }
            id = R.id.checkBoxWeekSat;
            android.widget.CheckBox checkBoxWeekSat = ViewBindings.findChildViewById(rootView, id);
            if (checkBoxWeekSat == null) {
                break missingId;
            }
            id = R.id.checkBoxWeekSun;
            android.widget.CheckBox checkBoxWeekSun = ViewBindings.findChildViewById(rootView, id);
            if (checkBoxWeekSun == null) {
                break missingId;
            }
            id = R.id.checkBoxWeekThu;
            android.widget.CheckBox checkBoxWeekThu = ViewBindings.findChildViewById(rootView, id);
            if (checkBoxWeekThu == null) {
                break missingId;
            }
            id = R.id.checkBoxWeekTue;
            android.widget.CheckBox checkBoxWeekTue = ViewBindings.findChildViewById(rootView, id);
            if (checkBoxWeekTue == null) {
                break missingId;
            }
            id = R.id.checkBoxWeekWed;
            android.widget.CheckBox checkBoxWeekWed = ViewBindings.findChildViewById(rootView, id);
            if (checkBoxWeekWed == null) {
                break missingId;
            }
            id = R.id.keywordButton;
            android.widget.ImageButton keywordButton = ViewBindings.findChildViewById(rootView, id);
            if (keywordButton == null) {
                break missingId;
            }
            id = R.id.addKeywordButton;
            android.widget.ImageButton addKeywordButton = ViewBindings.findChildViewById(rootView, id);
            if (addKeywordButton == null) {
                break missingId;
            }
            id = R.id.listenLayout;
            android.widget.LinearLayout listenLayout = ViewBindings.findChildViewById(rootView, id);
            if (listenLayout == null) {
                break missingId;
            }
            id = R.id.liveDlTimefreeLayout;
            android.widget.LinearLayout liveDlTimefreeLayout = ViewBindings.findChildViewById(rootView, id);
            if (liveDlTimefreeLayout == null) {
                break missingId;
            }
            id = R.id.layoutLiveDlTimefreeSetting2;
            android.widget.LinearLayout layoutLiveDlTimefreeSetting2 = ViewBindings.findChildViewById(rootView, id);
            if (layoutLiveDlTimefreeSetting2 == null) {
                break missingId;
            }
            id = R.id.tfdlLayout;
            android.widget.LinearLayout tfdlLayout = ViewBindings.findChildViewById(rootView, id);
            if (tfdlLayout == null) {
                break missingId;
            }
            id = R.id.linearLayoutKeyword;
            android.widget.LinearLayout linearLayoutKeyword = ViewBindings.findChildViewById(rootView, id);
            if (linearLayoutKeyword == null) {
                break missingId;
            }
            id = R.id.linearLayoutNotword;
            android.widget.LinearLayout linearLayoutNotword = ViewBindings.findChildViewById(rootView, id);
            if (linearLayoutNotword == null) {
                break missingId;
            }
            // Because of the typed assignment, a view of another class under R.id.colorView throws
            // ClassCastException here rather than the NullPointerException below.
            id = R.id.colorView;
            jp.gr.java_conf.dbit.radioprogramguide2.ProgramView colorView = ViewBindings.findChildViewById(rootView, id);
            if (colorView == null) {
                break missingId;
            }
            // Found once here; the constructor copies this same reference into progressBkgd, so
            // there is no separate lookup for it.
            id = R.id.progressLayout;
            android.widget.FrameLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
            if (progressLayout == null) {
                break missingId;
            }
            // Radio buttons are searched one by one across the whole tree; which group contains
            // them does not affect the lookup.
            id = R.id.listenRadio;
            android.widget.RadioButton listenRadio = ViewBindings.findChildViewById(rootView, id);
            if (listenRadio == null) {
                break missingId;
            }
            id = R.id.liveDlRadio;
            android.widget.RadioButton liveDlRadio = ViewBindings.findChildViewById(rootView, id);
            if (liveDlRadio == null) {
                break missingId;
            }
            id = R.id.liveDlTimefreeRadio;
            android.widget.RadioButton liveDlTimefreeRadio = ViewBindings.findChildViewById(rootView, id);
            if (liveDlTimefreeRadio == null) {
                break missingId;
            }
            id = R.id.ignoreRadio;
            android.widget.RadioButton ignoreRadio = ViewBindings.findChildViewById(rootView, id);
            if (ignoreRadio == null) {
                break missingId;
            }
            id = R.id.notifyRadio;
            android.widget.RadioButton notifyRadio = ViewBindings.findChildViewById(rootView, id);
            if (notifyRadio == null) {
                break missingId;
            }
            id = R.id.playlistRadio;
            android.widget.RadioButton playlistRadio = ViewBindings.findChildViewById(rootView, id);
            if (playlistRadio == null) {
                break missingId;
            }
            id = R.id.tfdlRadio;
            android.widget.RadioButton tfdlRadio = ViewBindings.findChildViewById(rootView, id);
            if (tfdlRadio == null) {
                break missingId;
            }
            // liveDlSwitch is searched before the four RadioGroups, and the same typed-assignment
            // rule applies for MultiRowsRadioGroup.
            id = R.id.liveDlSwitch;
            jp.gr.java_conf.dbit.common.MultiRowsRadioGroup liveDlSwitch = ViewBindings.findChildViewById(rootView, id);
            if (liveDlSwitch == null) {
                break missingId;
            }
            id = R.id.radioGroupConcatType;
            android.widget.RadioGroup radioGroupConcatType = ViewBindings.findChildViewById(rootView, id);
            if (radioGroupConcatType == null) {
                break missingId;
            }
            id = R.id.radioGroupDLTFExecuteTime;
            android.widget.RadioGroup radioGroupDLTFExecuteTime = ViewBindings.findChildViewById(rootView, id);
            if (radioGroupDLTFExecuteTime == null) {
                break missingId;
            }
            id = R.id.radioGroupDLTFSearchType;
            android.widget.RadioGroup radioGroupDLTFSearchType = ViewBindings.findChildViewById(rootView, id);
            if (radioGroupDLTFSearchType == null) {
                break missingId;
            }
            id = R.id.radioGroupDownloadType;
            android.widget.RadioGroup radioGroupDownloadType = ViewBindings.findChildViewById(rootView, id);
            if (radioGroupDownloadType == null) {
                break missingId;
            }
            // volumeBar is checked after every radio group, so a missing radio group is reported
            // before a missing volume bar.
            id = R.id.volumeBar;
            android.widget.SeekBar volumeBar = ViewBindings.findChildViewById(rootView, id);
            if (volumeBar == null) {
                break missingId;
            }
            // The TextViews come last, so a missing text view is reported only when every earlier
            // view was present.
            id = R.id.outputSettingText;
            android.widget.TextView outputSettingText = ViewBindings.findChildViewById(rootView, id);
            if (outputSettingText == null) {
                break missingId;
            }
            id = R.id.stationText;
            android.widget.TextView stationText = ViewBindings.findChildViewById(rootView, id);
            if (stationText == null) {
                break missingId;
            }
            id = R.id.volumeText;
            android.widget.TextView volumeText = ViewBindings.findChildViewById(rootView, id);
            if (volumeText == null) {
                break missingId;
            }
            // Last lookup; reaching the return below means all 45 views were found.
            id = R.id.settingsText;
            android.widget.TextView settingsText = ViewBindings.findChildViewById(rootView, id);
            if (settingsText == null) {
                break missingId;
            }
            // The cast to FrameLayout happens only here, after every child lookup, so a root of
            // another type fails with ClassCastException instead of the missing-view message.
            return new GuideBinding((android.widget.FrameLayout) rootView, backButton, clearButton, closeButton, resetButton, changeVolumeBox, pfmBox, explanBox, titleBox, synchronousBox, tfdlStartBox, colorBox, checkBoxWeekFry, checkBoxWeekMon, checkBoxWeekSat, checkBoxWeekSun, checkBoxWeekThu, checkBoxWeekTue, checkBoxWeekWed, keywordButton, addKeywordButton, listenLayout, liveDlTimefreeLayout, layoutLiveDlTimefreeSetting2, tfdlLayout, linearLayoutKeyword, linearLayoutNotword, colorView, progressLayout, listenRadio, liveDlRadio, liveDlTimefreeRadio, ignoreRadio, notifyRadio, playlistRadio, tfdlRadio, liveDlSwitch, radioGroupConcatType, radioGroupDLTFExecuteTime, radioGroupDLTFSearchType, radioGroupDownloadType, volumeBar, outputSettingText, stationText, volumeText, settingsText);
        }
        // Reached only through a break; getResourceName turns the captured numeric id into its
        // package-qualified name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

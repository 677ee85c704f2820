/*
 * Shows how the user's area is judged (two radio options) and looks up an area from the device
 * location, with a progress overlay, an error message and a retry button. onCreateView binds the
 * views, wires the listeners and preselects an option from the saved "judgment_type". The fetch
 * starts through resetArea, which hides the retry button, shows progress and calls
 * checkLocationPermissionAndFetch with a GeohashCallback. A permission result either repeats that
 * fetch or shows the error. Both back hooks go through refreshAreaState, which returns a result
 * when no fetch is showing and otherwise retries the location. getAreaName turns a map key into a
 * prefecture number, saves a "JPnn" code and returns the name.
 */
package jp.gr.java_conf.dbit.radioprogramguide2;

import app.radio.Preferences;

import app.ui2.BaseBackHandlerFragment;
import app.ui2.ClickHandler2;
import app.ui2.AppSettings;
import app.ui2.GeohashCallback;
import app.ui2.RadioCheckListener3;
import app.ui2.RadioGuideFactory;
import app.ui2.RadikoLoginTask;
import app.ui2.AppSettings;
import app.ui2.ViewUtils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Locale;

import AdapterNotifier.TimeTableViews;
import androidx.viewbinding.ViewBindings;
import app.ui2.AppSettings;

/** @noinspection DataFlowIssue, DataFlowIssue, DataFlowIssue, DataFlowIssue, DataFlowIssue, DataFlowIssue, DataFlowIssue, DataFlowIssue, DataFlowIssue, DataFlowIssue, DataFlowIssue, DataFlowIssue */
public final class AreaSettingFragment extends BaseBackHandlerFragment {

    /**
     * Lookup read by getAreaName; each value is parsed with Integer.parseInt, so it must be a
     * numeric string, and LinkedHashMap keeps insertion order.
     */
    public final LinkedHashMap areaCodeMap;
    /**
     * Assigned in onCreateView; every method that touches it must run after the view exists.
     */
    public TimeTableViews binding;
    /**
     * Set to 30; onRequestPermissionsResult ignores results that carry any other request code.
     */
    public final int permissionRequestCode;
    public static final RadioGuideFactory Companion = new RadioGuideFactory();

    public AreaSettingFragment() {
        super(true);
        permissionRequestCode = 30;
        areaCodeMap = new LinkedHashMap();
    }

    public final void resetArea(boolean z) {
        // Hides the retry button while the fetch runs; showErrorMessage makes it visible again.
        binding.button.setVisibility(View.GONE);
        setProgressVisible(true);
        // The second argument is always true here, and z is passed on unchanged as the third.
        checkLocationPermissionAndFetch(new GeohashCallback(this), true, z);
    }

    @Override
    public final void showErrorMessage() {
        // With a detail of "timeout" this shows "エラー:timeout"; with a null detail only "エラー" is
        // shown.
        binding.text.setText("エラー".concat(getErrorDetail() != null ? ":".concat(getErrorDetail()) : ""));
        setProgressVisible(false);
        binding.button.setVisibility(ViewUtils.visibilityOf(true));
    }

    /**
     * The container's visibility doubles as the busy flag that refreshAreaState checks, and both
     * options stay disabled while it shows, so the choice cannot change during a fetch.
     */
    public final void setProgressVisible(boolean z) {
        binding.container.setVisibility(ViewUtils.visibilityOf(z));
        binding.option1.setEnabled(!z);
        binding.option2.setEnabled(!z);
    }

    @Override 
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.area_setting_fragment, container, false);
        int id;
        // Each required view is looked up in turn; the first one missing stores its id and drops
        // through to the exception at the end. Header, footer, progress bar and title are only
        // checked for presence and are not kept.
        Button button = (Button) ViewBindings.findChildViewById(view, R.id.button);
        if (button != null) {
            final ImageButton image_button = (ImageButton) ViewBindings.findChildViewById(view, R.id.button_back);
            if (image_button != null) {
                final LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.footer);
                if (linearLayout != null) {
                    final LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, R.id.header);
                    if (linearLayout2 != null) {
                        final ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, R.id.progress_bar);
                        if (progressBar != null) {
                            final FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, R.id.progress_wrapper);
                            if (frameLayout != null) {
                                final RadioButton radioButton = (RadioButton) ViewBindings.findChildViewById(view, R.id.radio_button1);
                                if (radioButton != null) {
                                    final RadioButton radioButton2 = (RadioButton) ViewBindings.findChildViewById(view, R.id.radio_button2);
                                    if (radioButton2 != null) {
                                        final RadioGroup radioGroup = (RadioGroup) ViewBindings.findChildViewById(view, R.id.radio_group);
                                        if (radioGroup != null) {
                                            final TextView message_text = (TextView) ViewBindings.findChildViewById(view, R.id.text);
                                            if (message_text != null) {
                                                final TextView title_text = (TextView) ViewBindings.findChildViewById(view, R.id.title_text);
                                                if (title_text != null) {
                                                    LinearLayout root = (LinearLayout) view;
                                                    binding = new TimeTableViews();
                                                    binding.root = root;
                                                    binding.button = button;
                                                    binding.container = frameLayout;
                                                    binding.option1 = radioButton;
                                                    binding.option2 = radioButton2;
                                                    binding.option3 = radioGroup;
                                                    binding.text = message_text;
                                                    // The back and retry buttons both get a
                                                    // ClickHandler2 and differ only by the integer
                                                    // argument.
                                                    image_button.setOnClickListener(new ClickHandler2(this, 0));
                                                    binding.button.setVisibility(View.GONE);
                                                    binding.button.setOnClickListener(new ClickHandler2(this, 1));
                                                    // The listener is attached before the saved option
                                                    // is checked, so the setChecked calls below also
                                                    // notify it through the RadioGroup.
                                                    binding.option3.setOnCheckedChangeListener(new RadioCheckListener3(0, this));
                                                    // Only 0 and 1 select an option; any other value,
                                                    // such as a negative one, leaves both unchecked.
                                                    int judgmentType = AppSettings.getSaveData().getInt("judgment_type");
                                                    if (judgmentType == 0) {
                                                        binding.option2.setChecked(true);
                                                    }
                                                    if (judgmentType == 1) {
                                                        binding.option1.setChecked(true);
                                                    }
                                                    return (LinearLayout) binding.root;
                                                }
                                                id = R.id.title_text;
                                            } else {
                                                id = R.id.text;
                                            }
                                        } else {
                                            id = R.id.radio_group;
                                        }
                                    } else {
                                        id = R.id.radio_button2;
                                    }
                                } else {
                                    id = R.id.radio_button1;
                                }
                            } else {
                                id = R.id.progress_wrapper;
                            }
                        } else {
                            id = R.id.progress_bar;
                        }
                    } else {
                        id = R.id.header;
                    }
                } else {
                    id = R.id.footer;
                }
            } else {
                id = R.id.button_back;
            }
        } else {
            id = R.id.button;
        }

        // Turns the id into its full resource name, in the form "package:id/entry", so the message
        // names the missing view.
        final String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }


    /** The page fetches the area as soon as it shows (GuideRefreshSuspend: resetArea). */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on the view lifecycle scope, so the coroutine is cancelled when the view is
        // destroyed.
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()),
                kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT,
                new app.ui2.GuideRefreshSuspend(this, null));
    }

    @Override
    public final void initLayout() {
        // Both back hooks share refreshAreaState; this one returns nothing.
        refreshAreaState();
    }

    @Override
    public final boolean isCallbackEnabled() {
        // Always reports true after refreshAreaState has run.
        refreshAreaState();
        return true;
    }

    @Override
    public final void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        if (i == permissionRequestCode) {
            // Count the granted permissions
            int length = iArr.length;
            int i3 = 0;
            int i4 = 0;
            while (i4 < length) {
                int i5 = iArr[i4];
                i4++;
                // 0 is PackageManager.PERMISSION_GRANTED.
                if (i5 == 0) {
                    i3++;
                }
            }
            // The fetch repeats only when every requested permission was granted: with two
            // requested and one granted, 1 != 2 and the error is shown. Empty arrays give 0 == 0
            // and also repeat it.
            if (strArr.length == i3) {
                // This repeat passes false as the third argument, unlike resetArea, which passes
                // its caller's value.
                checkLocationPermissionAndFetch(new GeohashCallback(this), true, false);
                return;
            }
            showErrorMessage();
            setProgressVisible(false);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        AppSettings.Companion.getClass();
        // Schedules a save of the settings whenever the fragment's state is saved.
        AppSettings.getSaveData().scheduleSave();
    }

    public final void refreshAreaState() {
        // 8 is View.GONE, meaning no fetch is showing progress, so the screen can return its
        // result.
        if (binding.container.getVisibility() == 8) {
            // Leave the screen; the result tells whether a judgment type has been chosen
            AppSettings.Companion.getClass();
            final Preferences settings = AppSettings.getSaveData();
            // A negative judgment_type means none has been chosen; the settings are saved only
            // when one has.
            final boolean selected = settings.getInt("judgment_type") >= 0;
            if (selected) {
                settings.scheduleSave();
            }
            // The empty bundle carries nothing; the boolean alone says whether a judgment type
            // exists.
            returnResult(selected, new Bundle());
        } else if (getFusedClient() != null) {
            retryLocation();
        }
    }

    public final String getAreaName(String str) {
        // The 47 names are in prefecture-number order, so number n reads index n - 1.
        final String[] strArr = new String[]{"北海道", "青森", "岩手", "宮城", "秋田", "山形", "福島", "茨城", "栃木", "群馬", "埼玉", "千葉", "東京", "神奈川", "新潟", "富山", "石川", "福井", "山梨", "長野", "岐阜", "静岡", "愛知", "三重", "滋賀", "京都", "大阪", "兵庫", "奈良", "和歌山", "鳥取", "島根", "岡山", "広島", "山口", "徳島", "香川", "愛媛", "高知", "福岡", "佐賀", "長崎", "熊本", "大分", "宮崎", "鹿児島", "沖縄"};
        final String code = (String) areaCodeMap.get(str);
        // An unknown key returns "" without saving anything.
        if (code == null) {
            return "";
        }
        final int intValue = Integer.parseInt(code);
        RadikoLoginTask.Companion.getClass();
        // 13 gives "JP13" and 1 gives "JP01" through the %02d padding; a number outside 1 to 47
        // gives "JP13".
        final String concat = (1 <= intValue && intValue < 48) ? String.format(Locale.US, "JP%02d", Arrays.copyOf(new Object[]{Integer.valueOf(intValue)}, 1)) : "JP13";
        AppSettings.Companion.getClass();
        final Preferences settings = AppSettings.getSaveData();
        // Saving the code is a side effect of every successful lookup.
        settings.saveString("RADIKO_AREA_TEXT", concat);
        // For code "13", intValue is 13 and this reads strArr[12].
        return strArr[intValue - 1];
    }
}

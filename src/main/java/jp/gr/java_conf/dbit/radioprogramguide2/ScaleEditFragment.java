/*
 * Lets the user edit one ScaleTable, which sets the grid column width and hour height in dp, the
 * minute, title and artist text sizes, and three bold flags, while a ProgramView preview shows the
 * result. onCreate parses the table from the "json" argument into obj, and onCreateView binds the
 * widgets, attaches the listeners and copies obj into them. From then on, readFieldsIntoTable and
 * populateFields move values between the widgets and obj, and every checkbox change re-reads all
 * fields and redraws the preview. Closing writes obj back as JSON into a result Intent, and a
 * state save writes it into the arguments.
 */
package jp.gr.java_conf.dbit.radioprogramguide2;

import app.ui2.ViewUtils;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import databinding.ScaleEditBinding;
import app.dispatch.DispatchLambda;
import jp.gr.java_conf.dbit.struct.ScaleTable;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import app.layout.ClickHandler;
import app.ui2.NumberInputFragment;
import app.ui2.BaseBackHandlerFragment;
import app.ui2.EpgProgramView;
import app.ui2.JsonFragmentFactory;

/**
 * Serves as its own click listener for the numeric text fields and as its own checked-change
 * listener for the bold checkboxes, so onClick and onCheckedChanged are reached from the widgets
 * wired up in onCreateView.
 */
public final class ScaleEditFragment extends BaseBackHandlerFragment
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Set only in onCreateView. Every method that reads it first checks it for null and throws
     * UninitializedPropertyAccessException, so none of them may run before the view exists.
     */
    public ScaleEditBinding binding;
    /**
     * The table being edited, set only in onCreate when arguments are present. The fragment must
     * therefore be created with a "json" argument, or the first read of obj throws
     * UninitializedPropertyAccessException.
     */
    public ScaleTable obj;

    public ScaleEditFragment() {
        super(true);
    }

    /**
     * Base-class hook that saves the current widget values and closes with a result, then returns
     * true.
     */
    @Override
    public final boolean isCallbackEnabled() {
        saveAndClose();
        return true;
    }

    /**
     * Reads the scale from the "json" argument. After a recreation this is the JSON that
     * onSaveInstanceState wrote back into the same bundle, so edits made so far are restored
     * rather than the original table.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            String json = args.getString("json");
            ScaleTable scale = ScaleTable.fromJson(json);
            // If fromJson yields null, this throws NullPointerException at once instead of leaving
            // obj null.
            Intrinsics.checkNotNullExpressionValue(scale, "fromJson(...)");
            obj = scale;
        }
    }

    /**
     * Each required view is looked up in turn, nesting one level deeper per view. If any is
     * missing, control falls through to the error at the end. Listeners are attached before
     * populateFields runs, which is why populateFields has to care about the order of its checkbox
     * updates.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                  Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View rootView = inflater.inflate(R.layout.scale_edit, container, false);
        // i always holds the ID of the view being looked up, so after a failed lookup it names the
        // missing view in the exception message.
        int i = R.id.check_artist_bold;
        CheckBox checkArtistBold = (CheckBox) ViewBindings.findChildViewById(rootView, R.id.check_artist_bold);
        if (checkArtistBold != null) {
            i = R.id.check_minute_bold;
            CheckBox checkMinuteBold = (CheckBox) ViewBindings.findChildViewById(rootView, R.id.check_minute_bold);
            if (checkMinuteBold != null) {
                i = R.id.check_title_bold;
                CheckBox checkTitleBold = (CheckBox) ViewBindings.findChildViewById(rootView, R.id.check_title_bold);
                if (checkTitleBold != null) {
                    i = R.id.editName;
                    EditText editName = (EditText) ViewBindings.findChildViewById(rootView, R.id.editName);
                    if (editName != null) {
                        i = R.id.editOk;
                        ImageButton editOk = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.editOk);
                        if (editOk != null) {
                            i = R.id.layout_buttons0;
                            LinearLayout layoutButtons0 = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.layout_buttons0);
                            if (layoutButtons0 != null) {
                                i = R.id.layout_buttons1;
                                LinearLayout layoutButtons1 = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.layout_buttons1);
                                if (layoutButtons1 != null) {
                                    i = R.id.programView;
                                    ProgramView programView = (ProgramView) ViewBindings.findChildViewById(rootView, R.id.programView);
                                    if (programView != null) {
                                        i = R.id.txt_hourHeight;
                                        TextView txtHourHeight = (TextView) ViewBindings.findChildViewById(rootView, R.id.txt_hourHeight);
                                        if (txtHourHeight != null) {
                                            // txt_label is looked up without updating i or
                                            // checking the result, so it is optional, and it is
                                            // not kept in the binding.
                                            TextView txtLabel = (TextView) ViewBindings.findChildViewById(rootView, R.id.txt_label);
                                            i = R.id.txtArtist;
                                            TextView txtArtist = (TextView) ViewBindings.findChildViewById(rootView, R.id.txtArtist);
                                            if (txtArtist != null) {
                                                i = R.id.txt_minutes;
                                                TextView txtMinutes = (TextView) ViewBindings.findChildViewById(rootView, R.id.txt_minutes);
                                                if (txtMinutes != null) {
                                                    i = R.id.txt_title;
                                                    TextView txtTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.txt_title);
                                                    if (txtTitle != null) {
                                                        i = R.id.txt_title2;
                                                        TextView txtTitle2 = (TextView) ViewBindings.findChildViewById(rootView, R.id.txt_title2);
                                                        if (txtTitle2 != null) {
                                                            i = R.id.txt_columnWidth;
                                                            TextView txtColumnWidth = (TextView) ViewBindings.findChildViewById(rootView, R.id.txt_columnWidth);
                                                            if (txtColumnWidth != null) {
                                                                // The two button rows and txt_title2 must exist but
                                                                // are not stored. Only the views listed here are
                                                                // reachable through binding afterwards.
                                                                binding = new ScaleEditBinding((LinearLayout) rootView, checkArtistBold, checkMinuteBold, checkTitleBold,
                                                                        editName, editOk, programView, txtHourHeight,
                                                                        txtArtist, txtMinutes, txtTitle, txtColumnWidth);
                                                                // The OK button gets its own handler instead of this
                                                                // fragment's onClick; onClick ignores it anyway,
                                                                // since an ImageButton is not a TextView.
                                                                editOk.setOnClickListener(new ClickHandler(8, this));
                                                                ScaleEditBinding widgets = binding;
                                                                if (widgets == null) {
                                                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                    throw null;
                                                                }
                                                                ((TextView) widgets.txtColumnWidth).setOnClickListener(this);
                                                                ScaleEditBinding widgets2 =
                                                                        binding;
                                                                if (widgets2 == null) {
                                                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                    throw null;
                                                                }
                                                                ((TextView) widgets2.txtHourHeight).setOnClickListener(this);
                                                                ScaleEditBinding widgets3 = binding;
                                                                if (widgets3 == null) {
                                                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                    throw null;
                                                                }
                                                                ((TextView) widgets3.txtMinutes).setOnClickListener(this);
                                                                ScaleEditBinding widgets4 = binding;
                                                                if (widgets4 == null) {
                                                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                    throw null;
                                                                }
                                                                ((TextView) widgets4.txtTitle).setOnClickListener(this);
                                                                ScaleEditBinding widgets5 = binding;
                                                                if (widgets5 == null) {
                                                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                    throw null;
                                                                }
                                                                ((TextView) widgets5.txtArtist).setOnClickListener(this);
                                                                ScaleEditBinding widgets6 = binding;
                                                                if (widgets6 == null) {
                                                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                    throw null;
                                                                }
                                                                ((CheckBox) widgets6.checkMinuteBold).setOnCheckedChangeListener(this);
                                                                ScaleEditBinding widgets7 = binding;
                                                                if (widgets7 == null) {
                                                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                    throw null;
                                                                }
                                                                ((CheckBox) widgets7.checkTitleBold).setOnCheckedChangeListener(this);
                                                                ScaleEditBinding widgets8 =
                                                                        binding;
                                                                if (widgets8 == null) {
                                                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                    throw null;
                                                                }
                                                                ((CheckBox) widgets8.checkArtistBold).setOnCheckedChangeListener(this);
                                                                // The widgets are filled from obj first, and the
                                                                // preview is then drawn from obj, so both show the
                                                                // loaded table.
                                                                populateFields();
                                                                updatePreview();
                                                                ScaleEditBinding widgets9 =
                                                                        binding;
                                                                if (widgets9 == null) {
                                                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                    throw null;
                                                                }
                                                                LinearLayout root = (LinearLayout) widgets9.root;
                                                                Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
                                                                return root;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a required view was missing. getResourceName turns the ID held in i
        // into its full resource name for the message.
        String idStr = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(idStr));
    }

    /**
     * Another base-class hook that ends the screen the same way as a back press: save and close.
     */
    @Override
    public final void initLayout() {
        saveAndClose();
    }

    /**
     * Writes the edited table back into the arguments bundle, which the framework keeps across
     * recreation, so onCreate picks up the edited values. Without the read first, unsaved widget
     * edits would be lost.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        readFieldsIntoTable();
        Bundle args = getArguments();
        if (args != null) {
            ScaleTable scale = obj;
            if (scale == null) {
                Intrinsics.throwUninitializedPropertyAccessException("obj");
                throw null;
            }
            String json = scale.toJson();
            args.putString("json", json);
        }
    }

    /**
     * Reads the widgets into obj and returns the table to the caller as JSON in a result Intent.
     */
    public final void saveAndClose() {
        readFieldsIntoTable();
        Intent resultIntent = new Intent();
        Bundle args = getArguments();
        if (args != null) {
            // All original arguments are copied first, so any extra key the caller passed comes
            // back unchanged. The "json" put afterwards replaces the original table with the
            // edited one.
            resultIntent.putExtras(args);
        }
        ScaleTable scale = obj;
        if (scale == null) {
            Intrinsics.throwUninitializedPropertyAccessException("obj");
            throw null;
        }
        String json = scale.toJson();
        resultIntent.putExtra("json", json);
        finishWithResult(true, resultIntent);
    }

    /**
     * Copies every widget into obj, clamps numeric values to their minimums and, if any value was
     * clamped, rewrites the widgets so they show the stored value. Each numeric text must hold a
     * plain integer, because Integer.parseInt throws NumberFormatException on anything else,
     * including empty text.
     */
    public final void readFieldsIntoTable() {
        ScaleTable scale = obj;
        if (scale == null) {
            Intrinsics.throwUninitializedPropertyAccessException("obj");
            throw null;
        }
        ScaleEditBinding widgets = binding;
        if (widgets == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        String name = ((EditText) widgets.editName).getText().toString();
        scale.name = name;
        ScaleTable scale2 = obj;
        if (scale2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("obj");
            throw null;
        }
        ScaleEditBinding widgets2 = binding;
        if (widgets2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        String columnWidth = ((TextView) widgets2.txtColumnWidth).getText().toString();
        // The numbers are parsed in the order width, height, minutes, title, artist. A failure
        // part way leaves the earlier fields already updated in obj.
        scale2.columnWidthDp = Integer.parseInt(columnWidth);
        ScaleTable scale3 = obj;
        if (scale3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("obj");
            throw null;
        }
        ScaleEditBinding widgets3 = binding;
        if (widgets3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        String hourHeight = ((TextView) widgets3.txtHourHeight).getText().toString();
        scale3.hourHeightDp = Integer.parseInt(hourHeight);
        ScaleTable scale4 = obj;
        if (scale4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("obj");
            throw null;
        }
        ScaleEditBinding widgets4 = binding;
        if (widgets4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        String minutes = ((TextView) widgets4.txtMinutes).getText().toString();
        scale4.minuteSize = Integer.parseInt(minutes);
        ScaleTable scale5 = obj;
        if (scale5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("obj");
            throw null;
        }
        ScaleEditBinding widgets5 = binding;
        if (widgets5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        String title = ((TextView) widgets5.txtTitle).getText().toString();
        scale5.titleSize = Integer.parseInt(title);
        ScaleTable scale6 = obj;
        if (scale6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("obj");
            throw null;
        }
        ScaleEditBinding widgets6 = binding;
        if (widgets6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        String artist = ((TextView) widgets6.txtArtist).getText().toString();
        scale6.artistSize = Integer.parseInt(artist);
        ScaleTable scale7 = obj;
        if (scale7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("obj");
            throw null;
        }
        // Clamp out-of-range values; the fields are refreshed below if any value was changed
        int i = scale7.columnWidthDp;
        // Column width and hour height have a floor of 10 dp. For example, a hour height text of
        // "5" parses to 5, becomes 10 and sets needsPopulate, so the field then shows "10".
        boolean needsPopulate = i < 10;
        if (scale7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("obj");
            throw null;
        }
        if (i < 10) {
            if (scale7 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("obj");
                throw null;
            }
            scale7.columnWidthDp = 10;
        }
        if (scale7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("obj");
            throw null;
        }
        boolean hourPop = scale7.hourHeightDp < 10;
        needsPopulate = needsPopulate | hourPop;
        if (scale7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("obj");
            throw null;
        }
        if (scale7.hourHeightDp < 10) {
            if (scale7 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("obj");
                throw null;
            }
            scale7.hourHeightDp = 10;
        }
        if (scale7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("obj");
            throw null;
        }
        // The three text sizes have a floor of 0. A text of "-3" is stored as 0, and the field is
        // refreshed to show "0".
        boolean minPop = scale7.minuteSize < 0;
        needsPopulate = needsPopulate | minPop;
        if (scale7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("obj");
            throw null;
        }
        if (scale7.minuteSize < 0) {
            if (scale7 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("obj");
                throw null;
            }
            scale7.minuteSize = 0;
        }
        if (scale7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("obj");
            throw null;
        }
        boolean titlePop = scale7.titleSize < 0;
        needsPopulate = needsPopulate | titlePop;
        if (scale7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("obj");
            throw null;
        }
        if (scale7.titleSize < 0) {
            if (scale7 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("obj");
                throw null;
            }
            scale7.titleSize = 0;
        }
        if (scale7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("obj");
            throw null;
        }
        boolean artistPop = scale7.artistSize < 0;
        needsPopulate = needsPopulate | artistPop;
        if (scale7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("obj");
            throw null;
        }
        if (scale7.artistSize < 0) {
            if (scale7 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("obj");
                throw null;
            }
            scale7.artistSize = 0;
        }
        if (scale7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("obj");
            throw null;
        }
        ScaleEditBinding widgets7 = binding;
        if (widgets7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // The bold flags are read after clamping and are never changed, so when populateFields
        // writes them back the boxes already hold those states.
        boolean minuteBold = ((CheckBox) widgets7.checkMinuteBold).isChecked();
        scale7.minuteBold = minuteBold;
        ScaleTable scale8 = obj;
        if (scale8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("obj");
            throw null;
        }
        ScaleEditBinding widgets8 = binding;
        if (widgets8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        boolean titleBold = ((CheckBox) widgets8.checkTitleBold).isChecked();
        scale8.titleBold = titleBold;
        ScaleTable scale9 = obj;
        if (scale9 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("obj");
            throw null;
        }
        ScaleEditBinding widgets9 = binding;
        if (widgets9 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        boolean artistBold = ((CheckBox) widgets9.checkArtistBold).isChecked();
        scale9.artistBold = artistBold;
        // populateFields calls setChecked with the states just read, so no box changes,
        // onCheckedChanged does not fire again, and this call does not recurse.
        if (needsPopulate) {
            populateFields();
        }
    }

    /**
     * Writes obj into the widgets: the name as is, the five numbers as decimal strings, and the
     * three bold flags as checkbox states. Its output is exactly what readFieldsIntoTable parses
     * back.
     */
    public final void populateFields() {
        ScaleEditBinding widgets = binding;
        if (widgets == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        ScaleTable scale = obj;
        if (scale == null) {
            Intrinsics.throwUninitializedPropertyAccessException("obj");
            throw null;
        }
        String name = scale.name;
        ((EditText) widgets.editName).setText(name);
        ScaleEditBinding widgets2 = binding;
        if (widgets2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        ScaleTable scale2 = obj;
        if (scale2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("obj");
            throw null;
        }
        String columnWidth = String.valueOf(
                scale2.columnWidthDp);
        ((TextView) widgets2.txtColumnWidth).setText(columnWidth);
        ScaleEditBinding widgets3 = binding;
        if (widgets3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        ScaleTable scale3 = obj;
        if (scale3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("obj");
            throw null;
        }
        String hourHeight = String.valueOf(
                scale3.hourHeightDp);
        ((TextView) widgets3.txtHourHeight).setText(hourHeight);
        ScaleEditBinding widgets4 = binding;
        if (widgets4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        ScaleTable scale4 = obj;
        if (scale4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("obj");
            throw null;
        }
        String minuteSize = String.valueOf(
                scale4.minuteSize);
        ((TextView) widgets4.txtMinutes).setText(minuteSize);
        ScaleEditBinding widgets5 = binding;
        if (widgets5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        ScaleTable scale5 = obj;
        if (scale5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("obj");
            throw null;
        }
        String titleSize = String.valueOf(
                scale5.titleSize);
        ((TextView) widgets5.txtTitle).setText(titleSize);
        ScaleEditBinding widgets6 = binding;
        if (widgets6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        ScaleTable scale6 = obj;
        if (scale6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("obj");
            throw null;
        }
        String artistSize = String.valueOf(
                scale6.artistSize);
        ((TextView) widgets6.txtArtist).setText(artistSize);
        ScaleEditBinding widgets7 = binding;
        if (widgets7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        ScaleTable scale7 = obj;
        if (scale7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("obj");
            throw null;
        }
        // Once the listeners are attached, changing a box here fires onCheckedChanged, which
        // re-reads all fields. The numeric fields set above must already hold numbers by then, and
        // the three flags are taken before any box changes, as that re-read stores the boxes.
        boolean minuteBold = scale7.minuteBold;
        boolean titleBold = scale7.titleBold;
        boolean artistBold = scale7.artistBold;
        ((CheckBox) widgets7.checkMinuteBold).setChecked(minuteBold);
        ScaleEditBinding widgets8 = binding;
        if (widgets8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        ((CheckBox) widgets8.checkTitleBold).setChecked(titleBold);
        ScaleEditBinding widgets9 = binding;
        if (widgets9 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        ((CheckBox) widgets9.checkArtistBold).setChecked(artistBold);
    }

    /**
     * Resizes the preview to the scale's column width and hour height in pixels and makes obj the
     * table that EpgProgramView reads, then rebuilds and redraws the preview.
     */
    public final void updatePreview() {
        ScaleEditBinding widgets = binding;
        if (widgets == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        ProgramView program = (ProgramView) widgets.programView;
        Intrinsics.checkNotNullExpressionValue(program, "programView");
        ScaleTable scale = obj;
        if (scale == null) {
            Intrinsics.throwUninitializedPropertyAccessException("obj");
            throw null;
        }
        // dp to px
        float columnWidth = scale.columnWidthDp;
        // Converts dp to pixels by multiplying by the screen density and truncating. For example,
        // 100 dp at density 2.0 gives 200 px, and 55 dp at 1.5 gives 82 px.
        int px = (int) (columnWidth * ViewUtils.density);
        ScaleTable scale2 = obj;
        if (scale2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("obj");
            throw null;
        }
        float hourHeight = scale2.hourHeightDp;
        int px2 = (int) (hourHeight * ViewUtils.density);
        // Width comes from the column width and height from the hour height, so the preview
        // occupies one column by one hour.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(px, px2);
        program.setLayoutParams(params);
        ScaleTable scale3 = obj;
        if (scale3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("obj");
            throw null;
        }
        // scaleTable is a static field, so this replaces the table for every reader of
        // EpgProgramView.scaleTable, not only this preview. It is set before the three calls below
        // on the preview.
        EpgProgramView.scaleTable = scale3;
        program.applyBackground();
        program.bindContent();
        program.invalidate();
    }

    /**
     * Opens the numeric input dialog for the tapped field. It is registered on the five numeric
     * text views in onCreateView.
     */
    @Override
    public final void onClick(View v) {
        if (v != null && (v instanceof TextView)) {
            TextView textView = (TextView) v;
            String textValue = textView.getText().toString();
            // Text that is not a whole number, such as empty text, gives null, and then nothing
            // opens.
            Integer parsed = StringsKt.toIntOrNull(textValue);
            if (parsed != null) {
                int value = parsed.intValue();
                int viewId = textView.getId();
                NumberInputFragment dialog = new NumberInputFragment();
                Bundle args = new Bundle();
                args.putInt("num", value);
                args.putString("type", "DECIMAL");
                // The dialog gets the current value, the input type and the tapped view's ID. The
                // ID is how a returned number can be matched to its field.
                args.putInt("id", viewId);
                dialog.setArguments(args);
                // The child fragment is opened with this fragment's callback object, which
                // receives its result.
                navigateToChildFragmentWithCallback(dialog, new DispatchLambda(10, this));
            }
        }
    }

    /**
     * Re-reads all fields, not just the changed box, so obj stays consistent with every widget
     * before the preview is rebuilt from it.
     */
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        readFieldsIntoTable();
        updatePreview();
    }

    /**
     * ScaleListFragment opens this editor through JsonFragmentFactory.newInstance with a list
     * position and the scale's JSON.
     */
    public static final JsonFragmentFactory Companion = new JsonFragmentFactory();
}

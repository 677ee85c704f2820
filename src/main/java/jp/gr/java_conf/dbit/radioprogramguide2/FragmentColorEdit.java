/*
 * Edits the five colours of one ProgramColorInfo. onCreate parses the "json" argument, or builds a
 * default from the context, and remembers "index" (-1 when absent). Each of the five buttons
 * records colorTarget and opens a ColorPickerDialog on that colour, with MultiActionListener as
 * its listener, while the preview view draws obj. close copies the original arguments, overwrites
 * "json" and "index", and returns them as a true result.
 */
package jp.gr.java_conf.dbit.radioprogramguide2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import app.layout.ClickHandler;
import app.scheduling.MultiActionListener;

import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import android.view.ViewGroup;

import app.databinding.FragmentColorEditBinding;
import jp.gr.java_conf.dbit.struct.ProgramColorInfo;

/**
 * Colour editor of one ProgramColorInfo (arguments "json", "index"). The colour chosen for
 * colorTarget is applied by MultiActionListener.onColorSelected; close() hands the edited colour
 * back to ColorListFragment under the same keys.
 */
public class FragmentColorEdit extends BaseProgramFragment {

    public static final Companion Companion = new Companion();

    public FragmentColorEditBinding binding;
    public ProgramColorInfo obj;
    /**
     * Set just before a picker opens and read when its choice comes back, so it belongs to the
     * picker opened last.
     */
    public ColorTarget colorTarget = ColorTarget.Background;
    /**
     * -1 when the caller passed no index.
     */
    public int index = -1;

    public static final class Companion {
    }

    /** Ordinals as MultiActionListener.onColorSelected reads them. */
    public enum ColorTarget {
        Background, Stroke, Minute, Title, Artist
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        String json = args != null ? args.getString("json") : null;
        index = args != null ? args.getInt("index", -1) : -1;
        // With no "json", a new default object built from the context is edited instead.
        obj = json != null ? ProgramColorInfo.fromJson(json) : new ProgramColorInfo(requireContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentColorEditBinding.inflate(inflater, container, false);
        binding.preview.setColorInfo(obj);
        View root = binding.getRoot();
        root.findViewById(R.id.color_edit_close).setOnClickListener(new ClickHandler(5, this));
        // The button order matches ColorTarget: the i-th button gets values()[i], so reordering
        // either one breaks the mapping.
        int[] buttons = {R.id.color_background, R.id.color_stroke, R.id.color_minute, R.id.color_title, R.id.color_artist};
        for (int i = 0; i < buttons.length; i++) {
            // Taken inside the loop, so each lambda keeps its own target.
            ColorTarget target = ColorTarget.values()[i];
            root.findViewById(buttons[i]).setOnClickListener(v -> pickColor(target));
        }
        return root;
    }

    /** Opens the colour picker on the target's colour; its choice comes back to onColorSelected. */
    public final void pickColor(ColorTarget target) {
        colorTarget = target;
        // Listed in ColorTarget order and indexed by ordinal; for example, Title (ordinal 3) opens
        // on obj.title.
        int[] colors = {obj.background, obj.stroke, obj.minute, obj.title, obj.artist};
        // The alpha slider is shown for every target except Background.
        ColorPickerDialog dialog = ColorPickerDialog.newBuilder()
                .setDialogType(ColorPickerDialog.TYPE_CUSTOM)
                .setDialogTitle(R.string.color_picker_title)
                .setSelectedButtonText(R.string.color_picker_select)
                .setPresetsButtonText(R.string.color_picker_presets)
                .setCustomButtonText(R.string.color_picker_custom)
                .setColor(colors[target.ordinal()])
                .setShowAlphaSlider(target != ColorTarget.Background)
                .create();
        dialog.setColorPickerDialogListener(new MultiActionListener(0, this));
        // Shown in the child fragment manager under the tag "color_picker".
        dialog.show(getChildFragmentManager(), "color_picker");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    public final void close() {
        Bundle bundle = new Bundle();
        Bundle args = getArguments();
        if (args != null) {
            // Any other arguments go back unchanged; only "json" and "index" are replaced below.
            bundle.putAll(args);
        }
        bundle.putString("json", obj.toJson());
        bundle.putInt("index", index);
        returnResult(true, bundle);
    }
}

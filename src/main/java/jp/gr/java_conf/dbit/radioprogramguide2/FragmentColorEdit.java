package jp.gr.java_conf.dbit.radioprogramguide2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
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
    public ColorTarget colorTarget = ColorTarget.Background;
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
        obj = json != null ? ProgramColorInfo.fromJson(json) : new ProgramColorInfo(requireContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentColorEditBinding.inflate(inflater, container, false);
        ((ProgramView) binding.preview).setColorInfo(obj);
        return binding.getRoot();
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
            bundle.putAll(args);
        }
        bundle.putString("json", obj.toJson());
        bundle.putInt("index", index);
        returnResult(true, bundle);
    }
}

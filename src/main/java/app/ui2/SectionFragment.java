/*
 * Fragment for one page that shows "Page:" followed by its section number. `onCreate` reads the
 * number, `onCreateView` inflates and binds the layout, and `onDestroyView` releases the binding.
 */
package app.ui2;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import app.databinding.SectionBinding;
import jp.gr.java_conf.dbit.radioprogramguide2.R;
import androidx.fragment.app.Fragment;
import kotlin.jvm.internal.Intrinsics;

public final class SectionFragment extends Fragment {
    public static final SectionCompanion Companion = new SectionCompanion();
    public SectionBinding binding;
    public int sectionNumber;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        BaseBundle baseBundle = getArguments();
        // Without arguments the number is 1. With arguments but no `section_number` key, `getInt`
        // returns 0.
        this.sectionNumber = baseBundle != null ? baseBundle.getInt("section_number") : 1;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View inflate = inflater.inflate(R.layout.section, container, false);
        ConstraintLayout rootView = (ConstraintLayout) inflate;
        int i = R.id.section_label;
        TextView textView = (TextView) ViewBindings.findChildViewById(inflate, R.id.section_label);
        // If the layout lacks `section_label`, no binding is made and an NPE naming the missing
        // resource is thrown.
        if (textView != null) {
            this.binding = new SectionBinding(rootView, textView);
            Intrinsics.checkNotNullExpressionValue(rootView, "getRoot(...)");
            Intrinsics.checkNotNull(this.binding);
            TextView textView2 = this.binding.sectionLabel;
            Intrinsics.checkNotNullExpressionValue(textView2, "sectionLabel");
            StringBuilder sb = new StringBuilder();
            sb.append("Page:");
            sb.append(this.sectionNumber);
            textView2.setText(sb.toString());
            return rootView;
        }
        String resourceName = inflate.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The binding holds view references, so clearing it stops the fragment from keeping a
        // destroyed view hierarchy.
        this.binding = null;
    }
}

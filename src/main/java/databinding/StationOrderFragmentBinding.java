/*
 * Binds station_order_fragment, whose root is a ConstraintLayout: bind finds eight views by id,
 * the constructor stores them, and getRoot returns the root. Most field names follow their ids,
 * with two exceptions: textView1 is bound from the id textView, and imageButtonOption holds the
 * same ImageButton as button3. inflate inflates the layout and goes through bind, and any missing
 * id ends binding with a NullPointerException that names it.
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

/** View binding of layout station_order_fragment. */
public final class StationOrderFragmentBinding implements ViewBinding {
    /**
     * The root type here is ConstraintLayout, so getRoot and the cast in bind both use it; root
     * holds the same object.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout root;
    @NonNull
    public final android.widget.Button button;
    @NonNull
    public final android.widget.Button button1;
    @NonNull
    public final android.widget.ImageButton button2;
    @NonNull
    public final android.widget.ImageButton button3;
    /**
     * Not looked up separately; the constructor fills it from button3, so both fields refer to one
     * view.
     */
    @NonNull
    public final android.widget.ImageButton imageButtonOption;
    @NonNull
    public final android.widget.LinearLayout layout;
    @NonNull
    public final android.widget.LinearLayout layout1;
    /**
     * Declared as MyRecyclerView, so the view found under the recyclerView id must be of that
     * class.
     */
    @NonNull
    public final jp.gr.java_conf.dbit.common.MyRecyclerView recyclerView;
    @NonNull
    public final android.widget.TextView textView1;

    /**
     * Takes eight views; root and imageButtonOption are derived from rootView and button3 rather
     * than passed in.
     */
    public StationOrderFragmentBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull android.widget.Button button, @NonNull android.widget.Button button1, @NonNull android.widget.ImageButton button2, @NonNull android.widget.ImageButton button3, @NonNull android.widget.LinearLayout layout, @NonNull android.widget.LinearLayout layout1, @NonNull jp.gr.java_conf.dbit.common.MyRecyclerView recyclerView, @NonNull android.widget.TextView textView1) {
        this.rootView = rootView;
        this.root = rootView;
        this.button = button;
        this.button1 = button1;
        this.button2 = button2;
        this.button3 = button3;
        this.imageButtonOption = button3;
        this.layout = layout;
        this.layout1 = layout1;
        this.recyclerView = recyclerView;
        this.textView1 = textView1;
    }

    @Override
    @NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StationOrderFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StationOrderFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false here and attaching below keeps the returned root the inflated layout;
        // attachToParent true with a null parent fails in addView.
        View root = inflater.inflate(R.layout.station_order_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * id is updated before each of the eight lookups, so the failure path reports the right one.
     * Example: if every view except the one with id textView exists, seven lookups pass, id holds
     * textView's id, and the message names it.
     */
    @NonNull
    public static StationOrderFragmentBinding bind(@NonNull View rootView) {
        int id = 0;
        missingId: {
            id = R.id.button;
            android.widget.Button button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }
            id = R.id.button1;
            android.widget.Button button1 = ViewBindings.findChildViewById(rootView, id);
            if (button1 == null) {
                break missingId;
            }
            id = R.id.button2;
            android.widget.ImageButton button2 = ViewBindings.findChildViewById(rootView, id);
            if (button2 == null) {
                break missingId;
            }
            id = R.id.button3;
            android.widget.ImageButton button3 = ViewBindings.findChildViewById(rootView, id);
            if (button3 == null) {
                break missingId;
            }
            id = R.id.layout;
            android.widget.LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
            if (layout == null) {
                break missingId;
            }
            id = R.id.layout1;
            android.widget.LinearLayout layout1 = ViewBindings.findChildViewById(rootView, id);
            if (layout1 == null) {
                break missingId;
            }
            id = R.id.recyclerView;
            // The inferred cast to MyRecyclerView throws ClassCastException if the view with this
            // id is of another class; that case never reaches the missing-id path.
            jp.gr.java_conf.dbit.common.MyRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            // The id is textView while the variable and field are textView1; renaming either side
            // must keep this lookup matching the layout.
            id = R.id.textView;
            android.widget.TextView textView1 = ViewBindings.findChildViewById(rootView, id);
            if (textView1 == null) {
                break missingId;
            }
            // Requires the layout root to be a ConstraintLayout.
            return new StationOrderFragmentBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, button, button1, button2, button3, layout, layout1, recyclerView, textView1);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

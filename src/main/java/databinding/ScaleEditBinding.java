/*
 * Gives typed access to the views of the scale_edit layout. Its structure is the same as the other
 * bindings: inflate creates the tree and bind finds eleven required children by id. bind then
 * wraps them with the LinearLayout root in a binding whose fields are all non-null. The binding
 * keeps no state beyond these view references.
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

/** View binding of layout scale_edit. */
public final class ScaleEditBinding implements ViewBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;
    /**
     * Same reference as rootView; the constructor fills both from one argument.
     */
    @NonNull
    public final android.widget.LinearLayout root;
    @NonNull
    public final android.widget.CheckBox checkArtistBold;
    @NonNull
    public final android.widget.CheckBox checkMinuteBold;
    @NonNull
    public final android.widget.CheckBox checkTitleBold;
    @NonNull
    public final android.widget.EditText editName;
    @NonNull
    public final android.widget.ImageButton editOk;
    /**
     * Custom ProgramView type; the view with id programView must be of this class, or the
     * assignment in bind throws ClassCastException.
     */
    @NonNull
    public final jp.gr.java_conf.dbit.radioprogramguide2.ProgramView programView;
    @NonNull
    public final android.widget.TextView txtHourHeight;
    @NonNull
    public final android.widget.TextView txtArtist;
    @NonNull
    public final android.widget.TextView txtMinutes;
    @NonNull
    public final android.widget.TextView txtTitle;
    @NonNull
    public final android.widget.TextView txtColumnWidth;

    /**
     * Stores each argument without checks; bind is what ensures none of them is null.
     */
    public ScaleEditBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.CheckBox checkArtistBold, @NonNull android.widget.CheckBox checkMinuteBold, @NonNull android.widget.CheckBox checkTitleBold, @NonNull android.widget.EditText editName, @NonNull android.widget.ImageButton editOk, @NonNull jp.gr.java_conf.dbit.radioprogramguide2.ProgramView programView, @NonNull android.widget.TextView txtHourHeight, @NonNull android.widget.TextView txtArtist, @NonNull android.widget.TextView txtMinutes, @NonNull android.widget.TextView txtTitle, @NonNull android.widget.TextView txtColumnWidth) {
        this.rootView = rootView;
        this.root = rootView;
        this.checkArtistBold = checkArtistBold;
        this.checkMinuteBold = checkMinuteBold;
        this.checkTitleBold = checkTitleBold;
        this.editName = editName;
        this.editOk = editOk;
        this.programView = programView;
        this.txtHourHeight = txtHourHeight;
        this.txtArtist = txtArtist;
        this.txtMinutes = txtMinutes;
        this.txtTitle = txtTitle;
        this.txtColumnWidth = txtColumnWidth;
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ScaleEditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ScaleEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent, when given, only supplies layout params; the returned view is always the
        // layout root, which bind expects.
        View root = inflater.inflate(R.layout.scale_edit, parent, false);
        // attachToParent true with a null parent fails at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ScaleEditBinding bind(@NonNull View rootView) {
        // Keeps the id being searched for, so after a break it names the missing view in the
        // thrown message.
        int id = 0;
        // A failed lookup breaks out of this block, skipping the return and reaching the throw;
        // the first missing id in this order is the one reported.
        missingId: {
            id = R.id.check_artist_bold;
            android.widget.CheckBox checkArtistBold = ViewBindings.findChildViewById(rootView, id);
            if (checkArtistBold == null) {
                break missingId;
            }
            id = R.id.check_minute_bold;
            android.widget.CheckBox checkMinuteBold = ViewBindings.findChildViewById(rootView, id);
            if (checkMinuteBold == null) {
                break missingId;
            }
            id = R.id.check_title_bold;
            android.widget.CheckBox checkTitleBold = ViewBindings.findChildViewById(rootView, id);
            if (checkTitleBold == null) {
                break missingId;
            }
            id = R.id.editName;
            android.widget.EditText editName = ViewBindings.findChildViewById(rootView, id);
            if (editName == null) {
                break missingId;
            }
            id = R.id.editOk;
            android.widget.ImageButton editOk = ViewBindings.findChildViewById(rootView, id);
            if (editOk == null) {
                break missingId;
            }
            id = R.id.programView;
            jp.gr.java_conf.dbit.radioprogramguide2.ProgramView programView = ViewBindings.findChildViewById(rootView, id);
            if (programView == null) {
                break missingId;
            }
            // Ids here mix naming styles (txt_hourHeight, txtArtist, txt_minutes), so each must
            // match the layout exactly as written.
            id = R.id.txt_hourHeight;
            android.widget.TextView txtHourHeight = ViewBindings.findChildViewById(rootView, id);
            if (txtHourHeight == null) {
                break missingId;
            }
            id = R.id.txtArtist;
            android.widget.TextView txtArtist = ViewBindings.findChildViewById(rootView, id);
            if (txtArtist == null) {
                break missingId;
            }
            id = R.id.txt_minutes;
            android.widget.TextView txtMinutes = ViewBindings.findChildViewById(rootView, id);
            if (txtMinutes == null) {
                break missingId;
            }
            id = R.id.txt_title;
            android.widget.TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtTitle == null) {
                break missingId;
            }
            id = R.id.txt_columnWidth;
            android.widget.TextView txtColumnWidth = ViewBindings.findChildViewById(rootView, id);
            if (txtColumnWidth == null) {
                break missingId;
            }
            // All eleven views were found; the root must itself be a LinearLayout or this cast
            // throws ClassCastException.
            return new ScaleEditBinding((android.widget.LinearLayout) rootView, checkArtistBold, checkMinuteBold, checkTitleBold, editName, editOk, programView, txtHourHeight, txtArtist, txtMinutes, txtTitle, txtColumnWidth);
        }
        // Converts the failing numeric id into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

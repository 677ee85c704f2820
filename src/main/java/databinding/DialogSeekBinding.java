/*
 * Gives typed access to the views of the dialog_seek layout: a LinearLayout root plus nine
 * children, made up of a play/pause ImageButton, a SeekBar and seven LinearLayout groups and
 * panels. inflate creates the tree and hands it to bind, which looks up each view by ID in a fixed
 * order. bind builds the binding only when all nine are present, and the first missing view aborts
 * with a NullPointerException that names its resource.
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

/** View binding of layout dialog_seek. */
public final class DialogSeekBinding implements ViewBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;
    /**
     * Same object as rootView, exposed as a public field; getRoot returns the private one, and
     * both are set from one constructor argument.
     */
    @NonNull
    public final android.widget.LinearLayout root;
    @NonNull
    public final android.widget.LinearLayout seekGroup;
    @NonNull
    public final android.widget.LinearLayout timeGroup;
    @NonNull
    public final android.widget.ImageButton playPauseButton;
    @NonNull
    public final android.widget.SeekBar seekBar;
    @NonNull
    public final android.widget.LinearLayout programPanel;
    @NonNull
    public final android.widget.LinearLayout nowPanel;
    @NonNull
    public final android.widget.LinearLayout seekPanel;
    @NonNull
    public final android.widget.LinearLayout layoutSkip;
    @NonNull
    public final android.widget.LinearLayout layoutSpeed;

    /**
     * Stores the given views without checking them, so callers other than bind must pass the
     * matching views themselves.
     */
    public DialogSeekBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.LinearLayout seekGroup, @NonNull android.widget.LinearLayout timeGroup, @NonNull android.widget.ImageButton playPauseButton, @NonNull android.widget.SeekBar seekBar, @NonNull android.widget.LinearLayout programPanel, @NonNull android.widget.LinearLayout nowPanel, @NonNull android.widget.LinearLayout seekPanel, @NonNull android.widget.LinearLayout layoutSkip, @NonNull android.widget.LinearLayout layoutSpeed) {
        this.rootView = rootView;
        this.root = rootView;
        this.seekGroup = seekGroup;
        this.timeGroup = timeGroup;
        this.playPauseButton = playPauseButton;
        this.seekBar = seekBar;
        this.programPanel = programPanel;
        this.nowPanel = nowPanel;
        this.seekPanel = seekPanel;
        this.layoutSkip = layoutSkip;
        this.layoutSpeed = layoutSpeed;
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogSeekBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root's layout attributes produce no LayoutParams, so the
        // returned root carries none from the XML.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogSeekBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attach is always false here; when attachToParent is true, the separate addView below
        // attaches the root, and parent must then not be null.
        View root = inflater.inflate(R.layout.dialog_seek, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogSeekBinding bind(@NonNull View rootView) {
        // id always holds the most recent ID tried; the initial 0 is overwritten before any break
        // can occur.
        int id = 0;
        missingId: {
            // Every break below leaves the labeled block with id pointing at the view that was not
            // found, and skips the constructor call.
            id = R.id.seek_group;
            android.widget.LinearLayout seekGroup = ViewBindings.findChildViewById(rootView, id);
            if (seekGroup == null) {
                break missingId;
            }
            id = R.id.time_group;
            android.widget.LinearLayout timeGroup = ViewBindings.findChildViewById(rootView, id);
            if (timeGroup == null) {
                break missingId;
            }
            id = R.id.play_pause_button;
            android.widget.ImageButton playPauseButton = ViewBindings.findChildViewById(rootView, id);
            if (playPauseButton == null) {
                break missingId;
            }
            id = R.id.seek_bar;
            android.widget.SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
            if (seekBar == null) {
                break missingId;
            }
            id = R.id.program_panel;
            android.widget.LinearLayout programPanel = ViewBindings.findChildViewById(rootView, id);
            if (programPanel == null) {
                break missingId;
            }
            id = R.id.now_panel;
            android.widget.LinearLayout nowPanel = ViewBindings.findChildViewById(rootView, id);
            // For example, if seek_group through program_panel are found but now_panel is not,
            // this break exits with id equal to R.id.now_panel, and the later lookups are never
            // made.
            if (nowPanel == null) {
                break missingId;
            }
            id = R.id.seek_panel;
            android.widget.LinearLayout seekPanel = ViewBindings.findChildViewById(rootView, id);
            if (seekPanel == null) {
                break missingId;
            }
            id = R.id.layout_skip;
            android.widget.LinearLayout layoutSkip = ViewBindings.findChildViewById(rootView, id);
            if (layoutSkip == null) {
                break missingId;
            }
            id = R.id.layout_speed;
            android.widget.LinearLayout layoutSpeed = ViewBindings.findChildViewById(rootView, id);
            if (layoutSpeed == null) {
                break missingId;
            }
            return new DialogSeekBinding((android.widget.LinearLayout) rootView, seekGroup, timeGroup, playPauseButton, seekBar, programPanel, nowPanel, seekPanel, layoutSkip, layoutSpeed);
        }
        // getResourceName returns the full package:type/entry form, so for the example above the
        // message ends in id/now_panel; it throws Resources.NotFoundException for an unknown ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

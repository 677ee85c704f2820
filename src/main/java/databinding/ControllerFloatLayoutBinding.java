/*
 * Binds controller_float_layout, whose 34 child views are all required: two MaxWidthFrameLayout
 * containers, eight ImageButtons, one FrameLayout, twelve LinearLayouts, one SeekBar and ten
 * TextViews. inflate loads the layout unattached and adds it to the parent only when asked. bind
 * then looks the children up one by one inside a labeled block, and the first id not found ends
 * the search with a NullPointerException naming it. Only when all 34 are found does bind cast the
 * root to FrameLayout and call the constructor. The binding holds final references, so it never
 * follows views added or replaced later.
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

/** View binding of layout controller_float_layout. */
public final class ControllerFloatLayoutBinding implements ViewBinding {
    /**
     * getRoot returns this field; root below is the same object, so either one reaches the
     * layout's FrameLayout.
     */
    @NonNull
    private final android.widget.FrameLayout rootView;
    @NonNull
    public final android.widget.FrameLayout root;
    /**
     * The two MaxWidthFrameLayout fields come from controller_mini and controller_full. Both must
     * exist in the layout, and nothing in this class chooses which one is visible.
     */
    @NonNull
    public final jp.gr.java_conf.dbit.common.MaxWidthFrameLayout controllerMini;
    @NonNull
    public final jp.gr.java_conf.dbit.common.MaxWidthFrameLayout controllerFull;
    /**
     * From here the fields run in alphabetical order of their ids. bind searches them and the
     * constructor takes them in that same order, which keeps the three lists easy to compare when
     * an id is added.
     */
    @NonNull
    public final android.widget.ImageButton imageButtonControllerOption;
    @NonNull
    public final android.widget.ImageButton imageButtonFastForward;
    @NonNull
    public final android.widget.ImageButton imageButtonFastRewind;
    @NonNull
    public final android.widget.ImageButton imageButtonPlay;
    @NonNull
    public final android.widget.ImageButton imageButtonPlaypause;
    @NonNull
    public final android.widget.ImageButton imageButtonRecording;
    @NonNull
    public final android.widget.ImageButton imageButtonTrackNext;
    @NonNull
    public final android.widget.ImageButton imageButtonTrackPrev;
    /**
     * layoutContainer is the only FrameLayout child bound here. Its id must name a FrameLayout in
     * the layout, or bind throws ClassCastException at that lookup.
     */
    @NonNull
    public final android.widget.FrameLayout layoutContainer;
    /**
     * The twelve LinearLayouts are bound by id only; this class sets no visibility on them.
     */
    @NonNull
    public final android.widget.LinearLayout layoutLiveButtons;
    @NonNull
    public final android.widget.LinearLayout layoutLiveInfo;
    @NonNull
    public final android.widget.LinearLayout layoutMediaButton;
    @NonNull
    public final android.widget.LinearLayout layoutMediaButtons;
    @NonNull
    public final android.widget.LinearLayout layoutMediaInfo;
    @NonNull
    public final android.widget.LinearLayout layoutPlaylist;
    @NonNull
    public final android.widget.LinearLayout layoutSeekControls;
    @NonNull
    public final android.widget.LinearLayout layoutSeekInfo;
    @NonNull
    public final android.widget.LinearLayout layoutSkip;
    @NonNull
    public final android.widget.LinearLayout layoutSpeed;
    @NonNull
    public final android.widget.LinearLayout layoutTimeFreeButtons;
    @NonNull
    public final android.widget.LinearLayout layoutTimeFreeInfo;
    /**
     * The only SeekBar; bind does not touch its range, progress or listeners.
     */
    @NonNull
    public final android.widget.SeekBar seekBarProgress;
    /**
     * Ten TextViews follow. message, station and title each have a _mini counterpart bound from
     * its own id, so the full and mini texts are separate views, and setting one leaves the other
     * unchanged.
     */
    @NonNull
    public final android.widget.TextView textViewMessage;
    @NonNull
    public final android.widget.TextView textViewMessageMini;
    @NonNull
    public final android.widget.TextView textViewPosition;
    @NonNull
    public final android.widget.TextView textViewProgramDate;
    @NonNull
    public final android.widget.TextView textViewSleep;
    @NonNull
    public final android.widget.TextView textViewStartPosition;
    @NonNull
    public final android.widget.TextView textViewStation;
    @NonNull
    public final android.widget.TextView textViewStationMini;
    @NonNull
    public final android.widget.TextView textViewTitle;
    @NonNull
    public final android.widget.TextView textViewTitleMini;

    /**
     * Public, and taking 35 views in field order. bind calls it only after every lookup succeeds,
     * but a direct caller skips those checks. Many parameters share a type (ten TextViews, twelve
     * LinearLayouts), so two swapped arguments still compile and bind the wrong views. A new field
     * has to go at the same position here, in the field list and in bind's call.
     */
    public ControllerFloatLayoutBinding(@NonNull android.widget.FrameLayout rootView, @NonNull jp.gr.java_conf.dbit.common.MaxWidthFrameLayout controllerMini, @NonNull jp.gr.java_conf.dbit.common.MaxWidthFrameLayout controllerFull, @NonNull android.widget.ImageButton imageButtonControllerOption, @NonNull android.widget.ImageButton imageButtonFastForward, @NonNull android.widget.ImageButton imageButtonFastRewind, @NonNull android.widget.ImageButton imageButtonPlay, @NonNull android.widget.ImageButton imageButtonPlaypause, @NonNull android.widget.ImageButton imageButtonRecording, @NonNull android.widget.ImageButton imageButtonTrackNext, @NonNull android.widget.ImageButton imageButtonTrackPrev, @NonNull android.widget.FrameLayout layoutContainer, @NonNull android.widget.LinearLayout layoutLiveButtons, @NonNull android.widget.LinearLayout layoutLiveInfo, @NonNull android.widget.LinearLayout layoutMediaButton, @NonNull android.widget.LinearLayout layoutMediaButtons, @NonNull android.widget.LinearLayout layoutMediaInfo, @NonNull android.widget.LinearLayout layoutPlaylist, @NonNull android.widget.LinearLayout layoutSeekControls, @NonNull android.widget.LinearLayout layoutSeekInfo, @NonNull android.widget.LinearLayout layoutSkip, @NonNull android.widget.LinearLayout layoutSpeed, @NonNull android.widget.LinearLayout layoutTimeFreeButtons, @NonNull android.widget.LinearLayout layoutTimeFreeInfo, @NonNull android.widget.SeekBar seekBarProgress, @NonNull android.widget.TextView textViewMessage, @NonNull android.widget.TextView textViewMessageMini, @NonNull android.widget.TextView textViewPosition, @NonNull android.widget.TextView textViewProgramDate, @NonNull android.widget.TextView textViewSleep, @NonNull android.widget.TextView textViewStartPosition, @NonNull android.widget.TextView textViewStation, @NonNull android.widget.TextView textViewStationMini, @NonNull android.widget.TextView textViewTitle, @NonNull android.widget.TextView textViewTitleMini) {
        this.rootView = rootView;
        this.root = rootView;
        this.controllerMini = controllerMini;
        this.controllerFull = controllerFull;
        this.imageButtonControllerOption = imageButtonControllerOption;
        this.imageButtonFastForward = imageButtonFastForward;
        this.imageButtonFastRewind = imageButtonFastRewind;
        this.imageButtonPlay = imageButtonPlay;
        this.imageButtonPlaypause = imageButtonPlaypause;
        this.imageButtonRecording = imageButtonRecording;
        this.imageButtonTrackNext = imageButtonTrackNext;
        this.imageButtonTrackPrev = imageButtonTrackPrev;
        this.layoutContainer = layoutContainer;
        this.layoutLiveButtons = layoutLiveButtons;
        this.layoutLiveInfo = layoutLiveInfo;
        this.layoutMediaButton = layoutMediaButton;
        this.layoutMediaButtons = layoutMediaButtons;
        this.layoutMediaInfo = layoutMediaInfo;
        this.layoutPlaylist = layoutPlaylist;
        this.layoutSeekControls = layoutSeekControls;
        this.layoutSeekInfo = layoutSeekInfo;
        this.layoutSkip = layoutSkip;
        this.layoutSpeed = layoutSpeed;
        this.layoutTimeFreeButtons = layoutTimeFreeButtons;
        this.layoutTimeFreeInfo = layoutTimeFreeInfo;
        this.seekBarProgress = seekBarProgress;
        this.textViewMessage = textViewMessage;
        this.textViewMessageMini = textViewMessageMini;
        this.textViewPosition = textViewPosition;
        this.textViewProgramDate = textViewProgramDate;
        this.textViewSleep = textViewSleep;
        this.textViewStartPosition = textViewStartPosition;
        this.textViewStation = textViewStation;
        this.textViewStationMini = textViewStationMini;
        this.textViewTitle = textViewTitle;
        this.textViewTitleMini = textViewTitleMini;
    }

    /**
     * getRoot satisfies ViewBinding and returns the same FrameLayout as root.
     */
    @Override
    @NonNull
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ControllerFloatLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes are not applied, since they need a parent
        // to resolve against.
        return inflate(inflater, null, false);
    }

    /**
     * Each call inflates a new tree and returns a new binding for it.
     */
    @NonNull
    public static ControllerFloatLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attach false returns the layout's own FrameLayout rather than the parent,
        // which bind's cast needs; the root is then added by hand.
        View root = inflater.inflate(R.layout.controller_float_layout, parent, false);
        if (attachToParent) {
            // attachToParent true with a null parent throws NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ControllerFloatLayoutBinding bind(@NonNull View rootView) {
        // The 0 never reaches the message, because every path to the throw first assigns a real
        // id.
        int id = 0;
        missingId: {
            id = R.id.controller_mini;
            // ViewBindings.findChildViewById searches below the root and returns null when the id
            // is absent. The result's type comes from the assignment, so a view of the wrong type
            // under this id throws ClassCastException here instead of the missing-view error.
            jp.gr.java_conf.dbit.common.MaxWidthFrameLayout controllerMini = ViewBindings.findChildViewById(rootView, id);
            if (controllerMini == null) {
                // An early break skips every later lookup, so only the first missing id is ever
                // reported.
                break missingId;
            }
            id = R.id.controller_full;
            // controller_full is looked up second, so a layout missing both containers reports
            // controller_mini.
            jp.gr.java_conf.dbit.common.MaxWidthFrameLayout controllerFull = ViewBindings.findChildViewById(rootView, id);
            if (controllerFull == null) {
                break missingId;
            }
            // The eight ImageButton lookups run in alphabetical order of id, from
            // image_button_controller_option to image_button_track_prev.
            id = R.id.image_button_controller_option;
            android.widget.ImageButton imageButtonControllerOption = ViewBindings.findChildViewById(rootView, id);
            if (imageButtonControllerOption == null) {
                break missingId;
            }
            id = R.id.image_button_fast_forward;
            android.widget.ImageButton imageButtonFastForward = ViewBindings.findChildViewById(rootView, id);
            if (imageButtonFastForward == null) {
                break missingId;
            }
            id = R.id.image_button_fast_rewind;
            android.widget.ImageButton imageButtonFastRewind = ViewBindings.findChildViewById(rootView, id);
            if (imageButtonFastRewind == null) {
                break missingId;
            }
            // image_button_play and image_button_playpause are separate ids bound to separate
            // fields, and both must be present.
            id = R.id.image_button_play;
            android.widget.ImageButton imageButtonPlay = ViewBindings.findChildViewById(rootView, id);
            if (imageButtonPlay == null) {
                break missingId;
            }
            id = R.id.image_button_playpause;
            android.widget.ImageButton imageButtonPlaypause = ViewBindings.findChildViewById(rootView, id);
            if (imageButtonPlaypause == null) {
                break missingId;
            }
            // Example: if image_button_recording is absent, the seven lookups before it succeed
            // and id is set to R.id.image_button_recording. The break then leaves the block, and
            // the exception names that resource whether or not later ids are also missing.
            id = R.id.image_button_recording;
            android.widget.ImageButton imageButtonRecording = ViewBindings.findChildViewById(rootView, id);
            if (imageButtonRecording == null) {
                break missingId;
            }
            id = R.id.image_button_track_next;
            android.widget.ImageButton imageButtonTrackNext = ViewBindings.findChildViewById(rootView, id);
            if (imageButtonTrackNext == null) {
                break missingId;
            }
            id = R.id.image_button_track_prev;
            android.widget.ImageButton imageButtonTrackPrev = ViewBindings.findChildViewById(rootView, id);
            if (imageButtonTrackPrev == null) {
                break missingId;
            }
            id = R.id.layout_container;
            android.widget.FrameLayout layoutContainer = ViewBindings.findChildViewById(rootView, id);
            if (layoutContainer == null) {
                break missingId;
            }
            // The twelve LinearLayout lookups run in alphabetical order, from layout_live_buttons
            // to layout_time_free_info.
            id = R.id.layout_live_buttons;
            android.widget.LinearLayout layoutLiveButtons = ViewBindings.findChildViewById(rootView, id);
            if (layoutLiveButtons == null) {
                break missingId;
            }
            id = R.id.layout_live_info;
            android.widget.LinearLayout layoutLiveInfo = ViewBindings.findChildViewById(rootView, id);
            if (layoutLiveInfo == null) {
                break missingId;
            }
            id = R.id.layout_media_button;
            android.widget.LinearLayout layoutMediaButton = ViewBindings.findChildViewById(rootView, id);
            if (layoutMediaButton == null) {
                break missingId;
            }
            id = R.id.layout_media_buttons;
            android.widget.LinearLayout layoutMediaButtons = ViewBindings.findChildViewById(rootView, id);
            if (layoutMediaButtons == null) {
                break missingId;
            }
            id = R.id.layout_media_info;
            android.widget.LinearLayout layoutMediaInfo = ViewBindings.findChildViewById(rootView, id);
            if (layoutMediaInfo == null) {
                break missingId;
            }
            id = R.id.layout_playlist;
            android.widget.LinearLayout layoutPlaylist = ViewBindings.findChildViewById(rootView, id);
            if (layoutPlaylist == null) {
                break missingId;
            }
            id = R.id.layout_seek_controls;
            android.widget.LinearLayout layoutSeekControls = ViewBindings.findChildViewById(rootView, id);
            if (layoutSeekControls == null) {
                break missingId;
            }
            id = R.id.layout_seek_info;
            android.widget.LinearLayout layoutSeekInfo = ViewBindings.findChildViewById(rootView, id);
            if (layoutSeekInfo == null) {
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
            id = R.id.layout_time_free_buttons;
            android.widget.LinearLayout layoutTimeFreeButtons = ViewBindings.findChildViewById(rootView, id);
            if (layoutTimeFreeButtons == null) {
                break missingId;
            }
            id = R.id.layout_time_free_info;
            android.widget.LinearLayout layoutTimeFreeInfo = ViewBindings.findChildViewById(rootView, id);
            if (layoutTimeFreeInfo == null) {
                break missingId;
            }
            // seek_bar_progress must be a SeekBar; a plain ProgressBar under this id throws
            // ClassCastException.
            id = R.id.seek_bar_progress;
            android.widget.SeekBar seekBarProgress = ViewBindings.findChildViewById(rootView, id);
            if (seekBarProgress == null) {
                break missingId;
            }
            // The ten TextView lookups close the sequence, and all are required, including each
            // _mini one.
            id = R.id.text_view_message;
            android.widget.TextView textViewMessage = ViewBindings.findChildViewById(rootView, id);
            if (textViewMessage == null) {
                break missingId;
            }
            id = R.id.text_view_message_mini;
            android.widget.TextView textViewMessageMini = ViewBindings.findChildViewById(rootView, id);
            if (textViewMessageMini == null) {
                break missingId;
            }
            id = R.id.text_view_position;
            android.widget.TextView textViewPosition = ViewBindings.findChildViewById(rootView, id);
            if (textViewPosition == null) {
                break missingId;
            }
            id = R.id.text_view_program_date;
            android.widget.TextView textViewProgramDate = ViewBindings.findChildViewById(rootView, id);
            if (textViewProgramDate == null) {
                break missingId;
            }
            id = R.id.text_view_sleep;
            android.widget.TextView textViewSleep = ViewBindings.findChildViewById(rootView, id);
            if (textViewSleep == null) {
                break missingId;
            }
            id = R.id.text_view_start_position;
            android.widget.TextView textViewStartPosition = ViewBindings.findChildViewById(rootView, id);
            if (textViewStartPosition == null) {
                break missingId;
            }
            id = R.id.text_view_station;
            android.widget.TextView textViewStation = ViewBindings.findChildViewById(rootView, id);
            if (textViewStation == null) {
                break missingId;
            }
            id = R.id.text_view_station_mini;
            android.widget.TextView textViewStationMini = ViewBindings.findChildViewById(rootView, id);
            if (textViewStationMini == null) {
                break missingId;
            }
            // title and title_mini are searched separately, so a layout holding only one of them
            // fails bind.
            id = R.id.text_view_title;
            android.widget.TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
            if (textViewTitle == null) {
                break missingId;
            }
            // This is the last lookup; passing it means all 34 children exist.
            id = R.id.text_view_title_mini;
            android.widget.TextView textViewTitleMini = ViewBindings.findChildViewById(rootView, id);
            if (textViewTitleMini == null) {
                break missingId;
            }
            // Arguments follow the constructor's parameter order, which matches the field list.
            // The cast to FrameLayout throws ClassCastException if the layout's root is another
            // type, even though every lookup has already succeeded.
            return new ControllerFloatLayoutBinding((android.widget.FrameLayout) rootView, controllerMini, controllerFull, imageButtonControllerOption, imageButtonFastForward, imageButtonFastRewind, imageButtonPlay, imageButtonPlaypause, imageButtonRecording, imageButtonTrackNext, imageButtonTrackPrev, layoutContainer, layoutLiveButtons, layoutLiveInfo, layoutMediaButton, layoutMediaButtons, layoutMediaInfo, layoutPlaylist, layoutSeekControls, layoutSeekInfo, layoutSkip, layoutSpeed, layoutTimeFreeButtons, layoutTimeFreeInfo, seekBarProgress, textViewMessage, textViewMessageMini, textViewPosition, textViewProgramDate, textViewSleep, textViewStartPosition, textViewStation, textViewStationMini, textViewTitle, textViewTitleMini);
        }
        // Reached only by a break. getResourceName turns the failing id into its full
        // package:type/entry name for the message, so the log shows which view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds layout player_controller to typed fields under a LinearLayout root. inflate builds the
 * tree and hands it to bind. bind looks up thirty-four required descendants one at a time in a
 * fixed order, reuses the root itself as one more field, and passes everything to the constructor.
 * The order of the locals in bind follows the constructor's parameter order, so adding a view
 * means editing the fields, the constructor and bind together. Any missing id aborts with a
 * NullPointerException that names it, so a returned binding has every field non-null.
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

/** View binding of layout player_controller. */
public final class PlayerControllerBinding implements ViewBinding {
    @NonNull
    private final android.widget.LinearLayout rootView;
    /**
     * Same object as rootView; when the instance comes from bind, it is also the same object as
     * layoutExpanded.
     */
    @NonNull
    public final android.widget.LinearLayout root;
    /**
     * Filled from the view with id live_play_controller; the two following layouts come from
     * live_play_controller2 and live_play_controller3.
     */
    @NonNull
    public final android.widget.LinearLayout layoutLive;
    @NonNull
    public final android.widget.LinearLayout layoutTimeFree;
    @NonNull
    public final android.widget.LinearLayout layoutMedia;
    /**
     * Filled from live_recorder_layout, and layoutSkip from live_recorder_ctrl; field names here
     * do not follow the resource ids, so bind is the place to check which view a field holds.
     */
    @NonNull
    public final android.widget.LinearLayout layoutSpeed;
    @NonNull
    public final android.widget.LinearLayout layoutSkip;
    /**
     * Filled from play, while imageButtonPlaypause and imageButtonRecording come from prog_play
     * and prog_rec.
     */
    @NonNull
    public final android.widget.ImageButton imageButtonPlay;
    @NonNull
    public final android.widget.ImageButton imageButtonPlaypause;
    @NonNull
    public final android.widget.ImageButton imageButtonRecording;
    /**
     * Filled from live_mail, not from track_prev; track_prev fills imageButtonControllerOption.
     */
    @NonNull
    public final android.widget.ImageButton imageButtonTrackPrev;
    /**
     * Filled from live_filter; the rewind and forward fields below come from live_listen and
     * live_disp_prog.
     */
    @NonNull
    public final android.widget.ImageButton imageButtonTrackNext;
    @NonNull
    public final android.widget.ImageButton imageButtonFastRewind;
    @NonNull
    public final android.widget.ImageButton imageButtonFastForward;
    @NonNull
    public final android.widget.ImageButton imageButtonControllerOption;
    @NonNull
    public final android.widget.LinearLayout layoutMediaButton;
    @NonNull
    public final android.widget.LinearLayout layoutRowTop;
    /**
     * Not looked up by id: bind assigns the root LinearLayout itself, so in a bound instance this
     * equals root and rootView.
     */
    @NonNull
    public final android.widget.LinearLayout layoutExpanded;
    @NonNull
    public final android.widget.LinearLayout layoutRowMiddle;
    @NonNull
    public final android.widget.LinearLayout layoutRowBottom;
    /**
     * Filled from live_recorder_info_layout; the four section fields come from slider_container,
     * radio_station_group, live_recorder_info_group and prog_program_group, in that order.
     */
    @NonNull
    public final android.widget.LinearLayout layoutCollapsed;
    @NonNull
    public final android.widget.LinearLayout layoutSection1;
    @NonNull
    public final android.widget.LinearLayout layoutSection2;
    @NonNull
    public final android.widget.LinearLayout layoutSection3;
    @NonNull
    public final android.widget.LinearLayout layoutSection4;
    @NonNull
    public final android.widget.SeekBar seekBarProgress;
    /**
     * Filled from media_message; the next three TextViews come from element_program_date,
     * element_date and element_day_of_week.
     */
    @NonNull
    public final android.widget.TextView textViewPlaylist;
    @NonNull
    public final android.widget.TextView textViewDate;
    @NonNull
    public final android.widget.TextView textViewStartPosition;
    @NonNull
    public final android.widget.TextView textViewPosition;
    /**
     * Declared as plain View, so bind accepts any view class for element_time; callers that need
     * type-specific methods must cast it.
     */
    @NonNull
    public final android.view.View layoutTime;
    @NonNull
    public final android.widget.TextView liveProgram;
    /**
     * Declared as plain View like layoutTime, and filled from live_elapsed_time.
     */
    @NonNull
    public final android.view.View layoutSeek;
    /**
     * Filled from live_recording; the last three TextViews come from live_title, live_message and
     * live_station.
     */
    @NonNull
    public final android.widget.TextView textViewSleep;
    @NonNull
    public final android.widget.TextView textViewTitle;
    @NonNull
    public final android.widget.TextView textViewMessage;
    @NonNull
    public final android.widget.TextView textViewStation;

    /**
     * Stores each argument as given and checks nothing; only bind ensures that layoutExpanded is
     * the root and that no argument is null, so direct callers must pass matching non-null views
     * themselves.
     */
    public PlayerControllerBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.LinearLayout layoutLive, @NonNull android.widget.LinearLayout layoutTimeFree, @NonNull android.widget.LinearLayout layoutMedia, @NonNull android.widget.LinearLayout layoutSpeed, @NonNull android.widget.LinearLayout layoutSkip, @NonNull android.widget.ImageButton imageButtonPlay, @NonNull android.widget.ImageButton imageButtonPlaypause, @NonNull android.widget.ImageButton imageButtonRecording, @NonNull android.widget.ImageButton imageButtonTrackPrev, @NonNull android.widget.ImageButton imageButtonTrackNext, @NonNull android.widget.ImageButton imageButtonFastRewind, @NonNull android.widget.ImageButton imageButtonFastForward, @NonNull android.widget.ImageButton imageButtonControllerOption, @NonNull android.widget.LinearLayout layoutMediaButton, @NonNull android.widget.LinearLayout layoutRowTop, @NonNull android.widget.LinearLayout layoutExpanded, @NonNull android.widget.LinearLayout layoutRowMiddle, @NonNull android.widget.LinearLayout layoutRowBottom, @NonNull android.widget.LinearLayout layoutCollapsed, @NonNull android.widget.LinearLayout layoutSection1, @NonNull android.widget.LinearLayout layoutSection2, @NonNull android.widget.LinearLayout layoutSection3, @NonNull android.widget.LinearLayout layoutSection4, @NonNull android.widget.SeekBar seekBarProgress, @NonNull android.widget.TextView textViewPlaylist, @NonNull android.widget.TextView textViewDate, @NonNull android.widget.TextView textViewStartPosition, @NonNull android.widget.TextView textViewPosition, @NonNull android.view.View layoutTime, @NonNull android.widget.TextView liveProgram, @NonNull android.view.View layoutSeek, @NonNull android.widget.TextView textViewSleep, @NonNull android.widget.TextView textViewTitle, @NonNull android.widget.TextView textViewMessage, @NonNull android.widget.TextView textViewStation) {
        this.rootView = rootView;
        this.root = rootView;
        this.layoutLive = layoutLive;
        this.layoutTimeFree = layoutTimeFree;
        this.layoutMedia = layoutMedia;
        this.layoutSpeed = layoutSpeed;
        this.layoutSkip = layoutSkip;
        this.imageButtonPlay = imageButtonPlay;
        this.imageButtonPlaypause = imageButtonPlaypause;
        this.imageButtonRecording = imageButtonRecording;
        this.imageButtonTrackPrev = imageButtonTrackPrev;
        this.imageButtonTrackNext = imageButtonTrackNext;
        this.imageButtonFastRewind = imageButtonFastRewind;
        this.imageButtonFastForward = imageButtonFastForward;
        this.imageButtonControllerOption = imageButtonControllerOption;
        this.layoutMediaButton = layoutMediaButton;
        this.layoutRowTop = layoutRowTop;
        this.layoutExpanded = layoutExpanded;
        this.layoutRowMiddle = layoutRowMiddle;
        this.layoutRowBottom = layoutRowBottom;
        this.layoutCollapsed = layoutCollapsed;
        this.layoutSection1 = layoutSection1;
        this.layoutSection2 = layoutSection2;
        this.layoutSection3 = layoutSection3;
        this.layoutSection4 = layoutSection4;
        this.seekBarProgress = seekBarProgress;
        this.textViewPlaylist = textViewPlaylist;
        this.textViewDate = textViewDate;
        this.textViewStartPosition = textViewStartPosition;
        this.textViewPosition = textViewPosition;
        this.layoutTime = layoutTime;
        this.liveProgram = liveProgram;
        this.layoutSeek = layoutSeek;
        this.textViewSleep = textViewSleep;
        this.textViewTitle = textViewTitle;
        this.textViewMessage = textViewMessage;
        this.textViewStation = textViewStation;
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PlayerControllerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PlayerControllerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent is passed only so the inflater can create layout params for the root; the view is
        // attached below, and only when attachToParent is true, which then needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.player_controller, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PlayerControllerBinding bind(@NonNull View rootView) {
        // Set before each lookup, so after a break it names the view that was missing.
        int id = 0;
        missingId: {
            // Lookups run in constructor-argument order; if several views are missing, the first
            // one in this sequence is reported, starting with live_play_controller.
            id = R.id.live_play_controller;
            // findChildViewById searches rootView's children and their subtrees, not rootView
            // itself; the local's declared type adds a cast, so a view with the right id but the
            // wrong class throws ClassCastException here rather than NullPointerException.
            android.widget.LinearLayout layoutLive = ViewBindings.findChildViewById(rootView, id);
            if (layoutLive == null) {
                break missingId;
            }
            id = R.id.live_play_controller2;
            android.widget.LinearLayout layoutTimeFree = ViewBindings.findChildViewById(rootView, id);
            if (layoutTimeFree == null) {
                break missingId;
            }
            id = R.id.live_play_controller3;
            android.widget.LinearLayout layoutMedia = ViewBindings.findChildViewById(rootView, id);
            if (layoutMedia == null) {
                break missingId;
            }
            id = R.id.live_recorder_layout;
            android.widget.LinearLayout layoutSpeed = ViewBindings.findChildViewById(rootView, id);
            if (layoutSpeed == null) {
                break missingId;
            }
            id = R.id.live_recorder_ctrl;
            android.widget.LinearLayout layoutSkip = ViewBindings.findChildViewById(rootView, id);
            if (layoutSkip == null) {
                break missingId;
            }
            id = R.id.play;
            android.widget.ImageButton imageButtonPlay = ViewBindings.findChildViewById(rootView, id);
            if (imageButtonPlay == null) {
                break missingId;
            }
            id = R.id.prog_play;
            android.widget.ImageButton imageButtonPlaypause = ViewBindings.findChildViewById(rootView, id);
            if (imageButtonPlaypause == null) {
                break missingId;
            }
            id = R.id.prog_rec;
            android.widget.ImageButton imageButtonRecording = ViewBindings.findChildViewById(rootView, id);
            if (imageButtonRecording == null) {
                break missingId;
            }
            id = R.id.live_mail;
            android.widget.ImageButton imageButtonTrackPrev = ViewBindings.findChildViewById(rootView, id);
            if (imageButtonTrackPrev == null) {
                break missingId;
            }
            id = R.id.live_filter;
            android.widget.ImageButton imageButtonTrackNext = ViewBindings.findChildViewById(rootView, id);
            if (imageButtonTrackNext == null) {
                break missingId;
            }
            id = R.id.live_listen;
            android.widget.ImageButton imageButtonFastRewind = ViewBindings.findChildViewById(rootView, id);
            if (imageButtonFastRewind == null) {
                break missingId;
            }
            id = R.id.live_disp_prog;
            android.widget.ImageButton imageButtonFastForward = ViewBindings.findChildViewById(rootView, id);
            if (imageButtonFastForward == null) {
                break missingId;
            }
            // The id track_prev is bound to imageButtonControllerOption, while the field
            // imageButtonTrackPrev was already filled from live_mail.
            id = R.id.track_prev;
            android.widget.ImageButton imageButtonControllerOption = ViewBindings.findChildViewById(rootView, id);
            if (imageButtonControllerOption == null) {
                break missingId;
            }
            id = R.id.media_title_group;
            android.widget.LinearLayout layoutMediaButton = ViewBindings.findChildViewById(rootView, id);
            if (layoutMediaButton == null) {
                break missingId;
            }
            id = R.id.media_control_group;
            android.widget.LinearLayout layoutRowTop = ViewBindings.findChildViewById(rootView, id);
            if (layoutRowTop == null) {
                break missingId;
            }
            // Takes the root itself with no lookup, so layoutExpanded can never be reported
            // missing; the cast throws ClassCastException if the layout root is not a
            // LinearLayout.
            android.widget.LinearLayout layoutExpanded = (android.widget.LinearLayout) rootView;
            id = R.id.time_free_rec_group;
            android.widget.LinearLayout layoutRowMiddle = ViewBindings.findChildViewById(rootView, id);
            if (layoutRowMiddle == null) {
                break missingId;
            }
            id = R.id.time_free_rec_ctrl;
            android.widget.LinearLayout layoutRowBottom = ViewBindings.findChildViewById(rootView, id);
            if (layoutRowBottom == null) {
                break missingId;
            }
            id = R.id.live_recorder_info_layout;
            android.widget.LinearLayout layoutCollapsed = ViewBindings.findChildViewById(rootView, id);
            if (layoutCollapsed == null) {
                break missingId;
            }
            // The four section layouts are looked up in the order of layoutSection1 to
            // layoutSection4, matching their constructor parameters.
            id = R.id.slider_container;
            android.widget.LinearLayout layoutSection1 = ViewBindings.findChildViewById(rootView, id);
            if (layoutSection1 == null) {
                break missingId;
            }
            id = R.id.radio_station_group;
            android.widget.LinearLayout layoutSection2 = ViewBindings.findChildViewById(rootView, id);
            if (layoutSection2 == null) {
                break missingId;
            }
            id = R.id.live_recorder_info_group;
            android.widget.LinearLayout layoutSection3 = ViewBindings.findChildViewById(rootView, id);
            if (layoutSection3 == null) {
                break missingId;
            }
            id = R.id.prog_program_group;
            android.widget.LinearLayout layoutSection4 = ViewBindings.findChildViewById(rootView, id);
            if (layoutSection4 == null) {
                break missingId;
            }
            id = R.id.progress_seek;
            android.widget.SeekBar seekBarProgress = ViewBindings.findChildViewById(rootView, id);
            if (seekBarProgress == null) {
                break missingId;
            }
            id = R.id.media_message;
            android.widget.TextView textViewPlaylist = ViewBindings.findChildViewById(rootView, id);
            if (textViewPlaylist == null) {
                break missingId;
            }
            id = R.id.element_program_date;
            android.widget.TextView textViewDate = ViewBindings.findChildViewById(rootView, id);
            if (textViewDate == null) {
                break missingId;
            }
            id = R.id.element_date;
            android.widget.TextView textViewStartPosition = ViewBindings.findChildViewById(rootView, id);
            if (textViewStartPosition == null) {
                break missingId;
            }
            id = R.id.element_day_of_week;
            android.widget.TextView textViewPosition = ViewBindings.findChildViewById(rootView, id);
            if (textViewPosition == null) {
                break missingId;
            }
            id = R.id.element_time;
            // Found as a plain View, so this check passes for any view class that carries the
            // element_time id.
            android.view.View layoutTime = ViewBindings.findChildViewById(rootView, id);
            if (layoutTime == null) {
                break missingId;
            }
            id = R.id.live_program;
            android.widget.TextView liveProgram = ViewBindings.findChildViewById(rootView, id);
            if (liveProgram == null) {
                break missingId;
            }
            id = R.id.live_elapsed_time;
            // Also typed as plain View, so only the presence of live_elapsed_time is checked, not
            // its class.
            android.view.View layoutSeek = ViewBindings.findChildViewById(rootView, id);
            if (layoutSeek == null) {
                break missingId;
            }
            id = R.id.live_recording;
            android.widget.TextView textViewSleep = ViewBindings.findChildViewById(rootView, id);
            if (textViewSleep == null) {
                break missingId;
            }
            id = R.id.live_title;
            android.widget.TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
            if (textViewTitle == null) {
                break missingId;
            }
            id = R.id.live_message;
            android.widget.TextView textViewMessage = ViewBindings.findChildViewById(rootView, id);
            if (textViewMessage == null) {
                break missingId;
            }
            id = R.id.live_station;
            android.widget.TextView textViewStation = ViewBindings.findChildViewById(rootView, id);
            if (textViewStation == null) {
                break missingId;
            }
            // Arguments must stay in the constructor's order; many neighbours share a type, such
            // as the ImageButtons and LinearLayouts, so swapping two of them would still compile
            // and bind the wrong widgets.
            return new PlayerControllerBinding((android.widget.LinearLayout) rootView, layoutLive, layoutTimeFree, layoutMedia, layoutSpeed, layoutSkip, imageButtonPlay, imageButtonPlaypause, imageButtonRecording, imageButtonTrackPrev, imageButtonTrackNext, imageButtonFastRewind, imageButtonFastForward, imageButtonControllerOption, layoutMediaButton, layoutRowTop, layoutExpanded, layoutRowMiddle, layoutRowBottom, layoutCollapsed, layoutSection1, layoutSection2, layoutSection3, layoutSection4, seekBarProgress, textViewPlaylist, textViewDate, textViewStartPosition, textViewPosition, layoutTime, liveProgram, layoutSeek, textViewSleep, textViewTitle, textViewMessage, textViewStation);
        }
        // Reached only by a break; for example, if live_title is absent, every earlier lookup
        // succeeded, id still holds R.id.live_title, and getResourceName gives its
        // package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

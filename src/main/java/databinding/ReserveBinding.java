/*
 * Gives typed access to every view of the fragment_reserve_edit layout. It inflates the layout or
 * takes an already inflated root, looks up each required child by resource id and hands the
 * results to the constructor. That constructor stores them in public final fields, plus extra
 * fields that alias some of the same views. Both inflate overloads end in bind. bind either
 * returns a binding whose fields are all non-null or throws naming the first id it could not find.
 * Nothing is stored between calls; each call builds a new binding over the given view tree.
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

/** View binding of layout fragment_reserve_edit. */
public final class ReserveBinding implements ViewBinding {
    /**
     * Root of the layout as passed to bind after the cast to FrameLayout; getRoot returns it, and
     * the public field root holds the same reference.
     */
    @NonNull
    private final android.widget.FrameLayout rootView;
    /**
     * Public copy of rootView; both always point to the same FrameLayout because the constructor
     * assigns both from one parameter.
     */
    @NonNull
    public final android.widget.FrameLayout root;
    @NonNull
    public final android.widget.Button bCancel;
    @NonNull
    public final android.widget.Button bSave;
    @NonNull
    public final android.widget.Button bExecuteNow;
    @NonNull
    public final android.widget.CheckBox cbChangeVolume;
    @NonNull
    public final android.widget.CheckBox cbRepeat;
    @NonNull
    public final android.widget.CheckBox cbSynchronousRecording;
    @NonNull
    public final android.widget.CheckBox cbTfdlStartDownload;
    @NonNull
    public final android.widget.CheckBox cbFriday;
    @NonNull
    public final android.widget.CheckBox cbMonday;
    @NonNull
    public final android.widget.CheckBox cbSaturday;
    @NonNull
    public final android.widget.CheckBox cbSunday;
    @NonNull
    public final android.widget.CheckBox cbThursday;
    @NonNull
    public final android.widget.CheckBox cbTuesday;
    @NonNull
    public final android.widget.CheckBox cbWednesday;
    @NonNull
    public final android.widget.EditText etName;
    /**
     * bind fills this from the view with id play_stop, so that id in the layout, not a name
     * matching ibEdit, decides which button lands here.
     */
    @NonNull
    public final android.widget.ImageButton ibEdit;
    @NonNull
    public final android.widget.ImageButton ibSearch;
    @NonNull
    public final android.widget.LinearLayout llListen;
    @NonNull
    public final android.widget.LinearLayout llLiveDLTimefree;
    @NonNull
    public final android.widget.LinearLayout llOutputSetting;
    @NonNull
    public final android.widget.LinearLayout llOptions;
    @NonNull
    public final android.widget.LinearLayout llSearchRows;
    @NonNull
    public final android.widget.LinearLayout llSchedule;
    @NonNull
    public final android.widget.LinearLayout llSearchKey;
    @NonNull
    public final android.widget.LinearLayout llTfdl;
    @NonNull
    public final android.widget.LinearLayout llDetail;
    @NonNull
    public final android.widget.LinearLayout llExtra;
    /**
     * The same FrameLayout is also exposed as progressView and statusView, so changing visibility
     * through any of the three affects one view.
     */
    @NonNull
    public final android.widget.FrameLayout progressBarLayout;
    @NonNull
    public final android.widget.RadioButton rbConcatAll;
    @NonNull
    public final android.widget.RadioButton rbConcatDay;
    @NonNull
    public final android.widget.RadioButton rbConcatDefault;
    @NonNull
    public final android.widget.RadioButton rbRegistManual;
    @NonNull
    public final android.widget.RadioButton rbRegistNow;
    @NonNull
    public final android.widget.RadioButton rbRegistWith;
    @NonNull
    public final android.widget.RadioButton rbListen;
    @NonNull
    public final android.widget.RadioButton rbLiveDL;
    @NonNull
    public final android.widget.RadioButton rbLiveDLTimefree;
    @NonNull
    public final android.widget.RadioButton rbIgnore;
    @NonNull
    public final android.widget.RadioButton rbNotify;
    @NonNull
    public final android.widget.RadioButton rbPlaylist;
    @NonNull
    public final android.widget.RadioButton rbTFDL;
    @NonNull
    public final android.widget.RadioGroup rgConcat;
    @NonNull
    public final android.widget.RadioGroup rgRegist;
    /**
     * Typed as MultiRowsRadioGroup rather than RadioGroup; the view with id radio_group_mode must
     * be of that type, or the assignment in bind fails with ClassCastException.
     */
    @NonNull
    public final jp.gr.java_conf.dbit.common.MultiRowsRadioGroup rgMode;
    @NonNull
    public final android.widget.SeekBar sbVolume;
    @NonNull
    public final android.widget.TextView tvDuration;
    @NonNull
    public final android.widget.TextView tvNextExecute;
    @NonNull
    public final android.widget.TextView tvOutputSetting;
    /**
     * Filled from the view with id text_station, while tvStation is filled from text_time; code
     * that writes to these fields should go by the ids, not the field names.
     */
    @NonNull
    public final android.widget.TextView tvTimer;
    @NonNull
    public final android.widget.TextView tvStation;
    @NonNull
    public final android.widget.TextView tvVolume;
    @NonNull
    public final android.widget.TextView tvLink;
    /**
     * The three row layouts are looked up last in bind, after the text views.
     */
    @NonNull
    public final android.widget.LinearLayout llFirstRow;
    @NonNull
    public final android.widget.LinearLayout llSecondRow;
    @NonNull
    public final android.widget.LinearLayout llThirdRow;
    /**
     * From here to withButton each field is a second name for one of the rb fields, for example
     * concatAllButton is the same object as rbConcatAll, and a listener set through either applies
     * to the same button.
     */
    @NonNull
    public final android.widget.RadioButton concatAllButton;
    @NonNull
    public final android.widget.RadioButton concatDayButton;
    @NonNull
    public final android.widget.RadioButton concatNoneButton;
    @NonNull
    public final android.widget.RadioButton ignoreButton;
    @NonNull
    public final android.widget.RadioButton listenButton;
    @NonNull
    public final android.widget.RadioButton livedlButton;
    @NonNull
    public final android.widget.RadioButton livedlTimefreeButton;
    @NonNull
    public final android.widget.RadioButton manualButton;
    @NonNull
    public final android.widget.RadioButton notifyButton;
    @NonNull
    public final android.widget.RadioButton nowButton;
    @NonNull
    public final android.widget.RadioButton playlistButton;
    @NonNull
    public final android.widget.RadioButton tfdlButton;
    @NonNull
    public final android.widget.RadioButton withButton;
    /**
     * progressView and statusView carry no constructor parameter of their own; both are always the
     * progressBarLayout view.
     */
    @NonNull
    public final android.widget.FrameLayout progressView;
    @NonNull
    public final android.widget.FrameLayout statusView;

    /**
     * Stores each argument as passed, with no null checks; bind guarantees non-null values, so any
     * other caller must do the same. With 56 arguments, many of the same type, swapping two
     * arguments of equal type still compiles and silently binds the wrong views.
     */
    public ReserveBinding(@NonNull android.widget.FrameLayout rootView, @NonNull android.widget.Button bCancel, @NonNull android.widget.Button bSave, @NonNull android.widget.Button bExecuteNow, @NonNull android.widget.CheckBox cbChangeVolume, @NonNull android.widget.CheckBox cbRepeat, @NonNull android.widget.CheckBox cbSynchronousRecording, @NonNull android.widget.CheckBox cbTfdlStartDownload, @NonNull android.widget.CheckBox cbFriday, @NonNull android.widget.CheckBox cbMonday, @NonNull android.widget.CheckBox cbSaturday, @NonNull android.widget.CheckBox cbSunday, @NonNull android.widget.CheckBox cbThursday, @NonNull android.widget.CheckBox cbTuesday, @NonNull android.widget.CheckBox cbWednesday, @NonNull android.widget.EditText etName, @NonNull android.widget.ImageButton ibEdit, @NonNull android.widget.ImageButton ibSearch, @NonNull android.widget.LinearLayout llListen, @NonNull android.widget.LinearLayout llLiveDLTimefree, @NonNull android.widget.LinearLayout llOutputSetting, @NonNull android.widget.LinearLayout llOptions, @NonNull android.widget.LinearLayout llSearchRows, @NonNull android.widget.LinearLayout llSchedule, @NonNull android.widget.LinearLayout llSearchKey, @NonNull android.widget.LinearLayout llTfdl, @NonNull android.widget.LinearLayout llDetail, @NonNull android.widget.LinearLayout llExtra, @NonNull android.widget.FrameLayout progressBarLayout, @NonNull android.widget.RadioButton rbConcatAll, @NonNull android.widget.RadioButton rbConcatDay, @NonNull android.widget.RadioButton rbConcatDefault, @NonNull android.widget.RadioButton rbRegistManual, @NonNull android.widget.RadioButton rbRegistNow, @NonNull android.widget.RadioButton rbRegistWith, @NonNull android.widget.RadioButton rbListen, @NonNull android.widget.RadioButton rbLiveDL, @NonNull android.widget.RadioButton rbLiveDLTimefree, @NonNull android.widget.RadioButton rbIgnore, @NonNull android.widget.RadioButton rbNotify, @NonNull android.widget.RadioButton rbPlaylist, @NonNull android.widget.RadioButton rbTFDL, @NonNull android.widget.RadioGroup rgConcat, @NonNull android.widget.RadioGroup rgRegist, @NonNull jp.gr.java_conf.dbit.common.MultiRowsRadioGroup rgMode, @NonNull android.widget.SeekBar sbVolume, @NonNull android.widget.TextView tvDuration, @NonNull android.widget.TextView tvNextExecute, @NonNull android.widget.TextView tvOutputSetting, @NonNull android.widget.TextView tvTimer, @NonNull android.widget.TextView tvStation, @NonNull android.widget.TextView tvVolume, @NonNull android.widget.TextView tvLink, @NonNull android.widget.LinearLayout llFirstRow, @NonNull android.widget.LinearLayout llSecondRow, @NonNull android.widget.LinearLayout llThirdRow) {
        this.rootView = rootView;
        // root is set from rootView, not from a separate argument, so the two fields cannot
        // differ.
        this.root = rootView;
        this.bCancel = bCancel;
        this.bSave = bSave;
        this.bExecuteNow = bExecuteNow;
        this.cbChangeVolume = cbChangeVolume;
        this.cbRepeat = cbRepeat;
        this.cbSynchronousRecording = cbSynchronousRecording;
        this.cbTfdlStartDownload = cbTfdlStartDownload;
        this.cbFriday = cbFriday;
        this.cbMonday = cbMonday;
        this.cbSaturday = cbSaturday;
        this.cbSunday = cbSunday;
        this.cbThursday = cbThursday;
        this.cbTuesday = cbTuesday;
        this.cbWednesday = cbWednesday;
        this.etName = etName;
        this.ibEdit = ibEdit;
        this.ibSearch = ibSearch;
        this.llListen = llListen;
        this.llLiveDLTimefree = llLiveDLTimefree;
        this.llOutputSetting = llOutputSetting;
        this.llOptions = llOptions;
        this.llSearchRows = llSearchRows;
        this.llSchedule = llSchedule;
        this.llSearchKey = llSearchKey;
        this.llTfdl = llTfdl;
        this.llDetail = llDetail;
        this.llExtra = llExtra;
        this.progressBarLayout = progressBarLayout;
        this.rbConcatAll = rbConcatAll;
        this.rbConcatDay = rbConcatDay;
        this.rbConcatDefault = rbConcatDefault;
        this.rbRegistManual = rbRegistManual;
        this.rbRegistNow = rbRegistNow;
        this.rbRegistWith = rbRegistWith;
        this.rbListen = rbListen;
        this.rbLiveDL = rbLiveDL;
        this.rbLiveDLTimefree = rbLiveDLTimefree;
        this.rbIgnore = rbIgnore;
        this.rbNotify = rbNotify;
        this.rbPlaylist = rbPlaylist;
        this.rbTFDL = rbTFDL;
        this.rgConcat = rgConcat;
        this.rgRegist = rgRegist;
        this.rgMode = rgMode;
        this.sbVolume = sbVolume;
        this.tvDuration = tvDuration;
        this.tvNextExecute = tvNextExecute;
        this.tvOutputSetting = tvOutputSetting;
        this.tvTimer = tvTimer;
        this.tvStation = tvStation;
        this.tvVolume = tvVolume;
        this.tvLink = tvLink;
        this.llFirstRow = llFirstRow;
        this.llSecondRow = llSecondRow;
        this.llThirdRow = llThirdRow;
        // The aliases are filled from the same parameters as the rb fields, so each pair always
        // refers to one view; there is no separate lookup for them.
        this.concatAllButton = rbConcatAll;
        this.concatDayButton = rbConcatDay;
        this.concatNoneButton = rbConcatDefault;
        this.ignoreButton = rbIgnore;
        this.listenButton = rbListen;
        this.livedlButton = rbLiveDL;
        this.livedlTimefreeButton = rbLiveDLTimefree;
        this.manualButton = rbRegistManual;
        this.notifyButton = rbNotify;
        this.nowButton = rbRegistNow;
        this.playlistButton = rbPlaylist;
        this.tfdlButton = rbTFDL;
        this.withButton = rbRegistWith;
        // progressBarLayout is reused twice more here, making three public fields for the single
        // progress_layout view.
        this.progressView = progressBarLayout;
        this.statusView = progressBarLayout;
    }

    @Override
    @NonNull
    public android.widget.FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ReserveBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ReserveBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always passes false so the inflater returns the layout root itself rather than the
        // parent; bind then always receives the FrameLayout root.
        View root = inflater.inflate(R.layout.fragment_reserve_edit, parent, false);
        // With attachToParent true the parent must not be null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // Any failure in bind is thrown after the view may already have been added to parent.
        return bind(root);
    }

    @NonNull
    public static ReserveBinding bind(@NonNull View rootView) {
        int id = 0;
        // Each failed lookup breaks out of this labeled block, which skips the return at 535 and
        // falls through to the throw.
        missingId: {
            // Lookups run in this order and stop at the first miss. For example, if button_cancel
            // exists but button_save does not, id equals button_save at the break, the message
            // names button_save, and the ids after it are never checked.
            id = R.id.button_cancel;
            // findChildViewById is generic, so the result is cast to the local variable's type; a
            // view with this id of a different class raises ClassCastException here instead of a
            // missing-view error.
            android.widget.Button bCancel = ViewBindings.findChildViewById(rootView, id);
            if (bCancel == null) {
                break missingId;
            }
            id = R.id.button_save;
            android.widget.Button bSave = ViewBindings.findChildViewById(rootView, id);
            if (bSave == null) {
                break missingId;
            }
            id = R.id.button_execute_now;
            android.widget.Button bExecuteNow = ViewBindings.findChildViewById(rootView, id);
            if (bExecuteNow == null) {
                break missingId;
            }
            id = R.id.check_change_volume;
            android.widget.CheckBox cbChangeVolume = ViewBindings.findChildViewById(rootView, id);
            if (cbChangeVolume == null) {
                break missingId;
            }
            id = R.id.check_repeat;
            android.widget.CheckBox cbRepeat = ViewBindings.findChildViewById(rootView, id);
            if (cbRepeat == null) {
                break missingId;
            }
            id = R.id.check_synchronous_recording;
            android.widget.CheckBox cbSynchronousRecording = ViewBindings.findChildViewById(rootView, id);
            if (cbSynchronousRecording == null) {
                break missingId;
            }
            id = R.id.check_tfdl_start_download;
            android.widget.CheckBox cbTfdlStartDownload = ViewBindings.findChildViewById(rootView, id);
            if (cbTfdlStartDownload == null) {
                break missingId;
            }
            // The seven day checkboxes are checked in alphabetical order, Friday first, and all
            // seven are required.
            id = R.id.check_friday;
            android.widget.CheckBox cbFriday = ViewBindings.findChildViewById(rootView, id);
            if (cbFriday == null) {
                break missingId;
            }
            id = R.id.check_monday;
            android.widget.CheckBox cbMonday = ViewBindings.findChildViewById(rootView, id);
            if (cbMonday == null) {
                break missingId;
            }
            id = R.id.check_saturday;
            android.widget.CheckBox cbSaturday = ViewBindings.findChildViewById(rootView, id);
            if (cbSaturday == null) {
                break missingId;
            }
            id = R.id.check_sunday;
            android.widget.CheckBox cbSunday = ViewBindings.findChildViewById(rootView, id);
            if (cbSunday == null) {
                break missingId;
            }
            id = R.id.check_thursday;
            android.widget.CheckBox cbThursday = ViewBindings.findChildViewById(rootView, id);
            if (cbThursday == null) {
                break missingId;
            }
            id = R.id.check_tuesday;
            android.widget.CheckBox cbTuesday = ViewBindings.findChildViewById(rootView, id);
            if (cbTuesday == null) {
                break missingId;
            }
            id = R.id.check_wednesday;
            android.widget.CheckBox cbWednesday = ViewBindings.findChildViewById(rootView, id);
            if (cbWednesday == null) {
                break missingId;
            }
            id = R.id.edit_title;
            android.widget.EditText etName = ViewBindings.findChildViewById(rootView, id);
            if (etName == null) {
                break missingId;
            }
            // The ImageButton stored as ibEdit is the one with id play_stop.
            id = R.id.play_stop;
            android.widget.ImageButton ibEdit = ViewBindings.findChildViewById(rootView, id);
            if (ibEdit == null) {
                break missingId;
            }
            id = R.id.image_button_search;
            android.widget.ImageButton ibSearch = ViewBindings.findChildViewById(rootView, id);
            if (ibSearch == null) {
                break missingId;
            }
            id = R.id.layout_listen;
            android.widget.LinearLayout llListen = ViewBindings.findChildViewById(rootView, id);
            if (llListen == null) {
                break missingId;
            }
            id = R.id.layout_livedl_timefree;
            android.widget.LinearLayout llLiveDLTimefree = ViewBindings.findChildViewById(rootView, id);
            if (llLiveDLTimefree == null) {
                break missingId;
            }
            id = R.id.layout_output_setting;
            android.widget.LinearLayout llOutputSetting = ViewBindings.findChildViewById(rootView, id);
            if (llOutputSetting == null) {
                break missingId;
            }
            id = R.id.layout_options;
            android.widget.LinearLayout llOptions = ViewBindings.findChildViewById(rootView, id);
            if (llOptions == null) {
                break missingId;
            }
            id = R.id.layout_search_rows;
            android.widget.LinearLayout llSearchRows = ViewBindings.findChildViewById(rootView, id);
            if (llSearchRows == null) {
                break missingId;
            }
            id = R.id.layout_schedule;
            android.widget.LinearLayout llSchedule = ViewBindings.findChildViewById(rootView, id);
            if (llSchedule == null) {
                break missingId;
            }
            id = R.id.layout_search_key;
            android.widget.LinearLayout llSearchKey = ViewBindings.findChildViewById(rootView, id);
            if (llSearchKey == null) {
                break missingId;
            }
            id = R.id.layout_tfdl;
            android.widget.LinearLayout llTfdl = ViewBindings.findChildViewById(rootView, id);
            if (llTfdl == null) {
                break missingId;
            }
            id = R.id.layout_detail;
            android.widget.LinearLayout llDetail = ViewBindings.findChildViewById(rootView, id);
            if (llDetail == null) {
                break missingId;
            }
            id = R.id.layout_extra;
            android.widget.LinearLayout llExtra = ViewBindings.findChildViewById(rootView, id);
            if (llExtra == null) {
                break missingId;
            }
            // This single lookup supplies progressBarLayout, progressView and statusView.
            id = R.id.progress_layout;
            android.widget.FrameLayout progressBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (progressBarLayout == null) {
                break missingId;
            }
            id = R.id.radio_concat_all;
            android.widget.RadioButton rbConcatAll = ViewBindings.findChildViewById(rootView, id);
            if (rbConcatAll == null) {
                break missingId;
            }
            id = R.id.radio_concat_day;
            android.widget.RadioButton rbConcatDay = ViewBindings.findChildViewById(rootView, id);
            if (rbConcatDay == null) {
                break missingId;
            }
            id = R.id.radio_concat_default;
            android.widget.RadioButton rbConcatDefault = ViewBindings.findChildViewById(rootView, id);
            if (rbConcatDefault == null) {
                break missingId;
            }
            id = R.id.radio_regist_manual;
            android.widget.RadioButton rbRegistManual = ViewBindings.findChildViewById(rootView, id);
            if (rbRegistManual == null) {
                break missingId;
            }
            id = R.id.radio_regist_now;
            android.widget.RadioButton rbRegistNow = ViewBindings.findChildViewById(rootView, id);
            if (rbRegistNow == null) {
                break missingId;
            }
            id = R.id.radio_regist_with;
            android.widget.RadioButton rbRegistWith = ViewBindings.findChildViewById(rootView, id);
            if (rbRegistWith == null) {
                break missingId;
            }
            id = R.id.radio_listen;
            android.widget.RadioButton rbListen = ViewBindings.findChildViewById(rootView, id);
            if (rbListen == null) {
                break missingId;
            }
            id = R.id.radio_livedl;
            android.widget.RadioButton rbLiveDL = ViewBindings.findChildViewById(rootView, id);
            if (rbLiveDL == null) {
                break missingId;
            }
            id = R.id.radio_livedl_timefree;
            android.widget.RadioButton rbLiveDLTimefree = ViewBindings.findChildViewById(rootView, id);
            if (rbLiveDLTimefree == null) {
                break missingId;
            }
            id = R.id.radio_ignore;
            android.widget.RadioButton rbIgnore = ViewBindings.findChildViewById(rootView, id);
            if (rbIgnore == null) {
                break missingId;
            }
            id = R.id.radio_notify;
            android.widget.RadioButton rbNotify = ViewBindings.findChildViewById(rootView, id);
            if (rbNotify == null) {
                break missingId;
            }
            id = R.id.radio_playlist;
            android.widget.RadioButton rbPlaylist = ViewBindings.findChildViewById(rootView, id);
            if (rbPlaylist == null) {
                break missingId;
            }
            id = R.id.radio_tfdl;
            android.widget.RadioButton rbTFDL = ViewBindings.findChildViewById(rootView, id);
            if (rbTFDL == null) {
                break missingId;
            }
            id = R.id.radio_group_concat;
            android.widget.RadioGroup rgConcat = ViewBindings.findChildViewById(rootView, id);
            if (rgConcat == null) {
                break missingId;
            }
            id = R.id.radio_group_regist;
            android.widget.RadioGroup rgRegist = ViewBindings.findChildViewById(rootView, id);
            if (rgRegist == null) {
                break missingId;
            }
            // The cast to MultiRowsRadioGroup happens on this assignment, so a plain RadioGroup
            // with this id would fail here.
            id = R.id.radio_group_mode;
            jp.gr.java_conf.dbit.common.MultiRowsRadioGroup rgMode = ViewBindings.findChildViewById(rootView, id);
            if (rgMode == null) {
                break missingId;
            }
            id = R.id.seek_volume;
            android.widget.SeekBar sbVolume = ViewBindings.findChildViewById(rootView, id);
            if (sbVolume == null) {
                break missingId;
            }
            id = R.id.text_duration;
            android.widget.TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
            if (tvDuration == null) {
                break missingId;
            }
            id = R.id.text_next_execute;
            android.widget.TextView tvNextExecute = ViewBindings.findChildViewById(rootView, id);
            if (tvNextExecute == null) {
                break missingId;
            }
            id = R.id.text_output_setting;
            android.widget.TextView tvOutputSetting = ViewBindings.findChildViewById(rootView, id);
            if (tvOutputSetting == null) {
                break missingId;
            }
            // text_station fills tvTimer here, and text_time on the next lookup fills tvStation.
            id = R.id.text_station;
            android.widget.TextView tvTimer = ViewBindings.findChildViewById(rootView, id);
            if (tvTimer == null) {
                break missingId;
            }
            id = R.id.text_time;
            android.widget.TextView tvStation = ViewBindings.findChildViewById(rootView, id);
            if (tvStation == null) {
                break missingId;
            }
            id = R.id.text_volume;
            android.widget.TextView tvVolume = ViewBindings.findChildViewById(rootView, id);
            if (tvVolume == null) {
                break missingId;
            }
            id = R.id.text_link;
            android.widget.TextView tvLink = ViewBindings.findChildViewById(rootView, id);
            if (tvLink == null) {
                break missingId;
            }
            id = R.id.layout_first_row;
            android.widget.LinearLayout llFirstRow = ViewBindings.findChildViewById(rootView, id);
            if (llFirstRow == null) {
                break missingId;
            }
            id = R.id.layout_second_row;
            android.widget.LinearLayout llSecondRow = ViewBindings.findChildViewById(rootView, id);
            if (llSecondRow == null) {
                break missingId;
            }
            id = R.id.layout_third_row;
            android.widget.LinearLayout llThirdRow = ViewBindings.findChildViewById(rootView, id);
            if (llThirdRow == null) {
                break missingId;
            }
            // Reached only when all 56 lookups found a view. The cast requires the root itself to
            // be a FrameLayout, otherwise ClassCastException; the argument order must match the
            // constructor's parameter list exactly.
            return new ReserveBinding((android.widget.FrameLayout) rootView, bCancel, bSave, bExecuteNow, cbChangeVolume, cbRepeat, cbSynchronousRecording, cbTfdlStartDownload, cbFriday, cbMonday, cbSaturday, cbSunday, cbThursday, cbTuesday, cbWednesday, etName, ibEdit, ibSearch, llListen, llLiveDLTimefree, llOutputSetting, llOptions, llSearchRows, llSchedule, llSearchKey, llTfdl, llDetail, llExtra, progressBarLayout, rbConcatAll, rbConcatDay, rbConcatDefault, rbRegistManual, rbRegistNow, rbRegistWith, rbListen, rbLiveDL, rbLiveDLTimefree, rbIgnore, rbNotify, rbPlaylist, rbTFDL, rgConcat, rgRegist, rgMode, sbVolume, tvDuration, tvNextExecute, tvOutputSetting, tvTimer, tvStation, tvVolume, tvLink, llFirstRow, llSecondRow, llThirdRow);
        }
        // Turns the numeric id into its full resource name, so the message names the view that
        // failed.
        String missingId = rootView.getResources().getResourceName(id);
        // Throws NullPointerException with that name instead of returning null, so a caller either
        // gets a fully filled binding or an exception.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

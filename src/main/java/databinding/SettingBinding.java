/*
 * Wraps the views of the activity_setting_output layout in typed final fields, so callers reach
 * its buttons, check boxes, text fields, storage spinner and containers without repeated id
 * lookups. bind builds instances, either on a tree that is already inflated or through the two
 * inflate overloads, which inflate the layout and then call bind. bind looks up twenty-one child
 * ids in a fixed order and passes the results to the constructor, which stores them; no field
 * changes afterwards. A missing id stops the lookup with a NullPointerException naming that id, so
 * the layout and this class must agree on every id.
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

/** View binding of layout activity_setting_output. */
public final class SettingBinding implements ViewBinding {
    /**
     * Kept private and returned by getRoot; the public root field holds the same object.
     */
    @NonNull
    private final android.widget.LinearLayout rootView;
    /**
     * Same object as rootView; the constructor has no separate parameter for it.
     */
    @NonNull
    public final android.widget.LinearLayout root;
    @NonNull
    public final android.widget.Button parentFolderButton;
    @NonNull
    public final android.widget.Button browseFileButton;
    @NonNull
    public final android.widget.Button podcastButton;
    @NonNull
    public final android.widget.CheckBox chapterCheck;
    @NonNull
    public final android.widget.CheckBox coverArtCheck;
    @NonNull
    public final android.widget.CheckBox useMp4Check;
    @NonNull
    public final android.widget.CheckBox useOutputCheck;
    @NonNull
    public final android.widget.CheckBox mp3Check;
    @NonNull
    public final android.widget.CheckBox videoCheck;
    @NonNull
    public final android.widget.EditText filenameText;
    @NonNull
    public final android.widget.ImageButton addFolderButton;
    @NonNull
    public final android.widget.LinearLayout layoutMeta;
    @NonNull
    public final android.widget.LinearLayout layoutOutput;
    @NonNull
    public final android.widget.LinearLayout layoutSubfoolderList;
    @NonNull
    public final android.widget.Spinner storageSpinner;
    @NonNull
    public final android.widget.EditText albumText;
    @NonNull
    public final android.widget.EditText artistText;
    @NonNull
    public final android.widget.EditText detailText;
    @NonNull
    public final android.widget.EditText genreText;
    @NonNull
    public final android.widget.EditText titleText;
    @NonNull
    public final android.widget.EditText yearText;
    /**
     * Not a separate view: the constructor points it at the same EditText as filenameText, the one
     * found under field_filename, so text set through either field shows in one widget.
     */
    @NonNull
    public final android.widget.EditText editText;

    /**
     * Takes every view already resolved and does no lookup or null check of its own, so it relies
     * on bind to pass only found views. root and editText are not parameters; they are derived
     * from rootView and filenameText.
     */
    public SettingBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.Button parentFolderButton, @NonNull android.widget.Button browseFileButton, @NonNull android.widget.Button podcastButton, @NonNull android.widget.CheckBox chapterCheck, @NonNull android.widget.CheckBox coverArtCheck, @NonNull android.widget.CheckBox useMp4Check, @NonNull android.widget.CheckBox useOutputCheck, @NonNull android.widget.CheckBox mp3Check, @NonNull android.widget.CheckBox videoCheck, @NonNull android.widget.EditText filenameText, @NonNull android.widget.ImageButton addFolderButton, @NonNull android.widget.LinearLayout layoutMeta, @NonNull android.widget.LinearLayout layoutOutput, @NonNull android.widget.LinearLayout layoutSubfoolderList, @NonNull android.widget.Spinner storageSpinner, @NonNull android.widget.EditText albumText, @NonNull android.widget.EditText artistText, @NonNull android.widget.EditText detailText, @NonNull android.widget.EditText genreText, @NonNull android.widget.EditText titleText, @NonNull android.widget.EditText yearText) {
        this.rootView = rootView;
        this.root = rootView;
        this.parentFolderButton = parentFolderButton;
        this.browseFileButton = browseFileButton;
        this.podcastButton = podcastButton;
        this.chapterCheck = chapterCheck;
        this.coverArtCheck = coverArtCheck;
        this.useMp4Check = useMp4Check;
        this.useOutputCheck = useOutputCheck;
        this.mp3Check = mp3Check;
        this.videoCheck = videoCheck;
        this.filenameText = filenameText;
        this.addFolderButton = addFolderButton;
        this.layoutMeta = layoutMeta;
        this.layoutOutput = layoutOutput;
        this.layoutSubfoolderList = layoutSubfoolderList;
        this.storageSpinner = storageSpinner;
        this.albumText = albumText;
        this.artistText = artistText;
        this.detailText = detailText;
        this.genreText = genreText;
        this.titleText = titleText;
        this.yearText = yearText;
        this.editText = filenameText;
    }

    @Override
    @NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Passes no parent, so the root's layout_ attributes are not turned into layout params and the
     * view stays detached; the caller must add it to a hierarchy itself.
     */
    @NonNull
    public static SettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent, when given, only lets the inflater build layout params that fit that container, and
     * attaching is done separately. When attachToParent is true, parent must be non-null because
     * addView is called on it.
     */
    @NonNull
    public static SettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // false stops the inflater from attaching, so inflate returns the layout's own root rather
        // than parent, and bind needs that root.
        View root = inflater.inflate(R.layout.activity_setting_output, parent, false);
        if (attachToParent) {
            // Attaching after inflation gives the same tree as letting the inflater attach, while
            // root still refers to the inflated layout.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Resolves each required view under rootView by id, in the order of the fields. id always
     * holds the id being looked up, so when a lookup returns null, the break leaves the labeled
     * block with that id still set and the code after the block reports it. Example: if
     * field_album is absent, every check up to spinner_storage passes, id is set to field_album,
     * the lookup yields null, and the exception message ends with that id's resource name.
     */
    @NonNull
    public static SettingBinding bind(@NonNull View rootView) {
        // Starts at 0 only to satisfy definite assignment; every break happens after id has been
        // set.
        int id = 0;
        missingId: {
            id = R.id.button_parent_folder;
            // findChildViewById infers its type from the variable, so a view with this id but a
            // different class throws ClassCastException here instead of reaching the missing-id
            // path; the same holds for every lookup below.
            android.widget.Button parentFolderButton = ViewBindings.findChildViewById(rootView, id);
            if (parentFolderButton == null) {
                break missingId;
            }
            id = R.id.button_browse_file;
            android.widget.Button browseFileButton = ViewBindings.findChildViewById(rootView, id);
            if (browseFileButton == null) {
                break missingId;
            }
            id = R.id.button_create_podcast;
            android.widget.Button podcastButton = ViewBindings.findChildViewById(rootView, id);
            if (podcastButton == null) {
                break missingId;
            }
            id = R.id.checkbox_chapters;
            android.widget.CheckBox chapterCheck = ViewBindings.findChildViewById(rootView, id);
            if (chapterCheck == null) {
                break missingId;
            }
            id = R.id.checkbox_cover_art;
            android.widget.CheckBox coverArtCheck = ViewBindings.findChildViewById(rootView, id);
            if (coverArtCheck == null) {
                break missingId;
            }
            id = R.id.checkbox_use_mp4;
            android.widget.CheckBox useMp4Check = ViewBindings.findChildViewById(rootView, id);
            if (useMp4Check == null) {
                break missingId;
            }
            id = R.id.checkbox_use_output;
            android.widget.CheckBox useOutputCheck = ViewBindings.findChildViewById(rootView, id);
            if (useOutputCheck == null) {
                break missingId;
            }
            id = R.id.checkbox_mp3;
            android.widget.CheckBox mp3Check = ViewBindings.findChildViewById(rootView, id);
            if (mp3Check == null) {
                break missingId;
            }
            id = R.id.checkbox_video;
            android.widget.CheckBox videoCheck = ViewBindings.findChildViewById(rootView, id);
            if (videoCheck == null) {
                break missingId;
            }
            id = R.id.field_filename;
            android.widget.EditText filenameText = ViewBindings.findChildViewById(rootView, id);
            if (filenameText == null) {
                break missingId;
            }
            id = R.id.button_add_folder;
            android.widget.ImageButton addFolderButton = ViewBindings.findChildViewById(rootView, id);
            if (addFolderButton == null) {
                break missingId;
            }
            id = R.id.layout_meta;
            android.widget.LinearLayout layoutMeta = ViewBindings.findChildViewById(rootView, id);
            if (layoutMeta == null) {
                break missingId;
            }
            id = R.id.layout_output;
            android.widget.LinearLayout layoutOutput = ViewBindings.findChildViewById(rootView, id);
            if (layoutOutput == null) {
                break missingId;
            }
            id = R.id.layout_subfoolder_list;
            android.widget.LinearLayout layoutSubfoolderList = ViewBindings.findChildViewById(rootView, id);
            if (layoutSubfoolderList == null) {
                break missingId;
            }
            id = R.id.spinner_storage;
            android.widget.Spinner storageSpinner = ViewBindings.findChildViewById(rootView, id);
            if (storageSpinner == null) {
                break missingId;
            }
            id = R.id.field_album;
            android.widget.EditText albumText = ViewBindings.findChildViewById(rootView, id);
            if (albumText == null) {
                break missingId;
            }
            id = R.id.field_artist;
            android.widget.EditText artistText = ViewBindings.findChildViewById(rootView, id);
            if (artistText == null) {
                break missingId;
            }
            id = R.id.field_detail;
            android.widget.EditText detailText = ViewBindings.findChildViewById(rootView, id);
            if (detailText == null) {
                break missingId;
            }
            id = R.id.field_genre;
            android.widget.EditText genreText = ViewBindings.findChildViewById(rootView, id);
            if (genreText == null) {
                break missingId;
            }
            id = R.id.field_title;
            android.widget.EditText titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }
            id = R.id.field_year;
            android.widget.EditText yearText = ViewBindings.findChildViewById(rootView, id);
            if (yearText == null) {
                break missingId;
            }
            // Reached only when all twenty-one lookups succeed; the cast requires the layout's
            // root to be a LinearLayout.
            return new SettingBinding((android.widget.LinearLayout) rootView, parentFolderButton, browseFileButton, podcastButton, chapterCheck, coverArtCheck, useMp4Check, useOutputCheck, mp3Check, videoCheck, filenameText, addFolderButton, layoutMeta, layoutOutput, layoutSubfoolderList, storageSpinner, albumText, artistText, detailText, genreText, titleText, yearText);
        }
        // getResourceName gives the package:type/entry form of the id, so the message identifies
        // which view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here, rather than returning null, makes a layout without a bound view fail at
        // binding time instead of at the first use of that field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

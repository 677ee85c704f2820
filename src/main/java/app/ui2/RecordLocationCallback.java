/*
 * Receives the outcome of a location check. Only when it is true does it start live recording of
 * serviceTag with the given station names through LiveTaskUtil, and then tell the user with a
 * toast.
 */
package app.ui2;

import android.content.Context;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import app.audio.adts.LiveTaskUtil;
import jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.R;

/**
 * Runs after the location check of EpgFragment.onRecordClick: on success recording of serviceTag
 * starts with the station names, as it does at once when no radiko station is listed.
 */
public final class RecordLocationCallback implements BooleanCallback {
    public final Fragment fragment;
    public final String serviceTag;
    public final ArrayList<String> names;

    public RecordLocationCallback(Fragment fragment, String serviceTag, ArrayList<String> names) {
        this.fragment = fragment;
        this.serviceTag = serviceTag;
        this.names = names;
    }

    @Override
    public void onResult(Boolean bool) {
        // Boolean.TRUE.equals treats a null result the same as false, so nothing is recorded.
        if (Boolean.TRUE.equals(bool)) {
            Context context = fragment.getContext();
            // toArray with an empty array returns a new array sized to the list; for example, two
            // names give a String[2].
            LiveTaskUtil.startLiveTask(context, serviceTag, names.toArray(new String[0]), null);
            // A detached fragment has no context. Recording has already been requested at this
            // point; only the toast is skipped.
            if (context != null) {
                BaseProgramFragment.Companion.showToast(context, fragment.getString(R.string.start_recording));
            }
        }
    }
}

/*
 * Starts the EPG task of an event once a location check answers, with one class serving several
 * callers.
 */
package app.ui2;

import androidx.fragment.app.Fragment;

import app.timefree.PlaybackCommands;
import jp.gr.java_conf.dbit.struct.EpgEventInfo;

/**
 * Runs after the location check (EpgFragment kind 7, EventActions kind 6, a history row kind 5): on success the EPG task
 * of the event is started.
 */
public final class EpgTaskLocationCallback implements BooleanCallback {
    public final Fragment fragment;
    public final int kind;
    public final EpgEventInfo info;

    public EpgTaskLocationCallback(Fragment fragment, int kind, EpgEventInfo info) {
        this.fragment = fragment;
        this.kind = kind;
        this.info = info;
    }

    @Override
    public void onResult(Boolean bool) {
        // Only a TRUE result starts the task; both false and null do nothing, so a failed or
        // unanswered check never starts playback.
        if (Boolean.TRUE.equals(bool)) {
            PlaybackCommands.startEpgTask(fragment.getContext(), info, null);
        }
    }
}

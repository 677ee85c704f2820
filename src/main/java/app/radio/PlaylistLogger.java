package app.radio;

import jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment;

/**
 * Log hook for playlist changes.
 */
public final class PlaylistLogger {
    // The message is not written anywhere.
    public static void log(String text) {
        BaseProgramFragment.Companion.getClass();
    }
}

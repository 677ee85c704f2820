/*
 * Holds a single DialogSeek, fixed at construction and exposed through a final field.
 */
package app.audio.playback;

import jp.gr.java_conf.dbit.player.DialogSeek;

public final class DialogSeekHolder {
    public final DialogSeek seekDialog;

    public DialogSeekHolder(DialogSeek dialogSeek) {
        this.seekDialog = dialogSeek;
    }
}

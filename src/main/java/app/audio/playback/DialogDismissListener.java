/*
 * Dismiss callback that does nothing beyond touching DialogSeek's companion object; the dismissed
 * dialog itself is not used.
 */
package app.audio.playback;

import android.content.DialogInterface;

import jp.gr.java_conf.dbit.player.DialogSeek;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        DialogSeek.Companion.getClass();
    }
}

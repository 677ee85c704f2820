/*
 * Calls AudioPlayer.playEffect whenever any SoundPool sample finishes loading, ignoring its id and
 * status.
 */
package app.audio.playback;

import android.media.SoundPool;

public final class SoundPoolLoadListener implements SoundPool.OnLoadCompleteListener {
    @Override // android.media.SoundPool.OnLoadCompleteListener
    public final void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        AudioPlayer.playEffect();
    }
}

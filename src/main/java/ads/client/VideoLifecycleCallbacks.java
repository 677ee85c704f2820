/*
 * Lists the video playback events sent to a listener; VideoLifecycleProxy implements them on the
 * sending side.
 */
package ads.client;

import android.os.IInterface;

public interface VideoLifecycleCallbacks extends IInterface {
    void setMuted(boolean muted);

    void onVideoEnd();

    void onVideoPause();

    void onVideoPlay();

    void onVideoStart();
}

/*
 * Describes a remote video player that offers playback control and state queries, plus a slot for
 * lifecycle callbacks.
 */
package ads.client;

import android.os.IInterface;
import android.os.RemoteException;

public interface VideoController extends IInterface {
    void setMuted(boolean muted) throws RemoteException;

    float getAspectRatio() throws RemoteException;

    float getCurrentTime() throws RemoteException;

    float getDuration() throws RemoteException;

    int getPlaybackState() throws RemoteException;

    /**
     * The callback accessors declare no RemoteException, unlike the playback and query calls.
     */
    void setCallback(VideoLifecycleCallbacks videoLifecycleCallbacks);

    VideoLifecycleCallbacks getCallback();

    void play() throws RemoteException;

    void pause() throws RemoteException;

    boolean isMuted() throws RemoteException;

    void stop() throws RemoteException;

    boolean isPlaying() throws RemoteException;

    boolean hasVideoContent() throws RemoteException;
}

package app.timefree;

import app.radio.Preferences;

import app.ui2.AppSettings;

import android.content.DialogInterface;
import android.media.MediaCodec;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/*
import com.google.android.gms.internal.ads.MH;
import com.google.android.gms.internal.ads.NH;
import com.google.android.gms.internal.ads.kw;
*/

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;

/**
 * Handler whose behaviour depends on {@link #kind}: 0 saves timefree playback positions,
 * 1 handles media session callback messages, 2 feeds codec input buffers,
 * anything else dispatches dialog button messages.
 */
public final class MessageHandler extends Handler {
    /**
     * Fixed at construction. It selects the branch in handleMessage, and values other than 0, 1
     * and 2 all take the dialog branch.
     */
    public final int kind;
    public Object target;

    /**
     * Binds to the calling thread's Looper, which must exist. Kind 3 selects the dialog branch,
     * and target stays null until assigned.
     */
    /* constructor of the AppCompat dialog kind (library), left out of the build
    public MessageHandler() {
        super();
        kind = 3;
    }
    */

    public MessageHandler(Object target, Looper looper, int kind) {
        super(looper);
        this.kind = kind;
        this.target = target;
    }

    /** Queues codec input buffers and parameters; used buffer infos go back to the shared pool. */
    /* play-services-ads codec input handler (library code), left out of the build
    private void handleCodecMessage(Message msg) {
        NH enqueuer = (NH) target;
        MH mediaCodecBuffer = null;
        switch (msg.what) {
            case 1: {
                // This buffer goes back to the pool after the switch, even when queueing throws,
                // because the exception is caught here.
                mediaCodecBuffer = (MH) msg.obj;
                int index = mediaCodecBuffer.a;
                int size = mediaCodecBuffer.b;
                long time = mediaCodecBuffer.d;
                int flags = mediaCodecBuffer.e;
                try {
                    enqueuer.q.queueInputBuffer(index, 0, size, time, flags);
                } catch (RuntimeException e) {
                    kw.n(enqueuer.t, e);
                }
                break;
            }
            case 2: {
                mediaCodecBuffer = (MH) msg.obj;
                int index = mediaCodecBuffer.a;
                MediaCodec.CryptoInfo cryptoInfo = mediaCodecBuffer.c;
                long time = mediaCodecBuffer.d;
                int flags = mediaCodecBuffer.e;
                try {
                    // Secure queueing is serialized across all instances by the static lock NH.x.
                    synchronized (NH.x) {
                        enqueuer.q.queueSecureInputBuffer(index, 0, cryptoInfo, time, flags);
                    }
                } catch (RuntimeException e) {
                    kw.n(enqueuer.t, e);
                }
                break;
            }
            // Cases 3 and 4 carry no buffer, so nothing is returned to the pool for them.
            case 3:
                enqueuer.u.d();
                break;
            case 4: {
                Bundle msgParams = (Bundle) msg.obj;
                try {
                    enqueuer.q.setParameters(msgParams);
                } catch (RuntimeException e) {
                    kw.n(enqueuer.t, e);
                }
                break;
            }
            default:
                // An unknown code is reported through kw.n like queueing failures, not thrown.
                kw.n(enqueuer.t, new IllegalStateException(String.valueOf(msg.what)));
                break;
        }
        if (mediaCodecBuffer != null) {
            ArrayDeque pool = NH.w;
            synchronized (pool) {
                pool.add(mediaCodecBuffer);
            }
        }
    }
    */

    @Override
    public final void handleMessage(Message msg) {
        switch (kind) {
            case 0: {
                // Objects other than a PlaybackSession are ignored. For what 0 the current
                // position is saved, and for what 1 it is reset to 0 with the flag set to true.
                Object obj = msg.obj;
                PlaybackSession session = obj instanceof PlaybackSession ? (PlaybackSession) obj : null;
                if (session != null) {
                    int what = msg.what;
                    TimefreePlayerService player = (TimefreePlayerService) target;
                    if (what == 0) {
                        Preferences cache = AppSettings.Companion.getSaveData();
                        Number remainingTimeMs = player.getRemainingLimitMs();
                        if (remainingTimeMs != null) {
                            long remainingTime = remainingTimeMs.longValue();
                            // Milliseconds are truncated to whole seconds, e.g. 125600 ms becomes
                            // 125. The trailing 8 and 12 match RemainingTimeSaver.
                            Preferences.updatePositionWithDefaults(cache, session.getPath(),
                                    (int) (session.getPositionSeconds() / 1000), remainingTime, false, 8);
                        } else {
                            Preferences.updatePositionWithDefaults(cache, session.getPath(),
                                    (int) (session.getPositionSeconds() / 1000), null, false, 12);
                        }
                    } else if (what == 1) {
                        Preferences cache = AppSettings.Companion.getSaveData();
                        Preferences.updatePositionWithDefaults(cache, session.getPath(), 0, null, true, 4);
                    }
                }
                return;
            }
            case 1:
                /* media-compat MediaSessionCompat.Callback handler (library kind), left out of the build
                if (msg.what == 1) {
                    android.support.v4.media.session.v_2 sessionImpl;
                    android.support.v4.media.session.t callback;
                    MessageHandler callbackHandler;
                    // State is read under lock a, but the callback runs outside it.
                    synchronized (((android.support.v4.media.session.t) target).a) {
                        sessionImpl = (android.support.v4.media.session.v_2)
                                ((android.support.v4.media.session.t) target).d.get();
                        callback = (android.support.v4.media.session.t) target;
                        callbackHandler = callback.e;
                    }
                    // Dispatch happens only while this callback is still the one registered on the
                    // session and it still has a handler.
                    if (sessionImpl != null && callback == sessionImpl.b() && callbackHandler != null) {
                        // msg.obj is handed to g only for the duration of this call, then cleared
                        // with null.
                        sessionImpl.g((androidx.media.x_2) msg.obj);
                        ((android.support.v4.media.session.t) target).a(sessionImpl, callbackHandler);
                        sessionImpl.g(null);
                    }
                }
                */
                return;
            case 2:
                /* play-services-ads codec handler (library kind), left out of the build
                handleCodecMessage(msg);
                */
                return;
            default: {
                /* AppCompat AlertController button handler (library kind), left out of the build
                int what = msg.what;
                // The button constants are negative (-3, -2, -1), so they cannot clash with what
                // == 1. If the referenced dialog has been collected, the listener receives null.
                if (what == DialogInterface.BUTTON_NEUTRAL
                        || what == DialogInterface.BUTTON_NEGATIVE
                        || what == DialogInterface.BUTTON_POSITIVE) {
                    ((DialogInterface.OnClickListener) msg.obj)
                            .onClick((DialogInterface) ((WeakReference) target).get(), what);
                } else if (what == 1) {
                    ((DialogInterface) msg.obj).dismiss();
                }
                */
                return;
            }
        }
    }
}

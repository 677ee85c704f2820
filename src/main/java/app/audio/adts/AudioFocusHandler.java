/*
 * Wraps the platform audio-focus API for one player. On API 26 and later it builds a single media
 * focus request; below that it uses the older stream-based calls. In both cases it receives focus
 * changes itself. When the callback reports that a loss paused playback, resumeOnGain is set, and
 * the next gain passes that flag to onFocusRegained and clears it. A grant, an abandon or a
 * permanent loss also clears the flag, so playback resumes only after a transient loss that
 * actually paused it.
 */
package app.audio.adts;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;

/**
 * Requests and gives up audio focus for a player task and forwards focus changes to its
 * FocusCallback.
 */
public final class AudioFocusHandler implements AudioManager.OnAudioFocusChangeListener {
    private final AudioManager audioManager;
    private final FocusCallback callback;
    private AudioFocusRequest focusRequest;
    /** Set when a transient loss paused playback; the next gain then resumes it. */
    private boolean resumeOnGain;

    public AudioFocusHandler(Context context, FocusCallback callback) {
        // The application context is used so the handler does not hold a reference to a
        // shorter-lived context.
        this.audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        this.callback = callback;
    }

    /** Returns true when focus is granted. */
    public boolean requestFocus() {
        // Without the audio service nothing can be granted, so this reports false.
        if (audioManager == null) {
            return false;
        }
        int result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The request is built once and reused, so abandonFocus can give up the same object
            // that was requested.
            if (focusRequest == null) {
                AudioAttributes attributes = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build();
                focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                        .setAudioAttributes(attributes)
                        .setOnAudioFocusChangeListener(this)
                        .build();
            }
            result = audioManager.requestAudioFocus(focusRequest);
        } else {
            result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            // A fresh grant drops any pending resume from an earlier loss.
            resumeOnGain = false;
            return true;
        }
        return false;
    }

    /** Returns true when focus was given up. */
    public boolean abandonFocus() {
        if (audioManager == null) {
            return false;
        }
        // This is cleared before abandoning, so a gain that arrives afterwards never resumes
        // playback.
        resumeOnGain = false;
        int result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // No request was ever made on this path, so there is nothing to give up and the method
            // reports success.
            if (focusRequest == null) {
                return true;
            }
            result = audioManager.abandonAudioFocusRequest(focusRequest);
        } else {
            result = audioManager.abandonAudioFocus(this);
        }
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        if (callback == null) {
            return;
        }
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                // The flag is read and then cleared, so one transient loss leads to at most one
                // resume.
                boolean resume = resumeOnGain;
                resumeOnGain = false;
                callback.onFocusRegained(resume);
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // The OR keeps an earlier pending resume. For example, a duck loss that pauses
                // playback returns true. A transient loss that follows it returns false because
                // playback is already paused, yet resumeOnGain stays true.
                resumeOnGain = callback.onFocusLost(true, true) || resumeOnGain;
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                resumeOnGain = callback.onFocusLost(false, true) || resumeOnGain;
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                // A permanent loss never resumes, so the flag is cleared and the callback's return
                // value is ignored.
                resumeOnGain = false;
                callback.onFocusLost(false, false);
                break;
            default:
                break;
        }
    }
}

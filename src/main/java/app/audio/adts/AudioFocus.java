/*
 * Lists three focus states, from no focus without ducking up to full focus.
 */
package app.audio.adts;

/**
 * Audio focus state of a player task (TimefreePlayerService, MediaPlayerTask).
 */
public enum AudioFocus {
    NoFocusNoDuck,
    NoFocusCanDuck,
    Focused
}

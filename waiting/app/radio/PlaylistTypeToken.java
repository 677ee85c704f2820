package app.radio;

import reflect.TypeCapture;

/**
 * Captures the generic type of Playlist for listType.
 */
public final class PlaylistTypeToken extends TypeCapture<Playlist> {
}

/*
 * Subclassing TypeToken lets Gson recover Playlist as a type at runtime through getType.
 */
package app.radio;

import com.google.gson.reflect.TypeToken;

public final class PlaylistTypeToken extends TypeToken<Playlist> {
}

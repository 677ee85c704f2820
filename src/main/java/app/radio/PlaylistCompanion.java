package app.radio;

public final class PlaylistCompanion {
}

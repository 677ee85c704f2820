package app.radio;

public final class StreamConstants {
}

package app.radio;

/** A selectable row of a station or tag list: its key and title, with an optional icon (0 = none). */
public class BaseStream {
    public final String key;
    public final String title;
    public int iconRes;

    public BaseStream(String key, String title) {
        this.key = key;
        this.title = title;
    }
}

package app.ui.holder;

/**
 * A binding whose first slot is the layout's root, with two more of its views: kind 13 is fragment_main
 * (root FrameLayout, content LinearLayout, time navigation views); the untyped form is the login
 * page (root, back button, container, WebView).
 */
public final class MultiTypeHolder {
    public final int kind;
    public final Object root;
    public final Object first;
    public final Object second;
    public final Object third;
    public Object button;

    public MultiTypeHolder(int kind, Object first, Object second, Object third) {
        this.kind = kind;
        this.root = first;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public MultiTypeHolder(Object root, Object button, Object second, Object third) {
        this.kind = 0;
        this.root = root;
        this.first = root;
        this.button = button;
        this.second = second;
        this.third = third;
    }
}

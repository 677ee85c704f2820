/*
 * Immutable holder of three values set once in the constructor; fragment is typed Object, so
 * readers must cast it themselves.
 */
package app.callbacks;

/**
 * Owner of an EpgSearchTask: the fragment whose list gets the matches, and whether the search was
 * started with the filter on.
 */
public final class ResultConsumer {
    public final Object fragment;
    public final boolean enabled;
    public final int kind;

    public ResultConsumer(Object fragment, boolean enabled, int kind) {
        this.fragment = fragment;
        this.enabled = enabled;
        this.kind = kind;
    }
}

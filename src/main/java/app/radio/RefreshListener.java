package app.radio;

/**
 * Single refresh callback with no arguments and no result.
 */
public interface RefreshListener {
    void refresh();
}

package app.radio;

import callback.EventHandler;

/**
 * Gives access to the source's EventHandler.
 */
public interface PlayerSource {
    EventHandler getSource();
}

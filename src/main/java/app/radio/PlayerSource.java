package app.radio;

import kotlin.jvm.functions.Function3;

/**
 * Gives access to the source's EventHandler.
 */
public interface PlayerSource {
    Function3 getSource();
}

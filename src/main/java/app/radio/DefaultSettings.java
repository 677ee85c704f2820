package app.radio;

import java.util.HashMap;

/** Default value of each setting key. */
public final class DefaultSettings extends HashMap<String, String> {
}

/*
 * Plugs into Gson as an exclusion strategy. Because both hooks return false, Gson's output is the
 * same as if no strategy were registered.
 */
package app.ui2;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

/**
 * Serialization exclusion strategy of the shared Gson (AppSettings.defaultClient). The callers do not
 * say which fields it skips, so it skips none.
 */
public final class FieldExclusionStrategy implements ExclusionStrategy {
    @Override
    public boolean shouldSkipField(FieldAttributes f) {
        return false;
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return false;
    }
}

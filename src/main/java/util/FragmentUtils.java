/*
 * Static helpers; combineHash uses the same formula as NumberUtils.hashCombine, so acc 1,
 * multiplier 31 and a null string give 31.
 */
package util;

/** hashCode の組み立て: (acc + s.hashCode()) * multiplier */
public final class FragmentUtils {
    private FragmentUtils() {
    }

    public static int combineHash(int acc, int multiplier, String s) {
        return (acc + (s != null ? s.hashCode() : 0)) * multiplier;
    }

    /** An int setting from the save data. */
    public static int getInt(app.ui2.AppSettings.Companion companion, String key) {
        // The companion argument is ignored; the value always comes from
        // AppSettings.getSaveData().
        return app.ui2.AppSettings.getSaveData().getInt(key);
    }
}

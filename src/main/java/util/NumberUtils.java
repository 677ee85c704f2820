/*
 * A null string adds 0, and overflow wraps as in int arithmetic.
 */
package util;

/** hashCode の組み立て: (acc + s.hashCode()) * multiplier */
public final class NumberUtils {
    private NumberUtils() {
    }

    public static int hashCombine(int acc, int multiplier, String s) {
        return (acc + (s != null ? s.hashCode() : 0)) * multiplier;
    }
}

package util;

/** hashCode の組み立て: (acc + s.hashCode()) * multiplier */
public final class FragmentUtils {
    private FragmentUtils() {
    }

    public static int combineHash(int acc, int multiplier, String s) {
        return (acc + (s != null ? s.hashCode() : 0)) * multiplier;
    }
}

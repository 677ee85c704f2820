package app.ui2;

import q4.Intrinsics;

/**
 * Only checks the text argument; returns and stores nothing.
 */
public final class TextChecks {
    public static final void checkText(String str) {
        Intrinsics.e(str, "text");
    }
}

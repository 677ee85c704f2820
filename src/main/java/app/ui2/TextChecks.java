/*
 * Null checks on text: both methods throw only when given null and otherwise do nothing.
 */
package app.ui2;

import kotlin.jvm.internal.Intrinsics;

public final class TextChecks {
    public static final void checkText(String str) {
        Intrinsics.checkNotNullParameter(str, "text");
    }

    public static final void log(String str) {
        checkText(str);
    }
}

/*
 * Reads the "selected" long from a Bundle, 0 when absent, and creates a DatePickerDialogFragment
 * with an empty arguments Bundle.
 */
package app.ui2;

import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;

public final class SelectedBundleHelper {
    public static long getSelected(final Bundle bundle) {
        Intrinsics.checkNotNullParameter(bundle, "bundle");
        return bundle.getLong("selected", 0L);
    }

    public static DatePickerDialogFragment newInstance() {
        final DatePickerDialogFragment dialogFragment = new DatePickerDialogFragment();
        dialogFragment.setArguments(new Bundle());
        return dialogFragment;
    }
}

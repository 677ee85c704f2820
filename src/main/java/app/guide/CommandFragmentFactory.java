/*
 * Builds a CommandSettingsFragment whose arguments Bundle holds the base key, the two command
 * arrays and the use_record flag. A null base or a null array throws before the fragment is
 * created.
 */
package app.guide;

import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;

public final class CommandFragmentFactory {
    public static CommandSettingsFragment newInstance(String base, String[] cmdPrev, String[] cmdNext, boolean useRecord) {
        Intrinsics.checkNotNullParameter(base, "base");
        Intrinsics.checkNotNullParameter(cmdPrev, "cmdPrev");
        Intrinsics.checkNotNullParameter(cmdNext, "cmdNext");
        CommandSettingsFragment commandSettingsFragment = new CommandSettingsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("paramKeyBase", base);
        bundle.putStringArray("cmdPrev", cmdPrev);
        bundle.putStringArray("cmdNext", cmdNext);
        bundle.putBoolean("use_record", useRecord);
        commandSettingsFragment.setArguments(bundle);
        return commandSettingsFragment;
    }
}

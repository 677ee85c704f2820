/*
 * Applies one edited command entry, taken from a result Bundle, to the owning fragment's settings.
 * It writes the "command" string and the "num" integer into slot index of the two arrays, then
 * saves and refreshes the displayed texts.
 */
package app.guide;

import android.os.Bundle;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CommandBundleHandler extends Lambda implements Function1 {
    public final CommandSettingsFragment owner;
    public final int index;

    /**
     * index is the slot written in both settingCmd and settingSec. It must be inside the bounds of
     * both arrays.
     */
    public CommandBundleHandler(CommandSettingsFragment commandSettingsFragment, int i) {
        super(1);
        this.owner = commandSettingsFragment;
        this.index = i;
    }

    @Override
    public final Object invoke(Object obj) {
        Bundle bundle = (Bundle) obj;
        Intrinsics.checkNotNullParameter(bundle, "it");
        String[] commands = this.owner.settingCmd;
        if (commands == null) {
            // Both arrays must be set on the owner before a result arrives. Otherwise this throws
            // before anything is written.
            Intrinsics.throwUninitializedPropertyAccessException("settingCmd");
            throw null;
        }
        String string = bundle.getString("command");
        if (string == null) {
            // A missing command is stored as an empty string, so the array never holds null.
            string = "";
        }
        commands[this.index] = string;
        Integer[] seconds = this.owner.settingSec;
        if (seconds == null) {
            Intrinsics.throwUninitializedPropertyAccessException("settingSec");
            throw null;
        }
        // Bundle.getInt gives 0 when "num" is absent, so a result with no number stores 0 seconds.
        seconds[this.index] = Integer.valueOf(bundle.getInt("num"));
        // Saving comes before the text refresh, so the refresh runs after the stored settings are
        // written.
        this.owner.persistSettings();
        this.owner.updateCommandTexts();
        return Unit.INSTANCE;
    }
}

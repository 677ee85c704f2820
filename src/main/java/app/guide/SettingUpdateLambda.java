/*
 * Handles Bundle results for a PlayerSettingsFragment. Key 0 refreshes the premium user ID and
 * then the status texts. Any other key reads "tag" and creates a shortcut for it, with null as the
 * second argument, and ignores a result that has no tag.
 */
package app.guide;

import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class SettingUpdateLambda extends Lambda implements Function1 {
    public final int key;
    public final PlayerSettingsFragment value;

    public SettingUpdateLambda(PlayerSettingsFragment host, int mode) {
        super(1);
        this.key = mode;
        this.value = host;
    }

    @Override
    public final Object invoke(Object eventData) {
        // The cast happens before the switch, so a value that is not a Bundle fails in either
        // branch.
        Bundle bundle = (Bundle) eventData;
        switch (key) {
            case 0: {
                // Refreshes the premium user ID and the status texts
                Intrinsics.checkNotNullParameter(bundle, "it");

                PlayerSettingsFragment fragment = value;

                fragment.updatePremiumUserId();
                fragment.updateStatusTexts();

                return Unit.INSTANCE;
            }

            default: {
                // Creates a shortcut for the returned tag
                Intrinsics.checkNotNullParameter(bundle, "it");

                String selectedTag = bundle.getString("tag");

                // A result without "tag" creates no shortcut.
                if (selectedTag != null) {
                    PlayerSettingsFragment fragment = value;
                    fragment.createShortcut(selectedTag, null);
                }

                return Unit.INSTANCE;
            }
        }
    }
}

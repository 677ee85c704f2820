/*
 * Receives the result of a premium status check (key 0) or of a logout (any other key) for a
 * PlayerSettingsFragment. Both log the result with a prefix, show a short toast when the fragment
 * has a context and refresh the status texts. Logout also blanks the stored device ID. Each key
 * clears its own fragment flag, isDirty or isReady, whether a result arrives or the dialog is
 * dismissed.
 */
package app.guide;

import app.ui2.AppSettings;
import app.ui2.SelectionListener;

import android.content.Context;
import android.widget.Toast;

import kotlin.jvm.internal.Intrinsics;

import jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment;

/**
 * {@link SelectionListener} receiving the results of the premium status check and the logout.
 */
public final class PremiumCallback implements SelectionListener {
    /**
     * 0 selects the status-check handling and any other value the logout handling, in both
     * methods.
     */
    public final int key;
    public final PlayerSettingsFragment value;

    public PremiumCallback(PlayerSettingsFragment parent, int type) {
        this.key = type;
        this.value = parent;
    }

    @Override
    public final void onTagSelected(String content) {
        switch (key) {
            case 0: {
                // Status check result: logs it, shows it and refreshes the texts
                Intrinsics.checkNotNullParameter(content, "result");
                // For example, a result "x" is logged as "PREMIUM_CHECK:x".
                String message = "PREMIUM_CHECK:" + content;

                PlayerSettingsFragment fragment = value;

                BaseProgramFragment.logMessage(message);
                // The context is null when the fragment is not attached, and then no toast is
                // shown.
                Context context = fragment.getContext();

                if (context != null) {
                    // Duration 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(context, "状態:" + content, 0).show();
                }

                fragment.updateStatusTexts();
                // Cleared here and in onDismiss, so the flag resets whether a result arrives or
                // the dialog is dismissed.
                fragment.isDirty = false;

                return;
            }

            default: {
                // Logout result: clears the stored ID and refreshes the texts
                Intrinsics.checkNotNullParameter(content, "result");
                String message = "PREMIUM_LOGOUT:" + content;

                PlayerSettingsFragment fragment = value;

                BaseProgramFragment.logMessage(message);

                AppSettings.Companion.getClass();
                // Blanked before updateStatusTexts below, so the refreshed texts no longer see the
                // old ID.
                AppSettings.instance.deviceId = "";

                Context context = fragment.getContext();

                if (context != null) {
                    Toast.makeText(context, "ログアウト:" + content, 0).show();
                }

                fragment.updateStatusTexts();
                // onDismiss clears the same flag, so it resets on either outcome.
                fragment.isReady = false;

                return;
            }
        }
    }

    @Override
    public final void onDismiss() {
        switch (key) {
            case 0: {
                value.isDirty = false;
                return;
            }
            default: {
                value.isReady = false;
                return;
            }
        }
    }
}

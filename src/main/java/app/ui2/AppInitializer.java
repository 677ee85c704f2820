/*
 * Performs one-time app startup from a context: it loads settings, records the display density,
 * queries storage volumes and creates notification channels, guarded by a boolean state flow that
 * marks completion.
 */
package app.ui2;

import android.content.Context;
import android.content.res.Resources;

import app.guide.OutputSettingsFragment;
import app.guide.StorageUtils;
import app.player.NotificationHelper2;
import jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.ProgressFragment;
import jp.gr.java_conf.dbit.service.AppService;
import kotlin.Unit;

public final class AppInitializer
{
    public static Unit initialize(Context context)
    {
        // A null context skips everything and leaves the flag unset, so a later call can still
        // initialise.
        if (context == null) {
            return Unit.INSTANCE;
        }
        // Runs only once; the flag is set after initialisation.
        kotlinx.coroutines.flow.MutableStateFlow booleanPref = ProgressFragment.defaultValue;
        booleanPref.getClass();
        Object value = booleanPref.getValue();
        if ((Boolean) value) {
            return Unit.INSTANCE;
        }

        AppSettings.Companion.getClass();
        AppSettings.init(context);

        BaseProgramFragment.Companion.getClass();
        Resources resources = context.getResources();
        BaseProgramFragment.logFieldFlag = resources.getDisplayMetrics().density;

        OutputSettingsFragment.Companion.getClass();
        StorageUtils.INSTANCE.getStorageVolumes2(context);

        AppService.Companion.getClass();
        NotificationHelper2.createNotificationChannels(context);

        // Setting the flag last means that if any step above throws, the next call runs the whole
        // sequence again.
        booleanPref.setValue(Boolean.TRUE);
        return Unit.INSTANCE;
    }
}

/*
 * Static wrappers that each make one call: two StringJoiner factories plus toolbar,
 * foreground-service and storage-volume helpers. For example, a one-of joiner given "a" and "b"
 * yields "(one of: a, b)", and one given nothing yields "(one of: )".
 */
package app.compat;

import android.app.Service;
import android.content.Intent;
import android.os.storage.StorageVolume;
import android.widget.Toolbar;

import java.util.StringJoiner;

import jp.gr.java_conf.dbit.service.AppService;

public abstract class ServiceCompatHelper {
    public static StringJoiner newOneOfJoiner() {
        return new StringJoiner(", ", "(one of: ", ")");
    }

    public static StringJoiner newConversionJoiner() {
        return new StringJoiner(", ", " conversion category (one of: ", ")");
    }

    public static void addToJoiner(StringJoiner joiner, String value) {
        joiner.add(value);
    }

    public static void resetTitleMargin(final Toolbar toolbar) {
        toolbar.setTitleMarginStart(0);
    }

    public static void detachAppForeground(final AppService s) {
        // Flag 1 is Service.STOP_FOREGROUND_REMOVE, so the notification is removed, whereas the
        // methods below pass DETACH and leave it shown.
        s.stopForeground(1);
    }

    public static void stopAppForeground(final AppService s) {
        s.stopForeground(Service.STOP_FOREGROUND_DETACH);
    }

    public static void stopServiceForeground(final Service s) {
        s.stopForeground(Service.STOP_FOREGROUND_DETACH);
    }

    public static Intent createAccessIntent(final StorageVolume volume) {
        // A null directory asks for access to the whole volume.
        return volume.createAccessIntent(null);
    }
}

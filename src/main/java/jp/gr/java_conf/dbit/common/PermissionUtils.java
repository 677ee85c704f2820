/*
 * Maps each FragmentPermission.Type to the runtime permissions it needs on the running SDK and
 * checks whether all of them are granted. It also creates a FragmentPermission that carries the
 * type name in its arguments.
 */
package jp.gr.java_conf.dbit.common;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import kotlin.NoWhenBranchMatchedException;

import java.util.Arrays;

public final class PermissionUtils {

    public static boolean hasPermissions(Context context, FragmentPermission.Type type) {
        String[] permissions = permissionsFor(type);
        if (permissions != null) {
            for (String p : permissions) {
                // Any permission whose status is not 0 (PERMISSION_GRANTED) fails the check; an
                // empty or null array passes.
                if (context.checkSelfPermission(p) != 0) {
                    return false;
                }
            }
        }
        return true;
    }

    public static String[] permissionsFor(FragmentPermission.Type type) {
        int ordinal = type.ordinal();
        String[] permissions;
        // Ordinal 0 builds on the Storage list through the recursive call below, so Storage must
        // not be ordinal 0. Ordinals above 2 throw NoWhenBranchMatchedException.
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2) {
                    throw new NoWhenBranchMatchedException();
                }
                permissions = new String[]{"android.permission.ACCESS_COARSE_LOCATION"};
            } else {
                int sdk = Build.VERSION.SDK_INT;
                // SDK 29 and below ask for write and read storage, 30 to 32 ask for read only, and
                // 33 and up ask for the audio and video media permissions.
                if (sdk <= 29) {
                    permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
                            "android.permission.READ_EXTERNAL_STORAGE"};
                } else if (sdk < 33) {
                    permissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE"};
                } else {
                    permissions = new String[]{"android.permission.READ_MEDIA_AUDIO",
                            "android.permission.READ_MEDIA_VIDEO"};
                }
            }
        } else {
            // ストレージの権限に通知の権限を加える
            permissions = permissionsFor(FragmentPermission.Type.Storage);
            if (Build.VERSION.SDK_INT >= 33) {
                String[] extra = {"android.permission.POST_NOTIFICATIONS"};
                int length = permissions.length;
                // Appends by copying into an array one entry longer; for example, a two-entry
                // Storage list becomes three entries with POST_NOTIFICATIONS last.
                String[] merged = Arrays.copyOf(permissions, length + 1);
                System.arraycopy(extra, 0, merged, length, 1);
                permissions = merged;
            }
        }
        return permissions;
    }

    public static FragmentPermission newPermissionFragment(FragmentPermission.Type type) {
        FragmentPermission permission = new FragmentPermission();
        Bundle args = new Bundle();
        args.putString("type", type.name());
        permission.setArguments(args);
        return permission;
    }
}

package ads;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class AdSizeFactory {
    /**
     * Banner as wide as the screen in dp; height is capped at 15% of screen height and at 90, and
     * never below 50.
     */
    public static K1.e_2 computeAdSize(Context context) {
        K1.e_2 banner;
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        float density = displayMetrics.density;
        int widthPixels = Resources.getSystem().getDisplayMetrics().widthPixels;
        DisplayMetrics displayMetrics2 = Resources.getSystem().getDisplayMetrics();
        // Width comes from system metrics, height from the application context's resources.
        int widthDp = (int) (displayMetrics2.widthPixels / density);
        K1.e_2 defaultSize = K1.e_2.i;
        K1.e_2 adSize = null;
        Context applicationContext = context.getApplicationContext();
        if (applicationContext != null) {
            context = applicationContext;
        }
        Resources resources = context.getResources();
        D2.a_2 client = V1.e_2.b;
        int heightDp = -1;
        if (resources != null) {
            DisplayMetrics displayMetrics3 = resources.getDisplayMetrics();
            Configuration configuration = resources.getConfiguration();
            if (displayMetrics3 != null && configuration != null) {
                heightDp = Math.round(displayMetrics3.heightPixels / displayMetrics3.density);
            }
        }
        // heightDp stays -1 when resources, metrics or configuration are missing, and then no
        // height is computed.
        if (heightDp == -1) {
            adSize = K1.e_2.k;
        } else {
            // Example: an 800 dp tall screen gives round(120) = 120, capped to 90.
            int maxHeight = Math.min(90, Math.round(heightDp * 0.15f));
            if (widthDp > 655) {
                // Scales 728x90: 700 dp wide gives round(700 / 728 * 90) = 87, then clamped to
                // 50..maxHeight.
                banner = new K1.e_2(widthDp, Math.max(Math.min(Math.round((widthDp / 728.0f) * 90.0f), maxHeight), 50));
            } else if (widthDp > 632) {
                banner = new K1.e_2(widthDp, Math.max(Math.min(81, maxHeight), 50));
            } else if (widthDp > 526) {
                banner = new K1.e_2(widthDp, Math.max(Math.min(Math.round((widthDp / 468.0f) * 60.0f), maxHeight), 50));
            } else if (widthDp > 432) {
                banner = new K1.e_2(widthDp, Math.max(Math.min(68, maxHeight), 50));
            } else {
                // Scales 320x50: 360 dp wide gives round(56.25) = 56, then clamped the same way.
                banner = new K1.e_2(widthDp, Math.max(Math.min(Math.round((widthDp / 320.0f) * 50.0f), maxHeight), 50));
            }
            adSize = banner;
        }
        adSize.d = true;
        return adSize;
    }
}

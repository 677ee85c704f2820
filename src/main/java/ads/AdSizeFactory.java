/*
 * Computes an adaptive banner size. The width is the full screen width in dp. The height scales
 * with that width along the 728×90, 468×60 and 320×50 banner ratios, is capped at 15% of the app's
 * display height and at 90 dp, and is floored at 50 dp. Width comes from the system display
 * metrics and height from the application context's resources. AdSize.INVALID is returned when the
 * resources are unavailable.
 */
package ads;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.google.android.gms.ads.AdSize;

public final class AdSizeFactory {
    public static AdSize computeAdSize(Context context) {
        AdSize banner;
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        float density = displayMetrics.density;
        int widthPixels = Resources.getSystem().getDisplayMetrics().widthPixels;
        DisplayMetrics displayMetrics2 = Resources.getSystem().getDisplayMetrics();
        int widthDp = (int) (displayMetrics2.widthPixels / density);
        AdSize defaultSize = AdSize.BANNER;
        AdSize adSize = null;
        Context applicationContext = context.getApplicationContext();
        if (applicationContext != null) {
            context = applicationContext;
        }
        Resources resources = context.getResources();
        int heightDp = -1;
        if (resources != null) {
            DisplayMetrics displayMetrics3 = resources.getDisplayMetrics();
            Configuration configuration = resources.getConfiguration();
            if (displayMetrics3 != null && configuration != null) {
                heightDp = Math.round(displayMetrics3.heightPixels / displayMetrics3.density);
            }
        }
        if (heightDp == -1) {
            adSize = AdSize.INVALID;
        } else {
            // The cap is 15% of the height in dp, never above 90. A 780 dp height gives 117, so 90
            // applies; a 400 dp height gives 60.
            int maxHeight = Math.min(90, Math.round(heightDp * 0.15f));
            // Bands run above 655, 633–655, 527–632, 433–526 and up to 432 dp. For example, 411 dp
            // (1080 px at density 2.625) takes the last band: round(64.22) = 64, which lies
            // between the floor and the cap, so the size is 411×64.
            if (widthDp > 655) {
                banner = new AdSize(widthDp, Math.max(Math.min(Math.round((widthDp / 728.0f) * 90.0f), maxHeight), 50));
            } else if (widthDp > 632) {
                banner = new AdSize(widthDp, Math.max(Math.min(81, maxHeight), 50));
            } else if (widthDp > 526) {
                banner = new AdSize(widthDp, Math.max(Math.min(Math.round((widthDp / 468.0f) * 60.0f), maxHeight), 50));
            } else if (widthDp > 432) {
                banner = new AdSize(widthDp, Math.max(Math.min(68, maxHeight), 50));
            } else {
                banner = new AdSize(widthDp, Math.max(Math.min(Math.round((widthDp / 320.0f) * 50.0f), maxHeight), 50));
            }
            adSize = banner;
        }
        return adSize;
    }
}

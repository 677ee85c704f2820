/*
 * Small ad-state helpers. logDebug accepts a message and discards it after a null check.
 * getRewardExpireTime reads the stored reward expiry from BannerAdManager.prefs and returns it
 * only while it still lies in the future.
 */
package ads;

import android.content.SharedPreferences;

import java.util.Calendar;

public final class AdHelper {
	
	// Debug output is disabled; only the argument is checked.
	public static void logDebug(final String text) {
    	kotlin.jvm.internal.Intrinsics.checkNotNullParameter(text, "text");
    }
	
	public static long getRewardExpireTime() {
        long result = 0L;
        SharedPreferences sharedPreferences = BannerAdManager.prefs;
        long pref;
        if (sharedPreferences != null) {
        	pref = sharedPreferences.getLong("REWARD_EXPIRE_TIME", 0L);
        } else {
        	pref = 0L;
        }
        Calendar instance = Calendar.getInstance();
        // An expiry at or before now counts as no reward, so the stored value is reset to 0 and 0
        // is returned. Callers thus get 0 for missing prefs, a missing key and a lapsed reward
        // alike; for example, stored 1000 with now 2000 returns 0.
        if (pref <= instance.getTimeInMillis()) {
        	SharedPreferences sharedPreferences2 = BannerAdManager.prefs;
        	if (sharedPreferences2 != null) {
        		SharedPreferences.Editor editor = sharedPreferences2.edit();
        		if (editor != null) {
        			SharedPreferences.Editor editor2 = editor.putLong("REWARD_EXPIRE_TIME", 0L);
        			if (editor2 != null) {
        				editor2.apply();
        			}
        		}
        	}
        } else {
        	result = pref;
        }
        return result;
    }
}

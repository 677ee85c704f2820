/*
 * Saves premium flags parsed from a JSON response into preferences and reads the time-free flag
 * back.
 */
package app.ui2;

import org.json.JSONArray;
import org.json.JSONObject;

import app.radio.Preferences;

public final class PremiumUtils {
    public static void storePremiumStatus(JSONObject response) {
        try {
            String areafree = null;
            if (response.has("areafree")) areafree = response.getString("areafree");
            // PREMIUM_AREAFREE is saved as "true" only for an areafree value of "1", and as
            // "false" otherwise.
            boolean data = "1".equals(areafree);
            AppSettings.getSaveData().saveString("PREMIUM_AREAFREE", String.valueOf(data));
            String timefree = "0";
            // If privileges is missing, getJSONArray throws and the empty catch swallows it.
            // Area-free is already saved at that point, but PREMIUM_TIMEFREE30 is left unchanged.
            JSONArray o = response.getJSONArray("privileges");
            for (int i = 0, n = o.length(); i < n; ++i) {
                String s1 = o.getString(i);
                String s = s1;
                if (s != null) {
                    if (s.equals("2")) timefree = "1";
                    Integer v = kotlin.text.StringsKt.toIntOrNull(s);
                    // A privilege counts when its number has bit 2 set: "3" or "6" turn time-free
                    // on, while "1" or "4" do not.
                    if (v != null && (v.intValue() & 2) != 0) timefree = "1";
                }
            }
            AppSettings.getSaveData().saveString("PREMIUM_TIMEFREE30", timefree);
        } catch (Exception exception) {}
    }

    public static boolean isPremiumTimeFree() {
        Preferences o = AppSettings.getSaveData();
        String s1 = o.getPrefStringOrDefault("PREMIUM_USE", "0");
        boolean c2 = s1.equals("1");
        // Time-free counts only while PREMIUM_USE is "1".
        if (!c2) return false;
        return o.getPrefStringOrDefault("PREMIUM_TIMEFREE30", "0").equals("1");
    }
}

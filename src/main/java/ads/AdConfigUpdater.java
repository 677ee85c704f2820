/*
 * Runs with an ads initialization status it never reads. It flags BannerAd as loaded, checks the
 * request configuration that MobileAds already holds, and writes back a cleaned copy. Only after
 * that does it hand control to the static pending request in BannerAd, so that banner resumes with
 * the cleaned configuration already in place.
 */
package ads;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class AdConfigUpdater {
    /**
     * Rebuilds the current request configuration with out-of-range values dropped, stores it, then
     * resumes any pending banner (only when its resume flag is set).
     */
    public static void applyConfiguration(InitializationStatus status) {
        AdRefreshTimer.Companion.getClass();
        BannerAd.Companion.getClass();
        BannerAd.isAdLoaded = true;
        RequestConfiguration current = MobileAds.getRequestConfiguration();
        current.getClass();
        ArrayList arrayList = new ArrayList();
        int childDirected = current.getTagForChildDirectedTreatment();
        // Starts as the unspecified value -1 and keeps it when the stored under-age tag is
        // invalid; the invalid value is never copied in.
        int underAge = -1;
        // Only -1 (unspecified), 0 and 1 are accepted. Any other value, such as 2, is logged and
        // reset to -1 so the builder gets a legal tag.
        if (childDirected != -1 && childDirected != 0 && childDirected != 1) {
            Log.w("Ads", "Invalid value passed to setTagForChildDirectedTreatment: " + childDirected);
            childDirected = -1;
        }
        int requestedUnderAge = current.getTagForUnderAgeOfConsent();
        if (requestedUnderAge != -1 && requestedUnderAge != 0 && requestedUnderAge != 1) {
            Log.w("Ads", "Invalid value passed to setTagForUnderAgeOfConsent: " + requestedUnderAge);
        } else {
            underAge = requestedUnderAge;
        }
        String str = current.getMaxAdContentRating();
        // A null or blank rating means no limit and is passed on as null. An unknown rating such
        // as "R" is logged and also becomes null, so only G, PG, T or MA survive.
        if (str == null || "".equals(str)) {
            str = null;
        } else if (!"G".equals(str) && !"PG".equals(str) && !"T".equals(str) && !"MA".equals(str)) {
            Log.w("Ads", "Invalid value passed to setMaxAdContentRating: ".concat(str));
            str = null;
        }
        arrayList.clear();
        // Test device IDs are copied unchanged into the new list; a null list leaves it empty.
        List list = current.getTestDeviceIds();
        if (list != null) {
            arrayList.addAll(list);
        }
        RequestConfiguration updated = new RequestConfiguration.Builder().setTagForChildDirectedTreatment(childDirected)
                .setTagForUnderAgeOfConsent(underAge).setMaxAdContentRating(str).setTestDeviceIds(arrayList).build();
        MobileAds.setRequestConfiguration(updated);
        BannerAdManager adRequest = BannerAd.adRequest;
        // The pending request is resumed only when it exists and its resumeFlag is set. The static
        // reference is cleared in every case, so a later call finds nothing to resume.
        if (adRequest != null && adRequest.resumeFlag) {
            adRequest.resume();
        }
        BannerAd.adRequest = null;
    }
}

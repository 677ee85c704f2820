package ads;

import R1.F0_2;
import R1.S0_2;
import R1.c0_2;

import app.location.ResultDispatcher;

import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public final class AdConfigUpdater {
    /**
     * Rebuilds the current request configuration with out-of-range values dropped, stores it, then
     * resumes any pending banner request.
     */
    public static void applyConfiguration(P1.a_2 status) {
        AdRefreshTimer.Companion.getClass();
        BannerAd.Companion.getClass();
        BannerAd.isAdLoaded = true;
        K1.m_2 current = F0_2.e().g;
        current.getClass();
        ArrayList arrayList = new ArrayList();
        int childDirected = current.a;
        int underAge = -1;
        // Only -1, 0 and 1 are accepted; anything else is logged and reset to -1.
        if (childDirected != -1 && childDirected != 0 && childDirected != 1) {
            V1.h_2.h("Invalid value passed to setTagForChildDirectedTreatment: " + childDirected);
            childDirected = -1;
        }
        int requestedUnderAge = current.b;
        if (requestedUnderAge != -1 && requestedUnderAge != 0 && requestedUnderAge != 1) {
            V1.h_2.h("Invalid value passed to setTagForUnderAgeOfConsent: " + requestedUnderAge);
        } else {
            underAge = requestedUnderAge;
        }
        String str = current.c;
        // An empty rating counts as unset; only G, PG, T or MA are kept.
        if (str == null || "".equals(str)) {
            str = null;
        } else if (!"G".equals(str) && !"PG".equals(str) && !"T".equals(str) && !"MA".equals(str)) {
            V1.h_2.h("Invalid value passed to setMaxAdContentRating: ".concat(str));
            str = null;
        }
        arrayList.clear();
        List list = current.d;
        if (list != null) {
            arrayList.addAll(list);
        }
        K1.m_2 updated = new K1.m_2(childDirected, underAge, str, arrayList);
        F0_2 manager = F0_2.e();
        manager.getClass();
        synchronized (manager.e) {
            K1.m_2 previous = manager.g;
            manager.g = updated;
            c0_2 service = manager.f;
            // The service is told only when one of the two tags changed; a rating or list change
            // alone is just stored. A RemoteException is logged, not rethrown.
            if (service != null && (previous.a != childDirected || previous.b != underAge)) {
                try {
                    service.y2(new S0_2(updated));
                } catch (RemoteException unused) {
                    V1.h_2.f();
                }
            }
        }
        ResultDispatcher adRequest = BannerAd.adRequest;
        if (adRequest != null) {
            adRequest.resumeAd();
        }
        // Cleared after resuming so a pending request is resumed at most once.
        BannerAd.adRequest = null;
    }
}

/*
 * Decides whether the currently active network may be used, caching the detected transport types
 * for up to one second. isNetworkUsable refreshes the cache from ConnectivityManager when the last
 * check is at least 1000 ms old. It then accepts Wi-Fi, Ethernet or VPN outright, and accepts
 * cellular or Bluetooth only when the saved setting unuse_mobile_network is false.
 */
package app.player;

import app.ui2.AppSettings;
import app.ui2.AppSettings;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import java.util.EnumMap;

import jp.gr.java_conf.dbit.service.NetworkCheck;

public final class NetworkTypeChecker {
    public static final NetworkTypeCheckerCompanion Companion = new NetworkTypeCheckerCompanion();
    /**
     * Must be assigned before isNetworkUsable first refreshes, because it is dereferenced there
     * without a null check.
     */
    public ConnectivityManager connectivityManager;
    /**
     * Starts at 0, so the first call always queries the active network.
     */
    public long lastCheckTime;
    public final EnumMap<NetworkCheck.NetworkType, Boolean> networkStates = new EnumMap<>(NetworkCheck.NetworkType.class);

    public final void markAvailable(NetworkCheck.NetworkType networkType) {
        this.networkStates.put(networkType, Boolean.TRUE);
    }

    public final boolean isNetworkUsable() {
        long currentTimeMillis = System.currentTimeMillis();
        // The active network is looked up again at most once per second
        if (currentTimeMillis - this.lastCheckTime >= 1000) {
            this.lastCheckTime = currentTimeMillis;
            // Cleared before refilling so that a transport from an earlier check does not survive
            // a network change; with no active network the map stays empty and the result is
            // false.
            this.networkStates.clear();
            ConnectivityManager connectivityManager = this.connectivityManager;
            Network activeNetwork = connectivityManager.getActiveNetwork();
            if (activeNetwork != null) {
                NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
                if (networkCapabilities != null) {
                    // Transport ids 1, 0, 3, 2 and 4 are TRANSPORT_WIFI, TRANSPORT_CELLULAR,
                    // TRANSPORT_ETHERNET, TRANSPORT_BLUETOOTH and TRANSPORT_VPN; the else-if chain
                    // records only the first one that matches.
                    if (networkCapabilities.hasTransport(1)) {
                        markAvailable(NetworkCheck.NetworkType.WIFI);
                    } else if (networkCapabilities.hasTransport(0)) {
                        markAvailable(NetworkCheck.NetworkType.MOBILE);
                    } else if (networkCapabilities.hasTransport(3)) {
                        markAvailable(NetworkCheck.NetworkType.ETHERNET);
                    } else if (networkCapabilities.hasTransport(2)) {
                        markAvailable(NetworkCheck.NetworkType.BLUETOOTH);
                    } else if (networkCapabilities.hasTransport(4)) {
                        markAvailable(NetworkCheck.NetworkType.VPN);
                    }
                }
            }
        } else {
            this.networkStates.isEmpty();
        }
        EnumMap<NetworkCheck.NetworkType, Boolean> enumMap = this.networkStates;
        NetworkCheck.NetworkType networkType = NetworkCheck.NetworkType.WIFI;
        Boolean bool = Boolean.TRUE;
        if (!bool.equals(enumMap.get(networkType)) && !bool.equals(enumMap.get(NetworkCheck.NetworkType.ETHERNET)) && !bool.equals(enumMap.get(NetworkCheck.NetworkType.VPN))) {
            AppSettings.Companion.getClass();
            // Example: only MOBILE marked and unuse_mobile_network true gives false; the same
            // network with the setting false gives true.
            if (!AppSettings.getSaveData().getBoolean("unuse_mobile_network") && (bool.equals(enumMap.get(NetworkCheck.NetworkType.MOBILE)) || bool.equals(enumMap.get(NetworkCheck.NetworkType.BLUETOOTH)))) {
                return true;
            }
            return false;
        }
        return true;
    }
}

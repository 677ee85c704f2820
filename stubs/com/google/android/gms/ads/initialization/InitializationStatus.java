// Stand-in for Mobile Ads' InitializationStatus: handed to the init listener (no adapters here).
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}

/*
 * Receives the result of a rewarded-ad load for OpenPageHelper. On success it shows the ad,
 * sending full-screen events to AdListenerAdapter and the reward to a MultiActionListener. On
 * failure it only enables the ad button again.
 */
package ads;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import app.scheduling.MultiActionListener;

/** Shows the loaded rewarded ad over the dialog's activity; a failed load enables the button again. */
public final class RewardLoadCallback extends RewardedAdLoadCallback {
    public final OpenPageHelper owner;

    public RewardLoadCallback(OpenPageHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onAdLoaded(RewardedAd rewardedAd) {
        FragmentActivity activity = owner.getActivity();
        // A detached fragment has no activity to show the ad over, so the ad is dropped and the
        // button becomes usable again.
        if (activity == null) {
            owner.y0(true);
            return;
        }
        rewardedAd.setFullScreenContentCallback(new AdListenerAdapter(owner));
        rewardedAd.show(activity, new MultiActionListener(0, owner));
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        owner.y0(true);
    }
}

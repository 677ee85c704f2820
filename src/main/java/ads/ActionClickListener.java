/*
 * Handles clicks for two buttons of an OpenPageHelper dialog, chosen by the kind passed at
 * construction. Kind 0 starts loading a rewarded ad whose result goes to a RewardLoadCallback
 * bound to the owner, shows a short toast and calls y0(false). Every other kind opens the settings
 * pager at page 0 through the host activity's ArgFunction4 and then dismisses the owner.
 */
package ads;

import app.guide.SettingsFragment;
import app.guide.SettingsPagerFragment;
import app.ui2.ArgFunction4;

import android.os.Bundle;
import android.view.View;
import android.content.Context;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;

public final class ActionClickListener implements View.OnClickListener {
	public final int kind;
    public final OpenPageHelper owner;

    public ActionClickListener(OpenPageHelper owner, int kind) {
    	this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
    	// Only kind 0 gets its own branch, so any other value, not just 1, takes the settings
    	// branch.
    	switch(kind){
	    	case 0:{
	    		OpenPageHelper this$0 = owner;
	    		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");
	    		Context context = this$0.getContext();
	            // With no attached context (getContext() returns null) the click does nothing, so
	            // no load, toast or y0 call happens.
	            if (context != null) {
	            	BannerAd.Companion.getClass();
	            	AdRequest.Builder requestBuilder = new AdRequest.Builder();
	                // Loading is asynchronous and the result arrives later in RewardLoadCallback,
	                // which holds this$0. The toast and y0(false) therefore run before the ad is
	                // ready.
	                RewardedAd.load(context, "ca-app-pub-0000000000000000/0000000000", requestBuilder.build(), new RewardLoadCallback(this$0));
	                Toast.makeText(context, this$0.getResources().getString(2131886503), Toast.LENGTH_SHORT).show();
	                this$0.y0(false);
	            }
	            break;
	    	}
	    	default:{
	    		ArgFunction4 argTarget;
	        	OpenPageHelper this$0 = owner;
	            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");
	            FragmentActivity host = this$0.getActivity();
	            // Settings open only when the host implements ArgFunction4, but dismiss()
	            // runs either way.
	            if ((host instanceof ArgFunction4)) {
	                argTarget = (ArgFunction4) host;
	            } else {
	                argTarget = null;
	            }
	            if (argTarget != null) {
	            	SettingsFragment.Companion.getClass();
	                Fragment settingsFragment = new SettingsPagerFragment();
	                Bundle bundle = new Bundle();
	                bundle.putInt("ARG_SETTING_PAGE", 0);
	                settingsFragment.setArguments(bundle);
	                // The fragment carries its page index in ARG_SETTING_PAGE. The values 3000 and
	                // the nulls are handed to the host's transform unchanged.
	                argTarget.transform(3000, null, settingsFragment, null);
	            }
	            this$0.dismiss();
	            break;
	    	}
    	}
    }
}

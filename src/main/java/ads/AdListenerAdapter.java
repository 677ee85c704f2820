package ads;

import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * kind 0 forwards to an OpenPageHelper (the mediation kind 1 is the Mobile Ads library's own).
 */
public final class AdListenerAdapter extends FullScreenContentCallback {
	
	public final int kind;
	
    public final Object target;

    public AdListenerAdapter(OpenPageHelper contentActivity) {
        super();
        this.kind = 0;
        this.target = contentActivity;
    }
    
    private final void release() {
    }
    
    @Override
    public final void onAdDismissedFullScreenContent() {
    	switch (this.kind) {
    		case 0 : {
    			((OpenPageHelper)target).y0(true);
    			return;
    		}
    	}
    }
    
    /**
     * kind 0 ignores this event.
     */
    @Override
    public final void onAdShowedFullScreenContent() {
    	switch (this.kind) {
    		case 0 :
    			break;
    	}
    }
}

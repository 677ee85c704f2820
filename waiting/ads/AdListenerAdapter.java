package ads;

import android.os.RemoteException;

import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.android.gms.internal.ads.Va;
import com.google.android.gms.internal.ads.tt;

import n2.z;

/**
 * kind 0 forwards to an OpenPageHelper, and kind 1 to a mediation banner listener. The
 * AbstractAdViewAdapter argument is not kept.
 */
public final class AdListenerAdapter extends K1.r_2 {
	
	public final int kind;
	
    public final Object target;

    public AdListenerAdapter(OpenPageHelper contentActivity) {
        super();
        this.kind = 0;
        this.target = contentActivity;
    }
    
    private final void release() {
    }
    
    public AdListenerAdapter(AbstractAdViewAdapter abstractAdViewAdapter, X1.j_2 mediationBannerListener) {
        super();
        this.kind = 1;
        this.target = mediationBannerListener;
    }
    
    @Override
    public final void a() {
    	switch (this.kind) {
    		case 0 : {
    			((OpenPageHelper)target).y0(true);
    			return;
    		}
    		default :{
    			tt body = (tt) (X1.j_2) target;
    			body.getClass();
    	        z.c("#008 Must be called on the main UI thread.");
    	        V1.h_2.d("Adapter called onAdClosed.");
    	        // A RemoteException from the listener is logged and swallowed, so this callback
    	        // never throws it to its caller.
    	        try {
    	        	if (false) {
    	        		throw (RemoteException) null;
    	        	}
    	            ((Va) body.r).c();
    	        } catch (RemoteException e) {
    	            V1.h_2.i("#007 Could not call remote method.", e);
    	        }
    	        return;
    	    }
    	}
    }
    
    /**
     * kind 0 ignores this event; only kind 1 forwards it.
     */
    @Override
    public final void d() {
    	switch (this.kind) {
    		case 0 :
    			break;
    		default :{
    			tt body = (tt) (X1.j_2) target;
    			body.getClass();
    			z.c("#008 Must be called on the main UI thread.");
    			V1.h_2.d("Adapter called onAdOpened.");
        		try {
        			if (false) {
        				throw (RemoteException) null;
        			}
                    ((Va) body.r).q();
                    break;
                } catch (RemoteException e) {
                    V1.h_2.i("#007 Could not call remote method.", e);
                    break;
                }
    		}
    	}
    }
}

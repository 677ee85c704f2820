package app.ui2;

import android.os.Bundle;

/**
 * Passes a fragment result to the three-argument callback. All four action codes run identical
 * code, so action does not change the behavior.
 */
public final class FragmentResultCallback extends q4.i_2 implements p4.p_2 {
    public final int action;
    public final p4.q_2 callback;

    public FragmentResultCallback(p4.q_2 eventHandler, int i) {
        super(2);
        this.action = i;
        this.callback = eventHandler;
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        int i = this.action;
        p4.q_2 eventHandler = this.callback;
        // The request key str takes no part in the branch choice; only action does.
        String str = (String) obj;
        Bundle args = (Bundle) obj2;
        switch (i) {
            case 0:
                Bundle bundle = args;
                q4.h_2.e(str, "<anonymous parameter 0>");
                q4.h_2.e(bundle, "bundle");
                // An absent "FragmentResult" reads as false. An absent "FragmentJavaClass" becomes
                // "", so the callback never gets a null name.
                Object valueOf = Boolean.valueOf(bundle.getBoolean("FragmentResult"));
                String string = bundle.getString("FragmentJavaClass");
                if (string == null) {
                    string = "";
                }
                eventHandler.f(valueOf, string, bundle);
                return c4.u_2.a;
            case 1:
                Bundle bundle2 = args;
                q4.h_2.e(str, "<anonymous parameter 0>");
                q4.h_2.e(bundle2, "bundle");
                Object valueOf2 = Boolean.valueOf(bundle2.getBoolean("FragmentResult"));
                String string2 = bundle2.getString("FragmentJavaClass");
                if (string2 == null) {
                    string2 = "";
                }
                eventHandler.f(valueOf2, string2, bundle2);
                return c4.u_2.a;
            case 2:
                Bundle bundle3 = args;
                q4.h_2.e(str, "<anonymous parameter 0>");
                q4.h_2.e(bundle3, "bundle");
                Object valueOf3 = Boolean.valueOf(bundle3.getBoolean("FragmentResult"));
                String string3 = bundle3.getString("FragmentJavaClass");
                if (string3 == null) {
                    string3 = "";
                }
                eventHandler.f(valueOf3, string3, bundle3);
                return c4.u_2.a;
            default:
                Bundle bundle4 = args;
                q4.h_2.e(str, "<anonymous parameter 0>");
                q4.h_2.e(bundle4, "bundle");
                Object valueOf4 = Boolean.valueOf(bundle4.getBoolean("FragmentResult"));
                String string4 = bundle4.getString("FragmentJavaClass");
                if (string4 == null) {
                    string4 = "";
                }
                eventHandler.f(valueOf4, string4, bundle4);
                return c4.u_2.a;
        }
    }
}

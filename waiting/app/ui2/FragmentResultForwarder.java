package app.ui2;

import android.os.Bundle;

/**
 * Turns a fragment result into a one-argument call on listener. The bundle is passed only when
 * "FragmentResult" is true.
 */
public final class FragmentResultForwarder extends q4.i_2 implements p4.p_2 {
    public final int action;
    public final p4.l_2 listener;

    /**
     * The arguments come as action first, then listener, which is the reverse of
     * FragmentResultCallback.
     */
    public FragmentResultForwarder(int i, p4.l_2 actionHandler) {
        super(2);
        this.action = i;
        this.listener = actionHandler;
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        int i = this.action;
        p4.l_2 actionHandler = this.listener;
        String str = (String) obj;
        Bundle args = (Bundle) obj2;
        switch (i) {
            case 0:
                Bundle bundle = args;
                q4.h_2.e(str, "<anonymous parameter 0>");
                q4.h_2.e(bundle, "bundle");
                // Actions 0, 1, 3 and 5 report a false or absent result as null, so the listener
                // always runs.
                if (bundle.getBoolean("FragmentResult")) {
                    actionHandler.i(bundle);
                } else {
                    actionHandler.i(null);
                }
                return c4.u_2.a;
            case 1:
                Bundle bundle2 = args;
                q4.h_2.e(str, "<anonymous parameter 0>");
                q4.h_2.e(bundle2, "bundle");
                if (bundle2.getBoolean("FragmentResult")) {
                    actionHandler.i(bundle2);
                } else {
                    actionHandler.i(null);
                }
                return c4.u_2.a;
            case 2:
                Bundle bundle3 = args;
                q4.h_2.e(str, "<anonymous parameter 0>");
                q4.h_2.e(bundle3, "bundle");
                // Actions 2, 4 and any other code drop a false result, and the listener is not
                // called at all.
                if (bundle3.getBoolean("FragmentResult")) {
                    actionHandler.i(bundle3);
                }
                return c4.u_2.a;
            case 3:
                Bundle bundle4 = args;
                q4.h_2.e(str, "<anonymous parameter 0>");
                q4.h_2.e(bundle4, "bundle");
                if (bundle4.getBoolean("FragmentResult")) {
                    actionHandler.i(bundle4);
                } else {
                    actionHandler.i(null);
                }
                return c4.u_2.a;
            case 4:
                Bundle bundle5 = args;
                q4.h_2.e(str, "<anonymous parameter 0>");
                q4.h_2.e(bundle5, "bundle");
                if (bundle5.getBoolean("FragmentResult")) {
                    actionHandler.i(bundle5);
                }
                return c4.u_2.a;
            case 5:
                Bundle bundle6 = args;
                q4.h_2.e(str, "<anonymous parameter 0>");
                q4.h_2.e(bundle6, "bundle");
                if (bundle6.getBoolean("FragmentResult")) {
                    actionHandler.i(bundle6);
                } else {
                    actionHandler.i(null);
                }
                return c4.u_2.a;
            default:
                Bundle bundle7 = args;
                q4.h_2.e(str, "<anonymous parameter 0>");
                q4.h_2.e(bundle7, "bundle");
                if (bundle7.getBoolean("FragmentResult")) {
                    actionHandler.i(bundle7);
                }
                return c4.u_2.a;
        }
    }
}

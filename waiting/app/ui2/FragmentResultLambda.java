package app.ui2;

import android.os.Bundle;

import core.UnitValue;
import functions.ActionHandler;
import functions.EventHandler;
import functions.PairHandler;
import jp.gr.java_conf.dbit.radioprogramguide2.BaseFragmentActivity;
import lambdas.LambdaBase;
import lambdas.RuntimeChecks;

/**
 * Fragment-result listeners for an activity, chosen by kind.
 */
public final class FragmentResultLambda extends LambdaBase implements PairHandler {
    public final int kind;
    public final BaseFragmentActivity fragment;

    public FragmentResultLambda(BaseFragmentActivity baseFragmentActivity, int i) {
        super(2);
        this.kind = i;
        this.fragment = baseFragmentActivity;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        String requestKey = (String) p0;
        Bundle bundle = (Bundle) p1;
        switch (this.kind) {
            // Kind 0 always passes the bundle, whatever the value of "FragmentResult".
            case 0: {
                RuntimeChecks.checkParameter(requestKey, "<anonymous parameter 0>");
                RuntimeChecks.checkParameter(bundle, "bundle");
                ActionHandler listener = this.fragment.getDefaultListener();
                if (listener != null) {
                    listener.invoke(bundle);
                }
                return UnitValue.INSTANCE;
            }
            // The listener gets the bundle only when "FragmentResult" is true and null otherwise.
            // The callback then gets the flag, the class name ("" when absent) and the bundle.
            default: {
                RuntimeChecks.checkParameter(requestKey, "<anonymous parameter 0>");
                RuntimeChecks.checkParameter(bundle, "bundle");
                BaseFragmentActivity.Companion.getClass();
                boolean result = bundle.getBoolean("FragmentResult");
                String fragmentClass = bundle.getString("FragmentJavaClass");
                if (fragmentClass == null) {
                    fragmentClass = "";
                }
                BaseFragmentActivity activity = this.fragment;
                ActionHandler listenerHandler = activity.getDefaultListener();
                if (result) {
                    if (listenerHandler != null) {
                        listenerHandler.invoke(bundle);
                    }
                } else if (listenerHandler != null) {
                    listenerHandler.invoke(null);
                }
                EventHandler callbackHandler = activity.getDefaultCallback();
                if (callbackHandler != null) {
                    callbackHandler.invoke(result, fragmentClass, bundle);
                }
                return UnitValue.INSTANCE;
            }
        }
    }
}

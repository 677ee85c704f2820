/*
 * Handles a fragment result, given as a request key and a Bundle, in one of two ways chosen by the
 * kind fixed at construction. Kind 0 hands the bundle straight to the activity's default listener.
 * Any other kind reads the "FragmentResult" flag and the "FragmentJavaClass" name. It gives the
 * listener the bundle on success or null on failure, and then passes the flag, the class name and
 * the bundle to the default callback. The request key is checked for null but otherwise unused,
 * and both branches return Unit.
 */
package app.ui2;

import android.os.Bundle;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function2;
import jp.gr.java_conf.dbit.radioprogramguide2.BaseFragmentActivity;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

public final class FragmentResultLambda extends Lambda implements Function2 {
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
            case 0: {
                Intrinsics.checkNotNullParameter(requestKey, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(bundle, "bundle");
                Function1 listener = this.fragment.getDefaultListener();
                if (listener != null) {
                    listener.invoke(bundle);
                }
                return Unit.INSTANCE;
            }
            default: {
                Intrinsics.checkNotNullParameter(requestKey, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(bundle, "bundle");
                BaseFragmentActivity.Companion.getClass();
                // A bundle without "FragmentResult" reads as false, so the listener gets null.
                boolean result = bundle.getBoolean("FragmentResult");
                String fragmentClass = bundle.getString("FragmentJavaClass");
                // A missing class name becomes an empty string, so the callback never receives
                // null for it.
                if (fragmentClass == null) {
                    fragmentClass = "";
                }
                BaseFragmentActivity activity = this.fragment;
                Function1 listenerHandler = activity.getDefaultListener();
                if (result) {
                    if (listenerHandler != null) {
                        listenerHandler.invoke(bundle);
                    }
                } else if (listenerHandler != null) {
                    listenerHandler.invoke(null);
                }
                // The callback runs after the listener, on failure as well as on success.
                Function3 callbackHandler = activity.getDefaultCallback();
                if (callbackHandler != null) {
                    callbackHandler.invoke(result, fragmentClass, bundle);
                }
                return Unit.INSTANCE;
            }
        }
    }
}

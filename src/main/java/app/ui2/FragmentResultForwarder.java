/*
 * Turns a fragment result (request key and Bundle) into a one-argument call whose shape depends on
 * the action code. When the Bundle's "FragmentResult" flag is true, every branch passes the Bundle
 * on. When it is false or missing, actions 0, 1, 3 and 5 call the listener with null. Actions 2, 4
 * and any other value make no call at all.
 */
package app.ui2;

import android.os.Bundle;

public final class FragmentResultForwarder extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {
    public final int action;
    /**
     * Receives the Bundle, or null for a negative result in the branches that report one.
     */
    public final kotlin.jvm.functions.Function1 listener;

    public FragmentResultForwarder(int i, kotlin.jvm.functions.Function1 actionHandler) {
        super(2);
        this.action = i;
        this.listener = actionHandler;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.action;
        kotlin.jvm.functions.Function1 actionHandler = this.listener;
        // Both arguments are cast directly. The key is null-checked in each branch and not used
        // further.
        String str = (String) obj;
        Bundle args = (Bundle) obj2;
        switch (i) {
            case 0:
                Bundle bundle = args;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "<anonymous parameter 0>");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bundle, "bundle");
                // A missing flag reads as false through Bundle.getBoolean, so it counts as a
                // negative result.
                if (bundle.getBoolean("FragmentResult")) {
                    actionHandler.invoke(bundle);
                } else {
                    // The listener must accept null here.
                    actionHandler.invoke(null);
                }
                // Each branch returns Unit, whatever the listener returns.
                return kotlin.Unit.INSTANCE;
            case 1:
                Bundle bundle2 = args;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "<anonymous parameter 0>");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bundle2, "bundle");
                if (bundle2.getBoolean("FragmentResult")) {
                    actionHandler.invoke(bundle2);
                } else {
                    actionHandler.invoke(null);
                }
                return kotlin.Unit.INSTANCE;
            case 2:
                Bundle bundle3 = args;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "<anonymous parameter 0>");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bundle3, "bundle");
                if (bundle3.getBoolean("FragmentResult")) {
                    // There is no else branch here, so a negative result produces no call to the
                    // listener.
                    actionHandler.invoke(bundle3);
                }
                return kotlin.Unit.INSTANCE;
            case 3:
                Bundle bundle4 = args;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "<anonymous parameter 0>");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bundle4, "bundle");
                if (bundle4.getBoolean("FragmentResult")) {
                    actionHandler.invoke(bundle4);
                } else {
                    // For example, action 3 with FragmentResult false calls the listener once with
                    // null.
                    actionHandler.invoke(null);
                }
                return kotlin.Unit.INSTANCE;
            case 4:
                Bundle bundle5 = args;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "<anonymous parameter 0>");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bundle5, "bundle");
                if (bundle5.getBoolean("FragmentResult")) {
                    actionHandler.invoke(bundle5);
                }
                return kotlin.Unit.INSTANCE;
            case 5:
                Bundle bundle6 = args;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "<anonymous parameter 0>");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bundle6, "bundle");
                if (bundle6.getBoolean("FragmentResult")) {
                    actionHandler.invoke(bundle6);
                } else {
                    actionHandler.invoke(null);
                }
                return kotlin.Unit.INSTANCE;
            // Covers 6 and any other action, with the same flag-only behaviour as 2 and 4.
            default:
                Bundle bundle7 = args;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "<anonymous parameter 0>");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bundle7, "bundle");
                if (bundle7.getBoolean("FragmentResult")) {
                    actionHandler.invoke(bundle7);
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}

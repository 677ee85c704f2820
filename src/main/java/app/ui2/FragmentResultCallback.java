/*
 * Adapts a two-argument result listener (a request key and a Bundle) to a three-argument handler.
 * The handler receives the Boolean under "FragmentResult", the String under "FragmentJavaClass"
 * and the Bundle itself. Every branch of the action switch does the same work, so the action code
 * does not change behaviour.
 */
package app.ui2;

import android.os.Bundle;

public final class FragmentResultCallback extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {
    public final int action;
    public final kotlin.jvm.functions.Function3 callback;

    public FragmentResultCallback(kotlin.jvm.functions.Function3 eventHandler, int i) {
        super(2);
        this.action = i;
        this.callback = eventHandler;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.action;
        kotlin.jvm.functions.Function3 eventHandler = this.callback;
        // The request key is only null-checked.
        String str = (String) obj;
        Bundle args = (Bundle) obj2;
        switch (i) {
            case 0:
                Bundle bundle = args;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "<anonymous parameter 0>");
                // Both arguments must be non-null; otherwise these checks throw before the handler
                // is reached.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bundle, "bundle");
                // A missing "FragmentResult" reads as false, because Bundle.getBoolean defaults to
                // false.
                Object valueOf = Boolean.valueOf(bundle.getBoolean("FragmentResult"));
                String string = bundle.getString("FragmentJavaClass");
                // A missing class name is passed on as an empty string, so the handler never gets
                // null there.
                if (string == null) {
                    string = "";
                }
                // Whatever the handler returns is dropped; every branch returns Unit.
                eventHandler.invoke(valueOf, string, bundle);
                return kotlin.Unit.INSTANCE;
            case 1:
                Bundle bundle2 = args;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "<anonymous parameter 0>");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bundle2, "bundle");
                Object valueOf2 = Boolean.valueOf(bundle2.getBoolean("FragmentResult"));
                String string2 = bundle2.getString("FragmentJavaClass");
                if (string2 == null) {
                    string2 = "";
                }
                eventHandler.invoke(valueOf2, string2, bundle2);
                return kotlin.Unit.INSTANCE;
            case 2:
                Bundle bundle3 = args;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "<anonymous parameter 0>");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bundle3, "bundle");
                Object valueOf3 = Boolean.valueOf(bundle3.getBoolean("FragmentResult"));
                String string3 = bundle3.getString("FragmentJavaClass");
                if (string3 == null) {
                    string3 = "";
                }
                eventHandler.invoke(valueOf3, string3, bundle3);
                return kotlin.Unit.INSTANCE;
            default:
                Bundle bundle4 = args;
                // The default branch also covers any action outside 0 to 2, with the same
                // behaviour.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "<anonymous parameter 0>");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bundle4, "bundle");
                Object valueOf4 = Boolean.valueOf(bundle4.getBoolean("FragmentResult"));
                String string4 = bundle4.getString("FragmentJavaClass");
                if (string4 == null) {
                    string4 = "";
                }
                eventHandler.invoke(valueOf4, string4, bundle4);
                return kotlin.Unit.INSTANCE;
        }
    }
}

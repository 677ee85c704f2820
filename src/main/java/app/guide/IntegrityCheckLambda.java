/*
 * Three shared single-argument lambdas, told apart by key, handle Bundle results. One ignores the
 * Bundle. One sets LoggingFragment.loggingEnabled. The third runs StationOrder.integrityCheck and
 * then sets the same flag, but only for a non-null Bundle.
 */
package app.guide;

import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import jp.gr.java_conf.dbit.struct.StationOrder;

public final class IntegrityCheckLambda extends Lambda implements Function1 {
    // Accepts the bundle and does nothing
    public static final IntegrityCheckLambda BUNDLE_IGNORE = new IntegrityCheckLambda(1, 0);
    // Sets the flag
    public static final IntegrityCheckLambda SET_FLAG = new IntegrityCheckLambda(1, 1);
    // Runs the integrity check and sets the flag when a bundle arrives
    public static final IntegrityCheckLambda INTEGRITY_CHECK = new IntegrityCheckLambda(1, 2);

    /**
     * Fixed per instance. Only 0 and 1 have their own branches; every other value takes the
     * integrity-check branch.
     */
    public final int key;

    public IntegrityCheckLambda(int arity, int eventCode) {
        super(arity);
        this.key = eventCode;
    }

    @Override
    public final Object invoke(Object eventData) {
        switch (key) {
            case 0: {
                Bundle bundle = (Bundle) eventData;
                return Unit.INSTANCE;
            }
            case 1: {
                Bundle bundle = (Bundle) eventData;
                // A null Bundle throws here, unlike the default branch, which ignores null.
                Intrinsics.checkNotNullParameter(bundle, "it");

                LoggingFragment.Companion.getClass();

                LoggingFragment.loggingEnabled = true;
                return Unit.INSTANCE;
            }
            default: {
                Bundle result = (Bundle) eventData;

                // A null result skips both the check and the flag.
                if (result != null) {
                    StationOrder.integrityCheck();

                    LoggingFragment.Companion.getClass();

                    LoggingFragment.loggingEnabled = true;
                }

                return Unit.INSTANCE;
            }
        }
    }
}

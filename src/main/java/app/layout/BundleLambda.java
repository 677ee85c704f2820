/*
 * A single shared function object built once with arity 1 in the static block; invoke ignores its
 * argument and always returns Unit.INSTANCE.
 */
package app.layout;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

/** One-argument callback that takes a Bundle and does nothing. */
public final class BundleLambda extends Lambda implements Function1 {
    public static final BundleLambda INSTANCE;

    public BundleLambda(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke(final Object o) {
        return Unit.INSTANCE;
    }

    static {
        INSTANCE = new BundleLambda(1);
    }
}

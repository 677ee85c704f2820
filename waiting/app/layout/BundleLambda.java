package app.layout;

import core.UnitValue;

import functions.ActionHandler;

import runtime.LambdaBase;

/** One-argument callback that takes a Bundle and does nothing. */
public final class BundleLambda extends LambdaBase implements ActionHandler {
    /**
     * Shared instance; arity 1 matches the single Bundle argument that invoke ignores.
     */
    public static final BundleLambda INSTANCE;

    public BundleLambda(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke(final Object o) {
        return UnitValue.INSTANCE;
    }

    static {
        INSTANCE = new BundleLambda(1);
    }
}

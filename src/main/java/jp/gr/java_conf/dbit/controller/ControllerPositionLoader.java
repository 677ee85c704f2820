/*
 * Loads the floating controller's saved position. invoke reads the "float_controller" preference
 * string, parses it as JSON into a ControllerPosition with AppSettings.defaultClient, and returns
 * a freshly constructed ControllerPosition whenever the parse or the null check throws.
 */
package jp.gr.java_conf.dbit.controller;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.ui2.AppSettings;
import app.ui2.AppSettings;

public final class ControllerPositionLoader extends Lambda implements Function0 {
    /**
     * Arity 0 matches Function0, whose invoke takes no arguments.
     */
    public static final ControllerPositionLoader INSTANCE = new ControllerPositionLoader(0);

    public ControllerPositionLoader(int i2) {
        super(i2);
    }

    @Override
    public final Object invoke() {
        FragmentControllerFloat.ControllerPosition from;
        AppSettings.Companion.getClass();
        String prefStringOrDefault = AppSettings.getSaveData().getPrefStringOrDefault("float_controller", "");
        FragmentControllerFloat.ControllerPosition.Companion.getClass();
        try {
            Object obj = AppSettings.defaultClient.fromJson(prefStringOrDefault, FragmentControllerFloat.ControllerPosition.type);
            // A null parse result throws here, so the catch below turns it into the default
            // position as well.
            Intrinsics.checkNotNullExpressionValue(obj, "fromJson(...)");
            from = (FragmentControllerFloat.ControllerPosition) obj;
        } catch (Exception e2) {
            from = new FragmentControllerFloat.ControllerPosition();
        }
        return from;
    }
}

/*
 * Builds, once at class initialization, the ordinal-to-case table that FloatGestureListener and
 * FloatTouchListener index with controllerType.ordinal(). MINI gets case 1 and every other
 * ControllerType stays 0, which falls to their default branch.
 */
package jp.gr.java_conf.dbit.controller;

// Ordinal lookup tables for switches over the controller enums.
public abstract class PlayerTypeSwitchMap {
    public static final int[] $SwitchMap$jp$gr$java_conf$dbit$controller$FragmentControllerFloat$ControllerType;

    static {
        // Sizing by values().length keeps every ordinal in range.
        int[] iArr = new int[FragmentControllerFloat.ControllerType.values().length];
        // The NoSuchFieldError catch lets initialization finish, with MINI left at 0, if that
        // constant is missing at runtime.
        try {
            iArr[FragmentControllerFloat.ControllerType.MINI.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$jp$gr$java_conf$dbit$controller$FragmentControllerFloat$ControllerType = iArr;
        int[] iArr2 = new int[FragmentControllerBase.PlayerType.values().length];
        try {
            iArr2[1] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            FragmentControllerBase.PlayerType type = FragmentControllerBase.PlayerType.None;
            iArr2[2] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            FragmentControllerBase.PlayerType type = FragmentControllerBase.PlayerType.None;
            iArr2[3] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}

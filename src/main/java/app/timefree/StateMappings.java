/*
 * Maps each player State ordinal to a small switch key, so DispatchHandler can branch on Stopped
 * versus every other state.
 */
package app.timefree;

import jp.gr.java_conf.dbit.service.ServiceTaskPlayerBase;

/**
 * Switch map over ServiceTaskPlayerBase.State read by DispatchHandler: Stopped is entry 1, every
 * other state 0.
 */
public final class StateMappings {
    /**
     * The array is sized to the enum, so every ordinal indexes in range, and entries left unset
     * keep Java's default of 0.
     */
    public static final int[] $SwitchMap$jp$gr$java_conf$dbit$service$ServiceTaskPlayerBase$State =
            new int[ServiceTaskPlayerBase.State.values().length];

    static {
        $SwitchMap$jp$gr$java_conf$dbit$service$ServiceTaskPlayerBase$State[ServiceTaskPlayerBase.State.Stopped.ordinal()] = 1;
    }
}

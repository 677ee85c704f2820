/*
 * Holds a clock and a map from Priority to c_2 entries, and computes a clamped retry delay from
 * them. Equality and hashing use both fields.
 */
package app.scheduling;

import com.google.android.datatransport.Priority;

import java.util.HashMap;
import java.util.Map;

public final class SchedulerConfig {
    public final H1.b_2 clock;
    public final Map values;

    public SchedulerConfig(final H1.b_2 clock, final HashMap values) {
        this.clock = clock;
        this.values = values;
    }

    /**
     * Delay before the next attempt for the given priority: grows with the attempt number,
     * is at least the time left until {@code minTimestamp} and at most the priority's maximum.
     */
    public final long a(final Priority priority, final long minTimestamp, final int attempt) {
        final long remaining = minTimestamp - this.clock.a();
        // A priority missing from the map gives null here and a NullPointerException on the next
        // line.
        final c_2 config = (c_2) this.values.get(priority);
        final long delta = config.a;
        final int previousAttempts = attempt - 1;
        // With base at least 2, log(base * previousAttempts) is positive from attempt 2 on.
        final long base = delta > 1L ? delta : 2L;
        // With a = 1000 and attempt 2, the factor is log 10000 / log 1000 ≈ 1.33, so the delay is
        // 3 × 1000 × 1.33 ≈ 4000. For attempt 1, the log of zero gives a factor of 1 and a plain
        // delay of a.
        final double max = Math.max(1.0, Math.log(10000.0) / Math.log(base * previousAttempts));
        return Math.min(Math.max((long) (Math.pow(3.0, previousAttempts) * delta * max), remaining), config.b);
    }

    @Override
    public final boolean equals(final Object o) {
        boolean b = false;
        if (o == this) {
            b = true;
        } else if (o instanceof SchedulerConfig) {
            final SchedulerConfig c = (SchedulerConfig) o;
            if (this.clock.equals(c.clock) && this.values.equals(c.values)) {
                b = true;
            }
        }
        return b;
    }

    @Override
    public final int hashCode() {
        return (this.clock.hashCode() ^ 0xF4243) * 1000003 ^ this.values.hashCode();
    }

    @Override
    public final String toString() {
        return "SchedulerConfig{clock=" + this.clock + ", values=" + this.values + "}";
    }
}

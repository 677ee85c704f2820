/*
 * Value type that pairs a payload with Priority.DEFAULT. Equality and hashing combine the payload
 * with that fixed priority, and the printed form always shows code as null.
 */
package app.model;

import com.google.android.datatransport.Priority;

public final class Event {
    public final Object payload;

    /**
     * The payload is not checked here, but equals and hashCode call methods on it, so it must be
     * non-null for them to work.
     */
    public Event(Object payload) {
        this.payload = payload;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof Event) {
            Object payload = ((Event) o).payload;
            return this.payload.equals(payload) && Priority.DEFAULT.equals(Priority.DEFAULT);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The null code hashes to 0, which leaves the first product unchanged.
        return (((1000003 * 1000003) ^ this.payload.hashCode()) * 1000003) ^ Priority.DEFAULT.hashCode();
    }

    @Override
    public final String toString() {
        return "Event{code=null, payload=" + this.payload + ", priority=" + Priority.DEFAULT + "}";
    }
}

/*
 * Change payload carrying the new label text of a row, passed to the base with code 8. Equality,
 * hash and toString depend only on the text, so messages with equal text are equal.
 */
package app.ui2;

import kotlin.jvm.internal.Intrinsics;

public final class NextMessage extends ChangePayload {
    public final String text;

    public NextMessage(String text) {
        super(8);
        // A null text throws here, naming the text parameter.
        Intrinsics.checkNotNullParameter(text, "text");
        this.text = text;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NextMessage)) {
            return false;
        }
        NextMessage nextMessage = (NextMessage) obj;
        if (!Intrinsics.areEqual(this.text, nextMessage.text)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.text.hashCode();
    }

    @Override
    public final String toString() {
        return new StringBuilder("NextMessage(text=").append(this.text).append(")").toString();
    }
}

/*
 * List over a fixed array of enum constants that answers membership and position queries by
 * ordinal lookup instead of scanning.
 */
package app.enums;

import app.collect.ArrayUtils;
import app.collect.BaseList;

import java.io.Serializable;

public final class EnumEntriesList extends BaseList implements EnumList, Serializable {
    public final Enum[] entries;

    public EnumEntriesList(Enum[] entries) {
        this.entries = entries;
    }

    @Override
    public final int getSize() {
        return entries.length;
    }

    @Override
    public final boolean contains(Object o) {
        if (!(o instanceof Enum)) {
            return false;
        }
        Enum element = (Enum) o;
        // True only if the slot at the element's ordinal holds this exact constant, so a constant
        // of another enum type with the same ordinal is rejected.
        return (Enum) ArrayUtils.getOrNull(element.ordinal(), entries) == element;
    }

    @Override
    public final Object get(int index) {
        int size = entries.length;
        // For example, with 3 entries get(3) throws with the message "index: 3, size: 3".
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index: " + index + ", size: " + size);
        }
        return entries[index];
    }

    @Override
    public final int indexOf(Object o) {
        if (!(o instanceof Enum)) {
            return -1;
        }
        Enum element = (Enum) o;
        int ordinal = element.ordinal();
        return (Enum) ArrayUtils.getOrNull(ordinal, entries) == element ? ordinal : -1;
    }

    @Override
    public final int lastIndexOf(Object o) {
        if (!(o instanceof Enum)) {
            return -1;
        }
        Enum element = (Enum) o;
        // indexOf can only report the ordinal slot, so the last index always equals the first.
        return indexOf(element);
    }
}

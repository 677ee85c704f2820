/*
 * Immutable value type wrapping a non-null name, whose equality, hashing and printed form depend
 * only on that name.
 */
package app.model;

import app.fragment.FragmentUtils;

public final class Encoding {
    public final String name;

    public Encoding(String name) {
        // Rejecting null here lets equals, hashCode and toString use name without further checks.
        if (name != null) {
            this.name = name;
        } else {
            throw new NullPointerException("name is null");
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Encoding)) {
            return false;
        }
        String name = ((Encoding) o).name;
        return this.name.equals(name);
    }

    @Override
    public final int hashCode() {
        // Equal names give equal hashes here, which keeps this consistent with equals.
        return (this.name.hashCode() ^ 1000003);
    }

    @Override
    public final String toString() {
        String str = this.name;
        return FragmentUtils.concat(new StringBuilder("Encoding{name=\""), str, "\"}");
    }
}

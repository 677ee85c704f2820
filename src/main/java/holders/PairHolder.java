/*
 * Holds an int kind fixed at construction plus two mutable, untyped slots, first and second.
 */
package holders;

/** Two views kept together: RestoreFragment's root layout (first) and its secondary button (second). */
public final class PairHolder {
    public final int kind;
    public Object first;
    public Object second;

    public PairHolder(int kind) {
        this.kind = kind;
    }
}

/*
 * An empty class with only a no-argument constructor; it holds no state or behaviour.
 */
package app.ui2;

public final class Placeholder5 {


    public Placeholder5() {
    }
}

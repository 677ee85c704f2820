/*
 * Empty final class with no fields, methods or behaviour.
 */
package app.ui2;

public final class Placeholder3 {
}

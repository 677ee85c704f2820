/*
 * Holds requireText, a static method that takes one string and does nothing with it.
 */
package app.player;

public final class TextValidationKt {
    public static void requireText(String text) {
    }
}

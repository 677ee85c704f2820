package app.ui2;

/**
 * NumberInputFragment's companion (it has no members).
 */
public final class NumberInputCompanion {
}

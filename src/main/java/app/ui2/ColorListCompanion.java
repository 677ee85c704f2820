package app.ui2;

/** Companion of ColorListFragment; it has no members. */
public final class ColorListCompanion {
}

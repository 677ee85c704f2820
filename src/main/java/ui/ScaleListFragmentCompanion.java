package ui;

/** Companion of ScaleListFragment; it has no members. */
public final class ScaleListFragmentCompanion {
}

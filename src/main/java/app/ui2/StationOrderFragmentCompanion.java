package app.ui2;

/** Companion of StationOrderFragment; it has no members. */
public final class StationOrderFragmentCompanion {
}

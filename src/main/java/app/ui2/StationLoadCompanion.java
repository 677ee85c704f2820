package app.ui2;

/** Companion of StationLoadFragment; it has no members. */
public final class StationLoadCompanion {
}

package app.ui2;

/** Companion of StationEditFragment; it has no members. */
public final class StationFragmentFactory {
}

package ui;

/** Companion of ReserveListFragment; it has no members. */
public final class ReserveListCompanion {
}

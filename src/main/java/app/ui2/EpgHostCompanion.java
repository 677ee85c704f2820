package app.ui2;

/** Companion of EpgHostFragment; it has no members. */
public final class EpgHostCompanion {
}

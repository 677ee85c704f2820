package app.player;

/**
 * Companion object of NetworkTypeChecker; it has no members.
 */
public final class NetworkTypeCheckerCompanion {
}

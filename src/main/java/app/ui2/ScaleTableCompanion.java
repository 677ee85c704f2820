package app.ui2;

/**
 * ScaleTableAdapter's companion (it has no members).
 */
public final class ScaleTableCompanion {
}

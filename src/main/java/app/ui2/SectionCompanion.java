package app.ui2;

/**
 * SectionFragment's companion (it has no members).
 */
public final class SectionCompanion {
}

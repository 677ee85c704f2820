package app.ui2;

/**
 * SearchParamPickerDialog's companion (it has no members).
 */
public final class SearchParamPickerCompanion {
}

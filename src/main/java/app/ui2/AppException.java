package app.ui2;

/**
 * Checked exception with only the default constructor and no extra state.
 */
public final class AppException extends Exception {}

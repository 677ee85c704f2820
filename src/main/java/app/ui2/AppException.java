package app.ui2;

/**
 * Exception with only the default constructor and no extra state; unchecked, as Kotlin callers throw it
 * from methods that declare none.
 */
public final class AppException extends RuntimeException {}

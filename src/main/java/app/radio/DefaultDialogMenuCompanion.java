package app.radio;

/**
 * DefaultDialogMenu's companion; it holds no members.
 */
public final class DefaultDialogMenuCompanion {
}

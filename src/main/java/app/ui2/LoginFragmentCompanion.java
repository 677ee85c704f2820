package app.ui2;

/** Companion of LoginFragment; it has no members. */
public final class LoginFragmentCompanion {
}

package ui;

/** Companion of TabPageFragment; it has no members. */
public final class TabPageFactory {
}

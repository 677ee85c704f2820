package app.ui2;

/** Companion of SearchFavoriteFragment; it has no members. */
public final class SearchFavoriteCompanion {
}

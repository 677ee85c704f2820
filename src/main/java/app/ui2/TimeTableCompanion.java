/*
 * An empty final class with no members, held as RestoreFragment's Companion.
 */
package app.ui2;

public final class TimeTableCompanion {
}

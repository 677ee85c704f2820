/*
 * Declares an empty final class holding no fields or methods.
 */
package app.guide;

public final class ControllerSettingCompanion {
}

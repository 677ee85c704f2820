package app.widget;

/**
 * ActivityWidgetConfigureLive's companion; it holds no members.
 */
public final class WidgetCompanion {
}

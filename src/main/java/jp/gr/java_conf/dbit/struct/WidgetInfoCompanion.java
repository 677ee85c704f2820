package jp.gr.java_conf.dbit.struct;

/**
 * WidgetInfo's companion; it holds no members.
 */
public final class WidgetInfoCompanion {
}

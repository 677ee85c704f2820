/*
 * Declares an empty final class with no fields or methods.
 */
package jp.gr.java_conf.dbit.controller;

public final class ControllerPlaceholder {
}

/*
 * Declares an empty final class with no members or behavior.
 */
package jp.gr.java_conf.dbit.common;

public final class DialogMenuHelper {}

/*
 * Declares an empty final class with no fields or methods.
 */
package jp.gr.java_conf.dbit.struct;

public final class UnusedStruct {
}

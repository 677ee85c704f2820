/*
 * Declares an empty final class with no members.
 */
package jp.gr.java_conf.dbit.radioprogramguide2;

public final class Placeholder {
}

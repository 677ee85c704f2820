/*
 * Declares an empty interface with no methods.
 */
package jp.gr.java_conf.dbit.radioprogramguide2;

public interface FragmentAction {
}

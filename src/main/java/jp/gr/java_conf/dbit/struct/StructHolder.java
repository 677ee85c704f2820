/*
 * An empty final class with only a public no-argument constructor.
 */
package jp.gr.java_conf.dbit.struct;

public final class StructHolder {
    public StructHolder() {
    }
}

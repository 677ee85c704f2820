/*
 * Mutable pair of two strings, a name and a value.
 */
package jp.gr.java_conf.dbit.struct;

public final class NameValuePair {
    public String name;
    public String value;
}

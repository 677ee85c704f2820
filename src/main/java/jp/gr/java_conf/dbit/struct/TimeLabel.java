/*
 * Mutable pair of a long time value and a label string.
 */
package jp.gr.java_conf.dbit.struct;

public final class TimeLabel {
    public long timeMillis;
    public String label;
}

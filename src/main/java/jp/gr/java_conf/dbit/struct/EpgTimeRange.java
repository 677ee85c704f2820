/*
 * Plain mutable holder of start and end times with title and service strings.
 */
package jp.gr.java_conf.dbit.struct;

public final class EpgTimeRange {
    public long startMillis;
    public long endMillis;
    public String title;
    public String serviceName;
    public String serviceTag;
}

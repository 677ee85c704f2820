package jp.gr.java_conf.dbit.struct;

public abstract class StructLockHolder {
    public static final ReserveScheduler Companion = new ReserveScheduler();
    /**
     * A shared monitor object, created once when the class first loads.
     */
    public static final Object lock;

    static {
        z4.w_2.a(z4.E_2.a);
        lock = new Object();
    }
}

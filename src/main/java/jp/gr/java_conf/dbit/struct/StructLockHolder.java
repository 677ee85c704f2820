/*
 * Static holder of a shared lock object and a ReserveScheduler instance, both created when the
 * class initializes.
 */
package jp.gr.java_conf.dbit.struct;

public abstract class StructLockHolder {
    public static final ReserveScheduler Companion = new ReserveScheduler();
    public static final Object lock;

    static {
        kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.Dispatchers.getDefault());
        lock = new Object();
    }
}

/*
 * A Thread that applies an Android thread priority to itself as it starts, then runs its Runnable.
 */
package R;

public final class PriorityThread extends Thread {
    public final int priority;

    public PriorityThread(Runnable runnable, String str, int i) {
        super(runnable, str);
        this.priority = i;
    }

    @Override
    public final void run() {
        // setThreadPriority acts on the calling thread, so it must run here inside run and not in
        // the constructor, which executes on the creating thread.
        android.os.Process.setThreadPriority(this.priority);
        super.run();
    }
}

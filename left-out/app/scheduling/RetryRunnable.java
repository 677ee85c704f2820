/*
 * Carries out one attempt for a request using the object held in this$0. It first passes a g_2
 * built from this$0.c to f.j, then checks the device's active network. When connected, it hands
 * the request and attempt count to this$0.a; otherwise it passes an h_2 to f.j. A G1.a_2 thrown in
 * the try block sends the request to this$0.d.a. The completion callback runs on every path,
 * including the early return.
 */
package app.scheduling;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Objects;

/**
 * Runs one upload attempt: uploads when a network is connected, otherwise records the attempt;
 * reschedules on a synchronization failure and always runs the completion callback.
 */
public final class RetryRunnable implements Runnable {
    public final m_2 this$0;

    public final y1.i_2 val$audioRequest;

    public final int val$attempts;

    public final Runnable val$onAttemptComplete;

    public RetryRunnable(final m_2 this$0, final y1.i_2 val$audioRequest, final int val$attempts, final Runnable val$onAttemptComplete) {
        this.this$0 = this$0;
        this.val$audioRequest = val$audioRequest;
        this.val$attempts = val$attempts;
        this.val$onAttemptComplete = val$onAttemptComplete;
    }

    @Override
    public final void run() {
        final y1.i_2 val$audioRequest = this.val$audioRequest;
        int val$attempts = this.val$attempts;
        final Runnable val$onAttemptComplete = this.val$onAttemptComplete;
        final m_2 this$0 = this.this$0;
        final G1.c_2 f = this$0.f;
        try {
            final F1.d_2 c = this$0.c;
            Objects.requireNonNull(c);
            final g_2 g_2 = new g_2(1, c);
            ((F1.k) f).j(g_2);
            final NetworkInfo activeNetworkInfo = ((ConnectivityManager) this$0.a.getSystemService("connectivity"))
                    .getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                this$0.a(val$audioRequest, val$attempts);
                return;
            }
            final h_2 h_2 = new h_2(this$0, val$audioRequest, val$attempts);
            ((F1.k) f).j(h_2);
        }
        catch (G1.a_2 exception) {
            final d_2 d = this$0.d;
            // Only the local copy grows, so a field value of 3 reaches d.a as 4.
            val$attempts++;
            d.a(val$audioRequest, val$attempts, false);
        }
        finally {
            val$onAttemptComplete.run();
        }
    }
}

/*
 * Routes back-navigation events to one of two kinds of host, chosen by `state`. State 0 holds a
 * `BaseBackHandlerFragment`, and `commitOrPop` calls its `initLayout`. State 1 holds an `S_2`, and
 * `commitPop`, `onBackProgressed` and `onBackInvoked` drive a fixed sequence of calls on it. In
 * `commitOrPop` every non-zero state takes the `S_2` path, while the other callbacks fall back to
 * null checks on `backEvent`. Every constructor chains to `BackHandler(boolean)`, which sets
 * `isAdded` and creates the listener list before `state` and `host` are assigned.
 */
package app.ui2;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import app.scheduling.DispatchRunnable;
import e.b_2;
import l0.Q_2;
import l0.S_2;
import l0.Z_2;
import l0.a_2;
import l0.c0_2;
import l0.d0_2;
import l0.m_2;
import l0.x_2;
import q4.Intrinsics;

public final class BackHandler {
    public p4.a_2 callback;
    // 0: callback of an app fragment, 1: callback of a fragment manager
    public int state;
    /**
     * Cast to `S_2` when state is 1 (and in `commitOrPop` for any non-zero state), or to
     * `BaseBackHandlerFragment` when state is 0. A host of the other type makes that cast throw
     * `ClassCastException`.
     */
    public Object host;
    /**
     * Set only by the constructor. `commitOrPop` reads this flag from the host's `j_3` handler to
     * choose between `T()` and `g.c()` when the host's `h` is null.
     */
    public boolean isAdded;
    /**
     * Starts as an empty copy-on-write list, so iterating it while it is modified does not throw.
     */
    public final CopyOnWriteArrayList listeners;

    /**
     * Acts only in state 1 and only while the host's `h` is non-null. It resets `h.s`, calls
     * `h.e()`, queues a `DispatchRunnable(27, host)` on `h.q`, then calls `h.f(false, true)` and
     * runs `A(true)` and `F()` before dropping `h`.
     */
    public void commitPop() {
        switch (this.state) {
            case 1:
                boolean loggable = Log.isLoggable("FragmentManager", 3);
                S_2 fragmentHost = (S_2) this.host;
                if (loggable) {
                    Objects.toString(fragmentHost);
                }
                if (Log.isLoggable("FragmentManager", 3)) {
                    Objects.toString(fragmentHost.h);
                }
                a_2 fragmentTransactionHelper = fragmentHost.h;
                if (fragmentTransactionHelper != null) {
                    fragmentTransactionHelper.s = false;
                    fragmentTransactionHelper.e();
                    a_2 host = fragmentHost.h;
                    DispatchRunnable orThrow = new DispatchRunnable(27, fragmentHost);
                    // `q` is created on first use, so the `add` below never meets a null list.
                    if (host.q == null) {
                        host.q = new ArrayList();
                    }
                    host.q.add(orThrow);
                    fragmentHost.h.f(false, true);
                    // The host's `i` flag is true only for the duration of `A(true)` and `F()`,
                    // and is reset to false afterwards.
                    fragmentHost.i = true;
                    fragmentHost.A(true);
                    fragmentHost.F();
                    fragmentHost.i = false;
                    // Clearing `h` makes a repeated call to this method do nothing.
                    fragmentHost.h = null;
                }
                return;
            default:
                return;
        }
    }

    public final void onBackCancelled() {
    }

    /**
     * State 0 only calls `initLayout` on the fragment. Any other state runs `A(true)` with the
     * host's `i` flag raised, then picks one of three paths depending on whether `h` is set and on
     * the `isAdded` flag of the host's own handler.
     */
    public final void commitOrPop() {
        switch (this.state) {
            case 0:
                ((BaseBackHandlerFragment) this.host).initLayout();
                return;
            default: {
                boolean loggable = Log.isLoggable("FragmentManager", 3);
                S_2 fragmentHost = (S_2) this.host;
                if (loggable) {
                    Objects.toString(fragmentHost);
                }
                fragmentHost.i = true;
                fragmentHost.A(true);
                fragmentHost.i = false;
                a_2 fragmentHost2 = fragmentHost.h;
                BackHandler backHandler = fragmentHost.j_3;
                // With a pending `h`, the method processes its entries and then discards it.
                // Without one, the host's handler decides the action.
                if (fragmentHost2 != null) {
                    ArrayList arrayList = fragmentHost.o;
                    if (!arrayList.isEmpty()) {
                        Set set = new LinkedHashSet(S_2.G(fragmentHost.h));
                        Iterator it = arrayList.iterator();
                        while (it.hasNext()) {
                            w0.a_2.u(it.next());
                            Iterator it2 = set.iterator();
                            if (it2.hasNext()) {
                                x_2 next = (x_2) it2.next();
                                throw null;
                            }
                        }
                    }
                    // Clears the `C` flag on every non-null fragment `b` held by the entries of
                    // `h.a`, before the `m_2` objects are processed.
                    Iterator it3 = fragmentHost.h.a.iterator();
                    while (it3.hasNext()) {
                        x_2 fragment = ((Z_2) it3.next()).b;
                        if (fragment != null) {
                            fragment.C = false;
                        }
                    }
                    // `f` gets a one-element list holding `h` with arguments 0 and 1. Each `m_2`
                    // it returns has `l` and then `c` applied to its own `c` list, in that order.
                    Iterator it4 = fragmentHost.f(new ArrayList(Collections.singletonList(fragmentHost.h)), 0, 1).iterator();
                    while (it4.hasNext()) {
                        m_2 m_2Var = (m_2) it4.next();
                        Log.isLoggable("FragmentManager", 3);
                        ArrayList operations = m_2Var.c;
                        m_2Var.l(operations);
                        m_2Var.c(operations);
                    }
                    // Only fragments whose `V` is still null get `g(fragment).k()`. Fragments that
                    // have a `V` are skipped.
                    Iterator it5 = fragmentHost.h.a.iterator();
                    while (it5.hasNext()) {
                        x_2 baseFragmentItem = ((Z_2) it5.next()).b;
                        if (baseFragmentItem != null && baseFragmentItem.V == null) {
                            fragmentHost.g(baseFragmentItem).k();
                        }
                    }
                    // `h` is dropped before `h0()` runs, so `h0` sees no pending `h`.
                    fragmentHost.h = null;
                    fragmentHost.h0();
                    if (Log.isLoggable("FragmentManager", 3)) {
                        boolean enabled = backHandler.isAdded;
                        fragmentHost.toString();
                    }
                } else if (backHandler.isAdded) {
                    Log.isLoggable("FragmentManager", 3);
                    fragmentHost.T();
                } else {
                    Log.isLoggable("FragmentManager", 3);
                    fragmentHost.g.c();
                }
                return;
            }
        }
    }

    /**
     * In state 1 with a pending `h`, each `m_2` from `f` collects the `k` lists of its `d0_2`
     * entries into one list. That list goes through `d4.j_2.o0` and `m0`, and each resulting
     * `c0_2` receives `backEvent` and `m_2.a`. In any other state the event is passed to
     * `onBackStarted`.
     */
    public void onBackProgressed(b_2 backEvent) {
        switch (this.state) {
            case 1:
                boolean loggable = Log.isLoggable("FragmentManager", 2);
                S_2 fragmentHost = (S_2) this.host;
                if (loggable) {
                    Objects.toString(fragmentHost);
                }
                if (fragmentHost.h != null) {
                    Iterator it = fragmentHost.f(new ArrayList(Collections.singletonList(fragmentHost.h)), 0, 1).iterator();
                    while (it.hasNext()) {
                        m_2 m_2Var = (m_2) it.next();
                        // A null `backEvent` fails here, but only when `f` yields at least one
                        // item.
                        Intrinsics.checkNotNullParameter(backEvent, "backEvent");
                        Log.isLoggable("FragmentManager", 2);
                        ArrayList arrayList = m_2Var.c;
                        ArrayList arrayList2 = new ArrayList();
                        Iterator it2 = arrayList.iterator();
                        while (it2.hasNext()) {
                            d4.p_2.X(((d0_2) it2.next()).k, arrayList2);
                        }
                        Iterator it3 = d4.j_2.m0(d4.j_2.o0(arrayList2)).iterator();
                        while (it3.hasNext()) {
                            ((c0_2) it3.next()).c(backEvent, m_2Var.a);
                        }
                    }
                    Iterator it4 = fragmentHost.o.iterator();
                    if (it4.hasNext()) {
                        w0.a_2.u(it4.next());
                        throw null;
                    }
                }
                return;
            default:
                // `onBackStarted` does nothing beyond checking that `backEvent` is not null.
                onBackStarted(backEvent);
                return;
        }
    }

    public final void onBackStarted(b_2 backEvent) {
        Intrinsics.checkNotNullParameter(backEvent, "backEvent");
    }

    /**
     * State 1 calls `x()` and then `y(new Q_2(host), false)` on the host. Other states only
     * null-check the event.
     */
    public void onBackInvoked(b_2 backEvent) {
        switch (this.state) {
            case 1:
                boolean loggable = Log.isLoggable("FragmentManager", 3);
                S_2 fragmentHost = (S_2) this.host;
                if (loggable) {
                    Objects.toString(fragmentHost);
                }
                fragmentHost.x();
                fragmentHost.y(new Q_2(fragmentHost), false);
                return;
            default:
                onBackCancelledInternal(backEvent);
                return;
        }
    }

    public final void onBackCancelledInternal(b_2 backEvent) {
        Intrinsics.checkNotNullParameter(backEvent, "backEvent");
    }

    /**
     * Creates a state-1 handler for an `S_2` host, with `isAdded` false.
     */
    public BackHandler(S_2 fragmentHost) {
        this(false);
        this.state = 1;
        this.host = fragmentHost;
    }

    /**
     * Creates a state-0 handler for a fragment host, passing `z` through to `isAdded`.
     */
    public BackHandler(BaseBackHandlerFragment baseBackHandlerFragment, boolean z) {
        this(z);
        this.state = 0;
        this.host = baseBackHandlerFragment;
    }

    /**
     * Every other constructor delegates here first, and then overwrites `state` and `host`.
     */
    public BackHandler(boolean z) {
        this.isAdded = z;
        this.listeners = new CopyOnWriteArrayList();
    }
}

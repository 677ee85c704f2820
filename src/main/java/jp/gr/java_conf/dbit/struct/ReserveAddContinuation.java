/*
 * Carries the locals of a suspended reservation search between suspension points. On resumption
 * invokeSuspend stores the resumed value, sets the top bit of state and calls
 * executeReservesSearch again with the saved context, reserves, pending list and this object, so
 * that call can continue from the stored state.
 */
package jp.gr.java_conf.dbit.struct;

import android.content.Context;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.List;

// Suspended state of ReserveScheduler.runSearch.
public final class ReserveAddContinuation extends ContinuationImpl {
    public Context context;
    public ReserveScheduler manager;
    public List reserves;
    public List pending;

    public Object result;
    public int state;
    public final ReserveScheduler owner;

    public ReserveAddContinuation(ReserveScheduler owner, Continuation $completion){
        super($completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return ReserveScheduler.Companion.executeReservesSearch(this.context, this.reserves, this.pending, this);
    }
}

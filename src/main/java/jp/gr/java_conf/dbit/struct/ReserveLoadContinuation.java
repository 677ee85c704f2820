/*
 * Carries the locals of a suspended EPG download loop, including its iterator and current
 * reservation, between suspension points. On resumption invokeSuspend stores the resumed value,
 * sets the top bit of state and re-enters downloadEpgList with this object.
 */
package jp.gr.java_conf.dbit.struct;

import android.content.Context;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.Iterator;
import java.util.List;

// Suspended state of ReserveScheduler.downloadEpgList.
public final class ReserveLoadContinuation extends ContinuationImpl {
    public List list;
    public Context context;
    public ReserveInfo reserve;
    public Iterator iterator;
    public String name;
    public ReserveScheduler manager;

    public Object result;
    public int state;
    public final ReserveScheduler owner;

    public ReserveLoadContinuation(ReserveScheduler owner, Continuation $completion){
        super($completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        // list must hold an ArrayList, or this cast throws ClassCastException on resumption.
        return ReserveScheduler.Companion.downloadEpgList(this.context, (java.util.ArrayList) this.list, this);
    }
}

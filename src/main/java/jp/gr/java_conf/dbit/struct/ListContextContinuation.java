/*
 * Keeps the suspended state of ReserveScheduler.Companion.collectSearchReserves, with fields for
 * the context, the item lists and a counter. Resuming it stores the result and re-enters that
 * function with the saved context, the items and this object.
 */
package jp.gr.java_conf.dbit.struct;

import android.content.Context;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.ArrayList;
import java.util.List;

public final class ListContextContinuation extends ContinuationImpl {
   public ReserveScheduler savedScheduler;
   public Context context;
   public ArrayList itemList;
   public Object result;
   public int counter;
   public int label;
   public List items;
   public final ReserveScheduler scheduler;

   public ListContextContinuation(ReserveScheduler scheduler, Continuation completion) {
      super(completion);
      this.scheduler = scheduler;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // OR-ing in Integer.MIN_VALUE flips only the sign bit, so the low bits survive; a label of 2
      // becomes -2147483646.
      this.label |= Integer.MIN_VALUE;
      return ReserveScheduler.Companion.collectSearchReserves(this.context, this.items, this);
   }
}

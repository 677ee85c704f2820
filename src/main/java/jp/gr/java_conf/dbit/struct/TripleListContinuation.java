/*
 * Keeps the suspended state of ReserveScheduler.Companion.reserveFromSearchResults, including its
 * context and three lists. Resuming it stores the result and re-enters that function with those
 * saved values and this object.
 */
package jp.gr.java_conf.dbit.struct;

import android.content.Context;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.List;

public final class TripleListContinuation extends ContinuationImpl {
   public ReserveScheduler savedScheduler;
   public Context context;
   public Object result;
   public int label;
   public List firstList;
   public List secondList;
   public List thirdList;
   public final ReserveScheduler scheduler;

   public TripleListContinuation(ReserveScheduler scheduler, Continuation completion) {
      super(completion);
      this.scheduler = scheduler;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Only the sign bit changes, so a label of 3 becomes -2147483645 and its low bits survive.
      this.label |= Integer.MIN_VALUE;
      return ReserveScheduler.Companion.reserveFromSearchResults(this.context, this.firstList, this.secondList, this.thirdList, this);
   }
}

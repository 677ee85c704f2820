/*
 * Keeps the suspended state of ReserveScheduler.Companion.searchAndNotify between suspensions.
 * Resuming it stores the result and calls that function again with the saved context and this same
 * object.
 */
package jp.gr.java_conf.dbit.struct;

import android.content.Context;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContextContinuation extends ContinuationImpl {
   public ReserveScheduler savedScheduler;
   public Context context;
   public Object result;
   public int label;
   public final ReserveScheduler scheduler;

   public ContextContinuation(ReserveScheduler scheduler, Continuation completion) {
      super(completion);
      this.scheduler = scheduler;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Only the sign bit is set, so the low bits of label stay intact; a label of 1 becomes
      // -2147483647.
      this.label |= Integer.MIN_VALUE;
      return ReserveScheduler.Companion.searchAndNotify(this.context, this);
   }
}

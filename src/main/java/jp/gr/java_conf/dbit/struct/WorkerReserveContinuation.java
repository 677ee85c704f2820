/*
 * Holds the suspended state of AlarmSub.Companion.WorkerReserve.doWork: the last result, saved
 * objects, a count and five item lists. Resuming it stores the result and calls doWork again with
 * this object.
 */
package jp.gr.java_conf.dbit.struct;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.List;

public final class WorkerReserveContinuation extends ContinuationImpl {
   public Object result;
   public Object savedObject;
   public int reserveCount;
   public List reserveItems;
   public Object savedObjectTwo;
   public int stateLabel;
   public List firstList;
   public List secondList;
   public List thirdList;
   public List fourthList;
   public List fifthList;
   public final AlarmSub.Companion.WorkerReserve worker;

   public WorkerReserveContinuation(AlarmSub.Companion.WorkerReserve worker, Continuation completion) {
      super(completion);
      this.worker = worker;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // stateLabel takes the role of label here. OR-ing in Integer.MIN_VALUE sets only the sign
      // bit and keeps the low bits unchanged.
      this.stateLabel |= Integer.MIN_VALUE;
      return this.worker.doWork(this);
   }
}

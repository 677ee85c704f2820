/*
 * Appends one batch of items to a SearchDialogBase's adapter as a coroutine body with no
 * suspension point. create copies owner and items into a new instance bound to the given
 * continuation. invoke runs that copy straight away, and invokeSuspend rethrows a failed result
 * before adding the items.
 */
package app.radio;

import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that appends a loaded page of items to the dialog's adapter.
 */
public final class PageLoadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   /**
    * Dialog whose adapter receives the batch.
    */
   public final SearchDialogBase owner;
   /**
    * Items added in one call, in list order.
    */
   public final List items;

   public PageLoadCoroutine(SearchDialogBase owner, List items, Continuation completion) {
      super(2, completion);
      this.owner = owner;
      this.items = items;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new PageLoadCoroutine(this.owner, this.items, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      CoroutineScope coroutineScope = (CoroutineScope)scope;
      // A fresh instance is made per start so the captured owner and items run with the new
      // continuation.
      PageLoadCoroutine coroutine = (PageLoadCoroutine)this.create(coroutineScope, (Continuation)completion);
      Unit unit = Unit.INSTANCE;
      coroutine.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      // A failure carried in result is rethrown here, so the adapter is never touched on a failed
      // resume.
      ResultKt.throwOnFailure(result);
      // The adapter is set in the owner's onCreateDialog; reading it earlier throws an
      // uninitialized-property exception.
      SelectableAdapter adapter = this.owner.adapter;
      if (adapter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("adapter");
         throw null;
      }

      adapter.addItems(this.items);
      return Unit.INSTANCE;
   }
}

package app.radio;

import java.util.List;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

/**
 * Coroutine body that appends a loaded page of items to the dialog's adapter.
 */
public final class PageLoadCoroutine extends i4.i_2 implements p4.p_2 {
   /**
    * owner.adapter must already be assigned when this body runs. items are appended to the
    * existing rows, never replacing them.
    */
   public final SearchDialogBase owner;
   public final List items;

   public PageLoadCoroutine(SearchDialogBase owner, List items, g4.d_2 completion) {
      super(2, completion);
      this.owner = owner;
      this.items = items;
   }

   @Override
   public final g4.d_2 a(g4.d_2 completion, Object value) {
      // Each launch gets a fresh instance carrying the same owner and items.
      return new PageLoadCoroutine(this.owner, this.items, completion);
   }

   @Override
   public final Object g(Object scope, Object completion) {
      z4.v_2 coroutineScope = (z4.v_2)scope;
      PageLoadCoroutine coroutine = (PageLoadCoroutine)this.a((g4.d_2)completion, coroutineScope);
      c4.u_2 unit = c4.u_2.a;
      coroutine.j(unit);
      return unit;
   }

   @Override
   public final Object j(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      m1.a_2.z(result);
      SelectableAdapter adapter = this.owner.adapter;
      if (adapter == null) {
         q4.h_2.h("adapter");
         throw null;
      }

      // Appends the whole page in one call, so an empty list adds nothing.
      adapter.addItems(this.items);
      return c4.u_2.a;
   }
}

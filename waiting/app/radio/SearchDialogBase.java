package app.radio;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.ui.holder.MultiTypeHolder;
import app.ui2.BaseFragment2;
import jp.gr.java_conf.dbit.common.MyRecyclerView;

public abstract class SearchDialogBase extends BaseFragment2 {
   public EventListAdapter adapter;
   public MultiTypeHolder binding;
   public static final StreamConstants Companion = new StreamConstants();

   @Override
   public final Dialog p0(Bundle savedInstanceState) {
      MultiTypeHolder holder = MultiTypeHolder.inflateRecyclerLayout(this.B());
      // binding lives from dialog creation until onDismiss clears it.
      this.binding = holder;
      // 8 == View.GONE
      ((TextView)holder.third).setVisibility(8);
      ArrayList items = new ArrayList<>();
      Context context = this.A();
      // Without a context no adapter is made and no load starts, so adapter stays null.
      if (context != null) {
         EventListAdapter listAdapter = new EventListAdapter(items, context, 1);
         this.adapter = listAdapter;
         // kind 0 routes row clicks back to this dialog's result handling.
         listAdapter.listener = new ClickDispatcher(0, this);
         MultiTypeHolder current = this.binding;
         RecyclerView recyclerView;
         if (current != null) {
            recyclerView = (MyRecyclerView)current.second;
         } else {
            recyclerView = null;
         }

         if (recyclerView != null) {
            recyclerView.setAdapter(listAdapter);
         }

         // Loading starts only after the adapter is attached, because loaded pages are appended to
         // that adapter.
         z4.w_2.l(z4.w_2.a(z4.E_2.a), null, new ItemsLoadContinuation(this, null), 3);
      }

      Context dialogContext = this.h0();
      Y2.b_2 builder = new Y2.b_2(dialogContext);
      ((j.b_2)builder.s).p = (LinearLayout)holder.first;
      Dialog dialog = builder.g();
      // Under the flag the dialog sits at the bottom edge. setAttributes is what applies the
      // changed gravity to the window.
      if (this.isActivityFlagSet()) {
         Window window = dialog.getWindow();
         if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            // 80 == Gravity.BOTTOM
            attributes.gravity = 80;
            window.setAttributes(attributes);
         }
      }

      return dialog;
   }

   public Object getEmptyResult() {
      return d4.s_2.q;
   }

   @Override
   public final void Q(Bundle savedInstanceState) {
      super.Q(savedInstanceState);
      new WeakReference<>(this.g0().getApplicationContext());
   }

   @Override
   public final void onDismiss(DialogInterface dialog) {
      q4.h_2.e(dialog, "dialog");
      super.onDismiss(dialog);
      // Cleared so the dialog's views are not held after it closes.
      this.binding = null;
   }
}

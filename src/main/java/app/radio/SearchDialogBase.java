/*
 * Builds a Material alert dialog showing a recycler list and wires its adapter to a
 * ClickDispatcher of kind 0, so tapping a row sends a result and closes the dialog. Rows start
 * empty and are loaded by a coroutine launched on the default dispatcher. The adapter field is set
 * in onCreateDialog and later read by ClickDispatcher and PageLoadCoroutine; binding holds the
 * inflated views until onDismiss clears it.
 */
package app.radio;

import android.view.View;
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
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import app.ui2.BaseFragment2;
import jp.gr.java_conf.dbit.common.MyRecyclerView;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/**
 * Subclasses may override getEmptyResult, which returns an empty list here.
 */
public abstract class SearchDialogBase extends BaseFragment2 {
   /**
    * Stays unset when onCreateDialog finds no context.
    */
   public EventListAdapter adapter;
   /**
    * Non-null only between dialog creation and dismissal.
    */
   public MultiTypeHolder binding;
   public static final StreamConstants Companion = new StreamConstants();

   @Override
   public final Dialog onCreateDialog(Bundle savedInstanceState) {
      MultiTypeHolder holder = MultiTypeHolder.inflateRecyclerLayout(this.getLayoutInflater());
      this.binding = holder;
      // 8 == View.GONE
      ((TextView)holder.third).setVisibility(View.GONE);
      // The adapter starts with an empty list, and rows arrive later through the loader.
      ArrayList items = new ArrayList<>();
      Context context = this.getContext();
      // Without a context, the adapter, its click listener and the loading coroutine are all
      // skipped, though the dialog is still built.
      if (context != null) {
         EventListAdapter listAdapter = new EventListAdapter(items, context, 1);
         this.adapter = listAdapter;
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

         // The coroutine runs in a new scope on the default dispatcher that is not tied to this
         // fragment; loadSearchItems receives this dialog and the continuation.
         BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, c) -> ItemsLoadContinuationKt.loadSearchItems(this, c));
      }

      // requireContext throws if the fragment is not attached.
      Context dialogContext = this.requireContext();
      MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(dialogContext);
      builder.setView((LinearLayout)holder.first);
      Dialog dialog = builder.create();
      // Window gravity is changed only when isActivityFlagSet returns true; otherwise the default
      // placement is kept.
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
      return CollectionsKt.emptyList();
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      new WeakReference<>(this.requireActivity().getApplicationContext());
   }

   @Override
   public final void onDismiss(DialogInterface dialog) {
      Intrinsics.checkNotNullParameter(dialog, "dialog");
      super.onDismiss(dialog);
      // Clearing binding drops the inflated views once the dialog closes.
      this.binding = null;
   }
}

/*
 * Shows the saved ProgramColorInfo list in a reorderable list with an add button, and opens a
 * color editor for a chosen item. onCreateView builds the binding and a ColorRecyclerAdapter over
 * ProgramColorInfo.getList(), and it sends item clicks to a ClickDispatcher with selector 2.
 * editColor opens the editor through replaceFragmentWithCallback, and editResultListener receives
 * the editor's result. Back and initLayout both return false with an empty Bundle. onDestroyView
 * persists the colors only when colorsChanged has been set.
 */
package jp.gr.java_conf.dbit.radioprogramguide2;

import databinding.ColorListBinding;
import app.radio.ClickDispatcher;
import app.radio.SelectableAdapter;

import app.ui2.BaseBackHandlerFragment;
import app.ui2.ColorEditClickListener;
import app.ui2.ColorEditFactory;
import app.ui2.ColorListCompanion;
import app.ui2.ColorRecyclerAdapter;
import app.ui2.ProgramColorSaveContinuation;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import jp.gr.java_conf.dbit.common.MyRecyclerView;
import jp.gr.java_conf.dbit.struct.ProgramColorInfo;

import androidx.viewbinding.ViewBindings;
import kotlin.jvm.internal.Intrinsics;

public final class ColorListFragment extends BaseBackHandlerFragment {

  /**
   * onDestroyView saves ProgramColorInfo only when this is true.
   */
  public boolean colorsChanged;
  /**
   * Read from the "mode" argument in onCreate. It selects item layout 2131492901 when true and 2131492900
   * otherwise, so it must be set before onCreateView runs.
   */
  public boolean darkMode;
  /**
   * Set in onCreateView; editColor throws UninitializedPropertyAccessException while it is still
   * null.
   */
  public ColorRecyclerAdapter adapter;
  public ColorListBinding binding;

  public static final ColorListCompanion Companion = new ColorListCompanion();

  public ColorListFragment() {
    super(true);
  }

  public final boolean handleBackPressed() {
    returnResult(false, new Bundle());
    return true;
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without arguments darkMode keeps its default of false.
    BaseBundle arguments = this.getArguments();
    if (arguments != null) {
      this.darkMode = arguments.getBoolean("mode");
    }
  }

  /**
   * Each call returns a new ProgramColorSaveContinuation with selector 1, while edits opened by
   * editColor use the shared selector-0 instance in editResultListener.
   */
  @Override
  public final kotlin.jvm.functions.Function1 getDefaultCallback() {
    return new ProgramColorSaveContinuation(this, 1);
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Intrinsics.checkNotNullParameter(inflater, "inflater");
    View itemView = inflater.inflate(2131492973, container, false);

    // i is set to each view's ID just before that view is looked up, so when a lookup returns null
    // the exception at the end names the first missing view; a missing play_stop, for example,
    // leaves i at 2131296802.
    int i = 2131296403;
    Button button1 = (Button) ViewBindings.findChildViewById(itemView, R.id.btn_add_color);
    if (button1 != null) {
      i = 2131296802;
      ImageButton button2 = (ImageButton) ViewBindings.findChildViewById(itemView, R.id.play_stop);
      if (button2 != null) {
        i = 2131296909;
        LinearLayout linearLayout1 = (LinearLayout) ViewBindings.findChildViewById(itemView, R.id.media_head_layout);
        if (linearLayout1 != null) {
          i = 2131296910;
          LinearLayout linearLayout0 = (LinearLayout) ViewBindings.findChildViewById(itemView, R.id.top_layer);
          if (linearLayout0 != null) {
            i = 2131297163;
            MyRecyclerView recyclerView = (MyRecyclerView) ViewBindings.findChildViewById(itemView, R.id.rv_mycolors);
            if (recyclerView != null) {
              i = 2131297406;
              TextView textView = (TextView) ViewBindings.findChildViewById(itemView, R.id.tv_header0);
              if (textView != null) {
                // Only the root, the add button, the play_stop button and the list are kept;
                // media_head_layout, top_layer and tv_header0 must merely exist.
                this.binding = new ColorListBinding((LinearLayout) itemView, button1, button2, recyclerView);
                button2.setOnClickListener(new ColorEditClickListener(this, 0));
                List<ProgramColorInfo> list0 = ProgramColorInfo.getList();
                int i1 = this.darkMode ? 2131492901 : 2131492900;
                // A null list from getList() throws here, before the adapter is built.
                Intrinsics.checkNotNull(list0);
                ColorRecyclerAdapter colorRecyclerAdapter = new ColorRecyclerAdapter(i1, list0, this.requireContext(), 0);
                this.adapter = colorRecyclerAdapter;

                // The list shows drag handles and a footer but no checkboxes.
                colorRecyclerAdapter.checkboxEnabled = false;
                colorRecyclerAdapter.dragHandleEnabled = true;
                colorRecyclerAdapter.footerEnabled = true;
                colorRecyclerAdapter.listener = new ClickDispatcher(2, this);

                binding.recyclerView.setAdapter(colorRecyclerAdapter);

                ColorEditClickListener listener = new ColorEditClickListener(this, 1);
                // The add button uses ColorEditClickListener selector 1, and play_stop uses
                // selector 0.
                binding.addButton.setOnClickListener(listener);

                LinearLayout linearLayout = this.binding.root;
                Intrinsics.checkNotNullExpressionValue(linearLayout, "getRoot(...)");
                return linearLayout;
              }
            }
          }
        }
      }
    }

    String res = itemView.getResources().getResourceName(i);
    throw new NullPointerException("Missing required view with ID: ".concat(res));
  }

  @Override
  public final void onDestroyView() {
    super.onDestroyView();
    if (this.colorsChanged) {
      ProgramColorInfo.save();
    }
  }

  @Override
  public final void initLayout() {
    returnResult(false, new Bundle());
  }

  /**
   * Does nothing unless isActionTimeExpired() returns true. position indexes adapter.items and
   * must be in range, or get throws; item 3, for example, is serialized with toJson and passed
   * together with its index 3 to ColorEditFactory.newInstance.
   */
  public static final void editColor(ColorListFragment fragment, int position) {
    if (fragment.isActionTimeExpired()) {
      SelectableAdapter selectableAdapter = fragment.adapter;
      if (selectableAdapter != null) {
        ProgramColorInfo info = (ProgramColorInfo) selectableAdapter.items.get(position);

        FragmentColorEdit.Companion.getClass();
        String json = info.toJson();
        Intrinsics.checkNotNullExpressionValue(json, "toJson(...)");
        fragment.replaceFragmentWithCallback(ColorEditFactory.newInstance(position, json), fragment.editResultListener);
        return;
      }

      Intrinsics.throwUninitializedPropertyAccessException("adapter");
      throw null;
    }
  }

  /**
   * Created once with the fragment and reused for every edit that editColor opens.
   */
  public final ProgramColorSaveContinuation editResultListener = new ProgramColorSaveContinuation(this, 0);
}

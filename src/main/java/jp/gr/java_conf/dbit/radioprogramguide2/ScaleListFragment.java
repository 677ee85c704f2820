/*
 * Shows the scale tables from ScaleTable.getList() in a RecyclerView and opens an editor for a
 * chosen entry, passing its list position and JSON and registering resultCallback for the reply.
 * Leaving the screen returns a result bundle that carries a NEED_RESTART flag when needRestart is
 * set.
 */
package jp.gr.java_conf.dbit.radioprogramguide2;

import app.ui2.ViewUtils;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import java.util.List;

import databinding.ScaleListBinding;
import app.dispatch.DispatchLambda;
import jp.gr.java_conf.dbit.common.MyRecyclerView;
import jp.gr.java_conf.dbit.struct.ScaleTable;
import kotlin.jvm.internal.Intrinsics;
import app.radio.ClickDispatcher;
import app.ui2.BaseBackHandlerFragment;
import app.ui2.ButtonClickHandler;
import app.ui2.JsonFragmentFactory;
import ui.ScaleListFragmentCompanion;
import app.ui2.ScaleTableAdapter;

/**
 * Row clicks reach the ClickDispatcher installed on the adapter, and the OK and add buttons go to
 * ButtonClickHandler instances.
 */
public final class ScaleListFragment extends BaseBackHandlerFragment {
    public ScaleListBinding binding;
    public ScaleTableAdapter adapter;
    /**
     * When true at finish time, the result bundle carries NEED_RESTART=true; otherwise the bundle
     * is empty.
     */
    public boolean needRestart;
    /**
     * The one callback for results from child screens, used for the editor in editItem and also
     * returned by getDefaultCallback.
     */
    public final DispatchLambda resultCallback = new DispatchLambda(11, this);

    public ScaleListFragment() {
        super(true);
    }

    // Opens the editor for the scale at the given list position
    public static final void editItem(ScaleListFragment fragment, int position) {
        ViewUtils.logMessage("editItem:" + position);
        // Returns early and opens nothing when isActionTimeExpired() reports false.
        if (!fragment.isActionTimeExpired()) {
            return;
        }
        ScaleTableAdapter scaleAdapter = fragment.adapter;
        if (scaleAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        // Requires the adapter to exist and position to index its items; an out-of-range position
        // throws.
        ScaleTable item = (ScaleTable) scaleAdapter.items.get(position);
        String scaleJson = item.toJson();
        Intrinsics.checkNotNullExpressionValue(scaleJson, "toJson(...)");
        // The editor gets a JSON copy of the table, not the object itself, so edits reach the list
        // only through resultCallback.
        fragment.replaceFragmentWithCallback(JsonFragmentFactory.newInstance(position, scaleJson), fragment.resultCallback);
    }

    /**
     * Base-class hook that finishes with the result bundle and returns true.
     */
    @Override
    public final boolean isCallbackEnabled() {
        finishWithResultBundle();
        return true;
    }

    /**
     * Lets the base class deliver results to the same callback that editItem registers.
     */
    @Override
    public final kotlin.jvm.functions.Function1 getDefaultCallback() {
        return resultCallback;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            String param1 = args.getString("param1");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                  Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View rootView = inflater.inflate(R.layout.scale_list, container, false);
        // i holds the ID of the view being looked up, so the exception at the end names the first
        // missing one.
        int i = R.id.addButton;
        Button addButton = (Button) ViewBindings.findChildViewById(rootView, R.id.addButton);
        if (addButton != null) {
            i = R.id.editOk;
            ImageButton editOk = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.editOk);
            if (editOk != null) {
                i = R.id.layout_buttons0;
                LinearLayout layoutButtons0 = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.layout_buttons0);
                if (layoutButtons0 != null) {
                    i = R.id.layout_buttons1;
                    LinearLayout layoutButtons1 = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.layout_buttons1);
                    if (layoutButtons1 != null) {
                        i = R.id.recyclerViewScaleList;
                        MyRecyclerView scaleListView = (MyRecyclerView) ViewBindings.findChildViewById(rootView, R.id.recyclerViewScaleList);
                        if (scaleListView != null) {
                            i = R.id.txt_title2;
                            TextView txtTitle2 = (TextView) ViewBindings.findChildViewById(rootView, R.id.txt_title2);
                            if (txtTitle2 != null) {
                                // The button rows and txt_title2 must exist but are not kept in
                                // the binding.
                                binding = new ScaleListBinding((LinearLayout) rootView, addButton, editOk, scaleListView);
                                editOk.setOnClickListener(new ButtonClickHandler(this, 0));
                                List<ScaleTable> items = ScaleTable.getList();
                                ScaleListBinding listBinding = binding;
                                if (listBinding == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                    throw null;
                                }
                                RecyclerView recyclerView = listBinding.recyclerViewScaleList;
                                Intrinsics.checkNotNullExpressionValue(recyclerView, "recyclerViewScaleList");
                                // A null list from getList fails here before the adapter is built.
                                Intrinsics.checkNotNull(items);
                                Context context = requireContext();
                                ScaleTableAdapter scaleAdapter = new ScaleTableAdapter(
                                        R.layout.executed_program, items, context);
                                adapter = scaleAdapter;
                                // The footer is turned off, so the adapter shows only the scale
                                // rows, each with the executed_program layout.
                                scaleAdapter.footerEnabled = false;
                                scaleAdapter.listener =
                                        new ClickDispatcher(5, this);
                                recyclerView.setAdapter(scaleAdapter);
                                ScaleListBinding listBinding2 = binding;
                                if (listBinding2 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                    throw null;
                                }
                                listBinding2.addButton.setOnClickListener(new ButtonClickHandler(this, 1));
                                ScaleListBinding listBinding3 = binding;
                                if (listBinding3 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                    throw null;
                                }
                                LinearLayout root2 = listBinding3.root;
                                Intrinsics.checkNotNullExpressionValue(root2, "getRoot(...)");
                                return root2;
                            }
                        }
                    }
                }
            }
        }
        String idStr = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(idStr));
    }

    /**
     * Another base-class hook that finishes the same way as a back press.
     */
    @Override
    public final void initLayout() {
        finishWithResultBundle();
    }

    /**
     * Builds the result bundle and returns it through returnResult with true.
     */
    public final void finishWithResultBundle() {
        Bundle resultBundle = new Bundle();
        if (needRestart) {
            resultBundle.putBoolean("NEED_RESTART", true);
        }
        returnResult(true, resultBundle);
    }

    /**
     * Shared instance for callers that reach this fragment's factory through Companion.
     */
    public static final ScaleListFragmentCompanion Companion =
            new ScaleListFragmentCompanion();
}

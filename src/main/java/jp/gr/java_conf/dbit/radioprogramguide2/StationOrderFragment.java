/*
 * Shows the saved station orders in a recycler list and lets the user add orders, reset them and
 * remove checked tags. onCreateView resolves every required child view, builds the binding, gives
 * each loaded order an all-false checked list, then wires up the adapter and four buttons, and
 * starts outside edit mode. The binding, adapter and stationOrder fields are set there and read
 * later by setEditMode, removeChecked and onMenuItemClick, so those methods must only run after
 * the view exists. isCallbackEnabled and initLayout both end in saveAndClose, which persists
 * StationOrder and finishes with a restart flag.
 */
package jp.gr.java_conf.dbit.radioprogramguide2;

import app.ui2.BaseBackHandlerFragment;
import app.ui2.FragmentRef;
import app.ui2.MessageDialogCompanion;
import app.ui2.OptionsClickListener;
import app.ui2.StationOrderAdapter;
import app.ui2.StationOrderFragmentCompanion;
import app.ui2.StationOrderLoader;
import app.ui2.StationOrderLoader2;

import databinding.StationOrderFragmentBinding;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import androidx.viewbinding.ViewBindings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.gr.java_conf.dbit.common.MyRecyclerView;
import jp.gr.java_conf.dbit.struct.AdapterItemBase;
import jp.gr.java_conf.dbit.struct.RadioStationInfo;
import jp.gr.java_conf.dbit.struct.StationOrder;

public final class StationOrderFragment extends BaseBackHandlerFragment implements
    PopupMenu.OnMenuItemClickListener {
    public static final StationOrderFragmentCompanion Companion = new StationOrderFragmentCompanion();
    /**
     * Set in onCreateView. setEditMode reads it without a null check, so it must not be called
     * before the view is created.
     */
    public StationOrderFragmentBinding binding;
    public StationOrderAdapter adapter;
    /**
     * Raw list of StationOrder objects from StationOrder.getList(). The same list object is handed
     * to the adapter's constructor.
     */
    public List stationOrder;

    public StationOrderFragment() {
        super(true);
        // the type token instance is created and discarded
        new IntListListTypeToken();
    }

    /**
     * Each time this is queried it saves and finishes the fragment as a side effect, and it always
     * reports true.
     */
    @Override
    public final boolean isCallbackEnabled() {
        saveAndClose();
        return true;
    }

    /**
     * Returns a new StationOrderLoader, built with this fragment and 0, on every call.
     */
    @Override
    public final Function1 getDefaultCallback() {
        return new StationOrderLoader(this, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");

        // Inflated without attaching. The root is returned from this method for the framework to
        // attach.
        View rootView = inflater.inflate(R.layout.station_order_fragment, container, false);

        // viewId is updated before each lookup, so if that lookup returns null the thrown message
        // names exactly the missing view. For example, a missing button2 leaves viewId at
        // R.id.button2.
        int viewId = R.id.button;
        Button button = (Button) ViewBindings.findChildViewById(rootView, R.id.button);
        if (button != null) {
            viewId = R.id.button1;
            Button button1 = (Button) ViewBindings.findChildViewById(rootView, R.id.button1);
            if (button1 != null) {
                viewId = R.id.button2;
                ImageButton button2 = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.button2);
                if (button2 != null) {
                    viewId = R.id.button3;
                    ImageButton button3 = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.button3);
                    if (button3 != null) {
                        viewId = R.id.layoutBase;
                        // layoutBase only has to exist. It is not passed into the binding.
                        if ((LinearLayout) ViewBindings.findChildViewById(rootView, R.id.layoutBase) != null) {
                            viewId = R.id.layout;
                            LinearLayout layout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.layout);
                            if (layout != null) {
                                viewId = R.id.layout1;
                                LinearLayout layout1 = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.layout1);
                                if (layout1 != null) {
                                    viewId = R.id.recyclerView;
                                    MyRecyclerView recyclerView = (MyRecyclerView) ViewBindings.findChildViewById(rootView, R.id.recyclerView);
                                    if (recyclerView != null) {
                                        viewId = R.id.textView;
                                        TextView textView1 = (TextView) ViewBindings.findChildViewById(rootView, R.id.textView);
                                        if (textView1 != null) {
                                            viewId = R.id.textView1;
                                            TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, R.id.textView1);
                                            if (textView2 != null) {
                                                ConstraintLayout rootViewMain = (ConstraintLayout) rootView;

                                                StationOrderFragmentBinding binding = new StationOrderFragmentBinding(rootViewMain, button, button1, button2, button3, layout, layout1, recyclerView, textView1);
                                                this.binding = binding;
                                                // Only checks that the station map is non-null. The
                                                // map itself is not used here.
                                                Intrinsics.checkNotNullExpressionValue(RadioStationInfo.getStationMap(), "getStationMap(...)");

                                                List<StationOrder> list = StationOrder.getList();
                                                Intrinsics.checkNotNullExpressionValue(list, "getList(...)");
                                                stationOrder = list;
                                                // every tag of every order starts unchecked
                                                for (StationOrder stationOrderList : list) {
                                                    // checked is rebuilt to match the tag count, which
                                                    // discards any earlier selection. An order with 3
                                                    // tags gets [false, false, false], and an order with
                                                    // no tags gets an empty list.
                                                    int size = stationOrderList.tags.size();
                                                    ArrayList<Boolean> checked = new ArrayList<>(size);
                                                    for (int i = 0; i < size; i++) {
                                                        checked.add(false);
                                                    }
                                                    stationOrderList.checked = checked;
                                                }
                                                binding = this.binding;

                                                RecyclerView stationOrderListRecyclerView2 = binding.recyclerView;
                                                Intrinsics.checkNotNullExpressionValue(stationOrderListRecyclerView2, "recyclerView");

                                                List sos = this.stationOrder;
                                                if (sos == null) {
                                                    Intrinsics.throwUninitializedPropertyAccessException("stationOrder");
                                                }
                                                Context ctx = requireContext();

                                                // The adapter receives the same list that was just
                                                // marked up, so each order's checked list lines up
                                                // with its tags.
                                                adapter = new StationOrderAdapter(sos, stationOrderListRecyclerView2, ctx);

                                                adapter.setShowButtons(true);
                                                // Both hosts wrap this fragment, which gives the
                                                // adapter a way to call back into it.
                                                adapter.setListenerHost(new FragmentRef(this));
                                                adapter.setMenuHost(new FragmentRef(this));
                                                stationOrderListRecyclerView2.setAdapter(adapter);

                                                binding = this.binding;

                                                ImageButton optionButton = binding.button3;

                                                // Each button gets its own OptionsClickListener
                                                // built with this fragment and an index. button3,
                                                // button1, button and button2 receive 0, 1, 2 and 3
                                                // respectively.
                                                OptionsClickListener optionsClickListener1 = new OptionsClickListener(this, 0);
                                                optionButton.setOnClickListener(optionsClickListener1);

                                                binding = this.binding;

                                                Button cancelButton = binding.button1;
                                                OptionsClickListener optionsClickListener2 = new OptionsClickListener(this, 1);
                                                cancelButton.setOnClickListener(optionsClickListener2);

                                                binding = this.binding;

                                                Button okButton = binding.button;
                                                OptionsClickListener optionsClickListener3 = new OptionsClickListener(this, 2);
                                                okButton.setOnClickListener(optionsClickListener3);

                                                // Must run after the adapter is assigned, because
                                                // setEditMode reads the adapter. This call shows the
                                                // normal layout and hides the edit layout.
                                                setEditMode(false);

                                                binding = this.binding;

                                                ImageButton selectButton = binding.button2;
                                                OptionsClickListener optionsClickListener4 = new OptionsClickListener(this, 3);
                                                selectButton.setOnClickListener(optionsClickListener4);

                                                List list1 = this.stationOrder;
                                                if (list1 == null) {
                                                    Intrinsics.throwUninitializedPropertyAccessException("stationOrder");
                                                }

                                                // When there are no saved orders, a dialog from
                                                // StationOrderLoader2.create(false) is shown at once
                                                // through replaceDialogWithCallback, with no
                                                // callback.
                                                if (list1.isEmpty()) {
                                                    replaceDialogWithCallback(StationOrderLoader2.create(false), null);
                                                }

                                                binding = this.binding;
                                                return (ConstraintLayout) binding.root;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup above returns null. getResourceName turns viewId into its full
        // resource name for the message.
        String missingId = "Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId));
        throw new NullPointerException(missingId);
    }

    @Override
    public final void initLayout() {
        saveAndClose();
    }

    /**
     * Writes the orders to storage whenever the fragment's state is saved, so edits are persisted
     * even without a call to saveAndClose.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        StationOrder.save();
    }

    /**
     * The orders are saved before the fragment finishes. The result intent carries NEED_RESTART
     * set to true, together with the true flag passed to finishWithResult.
     */
    public final void saveAndClose() {
        StationOrder.save();
        Intent intent = new Intent();
        intent.putExtra("NEED_RESTART", true);
        finishWithResult(true, intent);
    }

    /**
     * The adapter drops every checked tag. Leaving edit mode afterwards also hides the edit layout
     * and rebinds all rows.
     */
    public final void removeChecked() {
        StationOrderAdapter adp = this.adapter;
        if (adp == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }
        adp.removeCheckedTags();
        setEditMode(false);
    }

    /**
     * The two layouts are always in opposite states. When editMode is true, layout is hidden and
     * layout1 is shown; when it is false, the reverse holds.
     */
    public final void setEditMode(boolean editMode) {
        StationOrderFragmentBinding binding = this.binding;
        LinearLayout normalLayout = binding.layout;
        int visibility = editMode ? View.GONE : View.VISIBLE;
        normalLayout.setVisibility(visibility);

        binding = this.binding;
        LinearLayout editLayout = binding.layout1;
        visibility = editMode ? View.VISIBLE : View.GONE;
        editLayout.setVisibility(visibility);

        // The count text is refreshed only on entering edit mode. For example, with 2 checked
        // tags, textView1 shows "2".
        if (editMode) {
            binding = this.binding;

            TextView checkedCountView = binding.textView1;
            StationOrderAdapter adp = this.adapter;
            if (adp == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
            }
            String countText = String.valueOf(adp.getCheckedCount());
            checkedCountView.setText(countText);
        }

        // Every row is rebound on each call, in both modes, so all items reflect the new state.
        StationOrderAdapter adp = this.adapter;
        if (adp == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
        }
        adp.notifyDataSetChanged();
    }

    @Override
    public final boolean onMenuItemClick(MenuItem popupMenuItem) {
        // A null item gives a null id, which matches neither branch and leads to the false return.
        Integer itemId = popupMenuItem != null ? popupMenuItem.getItemId() : null;
        if (itemId != null && itemId == R.id.addStationOrder) {
            AdapterItemBase newItem = new StationOrder();
            newItem.keyIndex = StationOrder.createIndex();

            StationOrderAdapter adapter = this.adapter;
            if (adapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
            }

            // A null entry is appended to the tag lists alongside the new order, so both adapter
            // lists grow by one together.
            adapter.getTagLists().add(null);

            List orders = adapter.getStationOrders();
            orders.add(newItem);

            // The new order sits at the end of the list. With 4 existing orders it lands at index
            // 4, which is announced as a one-item insertion at 4 and then scrolled to.
            int index = orders.size() - 1;
            adapter.notifyItemRangeInserted(index, 1);

            StationOrderFragmentBinding binding = this.binding;

            StationOrderAdapter adapter2 = this.adapter;
            if (adapter2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
            }
            int lastPosition = adapter2.getStationOrders().size() - 1;
            MyRecyclerView stationOrderListRecyclerView = binding.recyclerView;
            stationOrderListRecyclerView.scrollToPosition(lastPosition);
            return true;
        }
        if (itemId != null && itemId == R.id.restoreStationOrder) {
            String msg = "放送局並びをリセットします。\nこれまで編集した内容は失われます。\n\nよろしいですか？";
            // The message warns that the station order will be reset and previous edits lost. A
            // StationOrderLoader built with this fragment and 1 is passed as the dialog's
            // callback.
            navigateToChildFragmentWithCallback(MessageDialogCompanion.newInstance(msg), new StationOrderLoader(this, 1));
            return true;
        }
        // Any other id returns false, so the popup menu does not treat the click as consumed.
        return false;

    }
}

/*
 * Base RecyclerView adapter for event rows that share click, long-click, check-box selection and
 * swipe or drag handling. onCreateViewHolder wires the row listeners to the adapter itself. Each
 * callback maps the touched view back to a row position through findItemView and
 * getPositionForView, which needs recyclerView to have been set by onAttachedToRecyclerView.
 * Checked rows are kept in selectedItems by object identity. listener, when set, receives long
 * clicks as context menus and taps as fragment actions, and lock guards item removal.
 */
package app.radio;


import app.compat.ItemActionRunnable;
import app.ui2.EpgActions;
import app.ui2.EpgContextMenu;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewKt;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.gr.java_conf.dbit.radioprogramguide2.EventActions;
import jp.gr.java_conf.dbit.radioprogramguide2.R;
import jp.gr.java_conf.dbit.struct.EpgEventInfo;
import jp.gr.java_conf.dbit.struct.SearchParam;

public abstract class BaseEventAdapter extends RecyclerView.Adapter implements View.OnClickListener, View.OnLongClickListener, CompoundButton.OnCheckedChangeListener {
    public static final BaseEventAdapterCompanion Companion = new BaseEventAdapterCompanion();
    public boolean selectable;
    public boolean checkBoxEnabled;
    public boolean dragEnabled;
    public final List items;
    /**
     * Rows currently checked, compared by identity; an item appears at most once because
     * onCheckedChanged removes it before adding it.
     */
    public final ArrayList selectedItems;
    public final Object lock;
    public EpgContextMenu listener = null;
    public RecyclerView recyclerView = null;
    public Integer lastPosition = null;

    public final int selectedColor;
    public final int dividerColor;
    public final int textColorPrimary;
    public final int textColorSecondary;

    public final int itemLayoutRes;
    public final int altLayoutRes;
    public final ItemTouchHelper touchHelper;

    public BaseEventAdapter(ArrayList items, Context context) {
        this.itemLayoutRes = R.layout.recyclerrowcheck;
        this.altLayoutRes  = R.layout.recyclerrow;
        this.textColorPrimary     = ContextCompat.getColor(context, 2131099723);
        this.textColorSecondary   = ContextCompat.getColor(context, 2131099812);
        ContextCompat.getColor(context, 2131099790);
        this.dividerColor         = ContextCompat.getColor(context, 2131099789);
        this.selectedColor        = ContextCompat.getColor(context, 2131099791);
        ContextCompat.getColor(context, 2131099788);

        this.items         = items;
        this.selectedItems = new ArrayList();
        this.lock          = new Object();
        // The helper reaches rows only after onAttachedToRecyclerView attaches it.
        this.touchHelper   = new ItemTouchHelper(new SwipeTouchCallback(this, 3));

    }
    /**
     * 同一インスタンスの位置を返す
     */
    public final Integer indexOfIdentity(Object value, List list) {
        // Compares with == rather than equals, so an equal but distinct object is not found;
        // returns the first match, or null when there is none.
        for (int i = 0, size = list.size(); i < size; ++i) {
            if (list.get(i) == value) {
                return i;
            }
        }
        return null;
    }
    public final void removeIdentity(Object value, List list) {
        Integer index = this.indexOfIdentity(value, list);
        if (index != null) {
            // The int cast selects List.remove(int index); passing the Integer would call
            // remove(Object) and look for the boxed number instead.
            list.remove((int) index);
        }
    }
    public final void removeEvent(EpgEventInfo event) {
        Integer pos = indexOfIdentity(event, items);
        if (pos != null) notifyItemChanged(pos);
    }
    public final Object removeItemAt(int position) {
        // Items and the selection change together under lock, so a removed row cannot linger in
        // selectedItems.
        synchronized (lock) {
            // An out-of-range position throws here before any notification is sent.
            Object removed = items.remove(position);
            removeIdentity(removed, selectedItems);
            notifyItemRemoved(position);
            return removed;
        }
    }
    /**
     * View から一覧上の位置を求める
     */
    public final Integer getPositionForView(View view) {
        View item = this.findItemView(view);
        if (item == null) return null;
        Integer position = recyclerView != null ? recyclerView.getChildAdapterPosition(item) : null;
        // Null covers both a detached adapter and RecyclerView.NO_POSITION, for example a row
        // already removed from the adapter.
        return (position != null && position != RecyclerView.NO_POSITION) ? position : null;
    }

    /**
     * Climbs parents until the next one is the RecyclerView; for a button inside a row layout it
     * returns the row layout, which is the list's direct child. Returns null once a view has no
     * parent.
     */
    public final View findItemView(View view) {
        // item の getParent() を辿って RecyclerView を見つけ、直前の View を返す
        View current = view;
        while (true) {
            if (current == null) return null;
            ViewParent parent = current.getParent();
            if (parent == null) return null;
            if (parent instanceof RecyclerView) return current;
            current = (View) parent;
        }
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        var rv = recyclerView;
        // Kept so getPositionForView can translate views to adapter positions.
        this.recyclerView = rv;
        touchHelper.attachToRecyclerView(rv);
    }

    @Override
    public final void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // Cleared together with the touch helper so swipe and drag stop and no stale list is
        // consulted.
        this.recyclerView = null;
        touchHelper.attachToRecyclerView(null);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 1 rows are plain: only their buttons get the shared click listener. Every
        // other type gets the full row wiring below.
        if (viewType == 1) {
            BaseRowHolder holder;
            View view = LayoutInflater.from(parent.getContext()).inflate(altLayoutRes, parent, false);
            holder = new ContentHolder(view);
            holder.rowView = view;
            Iterator iterator = ViewKt.getAllViews(view).iterator();
            while (iterator.hasNext()) {
                View v = (View) iterator.next();
                if (v instanceof Button ||
                    v instanceof ImageButton ||
                    v instanceof AppCompatButton ||
                    v instanceof AppCompatImageButton) {
                    v.setOnClickListener(this);
                }
            }
            return holder;
        } else {
            BaseRowHolder holder;
            View view = LayoutInflater.from(parent.getContext()).inflate(itemLayoutRes, parent, false);
            holder = new FooterHolder(view);
            holder.rowView = view;
            // ドラッグ・クリック
            View dragHandle = view.findViewById(R.id.dragHandle);
            if (dragHandle != null) {
                // dragEnabled and checkBoxEnabled are read only when a holder is created, so
                // holders made before a change keep their old setup.
                if (dragEnabled) {
                    dragHandle.setVisibility(View.VISIBLE);
                    dragHandle.setOnTouchListener(new TouchHandler(this, 2, holder));
                } else {
                    dragHandle.setVisibility(View.GONE);
                }
            }
            // Taps and long presses go to rowLayout when it exists, otherwise to the whole row.
            View targetView = view.findViewById(R.id.rowLayout);
            if (targetView == null) targetView = view;
            targetView.setOnClickListener(this);
            targetView.setOnLongClickListener(new LongClickHandler2(this, holder, view, 3));

            var removeButton = (ImageButton) view.findViewById(R.id.removeButton);
            if (removeButton != null) {
                removeButton.setOnClickListener(this);
            }
            // Every button in the row, the remove button included, then reports to onClick, which
            // treats it as an inner-button action.
            Iterator iterator = ViewKt.getAllViews(view).iterator();
            while (iterator.hasNext()) {
                View v = (View) iterator.next();
                if (v instanceof Button ||
                    v instanceof ImageButton ||
                    v instanceof AppCompatButton ||
                    v instanceof AppCompatImageButton) {
                    v.setOnClickListener(this);
                }
            }
            // The check box is a Button too, but it selects the row (onCheckedChanged), not a row action.
            View rowCheckBox = view.findViewById(R.id.checkBox);
            if (rowCheckBox != null) {
                rowCheckBox.setOnClickListener(null);
            }
            // Without this, checking the box changes nothing in selectedItems.
            if (checkBoxEnabled) {
                var visible = (CheckBox) view.findViewById(R.id.checkBox);
                if (visible != null) {
                    visible.setOnCheckedChangeListener(this);
                }
            }
            return holder;

        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        // A box whose row no longer has a position is ignored.
        Integer v = getPositionForView(compoundButton);
        if (v != null) {
            int index = (int) v;
            Object element = items.get(index);
            // Removing first keeps the selection free of duplicates when the same state is
            // reported twice.
            removeIdentity(element, selectedItems);
            if (z) {
                selectedItems.add(element);
            }
            // Notifies the listener's fragment after every change of selection.
            if (listener != null)
                listener.fragment.updateEmptyState();
        }
    }

    @Override
    public final boolean onLongClick(View view) {
        View itemView = findItemView(view);
        if (itemView == null) return false;
        Integer index = getPositionForView(itemView);
        if (index != null) {
            int idx = (int) index;
            // Without a listener the long press is not consumed, so default handling continues.
            if (listener == null) return false;
            listener.showContextMenu(this, itemView, idx);
            // Returning true consumes the event, so no click follows.
            return true;
        }
        return false;

    }

    @Override
    public final void onClick(View view) {
        View itemView = findItemView(view);
        if (itemView == null) return;
        Integer v = getPositionForView(itemView);
        if (v != null) {
            int idx = (int) v;
            // 内側ボタン等
            if (view instanceof Button ||
                view instanceof ImageButton ||
                view instanceof AppCompatButton ||
                view instanceof AppCompatImageButton) {
                if (listener != null) {
                    view.getId();
                    Fragment fragment = listener.fragment;
                    {
                        Activity act = fragment.getActivity();
                        if (act != null) {
                            act.runOnUiThread(new ItemActionRunnable(idx, 1, this, fragment));
                        }
                    }
                }
                return;
            }
            // チェックボックス状態に応じて選択/詳細
            if (selectedItems.size() > 0) {
                CheckBox checkBox = (CheckBox) itemView.findViewById(R.id.checkBox);
                checkBox.setChecked(!checkBox.isChecked());
                return;
            }
            if (listener != null) {
                EpgEventInfo event = items != null ? (EpgEventInfo) items.get(idx) : null;
                var fragment = listener.fragment;
                if (event == null) return;
                // The detail screen opens only when isActionTimeExpired returns true; otherwise
                // the tap is dropped.
                if (!fragment.isActionTimeExpired()) {
                    return;
                }
                EpgActions actions = EventActions.Companion;
                SearchParam searchParam = fragment.searchParam;
                if (searchParam == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("obj");
                    throw null;
                }
                actions.getClass();
                // Opens a single-event fragment built from the tapped event and the fragment's
                // search parameters.
                fragment.replaceFragmentWithCallback(EpgActions.newSingleEpgFragment(event, searchParam), null);
            }
        }
    }
}

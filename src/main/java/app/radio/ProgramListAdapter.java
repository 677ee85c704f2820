/*
 * Abstract RecyclerView adapter over a list of CacheKey items that inflates each row from one
 * fixed layout and routes row clicks, button clicks, long clicks and checkbox changes to an
 * ItemClickListener by adapter position. Insertions run under a shared lock object and notify the
 * RecyclerView of exactly the inserted range. Selection is kept as a list of item paths, and while
 * any path is selected a plain row click toggles the row's checkbox instead of reporting an item
 * click. The RecyclerView reference and the ItemTouchHelper are set in onAttachedToRecyclerView
 * and cleared in onDetachedFromRecyclerView, so position lookups give null while the adapter is
 * detached.
 */
package app.radio;




import databinding.ProgramViewHolderViews;
import app.ui2.CacheKey;
import app.ui2.FrameViewHolder;
import app.list.ItemClickListener;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewKt;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class ProgramListAdapter
    extends RecyclerView.Adapter
    implements
    View.OnClickListener,
    View.OnLongClickListener,
    CompoundButton.OnCheckedChangeListener
{
    /**
     * Backing list read by getItemCount and by position in the listeners; elements are cast to
     * CacheKey on read, and the insert methods need a list that supports add at an index.
     */
    public List rawItems;
    public RecyclerView recyclerView;
    /**
     * Guards the three insert methods so that each list change and its notification happen
     * together; getItemCount and onCheckedChanged read the list without taking it.
     */
    public final Object lock;
    public static final AdapterCompanion Companion = new AdapterCompanion();
    public ItemClickListener listener;
    public boolean inSelection;
    /**
     * Holds item paths, not positions, so a selection stays with its item when rows shift after an
     * insertion.
     */
    public final ArrayList selectedIds;
    public final int accentColor;
    public Integer lastClicked;
    /**
     * Built once in the constructor but bound to a RecyclerView only while the adapter is
     * attached.
     */
    public final ItemTouchHelper touchHelper;

    public ProgramListAdapter(Context context, List<? extends CacheKey> list) {
        // Only the second color is kept; the other lookups are not stored.
        ContextCompat.getColor(context, 2131099723);
        this.accentColor = ContextCompat.getColor(context, 2131099812);
        ContextCompat.getColor(context, 2131099790);
        ContextCompat.getColor(context, 2131099789);
        ContextCompat.getColor(context, 2131099791);
        ContextCompat.getColor(context, 2131099788);
        this.rawItems = list;

        this.selectedIds = new ArrayList<>();
        this.lock = new Object();

        this.touchHelper = new ItemTouchHelper(new SwipeTouchCallback(this, 2));
    }

    public static final void log(final String text) {
        // No-op.
    }

    public static final int visibilityOf(final boolean b) {
        // Returns View.VISIBLE (0) for true and View.GONE (8) for false, ready to pass to
        // setVisibility.
        return (b) ? 0 : 8;
    }

    /**
     * n must lie in 0..size, or addAll throws before any notification. Example: with 5 items, n =
     * 2 and 3 new items, positions 2 to 4 are reported inserted and the old items at 2 to 4 move
     * to 5 to 7; an empty list reports a range of 0.
     */
    public final void insertItems(final int n, final List<? extends CacheKey> list) {
        synchronized (this.lock) {
            rawItems.addAll(n, list);
            // notify observers of the inserted range
            this.notifyItemRangeInserted(n, list.size());
        }
    }

    public final void addItem(final CacheKey item) {
        synchronized (this.lock) {
            rawItems.add(item);
            // The size is read after the add, so size - 1 is the new item's index: 4 items become
            // 5, and position 4 is reported.
            this.notifyItemRangeInserted(rawItems.size() - 1, 1);
        }
    }

    public final void addItemFirst(final CacheKey item) {
        synchronized (this.lock) {
            rawItems.add(0, item);
            // Inserting at 0 shifts every existing item down by one; reporting the insert at 0
            // lets the RecyclerView move its existing holders instead of rebinding them.
            this.notifyItemRangeInserted(0, 1);
        }
    }

    /**
     * Returns null when the view is not inside a row, when no RecyclerView is attached, or when
     * the row's holder has no adapter position, for example while it is being removed.
     */
    public final Integer getItemPosition(final View view) {
        final View itemView = this.findItemView(view);
        if (itemView == null) {
            return null;
        }
        final int position = (this.recyclerView != null) ? this.recyclerView.getChildAdapterPosition(itemView) : RecyclerView.NO_POSITION;
        return (position != RecyclerView.NO_POSITION) ? Integer.valueOf(position) : null;
    }

    // Walks up to the view that is a direct child of the RecyclerView.
    public final View findItemView(final View view) {
        if (view == null) {
            return null;
        }
        View view2 = (View) view;
        // The loop ends at the first ancestor whose parent is a RecyclerView; reaching a view with
        // no parent means the view is outside the list, and null is returned.
        while (!((view2.getParent() instanceof RecyclerView))) {
            final ViewParent parent = view2.getParent();
            if (parent == null) {
                return null;
            }
            view2 = (View) parent;
        }
        return view2;
    }

    @Override
    public final int getItemCount() {
        return this.rawItems.size();
    }

    @Override
    public final void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
        // Reported for a CompoundButton inside a row; a button whose row cannot be located changes
        // nothing.
        final Integer itemPosition = this.getItemPosition(compoundButton);
        if (itemPosition != null) {
            final CacheKey item = (CacheKey)this.rawItems.get(itemPosition);
            // Removing before the optional add keeps each path in the list at most once, so
            // checking a box twice does not duplicate it, and unchecking removes it.
            this.selectedIds.remove(item.path);
            if (b) {
                this.selectedIds.add(item.path);
            }
        }
    }

    @Override
    public final void onClick(final View view) {
        final View itemView = this.findItemView(view);
        if (itemView == null) {
            return;
        }
        final Integer itemPosition = this.getItemPosition(itemView);
        if (itemPosition == null) {
            return;
        }
        final int intValue = itemPosition;
        // Buttons and image buttons, including the AppCompat ones, go to onItemPlay; any other
        // view in the row counts as a row click.
        if (!(view instanceof Button) && !(view instanceof ImageButton) && !(view instanceof AppCompatButton) && !(view instanceof AppCompatImageButton)) {
            // While anything is selected, a row click flips the row's checkbox, so the selection
            // changes through the checkbox's change listener and onItemClick is not called.
            if (this.selectedIds.size() > 0) {
                final CheckBox checkBox = (CheckBox)itemView.findViewById(2131296509);
                // XOR with true negates the current state.
                checkBox.setChecked(checkBox.isChecked() ^ true);
                return;
            }
            final ItemClickListener listener = this.listener;
            if (listener != null) {
                listener.onItemClick(this, intValue);
            }
        }
        else {
            final ItemClickListener listener2 = this.listener;
            if (listener2 != null) {
                view.getId();
                listener2.onItemPlay(this, intValue);
            }
        }
    }

    @Override
    public final boolean onLongClick(final View view) {
        final View itemView = this.findItemView(view);
        if (itemView == null) {
            return false;
        }
        final Integer itemPosition = this.getItemPosition(itemView);
        if (itemPosition == null) {
            return false;
        }
        final int intValue = itemPosition;
        // Returns true only when a listener took the long click; otherwise false tells the
        // framework the event was not handled.
        final ItemClickListener listener = this.listener;
        if (listener != null) {
            listener.onItemMenu(this, itemView, intValue);
            return true;
        }
        return false;
    }

    @Override
    public final void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        // Stored so that getItemPosition can map a row view to its adapter position.
        this.recyclerView = recyclerView;
        this.touchHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int n) {
        // attachToRoot is false: the parent supplies only layout parameters, and the RecyclerView
        // adds the row itself.
        final View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(2131492913, viewGroup, false);
        // Each step sets missingId before its lookup, so when a lookup returns null the exception
        // at the end names that child. Example: if the first ImageButton is found but the next
        // FrameLayout is not, missingId already holds the FrameLayout's id when the throw runs.
        int missingId = 2131296791;
        final ImageButton imageButton = (ImageButton)ViewBindings.findChildViewById(inflate, 2131296791);
        if (imageButton != null) {
            missingId = 2131296865;
            final FrameLayout frameLayout = (FrameLayout)ViewBindings.findChildViewById(inflate, 2131296865);
            if (frameLayout != null) {
                missingId = 2131296889;
                final FrameLayout frameLayout2 = (FrameLayout)ViewBindings.findChildViewById(inflate, 2131296889);
                if (frameLayout2 != null) {
                    missingId = 2131296902;
                    final LinearLayout linearLayout = (LinearLayout)ViewBindings.findChildViewById(inflate, 2131296902);
                    if (linearLayout != null) {
                        missingId = 2131297357;
                        final TextView textView = (TextView)ViewBindings.findChildViewById(inflate, 2131297357);
                        if (textView != null) {
                            missingId = 2131297358;
                            final TextView textView2 = (TextView)ViewBindings.findChildViewById(inflate, 2131297358);
                            if (textView2 != null) {
                                missingId = 2131297320;
                                final TextView textView3 = (TextView)ViewBindings.findChildViewById(inflate, 2131297320);
                                if (textView3 != null) {
                                    missingId = 2131297368;
                                    final TextView textView4 = (TextView)ViewBindings.findChildViewById(inflate, 2131297368);
                                    if (textView4 != null) {
                                        missingId = 2131297332;
                                        final TextView textView5 = (TextView)ViewBindings.findChildViewById(inflate, 2131297332);
                                        if (textView5 != null) {
                                            missingId = 2131297373;
                                            final TextView textView6 = (TextView)ViewBindings.findChildViewById(inflate, 2131297373);
                                            if (textView6 != null) {
                                                missingId = 2131297398;
                                                final TextView textView7 = (TextView)ViewBindings.findChildViewById(inflate, 2131297398);
                                                if (textView7 != null) {
                                                    // Reached only when all eleven required children
                                                    // exist; the inflated root is cast to FrameLayout
                                                    // and stored with them in the holder.
                                                    final FrameLayout root = (FrameLayout)inflate;
                                                    final ProgramViewHolderViews holderViews = new ProgramViewHolderViews(0);
                                                    holderViews.root = root;
                                                    holderViews.imageButton = imageButton;
                                                    holderViews.frameLayout = frameLayout;
                                                    holderViews.frameLayout2 = frameLayout2;
                                                    holderViews.linearLayout = linearLayout;
                                                    holderViews.textView = textView;
                                                    holderViews.textView2 = textView2;
                                                    holderViews.textView3 = textView3;
                                                    holderViews.textView4 = textView4;
                                                    holderViews.textView5 = textView5;
                                                    holderViews.textView6 = textView6;
                                                    holderViews.textView7 = textView7;
                                                    final FrameViewHolder vh = new FrameViewHolder(holderViews);
                                                    final View itemView = vh.itemView;
                                                    // This child is optional; when present it starts
                                                    // hidden in every newly created row.
                                                    final View hiddenView = itemView.findViewById(2131296669);
                                                    if (hiddenView != null) {
                                                        hiddenView.setVisibility(View.GONE);
                                                    }
                                                    // When the optional click target is absent, the
                                                    // whole row takes clicks and long clicks.
                                                    View view = itemView.findViewById(2131297455);
                                                    if (view == null) {
                                                        view = itemView;
                                                    }
                                                    view.setOnClickListener((View.OnClickListener)this);
                                                    view.setOnLongClickListener((View.OnLongClickListener)new LongClickHandler2(this, vh, itemView, 2));

                                                    // Being an ImageButton, this view sends its clicks
                                                    // through onClick to onItemPlay rather than
                                                    // onItemClick.
                                                    final View menuButton = (ImageButton) itemView.findViewById(2131296783);
                                                    if(menuButton != null)
                                                        menuButton.setOnClickListener(this);
                                                    // Every Button that is not a CompoundButton, and every
                                                    // ImageButton, that y_2.n yields gets
                                                    // this adapter as its click listener, so onClick
                                                    // reports it as an action click.
                                                    final Iterator iterator = ViewKt.getAllViews(itemView).iterator();
                                                    while (iterator.hasNext()) {
                                                        final View child = (View) iterator.next();
                                                        // CheckBox is a CompoundButton, so checkboxes are
                                                        // left out here and their toggles reach
                                                        // onCheckedChanged rather than onClick.
                                                        if((child instanceof Button && !(child instanceof CompoundButton)) || child instanceof ImageButton)
                                                            child.setOnClickListener(this);
                                                    }

                                                    return vh;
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
        }
        // Reached when any required child lookup returned null; getResourceName turns missingId
        // into a readable resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onDetachedFromRecyclerView(final RecyclerView recyclerView) {
        // With the reference cleared, getItemPosition returns null, so clicks that arrive after
        // detachment are ignored.
        this.recyclerView = null;
        // Passing null unbinds the touch helper from the previous RecyclerView, so swipes stop
        // while the adapter is detached.
        this.touchHelper.attachToRecyclerView(null);
    }

    @Override
    public final void onViewRecycled(final RecyclerView.ViewHolder holder) {
    }
}

/*
 * Handles drag and swipe gestures for nine RecyclerView adapter types, with kind choosing the type
 * that owner is cast to in every callback. getMovementFlags picks allowed directions, mostly from
 * an adapter mode flag; onMove reorders the adapter's backing list or parallel lists and reports
 * the move; onSwiped handles the swiped row. onSelectedChanged marks a row when a drag starts, and
 * in kinds 0 to 3 saves its transparent background on the adapter. clearView then restores or
 * resets that background and, in most kinds, clears the mode flag so the default directions
 * return.
 */
package app.radio;

import androidx.recyclerview.widget.ItemTouchHelper;

import app.audio.playback.MediaPlayerTask;
import app.ui2.EpgEventAdapter;
import app.ui2.EpgViewHolder;
import app.ui2.FrameViewHolder;
import app.ui2.GuideViewHolder;
import app.ui2.ItemViewHolder2;
import app.ui2.ItemViewHolder3;
import app.ui2.PlaylistAdapter;
import app.ui2.CacheKey;
import app.ui2.ReserveListAdapter;
import app.ui2.ViewUtils;
import app.ui2.StationCheckAdapter;
import app.ui2.StationOrderAdapter;
import app.ui2.TagListAdapter;

import android.graphics.drawable.ColorDrawable;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.PlayerListFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.R;
import jp.gr.java_conf.dbit.struct.EpgEventInfo;
import jp.gr.java_conf.dbit.struct.ReserveInfo;

import kotlin.jvm.internal.Intrinsics;

public final class SwipeTouchCallback extends ItemTouchHelper.Callback {

	/**
	 * Adapter whose lists and mode flags the callbacks read and write; its runtime type must match
	 * kind.
	 */
	public final RecyclerView.Adapter owner;
	/**
	 * Picks the branch in each callback: 0 PlaylistAdapter, 1 SelectableAdapter, 2
	 * ProgramListAdapter, 3 BaseEventAdapter, 4 EpgEventAdapter, 5 ReserveListAdapter, 6
	 * TagListAdapter, 7 StationOrderAdapter, and any other value StationCheckAdapter.
	 */
	public final int kind;
	
	/**
	 * Directions use the ItemTouchHelper bits UP 1, DOWN 2, LEFT 4, RIGHT 8, START 16 and END 32;
	 * makeMovementFlags takes drag directions first and swipe directions second, and OR-ing two
	 * results unions them.
	 */
	@Override
	public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		switch (kind) {
		case 0: {
			Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
			Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
			// Swipe right is allowed in kinds 0 to 3 and 7 whatever the mode; the mode flag below
			// adds the rest.
			int flg = makeMovementFlags(0, 8);
			int dragFlags;
			int swipeFlags;
			// Example: with selectMode set the row may be dragged up and swiped left or right;
			// otherwise dragged down and swiped up, down or right.
			if (((PlaylistAdapter) owner).selectMode) {
				dragFlags = 1;
				swipeFlags = 12;
			}
			else {
				dragFlags = 2;
				swipeFlags = 3;
			}
			return flg | makeMovementFlags(dragFlags, swipeFlags);
		}
		case 1: {
			Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
			Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
			int flg = makeMovementFlags(0, 8);
			int dragFlags;
			int swipeFlags;
			// Same pattern as kind 0, keyed on pendingRefresh, which clearView sets back to false
			// when the gesture ends.
			if (((SelectableAdapter) owner).pendingRefresh) {
				dragFlags = 1;
				swipeFlags = 12;
			}
			else {
				dragFlags = 2;
				swipeFlags = 3;
			}
			return flg | makeMovementFlags(dragFlags, swipeFlags);
		}
		case 2: {
			Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
			Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
			int flg = makeMovementFlags(0, 8);
			int dragFlags;
			int swipeFlags;
			// Keyed on inSelection, which clearView clears after the gesture.
			if (((ProgramListAdapter) owner).inSelection) {
				dragFlags = 1;
				swipeFlags = 12;
			}
			else {
				dragFlags = 2;
				swipeFlags = 3;
			}
			return flg | makeMovementFlags(dragFlags, swipeFlags);
		}
		case 3: {
			Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
			Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
			int flg = makeMovementFlags(0, 8);
			int dragFlags;
			int swipeFlags;
			// Keyed on selectable; clearView sets it back to false.
			if (((BaseEventAdapter) owner).selectable) {
				dragFlags = 1;
				swipeFlags = 12;
			}
			else {
				dragFlags = 2;
				swipeFlags = 3;
			}
			return flg | makeMovementFlags(dragFlags, swipeFlags);
		}
		case 4: {
			Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
			Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
			// Starts from makeMovementFlags(0, 0) rather than makeMovementFlags(0, 8). Nothing is added while selectionEnabled is
			// set or while showTouchHandle is unset.
			int flg = makeMovementFlags(0, 0);
			var adp = (EpgEventAdapter) owner;
			
			// A result of 0 leaves the row fixed; only the showTouchHandle path enables drag down
			// and swipe up or down.
			if (adp.getSelectionEnabled()) {
				// no further flags in this state
			}
			else if (adp.showTouchHandle)
				flg |= makeMovementFlags(2, 3);
			return flg;
		}
		case 5: {
			Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
			Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
			int flg = makeMovementFlags(0, 0);
			var adp = (ReserveListAdapter) owner;
			
			// Same rule as kind 4, reading the selectionEnabled field directly.
			if (adp.selectionEnabled) {
				// no further flags in this state
			}
			else if (adp.showTouchHandle)
				flg |= makeMovementFlags(2, 3);
			return flg;
		}
		case 6: {
			Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
			Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
			// Fixed flags whatever the adapter state: drag down, swipe right, up, down, start and
			// end (51 = 1 + 2 + 16 + 32).
			return makeMovementFlags(0, 8) | makeMovementFlags(2, 51);
		}
		case 7: {
			Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
			Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
			int flg = makeMovementFlags(0, 8);
			int dragFlags;
			int swipeFlags;
			// Keyed on getEditing(), which clearView turns off through setEditing(false).
			if (((StationOrderAdapter)owner).getEditing()) {
				dragFlags = 1;
				swipeFlags = 12;
			}
			else {
				dragFlags = 2;
				swipeFlags = 3;
			}
			return flg | makeMovementFlags(dragFlags, swipeFlags);
		}
		default: {
			Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
			Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
			// Same fixed flags as kind 6.
			return makeMovementFlags(0, 8) | makeMovementFlags(2, 51);
		}
		}
	}
	/**
	 * Moves the dragged row from src's position to the target holder's position in the backing
	 * list, then calls notifyItemMoved so the RecyclerView animates it; returning true tells
	 * ItemTouchHelper the move was taken. Example: items [A, B, C] from 0 to 2: remove gives [B,
	 * C], add at 2 gives [B, C, A].
	 */
	@Override
	public final boolean onMove(
			RecyclerView recyclerView,
			RecyclerView.ViewHolder src, RecyclerView.ViewHolder viewHolder) {
		switch (kind) {
		case 0: {
			Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
			Intrinsics.checkNotNullParameter(src, "viewHolder");
			
			// Both holders must still be bound; getAdapterPosition otherwise returns -1
			// (NO_POSITION) and remove throws.
			int fromPosition = src.getAdapterPosition();
			int toPosition = viewHolder.getAdapterPosition();
			var adp = (PlaylistAdapter) owner;
			
			// The list changes before notifyItemMoved so the adapter already reports the new order
			// when rows are rebound.
			adp.items.add(toPosition, adp.items.remove(fromPosition));
			adp.notifyItemMoved(fromPosition, toPosition);
			// With a listener attached the same move is mirrored into the playlist loaded from
			// PLAYLIST_STORE, holding PlaylistLock.lock so it is serialized with any other code
			// synchronized on that lock.
			if (null != adp.listener) {
				var store = MediaPlayerTask.PLAYLIST_STORE;
				synchronized (PlaylistLock.lock) {
					@SuppressWarnings("resource")
					var pl = store.load();
					pl.move(fromPosition, toPosition);
				}
			}
			return true;
		}
		case 1:
		{
			Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
			Intrinsics.checkNotNullParameter(src, "viewHolder");
			
			int fromPosition = src.getAdapterPosition();
			int toPosition = viewHolder.getAdapterPosition();
			var adp = (SelectableAdapter) owner;
			
			adp.items.add(toPosition, adp.items.remove(fromPosition));
			adp.notifyItemMoved(fromPosition, toPosition);
			// A reorder marks colours as changed through the listener, if one is set.
			var listener = adp.listener;
			if (null != listener)
				listener.markColorsChanged();
			return true;
		}
		case 2:
		{
			Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
			Intrinsics.checkNotNullParameter(src, "viewHolder");
			
			int fromPosition = src.getAdapterPosition();
			int toPosition = viewHolder.getAdapterPosition();
			var adp = (ProgramListAdapter) owner;
			
			// Kind 2 reorders rawItems, the same list onSwiped removes from.
			adp.rawItems.add(toPosition, adp.rawItems.remove(fromPosition));
			adp.notifyItemMoved(fromPosition, toPosition);
			return true;
		}
		case 3:
		{
			Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
			Intrinsics.checkNotNullParameter(src, "viewHolder");
			
			int fromPosition = src.getAdapterPosition();
			int toPosition = viewHolder.getAdapterPosition();
			var adp = (BaseEventAdapter) owner;
			
			adp.items.add(toPosition, adp.items.remove(fromPosition));
			adp.notifyItemMoved(fromPosition, toPosition);
			return true;
		}
		case 4:
		{
			Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
			Intrinsics.checkNotNullParameter(src, "viewHolder");
			
			int fromPosition = src.getAdapterPosition();
			int toPosition = viewHolder.getAdapterPosition();
			var adp = (EpgEventAdapter) owner;
			
			adp.items.add(toPosition, adp.items.remove(fromPosition));
			adp.notifyItemMoved(fromPosition, toPosition);
			return true;
		}
		case 5:
		{
			Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
			Intrinsics.checkNotNullParameter(src, "viewHolder");
			
			int fromPosition = src.getAdapterPosition();
			int toPosition = viewHolder.getAdapterPosition();
			var adp = ((ReserveListAdapter) owner);
			
			adp.items.add(toPosition, adp.items.remove(fromPosition));
			adp.notifyItemMoved(fromPosition, toPosition);
			
			return true;
		}
		case 6:
		{
			Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
			Intrinsics.checkNotNullParameter(src, "viewHolder");
			
			int fromPosition = src.getAdapterPosition();
			int toPosition = viewHolder.getAdapterPosition();
			var adp = ((TagListAdapter) owner);
			
			// tags and checked are parallel lists; both move with the same indices so each tag
			// keeps its checked state.
			adp.getTags().add(toPosition, adp.getTags().remove(fromPosition));
			adp.getChecked().add(toPosition, adp.getChecked().remove(fromPosition));
			adp.notifyItemMoved(fromPosition, toPosition);
			
			return true;
		}
		case 7:
		{
			Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
			Intrinsics.checkNotNullParameter(src, "viewHolder");
			
			int fromPosition = src.getAdapterPosition();
			int toPosition = viewHolder.getAdapterPosition();
			var adp = ((StationOrderAdapter) owner);
			
			// stationOrders and tagLists are parallel lists moved together so their entries stay
			// paired.
			adp.getStationOrders().add(toPosition, adp.getStationOrders().remove(fromPosition));
			adp.getTagLists().add(toPosition, adp.getTagLists().remove(fromPosition));
			adp.notifyItemMoved(fromPosition, toPosition);
			
			return true;
		}
		default: {
			Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
			Intrinsics.checkNotNullParameter(src, "viewHolder");
			
			int fromPosition = src.getAdapterPosition();
			int toPosition = viewHolder.getAdapterPosition();
			var adp = ((StationCheckAdapter) owner);
			
			adp.stations.add(toPosition, adp.stations.remove(fromPosition));
			adp.notifyItemMoved(fromPosition, toPosition);
			
			return true;
		}
		}
	}
	/**
	 * Runs once a swipe completes; the holder's adapter position identifies the row in each kind.
	 */
	@Override
	public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
		switch (kind) {
		case 0: {
			Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
			
			int position = viewHolder.getAdapterPosition();
			var adp = (PlaylistAdapter) owner;
			
			// Removal is delegated to the adapter's removeAt.
			adp.removeAt(position);
			return;
		}
		case 1: {
			Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
			
			int position = viewHolder.getAdapterPosition();
			var adp = (SelectableAdapter) owner;
			
			// The removed item goes to the listener's onItemSelected, so the listener learns which
			// entry was swiped away.
			var item = (Object) adp.removeItem(position);
			
			var listener = adp.listener;
			if (null != listener)
				listener.onItemSelected(adp, item);
			return;
		}
		case 2: {
			Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
			
			int position = viewHolder.getAdapterPosition();
			var adp = (ProgramListAdapter) owner;

			// Removing the row, dropping its path from selectedIds and the notify happen together
			// under adp.lock, so code synchronized on that lock never sees the row gone but still
			// selected.
			synchronized(adp.lock) {
				var item = (CacheKey) adp.rawItems.remove(position);
				adp.selectedIds.remove(item.path);
				adp.notifyItemRemoved(position);
			}
			if (null != ((ProgramListAdapter) owner).listener)
				;
			return;
		}
		case 3: {
			Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
			
			int position = viewHolder.getAdapterPosition();
			var adp = (BaseEventAdapter) owner;
			
			adp.removeItemAt(position);
			return;
		}
		case 4: {
			Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
			
			int position = viewHolder.getAdapterPosition();
			var adp = (EpgEventAdapter) owner;
			EpgEventInfo info = (EpgEventInfo) adp.items.remove(position);
			adp.notifyItemRemoved(position);
			return;
		}
		case 5: {
			Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
			
			int position = viewHolder.getAdapterPosition();
			var adp = (ReserveListAdapter) owner;
			ReserveInfo info = (ReserveInfo) adp.items.remove(position);
			adp.notifyItemRemoved(position);
			return;
		}
		case 6: {
			Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
			((TagListAdapter) owner).notifyItemRemoved(viewHolder.getAdapterPosition());
			return;
		}
		case 7: {
			Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
			
			int position = viewHolder.getAdapterPosition();
			var adp = (StationOrderAdapter) owner;
			
			// Both parallel lists drop the same index so the remaining entries stay paired.
			adp.getStationOrders().remove(position);
			adp.getTagLists().remove(position);
			owner.notifyItemRemoved(viewHolder.getAdapterPosition());
			return;
		}
		default: {
			Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
			((StationCheckAdapter) owner).notifyItemRemoved(viewHolder.getAdapterPosition());
			return;
		}
		}
	}
	/**
	 * Acts only on actionState 2 (ACTION_STATE_DRAG), so a swipe gets no highlight; the holder may
	 * be null, which kinds 0 to 3 check.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public final void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
		switch (kind) {
		case 0: {
			// The row's background must be a ColorDrawable or absent, or the cast throws; absent
			// counts as colour 0.
			if ((null != viewHolder) && (2 == actionState)) {
				var holder = (RowHolder) viewHolder;
				var v = holder.rowView;
				var bg = v.getBackground();
				var col = null != bg ? ((ColorDrawable) bg).getColor() : 0;

				ViewUtils.checkText("onSelectedChanged:col=" + col);
				
				var adp = (PlaylistAdapter) owner;
				
				// only a fully transparent background is saved and replaced
				Integer saved = (~0xffffff & col) == 0 ? col : null;
				// Example: col 0x00000000 or 0x00FF0000 has zero alpha, so it is saved and the row
				// takes nowPlayingIndexColor; col 0xFFFFFFFF is opaque, saved is null and the row
				// keeps its colour.
				if (null != saved) {
					v.setBackgroundColor(adp.nowPlayingIndexColor);
				}
				// The saved colour, or null, stays on the adapter for clearView to restore.
				adp.setLastPosition(saved);
			}
			return;
		}
		case 1: {
			if ((null != viewHolder) && (2 == actionState) ) {
				var holder = (RowViewHolder) viewHolder;
				var v = holder.rowView;
				var bg = v.getBackground();
				var col = null != bg ? ((ColorDrawable) bg).getColor() : 0;

				ViewUtils.checkText("onSelectedChanged:col=" + col);
				
				var adp = (SelectableAdapter) owner;
				
				Integer saved = (~0xffffff & col) == 0 ? col : null;
				if (null != saved) {
					v.setBackgroundColor(adp.colorSelected);
				}
				// Same save-and-highlight as kind 0, using colorSelected and pendingPosition.
				adp.pendingPosition = saved;
			}
			return;
		}
		case 2: {
			if ((null != viewHolder) && (2 == actionState) ) {
				var holder = (FrameViewHolder) viewHolder;
				var v = holder.root;
				var bg = v.getBackground();
				var col = null != bg ? ((ColorDrawable) bg).getColor() : 0;

				ViewUtils.checkText("onSelectedChanged:col=" + col);
				
				var adp = (ProgramListAdapter) owner;
				
				Integer saved = (~0xffffff & col) == 0 ? col : null;
				if (null != saved) {
					v.setBackgroundColor(((ProgramListAdapter) owner).accentColor);
				}
				// lastClicked keeps the saved colour for clearView.
				adp.lastClicked = saved;
			}
			return;
		}
		case 3: {
			if ((null != viewHolder) && (2 == actionState)) {
				var holder = (FooterHolder) viewHolder;
				var v = holder.rowView;
				var bg = v.getBackground();
				var col = null != bg ? ((ColorDrawable) bg).getColor() : 0;

				ViewUtils.checkText("onSelectedChanged:col=" + col);
				
				var adp = (BaseEventAdapter) owner;
				
				Integer saved = (~0xffffff & col) == 0 ? col : null;
				if (null != saved) {
					// Kind 3 highlights with textColorSecondary and keeps the old colour in
					// lastPosition.
					v.setBackgroundColor(adp.textColorSecondary);
				}
				adp.lastPosition = saved;
			}
			return;
		}
		case 4: {
			// Kind 4 saves nothing; clearView later sets the background to 0 instead of restoring
			// it.
			if (2 == actionState) {
				var holder = (EpgViewHolder) viewHolder;
				Intrinsics.checkNotNull(holder);
				var v = holder.view;
				var col = ((EpgEventAdapter) owner).colorStandard;
				v.setBackgroundColor(col);
			}
			return;
		}
		case 5: {
			if (2 == actionState) {
				var holder = (ItemViewHolder3) viewHolder;
				Intrinsics.checkNotNull(holder);
				var v = holder.view;
				var col = ((ReserveListAdapter) owner).colorNormal;
				v.setBackgroundColor(col);
			}
			return;
		}
		case 6: {
			if (2 == actionState) {
				var holder = (ItemViewHolder2) viewHolder;
				Intrinsics.checkNotNull(holder);
				var v = holder.rowView;
				CheckBox cb = v.findViewById(R.id.button);
				// Marks the row's checkbox selected for the drag; clearView clears it again.
				cb.setSelected(true);
			}
			return;
		}
		case 7: {
			if (2 == actionState) {
				var holder = (ItemViewHolder3) viewHolder;
				Intrinsics.checkNotNull(holder);
				var v = holder.view;
				var col = ((StationOrderAdapter) owner).getSpanCount();
				v.setBackgroundColor(col);
			}
			return;
		}
		default: {
			if (2 == actionState) {
				var holder = (GuideViewHolder) viewHolder;
				Intrinsics.checkNotNull(holder);
				var v = holder.view;
				CheckBox cb = v.findViewById(R.id.button);
				cb.setSelected(true);
			}
			return;
		}
		}
	}
	/**
	 * owner and kind stay fixed for the callback's life; an adapter whose type does not match kind
	 * makes the casts in the callbacks throw ClassCastException.
	 */
	public SwipeTouchCallback(RecyclerView.Adapter adp, int kind) {
		super();
		this.kind = kind;
		owner = adp;
	}
	/**
	 * Runs when the gesture's animation ends; the default cleanup in super runs first, then each
	 * kind undoes what onSelectedChanged did.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public final void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		
		switch (kind) {
		case 0: {
			
			Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
			Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
			
			super.clearView(recyclerView, viewHolder);
			
			ViewUtils.checkText("clearView:" + ((PlaylistAdapter)owner).getLastPosition());
			
			var holder = (RowHolder) viewHolder;
			
			var col = ((PlaylistAdapter)owner).getLastPosition();

			// Null means the background was never replaced, so there is nothing to restore.
			if (null != col) {

				var c = col.intValue();
				holder.rowView.setBackgroundColor(c);
			}
			((PlaylistAdapter)owner).selectMode = false;

			// With a listener, the reordered playlist is saved to PLAYLIST_STORE and its
			// currentIndex goes to the fragment held as listener.owner, which must be a
			// PlayerListFragment.
			if (null !=((PlaylistAdapter)owner).listener) {
				var store =  MediaPlayerTask.PLAYLIST_STORE;
				store.save();
				var pl = store.getPlaylist();
				
				((PlayerListFragment) ((PlaylistAdapter)owner).listener.owner).setCurrentIndex(pl.currentIndex);
			}
			return;
		}
		case 1: {
			
			Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
			Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
			
			super.clearView(recyclerView, viewHolder);
			
			ViewUtils.checkText("clearView:" + ((SelectableAdapter) owner).pendingPosition);
			
			var holder = (RowViewHolder) viewHolder;
			
			var col = ((SelectableAdapter) owner).pendingPosition;
			
			if (null != col) {
				var c = col.intValue();
				holder.rowView.setBackgroundColor(c);
			}
			
			var adp = (SelectableAdapter) owner;
			
			// Clearing pendingRefresh brings back the default movement flags, then onDataRefresh
			// tells the listener the data changed.
			adp.pendingRefresh = false;
			var listener = adp.listener;
			if (null != listener)
				listener.onDataRefresh(adp);
			return;
		}
		case 2: {
			Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
			Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
			
			super.clearView(recyclerView, viewHolder);
			
			ViewUtils.checkText("clearView:" + ((ProgramListAdapter) owner).lastClicked);

			var adp = (ProgramListAdapter) owner;
			var holder = (FrameViewHolder) viewHolder;
			
			var col = adp.lastClicked;

			if (null != col) {

				var c = col.intValue();
				holder.root.setBackgroundColor(c);
			}
			// Ends the selection mode so getMovementFlags returns the default flags again.
			adp.inSelection = false;
			return;
		}
		case 3: {
			Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
			Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
			
			super.clearView(recyclerView, viewHolder);
			
			ViewUtils.checkText("clearView:" + ((BaseEventAdapter) owner).lastPosition);
			
			var adp = (BaseEventAdapter) owner;
			
			BaseRowHolder holder = (FooterHolder) viewHolder;
			
			var col = adp.lastPosition;

			if (null != col) {

				var c = col.intValue();
				holder.rowView.setBackgroundColor(c);
			}
			adp.selectable = false;
			return;
		}
		case 4: {
			Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
			Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
			
			super.clearView(recyclerView, viewHolder);
			
			var holder = (EpgViewHolder) viewHolder;
			
			// Kinds 4, 5 and 7 set the background to 0 (transparent) rather than restoring a saved
			// colour.
			var col = 0;
			var v = holder.view;
			v.setBackgroundColor(col);
			((EpgEventAdapter) owner).setSelectionEnabled(false);
			return;
		}
		case 5: {
			Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
			Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
			
			super.clearView(recyclerView, viewHolder);
			
			var holder = (ItemViewHolder3) viewHolder;
			
			var col = 0;
			var v = holder.view;
			v.setBackgroundColor(col);
			((ReserveListAdapter) owner).selectionEnabled = false;
			return;
		}
		case 6: {
			Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
			Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
			
			super.clearView(recyclerView, viewHolder);
			
			var holder = (ItemViewHolder2) viewHolder;
			
			var v = holder.rowView;
			CheckBox cb = v.findViewById(R.id.button);
			// Undoes the selected state set in onSelectedChanged.
			cb.setSelected(false); 
			return;
		}
		case 7: {
			Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
			Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
			super.clearView(recyclerView, viewHolder);
			var adp = (StationOrderAdapter) owner;
			var holder = (ItemViewHolder3) viewHolder;
			var col = 0;
			var v = holder.view;
			v.setBackgroundColor(col);
			// Turning editing off brings back the default movement flags for kind 7.
			adp.setEditing(false);
			return;
	}
		default: {
			Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
			Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
			
			super.clearView(recyclerView, viewHolder);
			
			var holder = (GuideViewHolder) viewHolder;
			
			var v = holder.view;
			CheckBox cb = v.findViewById(R.id.button);
			cb.setSelected(false); 
			return;
		}
		}
	}
	
}

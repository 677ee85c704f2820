/*
 * Binds list rows in one of three shapes chosen by mode: icon-and-title menu entries, titled
 * streams with an optional icon, or time-range rows with title, service name and tag. Each branch
 * casts the item at the position to that mode's type. The list contents must therefore match the
 * mode given at construction.
 */
package app.radio;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.collections.CollectionsKt;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import jp.gr.java_conf.dbit.radioprogramguide2.R;

import jp.gr.java_conf.dbit.common.DialogMenuItem;
import jp.gr.java_conf.dbit.struct.EpgTimeRange;

/**
 * mode に応じて DialogMenuItem (0)、BaseStream (1)、EpgTimeRange (それ以外) の行を表示するAdapter
 */
public final class EventListAdapter extends SelectableAdapter {
	public int tintColor;
	public final int mode;

	public EventListAdapter(ArrayList items, Context context, int function) {
		// toMutableList copies the items, so later edits to the caller's list do not reach the
		// adapter.
		super(R.layout.list_item_program_row, CollectionsKt.toMutableList(items), context);
		mode = function;
		tintColor = context.getColor(R.color.theme_100);
	}
	/**
	 * リストをクリアする
	 */
	public void clearAll() {
		// Clears under the shared lock so it cannot interleave with removeItemAt.
		synchronized (lock) {
			items.clear();
			notifyDataSetChanged();
		}
		// -1 matches no row position in the time-range branch.
		tintColor = -1;
	}
	public EventListAdapter(int layoutRes, List items, Context context) {
		super(layoutRes, items, context);
		// Always uses the time-range branch; tintColor keeps its default of 0 here.
		mode = 2;
	}
	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		switch(mode) {
		case 0: {
			RowViewHolder row = (RowViewHolder) holder;
			super.bindHolder(row);
			var item = (DialogMenuItem) items.get(position);
			View rowView = row.rowView;
			ImageView iconView = rowView.findViewById(R.id.iconView);
			iconView.setImageResource(item.iconRes);
			iconView.setImageTintMode(PorterDuff.Mode.SRC_IN);
			iconView.setImageTintList(ColorStateList.valueOf(tintColor));
			TextView titleView = rowView.findViewById(R.id.titleView);
			titleView.setText(item.titleRes);
			break;
		}
		case 1: {
			RowViewHolder row = (RowViewHolder) holder;
			super.bindHolder(row);
			var item = (BaseStream) items.get(position);
			View rowView = row.rowView;
			TextView titleView = rowView.findViewById(R.id.titleView);
			titleView.setText(item.title);
			// An icon resource of 0 means none, and the icon view is then left untouched.
			if (item.iconRes != 0) {
				ImageView iconView = rowView.findViewById(R.id.iconView);
				iconView.setImageResource(item.iconRes);
				iconView.setImageTintMode(PorterDuff.Mode.SRC_IN);
				iconView.setImageTintList(ColorStateList.valueOf(tintColor));
			}
			break;
		}
		default: {
			RowViewHolder row = (RowViewHolder) holder;
			super.bindHolder(row);
			EpgTimeRange event = (EpgTimeRange) items.get(position);
			View view = row.rowView;
			TextView tTextView = view.findViewById(R.id.tTextView);
			tTextView.setText(event.title);
			TextView sTextView = view.findViewById(R.id.sNameTextView);
			sTextView.setText(event.serviceName);
			TextView rangeView = view.findViewById(R.id.sTagView);
			rangeView.setText(event.serviceTag);
			// The row whose position equals tintColor gets the highlight colour; every other row
			// gets the normal one.
			view.setBackgroundColor(position == tintColor ? colorHighlight : colorNormal);
			CheckBox checkBox = view.findViewById(R.id.checkBox);
			// Disabled so these rows cannot be checked.
			checkBox.setEnabled(false);
			break;
		}
		}
	}
}

/*
 * Feeds one of three row types to a RecyclerView, chosen once by kind, on top of
 * SelectableAdapter's row handling. onBindViewHolder casts each item to the type that kind implies
 * and fills that row's views. notifyItemsChanged redraws every row and toggles emptyView, and
 * setHighlight marks one kind-1 row by its path.
 */
package app.ui2;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.radio.RowViewHolder;
import app.radio.SelectableAdapter;
import com.android.billingclient.api.ProductDetails;
import jp.gr.java_conf.dbit.radioprogramguide2.ProgramView;
import jp.gr.java_conf.dbit.radioprogramguide2.R;
import jp.gr.java_conf.dbit.struct.EpgEventInfo;
import jp.gr.java_conf.dbit.struct.ProgramColorInfo;

/**
 * kind で行の種類が決まるリストのアダプタ: 0 番組の色 (ProgramColorInfo)、1 録音・履歴の番組
 * (EpgEventInfo)、2 購入できる商品 (ProductDetails)。
 */
public final class ColorRecyclerAdapter extends SelectableAdapter {
    /**
     * Fixed at construction, and the items must match it, otherwise the cast in onBindViewHolder
     * throws ClassCastException.
     */
    public final int kind;
    /**
     * Shown instead of the list while it has no rows. May stay null.
     */
    public TextView emptyView;
    /**
     * Path of the program row drawn highlighted (kind 1). Null highlights none.
     */
    public String highlightPath;

    public ColorRecyclerAdapter(int layoutId, List items, Context context, int kind) {
        super(layoutId, items, context);
        this.kind = kind;
    }

    /**
     * Redraws every row, because the positions of the old and new highlighted rows are not
     * tracked.
     */
    public final void setHighlight(String path) {
        this.highlightPath = path;
        notifyItemsChanged();
    }

    /**
     * Redraws every row after the list was replaced or emptied, and shows the empty text when no
     * row is left.
     */
    public final void notifyItemsChanged() {
        notifyDataSetChanged();
        if (emptyView != null) {
            // Visibility follows isEmpty, so after the last row is removed the empty text appears
            // once this method runs.
            emptyView.setVisibility(ViewUtils.visibilityOf(this.items.isEmpty()));
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RowViewHolder row = (RowViewHolder) holder;
        super.bindHolder(row);
        View view = row.rowView;
        Object item = this.items.get(position);
        switch (kind) {
            case 0: {
                ProgramColorInfo colorInfo = (ProgramColorInfo) item;
                ProgramView preview = view.findViewById(R.id.view_color);
                preview.setColorInfo(colorInfo);
                break;
            }
            case 1: {
                EpgEventInfo event = (EpgEventInfo) item;
                TextView titleView = view.findViewById(R.id.titleView);
                titleView.setText(event.title_text);
                TextView stationView = view.findViewById(R.id.sNameTextView);
                stationView.setText(event.service_name);
                TextView dateView = view.findViewById(R.id.tTextView);
                dateView.setText(event.getProgramDate());
                // Rows are compared by path text, not by identity, so a row stays highlighted
                // after the list is reloaded with new objects.
                boolean highlighted = highlightPath != null && highlightPath.equals(event.getPath());
                // Every kind-1 row sets its background, so a recycled view never keeps an old
                // highlight.
                view.setBackgroundColor(highlighted ? this.colorHighlight : this.colorNormal);
                break;
            }
            // Any kind other than 0 or 1 is bound as a product row and shows only the title.
            default: {
                ProductDetails product = (ProductDetails) item;
                TextView titleView = view.findViewById(R.id.titleView);
                titleView.setText(product.getTitle());
                break;
            }
        }
    }
}

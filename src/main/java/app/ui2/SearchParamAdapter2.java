/*
 * Selectable list adapter for SearchParam rows that shows each item's text in a checkbox.
 */
package app.ui2;

import android.content.Context;
import android.widget.CheckBox;

import app.radio.RowViewHolder;
import app.radio.SelectableAdapter;

import java.util.List;

import jp.gr.java_conf.dbit.radioprogramguide2.R;
import jp.gr.java_conf.dbit.struct.SearchParam;

public final class SearchParamAdapter2 extends SelectableAdapter {
    @Override
    public final void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder itemViewHolder, int i) {
        RowViewHolder rowViewHolder = (RowViewHolder) itemViewHolder;
        // The base binding runs first, and then the allCheck box's text and checked state are
        // overwritten.
        super.bindHolder(rowViewHolder);
        SearchParam searchParam = (SearchParam) this.items.get(i);
        CheckBox checkBox = (CheckBox) rowViewHolder.rowView.findViewById(R.id.allCheck);
        checkBox.setText(searchParam.toString());
        // The checked state comes from selectedItems.contains, so it follows SearchParam's equals.
        checkBox.setChecked(this.selectedItems.contains(searchParam));
    }

    public SearchParamAdapter2(int i, List list, Context context) {
        super(i, list, context);
    }
}

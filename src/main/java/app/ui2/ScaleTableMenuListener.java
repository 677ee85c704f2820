/*
 * Handles the two items of a scale row's popup menu, using the adapter and the row position stored
 * when the menu was built. Edit reuses the adapter's click listener; delete removes the row
 * through the adapter and then calls ScaleTable.save.
 */
package app.ui2;

import android.view.MenuItem;
import android.widget.PopupMenu;

import app.listener.CloseHelper;
import app.radio.SelectableAdapter;

import jp.gr.java_conf.dbit.radioprogramguide2.R;
import jp.gr.java_conf.dbit.struct.ScaleTable;

/**
 * Popup menu of a ScaleListFragment row (menu_scale_list), holding the adapter and the row
 * position captured at the long press: edit takes the same path as a row click, delete drops the
 * scale from the list and saves the list.
 */
public final class ScaleTableMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final SelectableAdapter adapter;
    public final int position;

    public ScaleTableMenuListener(SelectableAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Guards against a position that no longer exists, for example after the list shrank while
        // the menu was open. Returning false reports the item as not handled.
        if (adapter == null || position < 0 || position >= adapter.items.size()) {
            return false;
        }
        int id = item.getItemId();
        if (id == R.id.menu_scale_edit) {
            CloseHelper listener = adapter.listener;
            // When there is no listener, edit does nothing, but the click still counts as handled.
            if (listener != null) {
                listener.onItemClick(adapter, position);
            }
            return true;
        }
        if (id == R.id.menu_scale_delete) {
            adapter.removeItem(position);
            // The save runs only after removeItem has run.
            ScaleTable.save();
            return true;
        }
        // Other menu ids are reported as not handled.
        return false;
    }
}

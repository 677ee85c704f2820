/*
 * Supplies ItemMenuView with fixed resource ids for the item layout and its default margin, and
 * passes the context straight to the parent.
 */
package ui.layout;

import android.content.Context;

import menu.ItemMenuView;

public final class ItemLayoutConfig extends ItemMenuView {
    @Override
    public int getItemDefaultMarginResId() {
        return 2131165301;
    }

    @Override
    public int getItemLayoutResId() {
        return 2131492933;
    }

    public ItemLayoutConfig(Context context) {
        super(context);
    }
}

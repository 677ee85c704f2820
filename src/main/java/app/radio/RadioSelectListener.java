/*
 * Finds the ListItem at the same index in the parallel items array as the checked radio id. It
 * makes that item the owner's selection, with the state captured beforehand restored around the
 * change, and refreshes the owner.
 */
package app.radio;

import android.widget.RadioGroup;

/**
 * ラジオボタングループ選択時
 */
public final class RadioSelectListener implements RadioGroup.OnCheckedChangeListener {

    public final EpgListHelper owner;

    public final int[] ids;

    public final ListItem[] items;

    public RadioSelectListener(EpgListHelper owner, int[] ids, ListItem[] items) {
        this.owner = owner;
        this.ids = ids;
        this.items = items;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // ids and items must share indexing. An id with no match, such as the -1 sent when the
        // group is cleared, changes nothing.
        for (int i = 0; i < ids.length; i++) {
            if (checkedId == ids[i]) {
                ListItem item = items[i];
                EpgListHelper owner = this.owner;
                owner.inputPending = true;
                // State is captured before selectedItem changes and restored after it, so
                // switching items keeps it.
                int capturedState = owner.captureState();
                owner.selectedItem = item;
                owner.restoreState(capturedState);
                owner.refresh();
                break;
            }
        }
    }
}

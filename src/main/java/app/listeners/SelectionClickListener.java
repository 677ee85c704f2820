/*
 * Handles taps on a key list by editing the owner's EditText in place.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import app.ui2.SearchHelpDialog;

/**
 * Key list of SearchHelpDialog (kind 1): a tapped row puts its key into textInput at the cursor,
 * replacing any selected text.
 */
public final class SelectionClickListener implements AdapterView.OnItemClickListener {
    public final int kind;
    public final SearchHelpDialog owner;

    public SelectionClickListener(int kind, SearchHelpDialog owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        EditText input = owner.textInput;
        String key = (String) owner.selectedKeys.get(position);
        // The selection ends can come in either order and are -1 when the field has no cursor; min
        // and max order them and clamp to 0, so start 7 and end 3 make the key replace 3..7, and
        // equal ends just insert it.
        int start = Math.max(0, Math.min(input.getSelectionStart(), input.getSelectionEnd()));
        int end = Math.max(0, Math.max(input.getSelectionStart(), input.getSelectionEnd()));
        input.getText().replace(start, end, key);
    }
}

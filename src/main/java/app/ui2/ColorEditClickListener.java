/*
 * Handles both buttons of the colour list with one listener class, choosing the action from kind.
 * Back returns a result at once. Add builds a default colour entry, serialises it to JSON and
 * opens the editor on it, and the editor's answer goes to the fragment's editResultListener.
 */
package app.ui2;

import android.os.Bundle;
import android.view.View;

import jp.gr.java_conf.dbit.radioprogramguide2.ColorListFragment;
import jp.gr.java_conf.dbit.struct.ProgramColorInfo;

/**
 * Click listener of the colour list's buttons. Kind 0 (back) closes with false and an empty
 * Bundle; kind 1 (add) opens the colour editor on a new entry (index -1).
 */
public final class ColorEditClickListener implements View.OnClickListener {
    public final ColorListFragment fragment;
    public final int kind;

    public ColorEditClickListener(ColorListFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // Any kind other than 0 is treated as add.
        if (this.kind == 0) {
            this.fragment.returnResult(false, new Bundle());
            return;
        }
        // When isActionTimeExpired() is false, the click does nothing.
        if (this.fragment.isActionTimeExpired()) {
            String json = new ProgramColorInfo(this.fragment.requireContext()).toJson();
            this.fragment.replaceFragmentWithCallback(ColorEditFactory.newInstance(-1, json), this.fragment.editResultListener);
        }
    }
}

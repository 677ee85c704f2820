package app.textscale;

import android.text.TextWatcher;

/** TextWatcher with no-op before/on change callbacks; subclasses only handle afterTextChanged. */
public abstract class SimpleTextWatcher implements TextWatcher {

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    /**
     * Final, so subclasses cannot hook this callback; beforeTextChanged stays overridable.
     */
    @Override public final void onTextChanged(CharSequence s, int start, int before, int count) {}

}

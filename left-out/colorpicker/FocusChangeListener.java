/*
 * Asks for the soft keyboard for the host's P0 field whenever the watched view gains focus. Losing
 * focus does nothing here.
 */
package colorpicker;

import F3.m_2;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows the soft keyboard when the watched view gains focus.
 */
public final class FocusChangeListener implements View.OnFocusChangeListener {
  public final m_2 host;

  public FocusChangeListener(m_2 host) {
    this.host = host;
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    if (hasFocus) {
      m_2 picker = host;
      InputMethodManager mgr = (InputMethodManager) picker.y()
        .getSystemService(Context.INPUT_METHOD_SERVICE);
      // SHOW_IMPLICIT asks for the keyboard without forcing it, so the system may decline.
      mgr.showSoftInput(picker.P0, InputMethodManager.SHOW_IMPLICIT);
    }
  }
}

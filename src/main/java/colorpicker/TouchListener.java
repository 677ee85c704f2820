package colorpicker;

/*
import F3.m_2;
*/

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/*
import com.google.android.gms.internal.ads.X4_2;

import q.F0_2;
*/

public final class TouchListener implements View.OnTouchListener {
  public final int kind;
  public final Object target;

  public TouchListener(int kind, Object target) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    // Case 0 is listed after default but still matches kind 0. Default handles every kind except
    // 0, 1 and 2.
    switch (kind) {
      /*
      case 1:
        Q1.m_2 fragment = (Q1.m_2) target;
        X4_2 mHelper = fragment.x;
        if (mHelper != null) {
          mHelper.b.a(event);
        }
        // Returns false, so the view still handles the event after mHelper.b sees it.
        return false;
      */
      case 2:
        GestureDetector gestureDetector = (GestureDetector) target;
        return gestureDetector.onTouchEvent(event);
    default:
      /*
      int action = event.getAction();
      int x = (int) event.getX();
      int y = (int) event.getY();
      F0_2 listPopupWindow = (F0_2) target;
      // An ACTION_DOWN inside the showing popup P posts H after 250 ms. ACTION_UP cancels it, so a
      // release within 250 ms keeps H from running.
      if (action == 0 && listPopupWindow.P != null && listPopupWindow.P.isShowing() && x >= 0 && x < listPopupWindow.P.getWidth() && y >= 0 && y < listPopupWindow.P.getHeight()) {
        listPopupWindow.L.postDelayed(listPopupWindow.H, 250);
      } else if (action == 1) {
        listPopupWindow.L.removeCallbacks(listPopupWindow.H);
      }
      return false;
    case 0:
      m_2 picker = (m_2) target;
      // A touch on another view while P0 has focus hides the keyboard and consumes the touch.
      if (v != picker.P0 && picker.P0.hasFocus()) {
        picker.P0.clearFocus();
        InputMethodManager mgr = (InputMethodManager) picker.y()
          .getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.hideSoftInputFromWindow(picker.P0.getWindowToken(), 0);
        picker.P0.clearFocus();
        return true;
      }
      return false;
      */
      return false;
    }
  }
}

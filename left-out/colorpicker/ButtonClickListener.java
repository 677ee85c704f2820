/*
 * Handles clicks on the color picker's buttons, with kind choosing the action. Kind 0 flips the
 * host's G0 between 0 and 1, relabels the clicked button and puts a new child into D0. Any other
 * kind acts only when O0's color already equals F0: it passes F0 to m_2.r0 and calls o0(false,
 * false).
 */
package colorpicker;

import F3.m_2;

import android.view.View;
import android.widget.Button;

/**
 * Click listener for the buttons of the color picker dialog.
 */
public final class ButtonClickListener implements View.OnClickListener {
  public final int kind;
  public final m_2 host;

  public ButtonClickListener(m_2 host, int kind) {
    this.kind = kind;
    this.host = host;
  }

  @Override
  public void onClick(View v) {
    switch (kind) {
      case 0:
        m_2 picker = host;
        // D0 is emptied first so the view added below replaces the old one instead of stacking
        // beside it.
        picker.D0.removeAllViews();
        switch(picker.G0) {
          case 0:
            picker.G0 = 1;
            Button button = (Button) v;
            int endValue = picker.T0;
            // A zero T0 falls back to a fixed string resource. R0 below is handled the same way.
            if (endValue == 0) {
              endValue = 2131886168;
            }
            button.setText(endValue);
            picker.D0.addView(picker.u0());
            return;
          case 1:
            picker.G0 = 0;
            button = (Button) v;
            int tmp = picker.R0;
            if (tmp == 0) {
              tmp = 2131886170;
            }
            button.setText(tmp);
            picker.D0.addView(picker.t0());
            return;
          default:
            return;
        }
    default:
      m_2 dialog = host;
      if (dialog.O0.getColor() == dialog.F0) {
        picker = host;
        m_2.r0(picker, picker.F0);
        host.o0(false, false);
        return;
      }
      return;
    }
  }
}

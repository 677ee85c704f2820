/*
 * Forwards a long press to ColorPanelView.a(). The panel is reached through a SwatchHolder when
 * kind is 0 and is the target itself otherwise.
 */
package colorpicker;

import android.view.View;

import com.jaredrummler.android.colorpicker.ColorPanelView;

/**
 * Long-click listener for a swatch of {@link SwatchAdapter} or for a {@link ColorPanelView}.
 */
public final class SwatchLongClickListener implements View.OnLongClickListener {
  public final int kind;
  public final Object target;

  public SwatchLongClickListener(int kind, Object target) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public boolean onLongClick(View v) {
    // Both branches return true, which consumes the long press so the view does not also fire its
    // click for this gesture.
    switch (kind) {
      case 0:
        SwatchHolder holder = (SwatchHolder) target;
        holder.panel.a();
        return true;
      default:
        ColorPanelView view = (ColorPanelView) target;
        view.a();
        return true;
      }
  }
}

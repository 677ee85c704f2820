/*
 * Inflates one swatch layout, keeps its panel and check image, and tags the view with itself so
 * SwatchAdapter.getView can reuse it.
 */
package colorpicker;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.jaredrummler.android.colorpicker.ColorPanelView;

public final class SwatchHolder {
  public final SwatchAdapter adapter;
  public final View view;
  public final ColorPanelView panel;
  public final ImageView preview;
  public final int borderColor;

  public SwatchHolder(SwatchAdapter adapter, Context mContext) {
    this.adapter = adapter;
    int layout = adapter.defaultBorderColor == 0 ? 2131492924 : 2131492923;
    view = View.inflate(mContext, layout, null);
    panel = view.findViewById(2131296626);
    preview = view.findViewById(2131296623);
    // Captured before any change, so getView can restore this border when alpha is above 165.
    borderColor = panel.getBorderColor();
    view.setTag(this);
  }
}

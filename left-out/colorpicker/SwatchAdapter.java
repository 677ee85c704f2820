/*
 * Supplies one swatch view per entry of the colors array and marks the selected position with a
 * check image. Views are recycled through SwatchHolder tags. Each bind sets the panel color,
 * border and check tint from the color's alpha, then attaches new click and long-click listeners
 * that carry the position.
 */
package colorpicker;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.location.ResultDispatcher;

import com.jaredrummler.android.colorpicker.ColorPanelView;

/**
 * Adapter for the color swatches.
 */
public final class SwatchAdapter extends BaseAdapter {
  public final ResultDispatcher host;
  public final int[] colors;
  public int selected;
  public final int defaultBorderColor;

  public SwatchAdapter(ResultDispatcher host, int[] colors, int selectedPosition, int defaultBorderColor) {
    this.host = host;
    this.colors = colors;
    this.selected = selectedPosition;
    this.defaultBorderColor = defaultBorderColor;
  }

  @Override
  public int getCount() {
    return colors.length;
  }

  @Override
  public Object getItem(int position) {
    return colors[position];
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View view;
    SwatchHolder holder;
    if (convertView == null) {
      holder = new SwatchHolder(this, parent.getContext());
      view = holder.view;
    } else {
      view = convertView;
      // A recycled view carries its holder as its tag, which the SwatchHolder constructor sets.
      holder = (SwatchHolder) convertView.getTag();
    }
    SwatchAdapter adapter = holder.adapter;
    int color = adapter.colors[position];
    int alpha = Color.alpha(color);
    ColorPanelView panel = holder.panel;
    panel.setColor(color);
    int check = adapter.selected == position ? 2131230893 : 0;
    ImageView preview = holder.preview;
    preview.setImageResource(check);
    if (alpha != 255) {
      // Example: a color 0x80FF0000 has alpha 128, which is at most 165, so it gets the opaque
      // border 0xFFFF0000 and a black check. Alpha 200 keeps the holder's original border and gets
      // a white check.
      if (alpha <= 165) {
        panel.setBorderColor(0xFF000000 | color);
        preview.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
      } else {
        panel.setBorderColor(holder.borderColor);
        preview.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
      }
    } else if (position == adapter.selected && L.a_2.b(adapter.colors[position]) >= 0.65) {
      preview.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
    } else {
      // The filter must be cleared because a recycled view may still carry a tint from an earlier
      // position.
      preview.setColorFilter(null);
    }
    panel.setOnClickListener(new SwatchClickListener(holder, position));
    panel.setOnLongClickListener(new SwatchLongClickListener(0, holder));
    return view;
  }
}

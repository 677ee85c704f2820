/*
 * Selects the tapped swatch and reports its color to the m_2 stored as the target of the adapter's
 * ResultDispatcher.
 */
package colorpicker;

import F3.m_2;

import android.view.View;

import app.location.ResultDispatcher;

/**
 * Click listener for a swatch of {@link SwatchAdapter}.
 */
public final class SwatchClickListener implements View.OnClickListener {
  public final SwatchHolder holder;
  public final int position;

  public SwatchClickListener(SwatchHolder holder, int position) {
    this.holder = holder;
    this.position = position;
  }

  @Override
  public void onClick(View v) {
    SwatchAdapter adapter = holder.adapter;
    if (adapter.selected != position) {
      adapter.selected = position;
      adapter.notifyDataSetChanged();
    }
    ResultDispatcher dispatcher = adapter.host;
    int color = adapter.colors[position];
    m_2 picker = (m_2) dispatcher.target;
    int prev = picker.F0;
    // A second tap on the color already in F0 passes it to r0 and calls o0(false, false). Any
    // other color only replaces F0 and, when H0 is true, is passed to s0.
    if (prev == color) {
      m_2.r0(picker, prev);
      picker.o0(false, false);
    } else {
      picker.F0 = color;
      if (picker.H0) {
        picker.s0(color);
      }
    }
  }
}

/*
 * A text span that applies size, colour, optional bold, background and baseline shift while text
 * is both drawn and measured, so the measured layout matches what is drawn. Both update methods
 * delegate to applyStyle.
 */
package app.ui2;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment;
import kotlin.jvm.internal.Intrinsics;

public final class TextStyleSpan extends MetricAffectingSpan {
    public final int sizeScale;

    public final int color;

    public final int bgColor;

    public final boolean bold;

    public final int baselineShift;

    public TextStyleSpan(int sizeScale, int color, boolean bold, int vOffset, int bgColor, int mask) {
        // mask のビットが立っている値は 0 として扱う
        int shift = (mask & 0x10) != 0 ? 0 : vOffset;
        int bg = (mask & 0x20) != 0 ? 0 : bgColor;
        this.sizeScale = sizeScale;
        this.color = color;
        this.bgColor = bg;
        this.bold = bold;
        this.baselineShift = shift;
    }

    public final void applyStyle(TextPaint paint) {
        BaseProgramFragment.Companion.getClass();
        // The text size is BaseProgramFragment.logFieldFlag multiplied by sizeScale; for example,
        // 3 times 4 gives 12.
        paint.setTextSize(BaseProgramFragment.logFieldFlag * this.sizeScale);
        if (this.bold) {
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setFakeBoldText(true);
        }
        paint.setColor(this.color);
        int bg = this.bgColor;
        // A bgColor of 0 means no background, so the paint's existing bgColor is left in place.
        if (bg != 0) {
            paint.bgColor = bg;
        }
        // The shift is relative to any shift already on the paint, and subtracting means a
        // positive offset raises the text.
        paint.baselineShift -= this.baselineShift;
    }

    @Override // android.text.style.MetricAffectingSpan
    public final void updateDrawState(TextPaint paint) {
        Intrinsics.checkNotNullParameter(paint, "paint");
        applyStyle(paint);
    }

    @Override // android.text.style.MetricAffectingSpan
    public final void updateMeasureState(TextPaint paint) {
        Intrinsics.checkNotNullParameter(paint, "paint");
        applyStyle(paint);
    }
}

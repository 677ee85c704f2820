/*
 * FrameLayout that caps its measured width at maxWidth by rewriting the width spec before normal
 * measurement.
 */
package jp.gr.java_conf.dbit.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public final class MaxWidthFrameLayout extends FrameLayout {

    public int maxWidth = Integer.MAX_VALUE;

    public MaxWidthFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // 横幅が指定値を超えていたら最大横幅を制限
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int maxWidth = this.maxWidth;
        // A maxWidth of zero or less disables the cap. For example, an AT_MOST 1200 spec with
        // maxWidth 800 becomes AT_MOST 800, keeping the parent's mode.
        if (maxWidth > 0 && maxWidth < width) {
            int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(this.maxWidth, widthMode);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public final void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }
}

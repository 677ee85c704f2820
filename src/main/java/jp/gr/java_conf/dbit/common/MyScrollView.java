/*
 * A plain ScrollView subclass with the three standard view constructors, so it can be created in
 * code or inflated from XML, with or without a default style.
 */
package jp.gr.java_conf.dbit.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 番組表の縦スクロール。ヘッダーや時刻欄との同期は setOnScrollChangeListener で行う。
 */
public final class MyScrollView extends ScrollView {

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

/*
 * RecyclerView fixed to a vertical, non-reversed LinearLayoutManager that exposes that manager's
 * first and last visible positions and the first child's top offset.
 */
package jp.gr.java_conf.dbit.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class MyRecyclerView extends RecyclerView {

    /**
     * Field initializers run after the super constructor, so getContext() is already set here.
     */
    public final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), 1, false);

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(layoutManager);
    }

    // 先頭の子ビューの上端位置。子ビューがなければ 0
    public final int getChildTop() {
        View v = getChildAt(0);
        // Subtracts the child's own top padding; for example, a top of -30 with padding 4 gives
        // -34.
        return v != null ? v.getTop() - v.getPaddingTop() : 0;
    }

    public final int getFirstVisiblePosition() {
        return layoutManager.findFirstVisibleItemPosition();
    }

    public final int getLastVisibleItemPosition() {
        return layoutManager.findLastVisibleItemPosition();
    }
}

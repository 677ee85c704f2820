/*
 * Non-final RecyclerView fixed to a vertical LinearLayoutManager that exposes the first visible
 * position and the first child's top offset minus its padding.
 */
package jp.gr.java_conf.dbit.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class StationRecyclerView extends RecyclerView {

    public final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), 1, false);

    public StationRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(layoutManager);
    }

    // 先頭の子ビューの上端位置。子ビューがなければ 0
    public int getChildTop() {
        View v = getChildAt(0);
        return v != null ? v.getTop() - v.getPaddingTop() : 0;
    }

    /**
     * Returns RecyclerView.NO_POSITION when there are no items.
     */
    public int getFirstVisiblePosition() {
        return layoutManager.findFirstVisibleItemPosition();
    }
}

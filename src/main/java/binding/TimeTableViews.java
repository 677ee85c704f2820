/*
 * Bare holder of view references with no logic. The owner assigns each public field itself, so any
 * field it skips stays null. recyclerView and listView are two separate MyRecyclerView slots.
 */
package binding;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import jp.gr.java_conf.dbit.common.MyRecyclerView;

/** Views of ReserveListFragment's layout, bound once in onCreateView. */
public final class TimeTableViews {
    public FrameLayout root;
    public LinearLayout emptyContainer;
    public LinearLayout listContainer;
    public ProgressBar progressBar;
    public MyRecyclerView recyclerView;
    public TextView emptyText;
    public TextView titleText;
    public LinearLayout topLayout;
    public LinearLayout bottomLayout;
    public FrameLayout restoreLayout;
    public MyRecyclerView listView;
    public TextView countText;
}

/*
 * Bundles a root view with up to three child views, so callers reach them through fields instead
 * of lookups by id. Two static builders create their layouts in code. inflateRecyclerLayout makes
 * a vertical list with a text line below it, and ViewHolder.inflateProgressLayout makes a progress
 * bar covered by a click target. The two four-argument constructors differ in whether the second
 * argument becomes first or button, and kind records which form was used.
 */
package app.ui.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import jp.gr.java_conf.dbit.common.MyRecyclerView;

/**
 * A binding whose first slot is the layout's root, with two more of its views: kind 13 is fragment_main
 * (root FrameLayout, content LinearLayout, time navigation views); the untyped form is the login
 * page (root, back button, container, WebView).
 */
public final class MultiTypeHolder {
    public final int kind;
    /**
     * Holds the same object as first in both constructors.
     */
    public final Object root;
    public final Object first;
    public final Object second;
    public final Object third;
    /**
     * Not final because only the untyped constructor sets it; the kind constructor leaves it null.
     */
    public Object button;

    /**
     * root and first both take the first argument, so the binding's root is also its first slot.
     */
    public MultiTypeHolder(int kind, Object first, Object second, Object third) {
        this.kind = kind;
        this.root = first;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public MultiTypeHolder(Object root, Object button, Object second, Object third) {
        // Sets kind to 0, the same kind that inflateRecyclerLayout passes to the other
        // constructor.
        this.kind = 0;
        this.root = root;
        this.first = root;
        this.button = button;
        this.second = second;
        this.third = third;
    }

    /**
     * The bottom list dialog's layout (SearchDialogBase): first the vertical LinearLayout root,
     * second its MyRecyclerView, third a TextView under the list.
     */
    public static MultiTypeHolder inflateRecyclerLayout(LayoutInflater inflater) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        MyRecyclerView recyclerView = new MyRecyclerView(context, null);
        // A height of 0 with weight 1 lets the list take whatever height the text view below
        // leaves.
        root.addView(recyclerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        TextView textView = new TextView(context);
        root.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Built with the kind constructor, so button stays null for this layout.
        return new MultiTypeHolder(0, root, recyclerView, textView);
    }
    /**
     * The progress-ad layout: first the FrameLayout root, second its horizontal ProgressBar,
     * third the view that takes clicks over it.
     */
    public static final class ViewHolder {
        public final FrameLayout first;
        public final ProgressBar second;
        public final View third;

        public ViewHolder(FrameLayout first, ProgressBar second, View third) {
            this.first = first;
            this.second = second;
            this.third = third;
        }

        public static ViewHolder inflateProgressLayout(LayoutInflater inflater) {
            Context context = inflater.getContext();
            FrameLayout root = new FrameLayout(context);
            ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
            // A max of 1000 gives steps of a tenth of a percent; for example, setProgress(250)
            // fills a quarter of the bar.
            progressBar.setMax(1000);
            root.addView(progressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
            // Added last and sized to the whole root, this view is drawn over the bar and gets the
            // clicks across its full area.
            View clickView = new View(context);
            root.addView(clickView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            return new ViewHolder(root, progressBar, clickView);
        }
    }
}

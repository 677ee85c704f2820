/*
 * RecyclerView holder built from a generated view binding, whose FrameLayout root serves as the
 * item view and is kept with the binding for later use.
 */
package app.ui2;

import android.view.View;
import android.widget.FrameLayout;

import databinding.ProgramViewHolderViews;
import kotlin.jvm.internal.Intrinsics;

public final class FrameViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public final View root;

    public final ProgramViewHolderViews binding;

    public FrameViewHolder(ProgramViewHolderViews viewBinding) {
        super(rootOf(viewBinding));
        this.root = viewBinding.root;
        this.binding = viewBinding;
    }

    /**
     * Static so it can run inside the super call; a null root fails here with the getRoot(...)
     * message.
     */
    private static FrameLayout rootOf(ProgramViewHolderViews viewBinding) {
        FrameLayout root = viewBinding.root;
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        return root;
    }
}

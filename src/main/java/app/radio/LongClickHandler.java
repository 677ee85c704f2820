/*
 * Routes a long press to one of two editors in SpeedSkipFragment, chosen by the kind fixed at
 * construction. Kind 0 opens the skip editor and any other value opens the speed editor. In both
 * cases the pressed view and stored root are passed on with false.
 */
package app.radio;

import android.view.View;
import android.view.ViewGroup;

public final class LongClickHandler implements View.OnLongClickListener {
    public final int kind;
    public final SpeedSkipFragment fragment;
    public final ViewGroup root;

    public LongClickHandler(SpeedSkipFragment speedSkipFragment, ViewGroup viewGroup, int kind) {
        this.kind = kind;
        this.fragment = speedSkipFragment;
        this.root = viewGroup;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (this.kind) {
            case 0:
                SpeedSkipFragment speedSkipFragment = this.fragment;
                ViewGroup root = this.root;
                speedSkipFragment.showSkipEditor(view, root, false);
                break;
            default:
                SpeedSkipFragment speedSkipFragment2 = this.fragment;
                ViewGroup root2 = this.root;
                speedSkipFragment2.showSpeedEditor(view, root2, false);
                break;
        }
        // Returning true marks the long press as handled, so it is not also delivered as a click.
        return true;
    }
}

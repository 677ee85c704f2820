package app.ui2;

import android.view.animation.Animation;

import app.compat.OverlayLauncher;
import q4.Intrinsics;

/**
 * For either kind, all three callbacks only check the animation argument and do nothing else.
 */
public final class AnimationCallback implements Animation.AnimationListener {
    public final int kind;
    public final OverlayLauncher target;

    public AnimationCallback(OverlayLauncher overlayLauncher, int i) {
        this.kind = i;
        this.target = overlayLauncher;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        switch (this.kind) {
            case 0:
                Intrinsics.e(animation, "animation");
                return;
            default:
                Intrinsics.e(animation, "animation");
                return;
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        switch (this.kind) {
            case 0:
                Intrinsics.e(animation, "animation");
                return;
            default:
                Intrinsics.e(animation, "animation");
                return;
        }
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        switch (this.kind) {
            case 0:
                Intrinsics.e(animation, "animation");
                return;
            default:
                Intrinsics.e(animation, "animation");
                return;
        }
    }
}

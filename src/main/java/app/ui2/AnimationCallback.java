/*
 * Animation listener whose three callbacks do nothing but reject a null animation. The kind given
 * at construction picks a switch branch in each callback, and both branches run the same check.
 */
package app.ui2;

import android.view.animation.Animation;

import app.compat.OverlayLauncher;
import kotlin.jvm.internal.Intrinsics;

public final class AnimationCallback implements Animation.AnimationListener {
    /**
     * Picks the branch in each callback: 0 takes the first case and any other value the default.
     * Both branches behave the same.
     */
    public final int kind;
    public final OverlayLauncher target;

    public AnimationCallback(OverlayLauncher overlayLauncher, int i) {
        this.kind = i;
        this.target = overlayLauncher;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Intrinsics.checkNotNullParameter throws when animation is null, so a null argument fails
        // in either branch and nothing else happens.
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(animation, "animation");
                return;
            default:
                Intrinsics.checkNotNullParameter(animation, "animation");
                return;
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(animation, "animation");
                return;
            default:
                Intrinsics.checkNotNullParameter(animation, "animation");
                return;
        }
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(animation, "animation");
                return;
            default:
                Intrinsics.checkNotNullParameter(animation, "animation");
                return;
        }
    }
}

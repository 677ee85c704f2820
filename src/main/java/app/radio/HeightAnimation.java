/*
 * Animates a view's height linearly from startHeight to startHeight + heightDelta. Each frame can
 * also report the new height to a player controller fragment.
 */
package app.radio;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import app.scheduling.MultiActionListener;

import jp.gr.java_conf.dbit.controller.PlayerControllerFragment;

// 高さを変化させるアニメーション
public final class HeightAnimation
    extends Animation {
    public final View view;
    public final int heightDelta;
    public final int startHeight;
    public final MultiActionListener controller;

    public HeightAnimation(View view, int heightDelta, int startHeight, MultiActionListener controller) {
        this.view = view;
        this.heightDelta = heightDelta;
        this.startHeight = startHeight;
        this.controller = controller;
    }


    @Override
    public final void applyTransformation(float interpolatedTime, Transformation t) {
        // For example, start 200, delta -150 and interpolatedTime 0.5 give 200 - 75 = 125; the int
        // cast truncates toward zero.
        float delta = (float) heightDelta * interpolatedTime;
        float start = (float) startHeight;
        int v = (int) (delta + start);
        view.getLayoutParams().height = v;
        MultiActionListener controller = this.controller;
        if (controller != null) {

            // The controller's target must be a PlayerControllerFragment, or this cast throws.
            PlayerControllerFragment owner = (PlayerControllerFragment) controller.target;
            owner.setPanelHeight(v);
        }
        // The new height takes effect only after a layout pass.
        view.requestLayout();
    }


    @Override
    public final boolean willChangeBounds() {
        // Declares that the animation changes the view's bounds.
        return true;
    }
    public HeightAnimation(View view, int heightDelta, int startHeight) {
        this.view = view;
        this.heightDelta = heightDelta;
        this.startHeight = startHeight;
        this.controller = null;
    }
}

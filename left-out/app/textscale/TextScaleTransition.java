/*
 * Both capture methods, d and g, read scaleX from a TextView and store it under one key in the
 * values' a field. k reads the two stored scales and returns a float animator between them, or
 * null when either side is missing, is not a TextView, or the scales are equal.
 */
package app.textscale;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import D0.w_2;
import N0.q_2;
import N0.y_2;

/** Animates a TextView's horizontal scale between the captured start and end values. */
public final class TextScaleTransition extends q_2 {

    @Override
    public final void d(final y_2 transitionValues) {
        View view = transitionValues.b;
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            transitionValues.a.put("android:textscale:scale", textView.getScaleX());
        }
    }

    @Override
    public final void g(final y_2 transitionValues) {
        View view = transitionValues.b;
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            transitionValues.a.put("android:textscale:scale", textView.getScaleX());
        }
    }

    @Override
    public final Animator k(
            final ViewGroup sceneRoot,
            final y_2 startValues,
            final y_2 endValues
    ) {
        ValueAnimator animator = null;
        // Unless both values hold TextViews the animator stays null, so no animation runs.
        if ((startValues != null) && (endValues != null) && (startValues.b instanceof TextView) && (endValues.b instanceof TextView)) {
            TextView textView = (TextView) endValues.b;
            // A missing key falls back to 1.0, the unscaled value; start absent and end 1.5
            // animates from 1.0 to 1.5.
            final float start = (startValues.a.get("android:textscale:scale") != null) ? (Float) startValues.a.get("android:textscale:scale") : 1.0F;
            final float end = (endValues.a.get("android:textscale:scale") != null) ? (Float) endValues.a.get("android:textscale:scale") : 1.0F;
            if (start == end) return null;
            animator = ValueAnimator.ofFloat(start, end);
            animator.addUpdateListener(new w_2(3, textView));
        }
        return animator;
    }
}

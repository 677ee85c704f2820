/*
 * Watches a view's bounds and acts only when left, top, right or bottom differs from its previous
 * value. It then posts a DispatchRunnable built with code 7 and the carousel layout manager to the
 * view's message queue, so the work runs after the current layout pass instead of inside it.
 */
package app.carousel;

import app.scheduling.DispatchRunnable;

import android.view.View;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class CarouselLayoutChangeListener implements View.OnLayoutChangeListener {
    public final CarouselLayoutManager layoutManager;

    public CarouselLayoutChangeListener(CarouselLayoutManager carouselLayoutManager) {
        this.layoutManager = carouselLayoutManager;
    }

    @Override // android.view.View.OnLayoutChangeListener
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        CarouselLayoutManager carouselLayoutManager = this.layoutManager;
        carouselLayoutManager.getClass();
        if (left == oldLeft && top == oldTop && right == oldRight && bottom == oldBottom) {
            return;
        }
        view.post(new DispatchRunnable(7, carouselLayoutManager));
    }
}

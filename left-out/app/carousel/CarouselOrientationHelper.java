/*
 * Supplies padding and extent values from a CarouselLayoutManager to its superclass, picking one
 * of two formulas by the orientation given at construction. Orientation 0 takes the first case in
 * each method; any other value falls to the default case.
 */
package app.carousel;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class CarouselOrientationHelper extends ItemLongClickListener {
    public final CarouselLayoutManager layoutManager;
    public final int orientation;

    public CarouselOrientationHelper(CarouselLayoutManager carouselLayoutManager, int orientation) {
        // The superclass receives 0 when orientation is 1, and 1 for any other value, including 0.
        super(orientation == 1 ? 0 : 1, 0);
        this.orientation = orientation;
        this.layoutManager = carouselLayoutManager;
    }

    @Override // app.carousel.ItemLongClickListener
    public final int getEndAfterPadding() {
        switch (this.orientation) {
            case 0:
                // Orientation 0 returns E unchanged, while the default case subtracts bottom
                // padding from it; e.g. E = 800 with bottom padding 24 gives 800 and 776
                // respectively.
                return this.layoutManager.E;
            default:
                CarouselLayoutManager carouselLayoutManager = this.layoutManager;
                return carouselLayoutManager.E - carouselLayoutManager.getPaddingBottom();
        }
    }

    @Override // app.carousel.ItemLongClickListener
    public final int getStartAfterPadding() {
        switch (this.orientation) {
            case 0:
                return this.layoutManager.getPaddingLeft();
            default:
                return 0;
        }
    }

    @Override // app.carousel.ItemLongClickListener
    public final int getTotalSpace() {
        switch (this.orientation) {
            case 0:
                CarouselLayoutManager carouselLayoutManager = this.layoutManager;
                // Only orientation 0 subtracts right padding from D, the mirror of how
                // getEndAfterPadding treats E and bottom padding.
                return carouselLayoutManager.D - carouselLayoutManager.getPaddingRight();
            default:
                return this.layoutManager.D;
        }
    }

    @Override // app.carousel.ItemLongClickListener
    public final int getStartOffset() {
        switch (this.orientation) {
            case 0:
                return 0;
            default:
                CarouselLayoutManager carouselLayoutManager = this.layoutManager;
                // When U0() is true the offset equals D; otherwise it is 0, the same as for
                // orientation 0.
                if (carouselLayoutManager.U0()) {
                    return carouselLayoutManager.D;
                }
                return 0;
        }
    }

    @Override // app.carousel.ItemLongClickListener
    public final int getStartPadding() {
        switch (this.orientation) {
            case 0:
                return 0;
            default:
                return this.layoutManager.getPaddingTop();
        }
    }
}

/*
 * Holds the four corner treatments of a shape, plus a shared zero-size CornerSize. The constructor
 * takes them as top-left, bottom-right, top-right, bottom-left, which differs from the field
 * order, so callers must pass arguments in that order.
 */
package app.button;

import app.clip.CornerSize;
import app.clip.CornerTreatment;

public final class ShapeCorners {

    public final CornerTreatment topLeft;
    public final CornerTreatment topRight;
    public final CornerTreatment bottomLeft;
    public final CornerTreatment bottomRight;
    public static final CornerSize ZERO = new CornerSize(0.0f);

    public ShapeCorners(
            CornerTreatment topLeft,
            CornerTreatment bottomRight,
            CornerTreatment topRight,
            CornerTreatment bottomLeft) {
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomLeft = bottomLeft;
        this.bottomRight = bottomRight;
    }
}

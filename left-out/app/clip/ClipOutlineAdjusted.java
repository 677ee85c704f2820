/*
 * Decides how a view is clipped to its shape. When the shape is a round rect, or can be made one
 * by widening the bounds past a square-cornered side, the view clips to its outline; otherwise it
 * falls back to compat clipping and is only redrawn. invalidateClipping reads shapeModel, rect,
 * allowEdgeOffset and forceCompatClipping from the base class, writes hasInset and insetAmount,
 * and may widen rect in place. usesCompatClipping reads hasInset, so its answer is only current
 * after that update.
 */
package app.clip;

import android.graphics.RectF;
import android.view.View;

import app.outline.OutlineProvider;

public final class ClipOutlineAdjusted extends OutlineClipBase {
    public boolean hasInset = false;
    public float insetAmount = 0.0F;

    public ClipOutlineAdjusted(View targetView) {
        configureOutline(targetView);
    }

    /**
     * Installs an OutlineProvider on the view and hands it this instance.
     */
    private void configureOutline(View targetView) {
        targetView.setOutlineProvider(new OutlineProvider(1, this));
    }

    @Override
    public final void invalidateClipping(View view) {
        ShapeModel model = shapeModel;
        RectF bounds;
        // The default radius is the top-right corner size, and it stays in effect when the shape
        // is already a round rect.
        if (model != null && (bounds = rect) != null) {
            insetAmount = model.topRightSize.getSize(bounds);
        } else {
            insetAmount = 0.0F;
        }
        boolean roundRect;
        ShapeModel current;
        if (!rect.isEmpty() && (current = shapeModel) != null) {
            roundRect = current.isRoundRect(rect);
        } else {
            roundRect = false;
        }
        boolean inset;
        if (roundRect) {
            inset = true;
        } else if (!rect.isEmpty() && (current = shapeModel) != null && allowEdgeOffset && !current.isRoundRect(rect)
                && current.topLeftCorner instanceof RoundedCorner
                && current.topRightCorner instanceof RoundedCorner
                && current.bottomLeftCorner instanceof RoundedCorner
                && current.bottomRightCorner instanceof RoundedCorner) {
            // Each test below needs two adjacent zero-size corners and equal sizes on the opposite
            // corners. For example, rect (0,0,100,50) with left corners 0 and right corners 8
            // becomes (-8,0,100,50) with insetAmount 8. When all four sizes are zero the first
            // test matches, so rect is unchanged and insetAmount becomes 0.
            float topLeft = current.topLeftSize.getSize(rect);
            float topRight = shapeModel.topRightSize.getSize(rect);
            float bottomLeft = shapeModel.bottomLeftSize.getSize(rect);
            float bottomRight = shapeModel.bottomRightSize.getSize(rect);
            // 丸みのない角だけの辺を外側へ広げ、残りの角の丸みでアウトラインを描けるようにする
            if (topLeft == 0.0F && bottomLeft == 0.0F && topRight == bottomRight) {
                rect.set(rect.left - topRight, rect.top, rect.right, rect.bottom);
                insetAmount = topRight;
                inset = true;
            } else if (topLeft == 0.0F && topRight == 0.0F && bottomLeft == bottomRight) {
                rect.set(rect.left, rect.top - bottomLeft, rect.right, rect.bottom);
                insetAmount = bottomLeft;
                inset = true;
            } else if (topRight == 0.0F && bottomRight == 0.0F && topLeft == bottomLeft) {
                rect.set(rect.left, rect.top, rect.right + topLeft, rect.bottom);
                insetAmount = topLeft;
                inset = true;
            } else if (bottomLeft == 0.0F && bottomRight == 0.0F && topLeft == topRight) {
                rect.set(rect.left, rect.top, rect.right, rect.bottom + topLeft);
                insetAmount = topLeft;
                inset = true;
            } else {
                inset = false;
            }
        } else {
            inset = false;
        }
        hasInset = inset;

        // This reads the hasInset value just set above: outline clipping is enabled only when an
        // inset was found and forceCompatClipping is false.
        view.setClipToOutline(!usesCompatClipping());
        if (usesCompatClipping()) {
            view.invalidate();
        } else {
            view.invalidateOutline();
        }
    }

    @Override
    public final boolean usesCompatClipping() {
        return !hasInset || forceCompatClipping;
    }
}

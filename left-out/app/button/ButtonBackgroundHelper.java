/*
 * Builds and maintains a MaterialButton's background as a RippleDrawable. Its content is an
 * InsetDrawable wrapping a two-layer list, a surface-stroke shape under the tinted background
 * shape, and its mask is a third shape. The public fields hold the settings. createBackground
 * reads all of them and installs a fresh drawable tree. setShapeAppearanceModel and updateStroke
 * instead patch the live drawables in place, finding them again through getShapeDrawable and
 * getMaskDrawable. Both lookups return null until createBackground has run, so those updates
 * change no drawable before then.
 */
package app.button;

import app.clip.EpgListHelper;
import app.clip.ShapeAppearanceModel;
import app.clip.ShapeDrawable;
import app.clip.ShapeState;
import app.graphics.DrawableCompat;
import app.loader.IoUtils;
import app.ripple.RippleUtils;
import app.view.Playlist;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;

import com.google.android.material.button.MaterialButton;

import java.util.WeakHashMap;

public final class ButtonBackgroundHelper {
    public final MaterialButton button;
    public ShapeAppearanceModel shapeAppearanceModel;
    /**
     * Insets in pixels that the InsetDrawable puts around the background layers; they take effect
     * only when createBackground builds a new tree.
     */
    public int insetLeft;
    public int insetRight;
    public int insetTop;
    public int insetBottom;
    public int cornerRadius;
    public int strokeWidth;
    public PorterDuff.Mode backgroundTintMode;
    public ColorStateList backgroundTint;
    public ColorStateList strokeColor;
    public ColorStateList rippleColor;
    /**
     * Mask shape handed to the RippleDrawable; replaced on every createBackground call.
     */
    public ShapeDrawable maskDrawable;
    public boolean checkable;
    public RippleDrawable rippleDrawable;
    public int elevation;
    /**
     * When true, the surface layer's stroke takes a color read from a theme attribute; when false,
     * its stroke color is 0.
     */
    public boolean shouldDrawSurfaceColorStroke = false;
    /**
     * When true, setVerticalInsets stores the new insets without rebuilding the background.
     */
    public boolean backgroundOverwritten = false;
    public boolean cornerRadiusSet = false;
    public boolean toggleCheckedStateOnClick = true;

    public ButtonBackgroundHelper(MaterialButton materialButton, ShapeAppearanceModel shapeAppearanceModel) {
        this.button = materialButton;
        this.shapeAppearanceModel = shapeAppearanceModel;
    }

    /**
     * Returns the ripple's layer after its content: index 2 when there are more than two layers,
     * otherwise index 1. Returns null when no ripple exists yet or it holds only one layer.
     */
    public final EpgListHelper getMaskDrawable() {
        RippleDrawable rippleDrawable = this.rippleDrawable;
        if (rippleDrawable == null || rippleDrawable.getNumberOfLayers() <= 1) {
            return null;
        }
        if (this.rippleDrawable.getNumberOfLayers() > 2) {
            return (EpgListHelper) this.rippleDrawable.getDrawable(2);
        }
        return (EpgListHelper) this.rippleDrawable.getDrawable(1);
    }

    // Layer 0 of the inset layer list is the surface stroke, layer 1 the background itself.
    public final ShapeDrawable getShapeDrawable(boolean surface) {
        // Null before createBackground has built the ripple; otherwise the casts rely on layer 0
        // being the InsetDrawable around the LayerDrawable that createBackground creates.
        RippleDrawable rippleDrawable = this.rippleDrawable;
        if (rippleDrawable == null || rippleDrawable.getNumberOfLayers() <= 0) {
            return null;
        }
        return (ShapeDrawable) ((LayerDrawable) ((InsetDrawable) this.rippleDrawable.getDrawable(0)).getDrawable()).getDrawable(surface ? 0 : 1);
    }

    /**
     * Stores the model for the next createBackground call and pushes it to whichever of the
     * background, surface and mask drawables already exist.
     */
    public final void setShapeAppearanceModel(ShapeAppearanceModel shapeAppearanceModel) {
        this.shapeAppearanceModel = shapeAppearanceModel;
        if (getShapeDrawable(false) != null) {
            getShapeDrawable(false).setShapeAppearanceModel(shapeAppearanceModel);
        }
        if (getShapeDrawable(true) != null) {
            getShapeDrawable(true).setShapeAppearanceModel(shapeAppearanceModel);
        }
        if (getMaskDrawable() != null) {
            getMaskDrawable().setShapeAppearanceModel(shapeAppearanceModel);
        }
    }

    /**
     * Replaces the top and bottom insets and shifts the vertical padding by each inset's change.
     * For example, with paddingTop 10, old insetTop 4 and new insetTop 6, the top padding becomes
     * 10 + 6 - 4 = 12.
     */
    public final void setVerticalInsets(int insetTop, int insetBottom) {
        WeakHashMap weakHashMap = Playlist.views;
        MaterialButton materialButton = this.button;
        int paddingStart = materialButton.getPaddingStart();
        int paddingTop = materialButton.getPaddingTop();
        int paddingEnd = materialButton.getPaddingEnd();
        int paddingBottom = materialButton.getPaddingBottom();
        int oldInsetTop = this.insetTop;
        int oldInsetBottom = this.insetBottom;
        this.insetBottom = insetBottom;
        this.insetTop = insetTop;
        if (!this.backgroundOverwritten) {
            createBackground();
        }
        // Keep the content in place while the insets change.
        materialButton.setPaddingRelative(paddingStart, (paddingTop + insetTop) - oldInsetTop, paddingEnd, (paddingBottom + insetBottom) - oldInsetBottom);
    }

    /**
     * Creates three shapes from the current shapeAppearanceModel and wires them into the ripple
     * tree, reading each settings field once; later field changes need another call or a targeted
     * update.
     */
    public final void createBackground() {
        ShapeDrawable shapeDrawable = new ShapeDrawable(this.shapeAppearanceModel);
        MaterialButton materialButton = this.button;
        shapeDrawable.initializeElevationOverlay(materialButton.getContext());
        DrawableCompat.setTintList(shapeDrawable, this.backgroundTint);
        PorterDuff.Mode mode = this.backgroundTintMode;
        // A null tint mode leaves the drawable's existing mode in place.
        if (mode != null) {
            DrawableCompat.setTintMode(shapeDrawable, mode);
        }
        float width = this.strokeWidth;
        ColorStateList stroke = this.strokeColor;
        shapeDrawable.shapeState.strokeWidth = width;
        shapeDrawable.invalidateSelf();
        ShapeState state = shapeDrawable.shapeState;
        // Stroke color is compared by reference, and onStateChange runs only when a different list
        // object is assigned, so the new colors resolve against the current state.
        if (state.strokeColor != stroke) {
            state.strokeColor = stroke;
            shapeDrawable.onStateChange(shapeDrawable.getState());
        }
        ShapeDrawable shapeDrawable2 = new ShapeDrawable(this.shapeAppearanceModel);
        // The surface layer gets tint 0 and the same stroke width as the background; only its
        // stroke color differs.
        shapeDrawable2.setTint(0);
        float surfaceWidth = this.strokeWidth;
        int surfaceColor = this.shouldDrawSurfaceColorStroke ? IoUtils.getColor(materialButton, 2130968880) : 0;
        shapeDrawable2.shapeState.strokeWidth = surfaceWidth;
        shapeDrawable2.invalidateSelf();
        ColorStateList surfaceStroke = ColorStateList.valueOf(surfaceColor);
        ShapeState state2 = shapeDrawable2.shapeState;
        if (state2.strokeColor != surfaceStroke) {
            state2.strokeColor = surfaceStroke;
            shapeDrawable2.onStateChange(shapeDrawable2.getState());
        }
        ShapeDrawable shapeDrawable3 = new ShapeDrawable(this.shapeAppearanceModel);
        // Stored in the field first because the RippleDrawable below takes its mask from
        // maskDrawable.
        this.maskDrawable = shapeDrawable3;
        DrawableCompat.setInnerTint(shapeDrawable3, -1);
        ColorStateList ripple = RippleUtils.sanitizeRippleColor(this.rippleColor);
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{shapeDrawable2, shapeDrawable});
        InsetDrawable insetDrawable = new InsetDrawable(layerDrawable, this.insetLeft, this.insetTop, this.insetRight, this.insetBottom);
        RippleDrawable rippleDrawable = new RippleDrawable(ripple, insetDrawable, this.maskDrawable);
        // Assigned before getShapeDrawable below, which finds the background through this field.
        this.rippleDrawable = rippleDrawable;
        materialButton.setInternalBackground(rippleDrawable);
        // Elevation and the button's current drawable state go to the new background after it is
        // installed, so it draws in the button's present state.
        ShapeDrawable background = getShapeDrawable(false);
        if (background != null) {
            background.setElevation(this.elevation);
            background.setState(materialButton.getDrawableState());
        }
    }

    /**
     * Reapplies strokeWidth and strokeColor to the live background and surface shapes under the
     * same rules as createBackground. The surface is touched only when the background exists, and
     * nothing changes before createBackground has run.
     */
    public final void updateStroke() {
        ShapeDrawable background = getShapeDrawable(false);
        ShapeDrawable surface = getShapeDrawable(true);
        if (background != null) {
            float width = this.strokeWidth;
            ColorStateList stroke = this.strokeColor;
            background.shapeState.strokeWidth = width;
            background.invalidateSelf();
            ShapeState state = background.shapeState;
            if (state.strokeColor != stroke) {
                state.strokeColor = stroke;
                background.onStateChange(background.getState());
            }
            if (surface != null) {
                float surfaceWidth = this.strokeWidth;
                int surfaceColor = this.shouldDrawSurfaceColorStroke ? IoUtils.getColor(this.button, 2130968880) : 0;
                surface.shapeState.strokeWidth = surfaceWidth;
                surface.invalidateSelf();
                ColorStateList surfaceStroke = ColorStateList.valueOf(surfaceColor);
                ShapeState state2 = surface.shapeState;
                if (state2.strokeColor != surfaceStroke) {
                    state2.strokeColor = surfaceStroke;
                    surface.onStateChange(surface.getState());
                }
            }
        }
    }
}

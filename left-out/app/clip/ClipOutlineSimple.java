/*
 * Clips the view to its outline unless forceCompatClipping is set, in which case outline clipping
 * is turned off and the view is only redrawn; no shape is inspected.
 */
package app.clip;

import android.view.View;

import app.outline.OutlineProvider;

public final class ClipOutlineSimple extends OutlineClipBase {

    public ClipOutlineSimple(View targetView) {
        configureOutline(targetView);
    }

    private void configureOutline(View targetView) {
        targetView.setOutlineProvider(new OutlineProvider(2, this));
    }

    @Override
    public final void invalidateClipping(View view) {
        view.setClipToOutline(!forceCompatClipping);
        if (forceCompatClipping) {
            view.invalidate();
        } else {
            view.invalidateOutline();
        }
    }

    @Override
    public final boolean usesCompatClipping() {
        return forceCompatClipping;
    }
}

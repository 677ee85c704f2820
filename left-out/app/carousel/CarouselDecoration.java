/*
 * Draws a guide line for each entry in items over the RecyclerView. The stroke width comes from
 * the Material carousel guideline dimension, and the color is blended from magenta toward blue.
 * The endpoints come from the CarouselLayoutManager attached to the view: when T0() returns true
 * the line runs along x = 0 from G.e() to G.a(), otherwise along y = 0 from G.b() to G.c().
 */
package app.carousel;

import D0.ItemDecorationBase;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.R;
import com.google.android.material.carousel.CarouselLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CarouselDecoration extends ItemDecorationBase {
    /**
     * Shared by every line; the 5 px width set in the constructor is replaced by the dimension at
     * the start of each onDraw.
     */
    public final Paint paint = new Paint();
    public final List items = Collections.unmodifiableList(new ArrayList());

    public CarouselDecoration() {
        this.paint.setStrokeWidth(5.0f);
        this.paint.setColor(Color.MAGENTA);
    }

    @Override // D0.ItemDecorationBase
    public final void onDraw(Canvas canvas, RecyclerView recyclerView) {
        float startX;
        float startY;
        float stopX;
        float stopY;
        Paint paint = this.paint;
        paint.setStrokeWidth(recyclerView.getResources().getDimension(R.dimen.mtrl_carousel_guideline_width));
        for (ItemTouchCallback debugItem : (List<ItemTouchCallback>) this.items) {
            debugItem.getClass();
            // Blend magenta towards blue with a ratio of 0
            float inverseRatio = 1.0f - 0.0f;
            // Each channel is BLUE·0 + MAGENTA·1, e.g. red = 0·0 + 255·1 = 255 and green = 0, so
            // the paint ends up opaque magenta with ARGB (255, 255, 0, 255).
            float alpha = Color.alpha(Color.BLUE) * 0.0f + Color.alpha(Color.MAGENTA) * inverseRatio;
            float red = Color.red(Color.BLUE) * 0.0f + Color.red(Color.MAGENTA) * inverseRatio;
            float green = Color.green(Color.BLUE) * 0.0f + Color.green(Color.MAGENTA) * inverseRatio;
            float blue = Color.blue(Color.BLUE) * 0.0f + Color.blue(Color.MAGENTA) * inverseRatio;
            paint.setColor(Color.argb((int) alpha, (int) red, (int) green, (int) blue));
            // The layout manager is cast on every access, so this decoration needs a
            // CarouselLayoutManager on the view; any other manager type throws ClassCastException
            // here.
            if (((CarouselLayoutManager) recyclerView.getLayoutManager()).T0()) {
                startY = ((CarouselLayoutManager) recyclerView.getLayoutManager()).G.e();
                stopY = ((CarouselLayoutManager) recyclerView.getLayoutManager()).G.a();
                stopX = 0.0f;
                startX = 0.0f;
            } else {
                startX = ((CarouselLayoutManager) recyclerView.getLayoutManager()).G.b();
                stopX = ((CarouselLayoutManager) recyclerView.getLayoutManager()).G.c();
                stopY = 0.0f;
                startY = 0.0f;
            }
            canvas.drawLine(startX, startY, stopX, stopY, paint);
        }
    }
}

/*
 * Builds an alert dialog whose window background is a themed drawable inset from the window edges
 * and, from API 28, given the platform dialog corner radius. The constructor reads four insets and
 * a background color from styled attributes and prepares the drawable. g() then has the superclass
 * create the dialog, wraps the drawable in an InsetDrawable as the window background, and attaches
 * OutsideTouchListener so touches in the inset margin act as touches outside the dialog.
 */
package ui.dialog;

import U.H_2;
import U.U_2;

import W3.c_2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.InsetDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;

import app.textscale.A_2;

import j.e_2;

import app.clip.g_2;

import java.util.WeakHashMap;

import l1.p_2;

import o.d_2;

public final class RoundedAlertDialogBuilder extends p_2 {
    public final Rect insets;
    public final g_2 materialBackground;

    public RoundedAlertDialogBuilder(Context context) {
        super(dialogContext(context), dialogTheme(context));

        Context themedContext = ((j.b_2) s).a;
        Resources.Theme theme = themedContext.getTheme();
        int[] attrs = L2.a_2.k;
        A_2.a(themedContext, null, 2130968623, 2131951922);
        A_2.b(themedContext, null, attrs, 2130968623, 2131951922, new int[0]);
        // Each inset falls back to a dimension resource when the style leaves it unset; the array
        // is recycled right after, so all reads must come before that.
        TypedArray a = themedContext.obtainStyledAttributes(null, attrs, 2130968623, 2131951922);
        int insetLeft = a.getDimensionPixelSize(2, themedContext.getResources().getDimensionPixelSize(2131165785));
        int insetTop = a.getDimensionPixelSize(3, themedContext.getResources().getDimensionPixelSize(2131165786));
        int insetRight = a.getDimensionPixelSize(1, themedContext.getResources().getDimensionPixelSize(2131165784));
        int insetBottom = a.getDimensionPixelSize(0, themedContext.getResources().getDimensionPixelSize(2131165783));
        a.recycle();

        // For right-to-left layouts the left and right insets trade places, so left 24 and right
        // 16 become left 16 and right 24.
        if (themedContext.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            int insetStart = insetLeft;
            int insetEnd = insetRight;
            insetLeft = insetEnd;
            insetRight = insetStart;
        }

        insets = new Rect(insetLeft, insetTop, insetRight, insetBottom);

        TypedValue colorValue =
                m1.a_2.v(2130968880, themedContext, RoundedAlertDialogBuilder.class.getCanonicalName());
        // A color attribute that points at a resource is resolved through its id; otherwise its
        // data already holds the color.
        int backgroundColor = colorValue.resourceId != 0
                ? I.b_2.a(themedContext, colorValue.resourceId)
                : colorValue.data;
        // The first array was recycled, so the attributes are obtained again; index 4 overrides
        // the theme color only when the style sets it.
        a = themedContext.obtainStyledAttributes(null, attrs, 2130968623, 2131951922);
        backgroundColor = a.getColor(4, backgroundColor);
        a.recycle();
        materialBackground = new g_2(themedContext, null, 2130968623, 2131951922);
        materialBackground.j(themedContext);
        materialBackground.l(ColorStateList.valueOf(backgroundColor));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            TypedValue cornerRadius = new TypedValue();
            theme.resolveAttribute(android.R.attr.dialogCornerRadius, cornerRadius, true);
            float radius = cornerRadius.getDimension(((j.b_2) s).a.getResources().getDisplayMetrics());
            // getDimension converts the value to pixels. A value that is not a dimension, or is
            // negative, leaves the shape unchanged; otherwise one radius fills the builder's e, f,
            // g and h.
            if (cornerRadius.type == TypedValue.TYPE_DIMENSION && radius >= 0) {
                c_2 builder =
                        materialBackground.q.a.f();
                builder.e = new j3.a_2(radius);
                builder.f = new j3.a_2(radius);
                builder.g = new j3.a_2(radius);
                builder.h = new j3.a_2(radius);
                materialBackground.setShapeAppearanceModel(builder.a());
            }
        }
    }

    @Override
    public final e_2 g() {
        e_2 dialog = super.g();
        Window window = dialog.getWindow();
        View decorView = window.getDecorView();
        g_2 background = materialBackground;
        if (background instanceof g_2) {
            WeakHashMap viewMap = U_2.a;
            background.k(H_2.i(decorView));
        }
        window.setBackgroundDrawable(
                new InsetDrawable(background, insets.left, insets.top, insets.right, insets.bottom));
        decorView.setOnTouchListener(new OutsideTouchListener(dialog, insets));
        return dialog;
    }

    /**
     * Yields 0 when the attribute lookup returns null, and dialogContext then adds no theme
     * wrapper.
     */
    private static int dialogTheme(Context context) {
        TypedValue outValue =
                m1.a_2.t(context, 2130969378);
        return outValue == null ? 0 : outValue.data;
    }

    private static Context dialogContext(Context context) {
        int theme = dialogTheme(context);
        Context wrapped = o3.a_2.a(context, null, 2130968623, 2131951922);
        // Ensure we create the alert dialog context with the correct theme
        return theme != 0 ? new d_2(wrapped, theme) : wrapped;
    }
}

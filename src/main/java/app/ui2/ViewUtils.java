/*
 * Static view helpers. They convert a boolean to a visibility value, toggle enabled state through
 * a view tree, size hour cells, rebuild a header's column names, show a short toast and read the
 * saved location. The log, logMessage and trace methods only reject null text.
 */
package app.ui2;

import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;

public final class ViewUtils {
    public static final ViewUtils Companion = new ViewUtils();
    public static float density;

    public static final void log(String str) {
        // Only checks for null; nothing is written anywhere.
        checkText(str);
    }

    public static final void logMessage(String str) {
        checkText(str);
    }

    public static final void trace(String str) {
        checkText(str);
    }

    public static final int visibility(boolean z) {
        return visibilityOf(z);
    }

    public static final void showToast(android.content.Context context, String text) {
        // Uses Toast.LENGTH_SHORT, so each call shows a brief toast on the given context.
        android.widget.Toast.makeText(context, text, android.widget.Toast.LENGTH_SHORT).show();
    }

    public static final void checkText(String str) {
        Intrinsics.checkNotNullParameter(str, "text");
    }

    public static final int visibilityOf(boolean z) {
        // 0 and 8 are View.VISIBLE and View.GONE, so false removes the view from layout rather
        // than only hiding it.
        return z ? 0 : 8;
    }

    public static final void setViewTreeEnabled(ViewGroup viewGroup, boolean z) {
        Intrinsics.checkNotNullParameter(viewGroup, "root");
        int childCount = viewGroup.getChildCount();
        // Recurses into child ViewGroups and sets enabled only on leaf views. The groups
        // themselves keep their own enabled state.
        for (int i = 0; i < childCount; i++) {
            View childAt = viewGroup.getChildAt(i);
            if (childAt instanceof ViewGroup) {
                setViewTreeEnabled((ViewGroup) childAt, z);
            } else {
                childAt.setEnabled(z);
            }
        }
    }

    /** A table's hour column: each hour cell (the first child of each row the layout listener made) takes this height. */
    public static final void setHourCellHeights(ViewGroup hours, int height) {
        for (int i = 0; i < hours.getChildCount(); i++) {
            // Each child of hours must be a ViewGroup with at least one child. Otherwise the cast
            // throws ClassCastException, or setting the height fails on a null cell.
            View cell = ((ViewGroup) hours.getChildAt(i)).getChildAt(0);
            cell.getLayoutParams().height = height;
            // Changing the layout params height does not trigger a relayout by itself, so
            // requestLayout is needed for the new height to show.
            cell.requestLayout();
        }
    }

    /** A table's header: one centred name over each column, each a column width wide. */
    public static final void setColumnNames(ViewGroup header, java.util.List<String> names, int columnWidth) {
        // Old names are cleared first, so repeated calls replace the header rather than appending
        // to it.
        header.removeAllViews();
        for (String text : names) {
            android.widget.TextView name = new android.widget.TextView(header.getContext());
            name.setText(text);
            name.setGravity(android.view.Gravity.CENTER);
            header.addView(name, new android.widget.LinearLayout.LayoutParams(columnWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public static final String getSavedLocation() {
        AppSettings.Companion.getClass();
        // Reads the "Location" entry from AppSettings' saved data.
        return AppSettings.getSaveData().getString("Location");
    }
}

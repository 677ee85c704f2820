/*
 * Shows a date picker dialog limited to a window around today and keeps the chosen day as epoch
 * milliseconds in selectedMillis. onCreateDialog sets the picker to today and registers this
 * object as its change listener, so each change runs onDateChanged, which rebuilds the millis
 * through JstDate. The two buttons hand off to SelectionClickListener with index 0 and 1. onCancel
 * reports the current selectedMillis under the extra key "selected" with result code 0.
 */
package app.ui2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.FrameLayout;

import java.util.Calendar;

import app.radio.JstDate;
import jp.gr.java_conf.dbit.radioprogramguide2.R;

public final class DatePickerDialogFragment extends BaseFragment2 implements DatePicker.OnDateChangedListener {
    public static final SelectedBundleHelper Companion = new SelectedBundleHelper();
    private static final String ResultTag = "selected";
    public long selectedMillis;

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialogInterface, "dialog");
        Intent intent = new Intent();
        intent.putExtra(ResultTag, this.selectedMillis);
        handleActivityResult(intent, 0);
    }

    @Override
    public final void onDateChanged(DatePicker datePicker, int i, int i2, int i3) {
        // Starts from the current JstDate and overwrites only the first three parts (year, month,
        // day), so any further parts keep the values from JstDate.create().
        JstDate date = JstDate.create();
        String[] parts = date.splitParts();
        parts[0] = String.valueOf(i);
        // DatePicker months run from 0 and JstDate months from 1, so picker month 0 is stored as
        // "1".
        parts[1] = String.valueOf(i2 + 1);
        parts[2] = String.valueOf(i3);
        date.setFromParts(parts);
        this.selectedMillis = date.calendar.getTimeInMillis();
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        JstDate today = JstDate.create();
        View viewInflate = getLayoutInflater().inflate(R.layout.date_pick_layout, null, false);
        DatePicker datePicker = (DatePicker) androidx.viewbinding.ViewBindings.findChildViewById(viewInflate, R.id.DatePicker);
        if (datePicker != null) {
            FrameLayout frameLayout = (FrameLayout) viewInflate;
            datePicker.init(today.getYear(), today.getMonth() - 1, today.getDayOfMonth(), this);
            // Seeded with today, so onCancel has a value even if the date is never changed.
            this.selectedMillis = today.calendar.getTimeInMillis();
            // Selectable range: from 30 days back to 7 days ahead
            JstDate minDay = JstDate.create();
            minDay.addDays(-30);
            JstDate maxDay = JstDate.create();
            maxDay.addDays(7);
            long timeInMillis = today.calendar.getTimeInMillis();
            Calendar calendar = Calendar.getInstance();
            // Both bounds start from today's instant. set() replaces the date and time fields but
            // not the milliseconds, so each bound keeps today's millisecond field.
            calendar.setTimeInMillis(timeInMillis);
            // The lower bound is 00:00:00 on the day 30 days back. The upper bound below is
            // 23:59:59 on the day 7 days ahead, so both end days can be picked in full.
            calendar.set(minDay.getYear(), minDay.getMonth() - 1, minDay.getDayOfMonth(), 0, 0, 0);
            long timeInMillis2 = calendar.getTimeInMillis();
            calendar.setTimeInMillis(timeInMillis);
            calendar.set(maxDay.getYear(), maxDay.getMonth() - 1, maxDay.getDayOfMonth(), 23, 59, 59);
            long timeInMillis3 = calendar.getTimeInMillis();
            datePicker.init(today.getYear(), today.getMonth() - 1, today.getDayOfMonth(), this);
            datePicker.setMinDate(timeInMillis2);
            datePicker.setMaxDate(timeInMillis3);
            com.google.android.material.dialog.MaterialAlertDialogBuilder dialogBuilder = new com.google.android.material.dialog.MaterialAlertDialogBuilder(requireContext());
            dialogBuilder.setView(frameLayout);
            SelectionClickListener selectionClickListener = new SelectionClickListener(this, 0);
            dialogBuilder.setNegativeButton("キャンセル", selectionClickListener);
            SelectionClickListener selectionClickListener2 = new SelectionClickListener(this, 1);
            dialogBuilder.setPositiveButton("OK", selectionClickListener2);
            dialogBuilder.setCancelable(false);
            Dialog dialogCreate = dialogBuilder.create();
            // This is called on the built dialog after the builder's setCancelable(false), so a
            // tap outside can still cancel it.
            dialogCreate.setCanceledOnTouchOutside(true);
            // When isActivityFlagSet() is true, the window's gravity attribute is replaced. The
            // window can be absent, hence the null check.
            if (isActivityFlagSet()) {
                Window window = dialogCreate.getWindow();
                if (window != null) {
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    attributes.gravity = 80;
                    window.setAttributes(attributes);
                }
            }
            return dialogCreate;
        }
        // Reached only when the inflated layout has no DatePicker child. The message names the
        // missing resource.
        throw new NullPointerException("Missing required view with ID: ".concat(viewInflate.getResources().getResourceName(R.id.DatePicker)));
    }
}

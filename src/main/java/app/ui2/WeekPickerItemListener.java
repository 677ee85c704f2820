/*
 * Turns a click in the week picker list into a result for its WeekPickerDialog and then closes the
 * dialog.
 */
package app.ui2;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import kotlin.jvm.internal.Intrinsics;

public final class WeekPickerItemListener implements AdapterView.OnItemClickListener {
    public final WeekPickerDialog dialog;

    public WeekPickerItemListener(WeekPickerDialog weekPickerDialog) {
        this.dialog = weekPickerDialog;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        WeekPickerDialog weekPickerDialog = this.dialog;
        Intrinsics.checkNotNullParameter(weekPickerDialog, "this$0");
        Intent intent = new Intent();
        // The week extra is the clicked position minus 5: position 0 gives -5 and position 5 gives
        // 0.
        intent.putExtra("week", i - 5);
        // The result code -1 equals Activity.RESULT_OK.
        weekPickerDialog.handleActivityResult(intent, -1);
        weekPickerDialog.close(false, false);
    }
}

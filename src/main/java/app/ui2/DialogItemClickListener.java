/*
 * Handles a tap in the DateSelectDialog list. It reports either an empty "date" extra or the date
 * at the tapped offset from topDay, with result code -1 in both cases, then dismisses the dialog.
 */
package app.ui2;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

import app.radio.JstDate;

public final class DialogItemClickListener implements AdapterView.OnItemClickListener {
    public final List items;
    public final DateSelectDialog dialog;

    public DialogItemClickListener(ArrayList arrayList, DateSelectDialog dateSelectDialog) {
        this.items = arrayList;
        this.dialog = dateSelectDialog;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long id) {
        List list = this.items;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(list, "$items");
        DateSelectDialog dateSelectDialog = this.dialog;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dateSelectDialog, "this$0");
        // getOrNull yields null for a position past the end of items. A null entry takes the date
        // branch below.
        DateLabel dateLabel = (DateLabel) kotlin.collections.CollectionsKt.getOrNull(list, i);
        if (dateLabel != null && dateLabel.isSelectMode) {
            Intent intent = new Intent();
            intent.putExtra("date", "");
            dateSelectDialog.handleActivityResult(intent, -1);
        } else {
            JstDate jstDate = dateSelectDialog.topDay;
            if (jstDate == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("topDay");
                throw null;
            }
            // addDays is called on the dialog's own topDay and the string is then read from
            // topDay. For example, tapping position 3 reports topDay moved by 3 days.
            jstDate.addDays(i);
            JstDate jstDate2 = dateSelectDialog.topDay;
            if (jstDate2 == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("topDay");
                throw null;
            }
            String string = jstDate2.toString();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string, "toString(...)");
            Intent intent2 = new Intent();
            intent2.putExtra("date", string);
            dateSelectDialog.handleActivityResult(intent2, -1);
        }
        // Runs after either branch, so any tap closes the dialog.
        dateSelectDialog.dismiss();
    }
}

/*
 * Handles a button of the search-parameter picker dialog. sourceHash 0 sends a negative result
 * with an empty Bundle; any other value sends a positive result whose key_list holds the
 * comma-joined keyIndex of every selected SearchParam, read from the dialog's RecyclerView
 * adapter.
 */
package app.ui2;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;

import databinding.DialogSearchParamPickerBinding;
import app.radio.SelectableAdapter;
import jp.gr.java_conf.dbit.common.MyRecyclerView;
import jp.gr.java_conf.dbit.struct.SearchParam;

/**
 * DialogConfirmListener - OnClickListenerのアノニマス実装
 */
public final class DialogConfirmListener implements DialogInterface.OnClickListener {
    public final int sourceHash;
    public final SearchParamPickerDialog owner;

    public DialogConfirmListener(SearchParamPickerDialog owner, int sourceHash) {
        this.sourceHash = sourceHash;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only 0 is special; every other value confirms the picked parameters.
        switch (this.sourceHash) {
            case 0:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((BaseFragment2) this.owner, "this$0");
                Bundle args = new Bundle();
                ((BaseFragment2) this.owner).sendResult(false, args);
                return;
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((SearchParamPickerDialog) this.owner, "this$0");
                Bundle args2 = new Bundle();
                SelectableAdapter selectable = null;
                // binding is late-initialised; confirming before the view is bound throws
                // UninitializedPropertyAccessException.
                DialogSearchParamPickerBinding binding2 = ((SearchParamPickerDialog) this.owner).binding;
                if (binding2 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                androidx.recyclerview.widget.RecyclerView.Adapter it = binding2.recyclerView.getAdapter();
                // Any other adapter type, or none, gives an empty key_list rather than an error.
                if (it instanceof SearchParamAdapter2) {
                    selectable = (SearchParamAdapter2) it;
                }
                String join;
                if (selectable == null) {
                    join = "";
                } else {
                    ArrayList arr = new ArrayList();
                    for (Object obj : selectable.selectedItems) {
                        arr.add(((SearchParam) obj).keyIndex + "");
                    }
                    // Selected items with keyIndex 3 and 7 give "3,7"; with nothing selected the
                    // result is an empty string.
                    join = TextUtils.join(",", arr);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(join, "join(...)");
                }
                args2.putString("key_list", join);
                ((SearchParamPickerDialog) this.owner).sendResult(true, args2);
                return;
        }
    }
}

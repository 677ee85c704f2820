/*
 * Builds a dialog that cannot be cancelled and that lists every stored SearchParam with
 * checkboxes. Entries whose keyIndex appears in the comma-separated key_list argument start out
 * checked. onCreateDialog inflates the layout and checks that both required child views exist. It
 * then loads the stored list, builds a selectable adapter and wraps the view in an AlertDialog
 * whose two buttons are handled by DialogConfirmListener. The binding field is assigned right
 * after inflation, before anything else reads it.
 */
package app.ui2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import androidx.fragment.app.FragmentActivity;
import androidx.viewbinding.ViewBindings;
import databinding.DialogSearchParamPickerBinding;
import app.radio.SelectableAdapter;
import jp.gr.java_conf.dbit.common.MyRecyclerView;
import jp.gr.java_conf.dbit.struct.AdapterItemBase;
import jp.gr.java_conf.dbit.struct.SearchParam;
import jp.gr.java_conf.dbit.struct.SearchParamManager;
import jp.gr.java_conf.dbit.struct.SearchParamStoreKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class SearchParamPickerDialog extends BaseFragment2 {
    public static final SearchParamPickerCompanion Companion = new SearchParamPickerCompanion();
    public DialogSearchParamPickerBinding binding;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getLayoutInflater().inflate(2131492966, null, false);
        // missingId tracks the view currently being looked up, so the exception at the end names
        // whichever required view was absent first.
        int missingId = 2131297162;
        MyRecyclerView recyclerView = (MyRecyclerView) ViewBindings.findChildViewById(view, 2131297162);
        if (recyclerView != null) {
            missingId = 2131297313;
            // The second view is only checked for presence and is not kept in the binding.
            if ((TextView) ViewBindings.findChildViewById(view, 2131297313) != null) {
                LinearLayout rootView = (LinearLayout) view;
                this.binding = new DialogSearchParamPickerBinding(rootView, recyclerView);
                SearchParamManager.Companion.getClass();
                List list = SearchParamStoreKt.getList();
                Context context = getContext();
                // Without a context no adapter is attached, and the dialog is still built around
                // an empty list.
                if (context != null) {
                    ArrayList selectedKeys = new ArrayList<>();
                    BaseBundle arguments = getArguments();
                    String keyList;
                    // A missing arguments bundle or a missing key is treated as an empty string,
                    // so nothing starts out checked.
                    if (arguments == null || (keyList = arguments.getString("key_list")) == null) {
                        keyList = "";
                    }
                    if (keyList.length() != 0) {
                        // Split the comma-separated key list, keeping empty parts
                        Pattern pattern = Pattern.compile(",");
                        Intrinsics.checkNotNullExpressionValue(pattern, "compile(...)");
                        // A limit of 0 means the number of parts is not capped.
                        StringsKt.requireNonNegativeLimit(0);
                        Matcher matcher = pattern.matcher(keyList);
                        Collection parts;
                        // With no comma the whole string is one key, and each comma produces a
                        // split. For example, "3,,7" yields "3", "", "7", and a trailing comma
                        // adds an empty last part.
                        if (!matcher.find()) {
                            parts = CollectionsKt.listOf(keyList.toString());
                        } else {
                            ArrayList pieces = new ArrayList<>(10);
                            int start = 0;
                            do {
                                pieces.add(keyList.subSequence(start, matcher.start()).toString());
                                start = matcher.end();
                            } while (matcher.find());
                            pieces.add(keyList.subSequence(start, keyList.length()).toString());
                            parts = pieces;
                        }
                        String[] keys = (String[]) parts.toArray(new String[0]);
                        // The keys stay strings, so the match below compares them with the decimal
                        // text of keyIndex; a key of " 3" with a space does not match 3.
                        Collections.addAll(selectedKeys, Arrays.copyOf(keys, keys.length));
                    }
                    Intrinsics.checkNotNullParameter(list, "dataArray");
                    SelectableAdapter selectableAdapter = new SearchParamAdapter(2131493115, list, context);
                    selectableAdapter.checkboxEnabled = true;
                    Iterator iterator = list.iterator();
                    while (iterator.hasNext()) {
                        AdapterItemBase searchParam = (SearchParam) iterator.next();
                        if (selectedKeys.contains(String.valueOf(searchParam.keyIndex))) {
                            // The removal, the insert and the check happen under the adapter's
                            // lock, so other users of that lock cannot interleave with them.
                            // Removing first keeps an item from being listed twice.
                            synchronized (selectableAdapter.lock) {
                                selectableAdapter.removeFromList(searchParam, selectableAdapter.selectedItems);
                                Integer indexOfItem = selectableAdapter.indexOfItem(searchParam, selectableAdapter.items);
                                // If indexOfItem finds no position, the item has already been
                                // removed from selectedItems and is not added back.
                                if (indexOfItem != null) {
                                    int intValue = indexOfItem;
                                    // Inserting at index 0 puts later matches in front, so
                                    // selectedItems ends up in the reverse of the stored list's
                                    // order.
                                    selectableAdapter.selectedItems.add(0, searchParam);
                                    selectableAdapter.setItemChecked(intValue, true);
                                }
                            }
                        }
                    }
                    DialogSearchParamPickerBinding searchParamPickerBinding = this.binding;
                    if (searchParamPickerBinding == null) {
                        // throwUninitializedPropertyAccessException always throws, and the throw
                        // null after it is only there to satisfy the compiler.
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    searchParamPickerBinding.recyclerView.setAdapter(selectableAdapter);
                }
                FragmentActivity activity = getActivity();
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                DialogSearchParamPickerBinding searchParamPickerBinding2 = this.binding;
                if (searchParamPickerBinding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                builder.setView((LinearLayout) searchParamPickerBinding2.getRoot());
                // Both buttons use DialogConfirmListener and are told apart by its second
                // argument: 0 for the negative button, 1 for the positive.
                builder.setNegativeButton("キャンセル", new DialogConfirmListener(this, 0)).setPositiveButton("決定", new DialogConfirmListener(this, 1));
                // Cancelling is turned off on the builder, on the fragment and on any existing
                // dialog, so back presses and outside touches do not dismiss it. The buttons are
                // how the user closes it.
                builder.setCancelable(false);
                setCancelable(false);
                Dialog dialog = getDialog();
                if (dialog != null) {
                    dialog.setCancelable(false);
                }
                AlertDialog alertDialog = builder.create();
                Intrinsics.checkNotNullExpressionValue(alertDialog, "create(...)");
                return alertDialog;
            }
        }
        // Reached only when a required view is missing, and the message gives the resource name of
        // the id that failed.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }
}

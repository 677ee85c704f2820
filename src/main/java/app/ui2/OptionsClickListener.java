/*
 * Handles the station-order screen's option and selection buttons by action code. 0 opens the
 * options popup menu, 1 selects everything, 2 clears every check, and other codes remove the
 * checked entries. Actions 1 and 2 then leave edit mode.
 */
package app.ui2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.PopupMenu;

import java.util.ArrayList;
import java.util.List;

import databinding.StationOrderFragmentBinding;
import jp.gr.java_conf.dbit.struct.StationOrder;

final public class OptionsClickListener implements View.OnClickListener {
    public final jp.gr.java_conf.dbit.radioprogramguide2.StationOrderFragment owner;
    public final int action;

    public OptionsClickListener(jp.gr.java_conf.dbit.radioprogramguide2.StationOrderFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        jp.gr.java_conf.dbit.radioprogramguide2.StationOrderFragment f = owner;
        switch (action) {
            case 0: {
                StationOrderFragmentBinding binding = f.binding;
                ImageButton optionButton = binding.imageButtonOption;
                // The menu is anchored to the option button, and its item clicks go to the
                // fragment.
                PopupMenu menu = new PopupMenu(f.getContext(), optionButton);
                menu.getMenuInflater().inflate(2131623961, menu.getMenu());
                menu.setOnMenuItemClickListener(f);
                menu.show();
                break;
            }
            case 1: {
                StationOrderAdapter adapter = f.adapter;
                adapter.selectAll();
                f.setEditMode(false);
                break;
            }
            case 2: {
                StationOrderAdapter adapter = f.adapter;
                // uncheck every visible check box and its stored state
                for (TagListAdapter holder : (ArrayList<TagListAdapter>) kotlin.collections.CollectionsKt.filterNotNull(adapter.getTagLists())) {
                    // Walks the indexes from the last tag down to 0. getChecked() must hold at
                    // least as many entries as getTags(), or get(i) throws.
                    for (int i = holder.getTags().size() - 1; i >= 0; i--) {
                        List states = holder.getChecked();
                        if ((Boolean) states.get(i)) {
                            ViewGroup container = holder.getRecyclerView();
                            // The check box is looked up at child index i of the tag list's
                            // RecyclerView. When the view or the child is missing, only the stored
                            // state is cleared.
                            View child = container != null ? container.getChildAt(i) : null;
                            CompoundButton checkBox = child != null ? (CheckBox) child.findViewById(2131296509) : null;
                            if (checkBox != null) {
                                checkBox.setChecked(false);
                            }
                            states.set(i, Boolean.FALSE);
                        }
                    }
                }
                // Station orders keep their own checked lists, which are reset separately from the
                // tag lists above.
                for (StationOrder order : (List<StationOrder>) adapter.getStationOrders()) {
                    for (int i = order.checked.size() - 1; i >= 0; i--) {
                        order.checked.set(i, Boolean.FALSE);
                    }
                }
                // The checked count is set to 0 directly rather than recounted.
                adapter.setCheckedCount(0);
                f.setEditMode(false);
                break;
            }
            default:
                f.removeChecked();
                break;
        }
    }
}

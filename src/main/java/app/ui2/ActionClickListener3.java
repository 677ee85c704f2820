/*
 * Handles clicks on the station-editing screen, with one listener class serving four actions: the
 * index given at construction picks saving, opening the tag picker, unchecking every checked
 * station, or deleting the checked stations. Each branch calls back into the owning
 * StationEditFragment. The last two branches work directly on its adapter's stations list and
 * checkedStations collection. A branch that needs the adapter throws an uninitialized-property
 * exception if the fragment has not set it yet.
 */
package app.ui2;

import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Iterator;
import java.util.List;

import jp.gr.java_conf.dbit.radioprogramguide2.R;
import jp.gr.java_conf.dbit.radioprogramguide2.StationEditFragment;
import kotlin.jvm.internal.Intrinsics;

public final class ActionClickListener3 implements View.OnClickListener
{
    /**
     * Selects the action in onClick: 0, 1 and 2 have their own cases, and any other value deletes
     * the checked stations.
     */
    public final int index;
    public final StationEditFragment owner;

    public ActionClickListener3(StationEditFragment stationEditFragment, int pos)
    {
        this.index = pos;
        this.owner = stationEditFragment;
    }

    @Override
    public final void onClick(View view)
    {
        switch (this.index)
        {
            case 0:
            {
                StationEditFragment this$0 = this.owner;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                this$0.saveAndFinish();
                return;
            }

            case 1:
            {
                StationEditFragment this$0 = this.owner;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                this$0.showTagPicker();
                return;
            }

            case 2:
            {
                StationEditFragment this$0 = this.owner;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                StationCheckAdapter stationCheckAdapterVar = this$0.adapter;
                if (stationCheckAdapterVar == null)
                {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }

                // Loops over a copy of checkedStations, so changes made to it while boxes are
                // unchecked cannot disturb the iteration. Only rows that currently have a bound
                // view holder get their checkbox unchecked, and the clear afterwards empties the
                // collection for all rows.
                for (String stationsItem : (List<String>) kotlin.collections.CollectionsKt.toList(stationCheckAdapterVar.checkedStations))
                {
                    int indexItem = stationCheckAdapterVar.stations.indexOf(stationsItem);
                    if (indexItem >= 0)
                    {
                        RecyclerView.ViewHolder holder2 = stationCheckAdapterVar.recyclerView.findViewHolderForAdapterPosition(indexItem);
                        View view2 = holder2 != null ? holder2.itemView : null;
                        CheckBox checkBox = view2 != null ? (CheckBox) view2.findViewById(R.id.row_check_box_cb) : null;
                        if (checkBox != null) {
                            checkBox.setChecked(false);
                        }
                    }
                }
                stationCheckAdapterVar.checkedStations.clear();
                return;
            }

            default:
            {
                StationEditFragment this$0 = this.owner;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                StationCheckAdapter stationCheckAdapter = this$0.adapter;
                if (stationCheckAdapter != null)
                {
                    List<String> stations = stationCheckAdapter.stations;
                    List<String> checkedItems = stationCheckAdapter.checkedStations;
                    Iterator<String> it = checkedItems.iterator();
                    int minIndex = Integer.MAX_VALUE;

                    // Remove the checked stations and remember the first removed position.
                    while (it.hasNext())
                    {
                        // The index is looked up afresh after each removal, so it stays correct as
                        // rows shift; e.g. stations [A,B,C,D] with B and D checked removes B at 1,
                        // then D at 2, leaving minIndex 1.
                        int index = stations.indexOf(it.next());
                        if (index >= 0)
                        {
                            if (index < minIndex) minIndex = index;
                            stations.remove(index);
                            stationCheckAdapter.notifyItemRemoved(index);
                        }
                    }

                    if (minIndex < Integer.MAX_VALUE)
                    {
                        // Rebinds every row from the first removed position to the end, since
                        // those positions moved up; in the example above that is the range
                        // starting at 1 with length 1.
                        stationCheckAdapter.notifyItemRangeChanged(minIndex, stations.size() - minIndex);
                    }
                    checkedItems.clear();
                    this$0.updateCounts();
                    return;
                }
                else
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }
        }
    }
}

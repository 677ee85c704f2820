/*
 * Callback for a StationOrderFragment, where index selects one of two actions. Index 0 takes a
 * result bundle from a StationSelectFragment and rebuilds the fragment's stationOrder list. It
 * creates one group per region table entry, fills the groups with the selected station ids, drops
 * empty groups and clears every remaining checkbox flag. Any other index opens a new
 * station-select dialog and clears the checked flags of all existing groups. Both paths end with
 * adapter.reset() and return Unit.
 */
package app.ui2;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.gr.java_conf.dbit.radioprogramguide2.StationOrderFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.StationSelectFragment;
import jp.gr.java_conf.dbit.struct.RadioStation;
import jp.gr.java_conf.dbit.struct.RadioStationInfo;
import jp.gr.java_conf.dbit.struct.StationOrder;
import jp.gr.java_conf.dbit.struct.StationRegionTable;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class StationOrderLoader extends Lambda implements Function1 {
    public final int index;
    public final StationOrderFragment fragment;

    public StationOrderLoader(StationOrderFragment stationOrderFragment, int i) {
        super(1);
        this.index = i;
        this.fragment = stationOrderFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.index) {
            case 0:
                Bundle bundle = (Bundle) obj;
                // A null bundle, or one whose FragmentJavaClass names another class, leaves
                // stationOrder and the adapter untouched.
                if (Intrinsics.areEqual((Object) bundle != null ? bundle.getString("FragmentJavaClass") : null, (Object) StationSelectFragment.class.getName())) {
                    Intrinsics.checkNotNull(bundle);
                    String string = bundle.getString("json");
                    StationOrderFragment stationOrderFragment = this.fragment;
                    List<StationOrder> list = stationOrderFragment.stationOrder;
                    if (list == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("stationOrder");
                        list = null;
                    }
                    // The list is cleared and refilled so that position n holds the group for
                    // regionTable entry n. The lookup by region page number below depends on that
                    // alignment.
                    list.clear();
                    StationRegionTable.Companion companion = StationRegionTable.Companion;
                    companion.getClass();
                    for (RadioStation radioStation : StationRegionTable.regionTable) {
                        StationOrder stationOrder = new StationOrder();
                        // Every rebuilt group gets a fresh key from createIndex, so keys from
                        // before the rebuild are not reused.
                        stationOrder.keyIndex = StationOrder.createIndex();
                        stationOrder.name = radioStation.stationId;
                        stationOrder.tags = new ArrayList();
                        List<StationOrder> list2 = stationOrderFragment.stationOrder;
                        if (list2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("stationOrder");
                            list2 = null;
                        }
                        list2.add(stationOrder);
                    }
                    AppSettings.Companion.getClass();
                    com.google.gson.Gson json = AppSettings.defaultClient;
                    StationSelectFragment.Companion.getClass();
                    // The json extra is decoded with Gson as a list of station id strings.
                    Iterator it = ((List) json.fromJson(string, StationSelectFragment.STRING_LIST_TYPE)).iterator();
                    while (it.hasNext()) {
                        String stationId = (String) it.next();
                        // Each id joins the group at its region page number. A number outside the
                        // list size makes get throw IndexOutOfBoundsException.
                        int regionPageNumber = RadioStationInfo.getStationInfo(stationId).getRegionPageNumber();
                        List<StationOrder> list3 = stationOrderFragment.stationOrder;
                        if (list3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("stationOrder");
                            list3 = null;
                        }
                        ((StationOrder) list3.get(regionPageNumber)).tags.add(stationId);
                    }
                    List<StationOrder> list4 = stationOrderFragment.stationOrder;
                    if (list4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("stationOrder");
                        list4 = null;
                    }
                    // Walks from the last index down to 0 so that removing an empty group never
                    // shifts a group still to be visited. For example, groups [A], [], [B,C]
                    // become [A], [B,C], with checked lists [false] and [false,false].
                    int size = list4.size() - 1;
                    if (size >= 0) {
                        while (true) {
                            // The next index is computed before the body runs, so index 0 is still
                            // handled before the i < 0 test ends the loop.
                            int i = size - 1;
                            List<StationOrder> list5 = stationOrderFragment.stationOrder;
                            if (list5 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("stationOrder");
                                list5 = null;
                            }
                            StationOrder stationOrder2 = (StationOrder) list5.get(size);
                            if (stationOrder2.tags.isEmpty()) {
                                List<StationOrder> list6 = stationOrderFragment.stationOrder;
                                if (list6 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("stationOrder");
                                    list6 = null;
                                }
                                list6.remove(size);
                            } else {
                                // checked gets one false per tag, keeping it the same length as
                                // tags.
                                List list7 = stationOrder2.tags;
                                List<Boolean> list8 = new ArrayList<>(list7.size());
                                int size2 = list7.size();
                                for (int i2 = 0; i2 < size2; i2++) {
                                    list8.add(false);
                                }
                                stationOrder2.checked = list8;
                            }
                            if (i < 0) {
                                break;
                            }
                            size = i;
                        }
                    }
                    StationOrderAdapter stationOrderAdapter = stationOrderFragment.adapter;
                    if (stationOrderAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("adapter");
                        stationOrderAdapter = null;
                    }
                    stationOrderAdapter.reset();
                }
                return Unit.INSTANCE;
            default:
                Bundle bundle2 = (Bundle) obj;
                // The bundle must not be null on this path; a null bundle throws here.
                Intrinsics.checkNotNullParameter(bundle2, "it");
                StationOrderFragment stationOrderFragment2 = this.fragment;
                stationOrderFragment2.getClass();
                StationSelectFragment.Companion.getClass();
                // The dialog built by StationOrderLoader2.create(false) replaces the fragment's
                // current one, and null is passed as its callback.
                stationOrderFragment2.replaceDialogWithCallback(StationOrderLoader2.create(false), null);
                List<StationOrder> list9 = stationOrderFragment2.stationOrder;
                if (list9 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("stationOrder");
                    list9 = null;
                }
                // Tags are kept as they are; only the checked flags are reset, one false per tag.
                Iterator<StationOrder> it2 = list9.iterator();
                while (it2.hasNext()) {
                    StationOrder next = it2.next();
                    List list10 = next.tags;
                    List<Boolean> list11 = new ArrayList<>(list10.size());
                    int size3 = list10.size();
                    for (int i3 = 0; i3 < size3; i3++) {
                        list11.add(false);
                    }
                    next.checked = list11;
                }
                StationOrderAdapter stationOrderAdapter2 = stationOrderFragment2.adapter;
                if (stationOrderAdapter2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    stationOrderAdapter2 = null;
                }
                stationOrderAdapter2.reset();
                return Unit.INSTANCE;
        }
    }
}

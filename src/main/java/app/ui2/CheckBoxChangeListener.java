/*
 * Keeps station-selection checkboxes in step with their group checkbox. In single-selection mode
 * it also turns one click into a list of station tags. The mode picks the role: mode 0 sits on a
 * group checkbox and copies its state to every CheckBox in the sibling view tagged "flexbox", and
 * any other mode sits on each item checkbox. Each setChecked made by code is wrapped by removing
 * and then reattaching a fragment listener, so that state written by code does not fire that
 * listener again. The fragment's binding must be set before an item is checked in single mode.
 */
package app.ui2;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import databinding.FragmentStationSelectBinding;
import jp.gr.java_conf.dbit.radioprogramguide2.StationSelectFragment;
import jp.gr.java_conf.dbit.struct.RadioStationInfo;
import jp.gr.java_conf.dbit.struct.RegionTagCache;
import jp.gr.java_conf.dbit.struct.StationRegionTable;
import kotlin.jvm.internal.Intrinsics;

public final class CheckBoxChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final StationSelectFragment fragment;
    public final int mode;

    /**
     * mode selects the branch in onCheckedChanged: 0 for a group checkbox, any other value for an
     * item checkbox. fragment supplies the selection state and the listeners to reattach.
     */
    public CheckBoxChangeListener(StationSelectFragment stationSelectFragment, int i) {
        this.mode = i;
        this.fragment = stationSelectFragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        switch (this.mode) {
            case 0:
                StationSelectFragment stationSelectFragment = this.fragment;
                StationOrderLoader2 stationOrderLoader2 = StationSelectFragment.Companion;
                Intrinsics.checkNotNullParameter(stationSelectFragment, "this$0");
                // The search starts from the clicked box's parent, so the group checkbox and its
                // "flexbox" container must share that parent. If the parent is not a ViewGroup,
                // the click changes nothing.
                ViewParent parent = compoundButton.getParent();
                View view = null;
                if (parent instanceof ViewGroup) {
                    view = (ViewGroup) parent;
                }
                if (view != null) {
                    View findViewWithTag = view.findViewWithTag("flexbox");
                    ViewGroup viewGroup = (FlexboxLayout) findViewWithTag;
                    // A missing "flexbox" view makes this check throw rather than quietly skip the
                    // children.
                    Intrinsics.checkNotNull(viewGroup);
                    int i = 0;
                    while (i < viewGroup.getChildCount()) {
                        int i2 = i + 1;
                        View childAt = viewGroup.getChildAt(i);
                        // The index is always below getChildCount, so this only guards against a
                        // null child.
                        if (childAt == null) {
                            throw new IndexOutOfBoundsException();
                        }
                        if (!(childAt instanceof CheckBox)) {
                            childAt = null;
                        }
                        if (((CheckBox) childAt) != null) {
                            CheckBox checkBox = (CheckBox) childAt;
                            // The child's listener is removed first so that setChecked(z) does not
                            // fire it for each of these changes made by code. Afterwards it is set
                            // to the fragment's stationCheckListener.
                            checkBox.setOnCheckedChangeListener(null);
                            checkBox.setChecked(z);
                            checkBox.setOnCheckedChangeListener(stationSelectFragment.stationCheckListener);
                        }
                        i = i2;
                    }
                    return;
                }
                return;
            default:
                StationSelectFragment stationSelectFragment2 = this.fragment;
                StationOrderLoader2 stationOrderLoader22 = StationSelectFragment.Companion;
                Intrinsics.checkNotNullParameter(stationSelectFragment2, "this$0");
                // In single mode only a check acts, and unchecking does nothing. A check replaces
                // the fragment's keyword with the box's label and rebuilds selectedTags from
                // scratch before submitResult.
                if (stationSelectFragment2.singleMode) {
                    if (z) {
                        stationSelectFragment2.keyword = compoundButton.getText().toString();
                        ArrayList arrayList = stationSelectFragment2.selectedTags;
                        arrayList.clear();
                        ViewParent parent2 = compoundButton.getParent();
                        FragmentStationSelectBinding fragmentBinding = stationSelectFragment2.binding;
                        if (fragmentBinding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        // The clicked box's container picks the tag source: the network flexbox,
                        // the community flexbox, or any other container, which passes the box's
                        // view id to RadioStationInfo.collectionArea.
                        if (Intrinsics.areEqual(parent2, (FlexboxLayout) fragmentBinding.flexboxNetwork)) {
                            FragmentStationSelectBinding fragmentBinding2 = stationSelectFragment2.binding;
                            if (fragmentBinding2 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            LinearLayout linearLayout = fragmentBinding2.layoutNetList;
                            Intrinsics.checkNotNullExpressionValue(linearLayout, "layoutNetList");
                            // For each checked row index in layoutNetList, every station name of
                            // that network is appended. Names shared by two checked networks
                            // appear twice, because the list is a plain ArrayList.
                            Iterator it = StationSelectFragment.getCheckedIndices(linearLayout).iterator();
                            while (it.hasNext()) {
                                int intValue = ((Number) it.next()).intValue();
                                String[] networkStations = StationSelectFragment.getNetworkStations(intValue);
                                arrayList.addAll(kotlin.collections.ArraysKt.asList(networkStations));
                            }
                        } else {
                            FragmentStationSelectBinding fragmentBinding3 = stationSelectFragment2.binding;
                            if (fragmentBinding3 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            if (Intrinsics.areEqual(parent2, (FlexboxLayout) fragmentBinding3.flexboxCommunity)) {
                                StationRegionTable.Companion.getClass();
                                Map groupMap = RegionTagCache.getCache();
                                FragmentStationSelectBinding fragmentBinding4 = stationSelectFragment2.binding;
                                if (fragmentBinding4 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                    throw null;
                                }
                                LinearLayout linearLayout2 = fragmentBinding4.layoutCommunityList;
                                Intrinsics.checkNotNullExpressionValue(linearLayout2, "layoutCommunityList");
                                Iterator it2 = StationSelectFragment.getCheckedIndices(linearLayout2).iterator();
                                while (it2.hasNext()) {
                                    // Community rows map to region keys offset by 9, so checked
                                    // row 0 reads key 9 and row 2 reads key 11. Keys with no entry
                                    // add nothing.
                                    List list = (List) groupMap.get(((Number) it2.next()).intValue() + 9);
                                    if (list != null) {
                                        arrayList.addAll(list);
                                    }
                                }
                            } else {
                                // Only stations whose isRadiko() is true add their tag.
                                for (RadioStationInfo radioStationInfo : RadioStationInfo.collectionArea(compoundButton.getId(), true)) {
                                    if (radioStationInfo.isRadiko()) {
                                        String str = radioStationInfo.tag;
                                        Intrinsics.checkNotNullExpressionValue(str, "tag");
                                        arrayList.add(str);
                                    }
                                }
                            }
                        }
                        // This runs only after a check, once the tag list is complete.
                        stationSelectFragment2.submitResult();
                    }
                } else {
                    // In multi mode, the box's siblings decide whether the group checkbox one
                    // level up must change.
                    ViewParent parent3 = compoundButton.getParent();
                    if (!(parent3 instanceof ViewGroup)) {
                        parent3 = null;
                    }
                    ViewGroup viewGroup2 = (ViewGroup) parent3;
                    if (viewGroup2 != null) {
                        // i3 counts the checked CheckBox siblings after the change, including the
                        // clicked box when z is true. With three siblings, checking one while the
                        // others are clear gives i3 = 1, so the group box is checked. Unchecking
                        // one while another stays checked also gives i3 = 1, so the group box is
                        // left alone.
                        int i3 = 0;
                        for (int i4 = 0; i4 < viewGroup2.getChildCount(); i4++) {
                            View childAt3 = viewGroup2.getChildAt(i4);
                            if (childAt3 == null) {
                                throw new IndexOutOfBoundsException();
                            }
                            if (!(childAt3 instanceof CheckBox)) {
                                childAt3 = null;
                            }
                            if (((CheckBox) childAt3) != null && ((CheckBox) childAt3).isChecked()) {
                                i3++;
                            }
                        }
                        // The group checkbox follows when the first child is checked or the last one unchecked
                        if (!((!z && i3 > 0) || (z && i3 > 1))) {
                            // The group checkbox is found by the tag "checkbox" under the
                            // container's own parent. If either one is missing, nothing is
                            // updated.
                            ViewParent parent4 = viewGroup2.getParent();
                            View view2 = null;
                            if (parent4 instanceof ViewGroup) {
                                view2 = (ViewGroup) parent4;
                            }
                            if (view2 != null) {
                                CheckBox checkBox2 = (CheckBox) view2.findViewWithTag("checkbox");
                                if (checkBox2 != null) {
                                    // regionCheckListener is detached around setChecked so this
                                    // sync does not fire the group box's listener.
                                    checkBox2.setOnCheckedChangeListener(null);
                                    checkBox2.setChecked(z);
                                    checkBox2.setOnCheckedChangeListener(stationSelectFragment2.regionCheckListener);
                                }
                            }
                        }
                    }
                    return;
                }
                return;
        }
    }
}

/*
 * Builds a station-picker screen and turns its checkboxes into a result bundle. The screen has one
 * box per radiko region, with a box per prefecture inside it, plus prebuilt network and community
 * groups. onCreateView checks the layout, generates the region and prefecture boxes from
 * StationRegionTable and prefectureNames, wires the shared listeners, and outside single mode
 * checks some defaults. submitResult, called on back handling and from initLayout, reads the boxes
 * back. Single mode returns the keyword and selectedTags as text; otherwise it returns the
 * de-duplicated station tags as JSON. singleMode is read in onCreate, which runs before
 * onCreateView, where it decides which boxes are enabled and whether the button shows.
 */
package jp.gr.java_conf.dbit.radioprogramguide2;

import app.ui2.BaseBackHandlerFragment;
import app.ui2.CheckBoxChangeListener;
import common.ClickListener;
import app.ui2.StationOrderLoader2;
import app.radio.Preferences;
import app.ui2.ViewUtils;
import app.ui2.AppSettings;

import databinding.FragmentStationSelectBinding;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import jp.gr.java_conf.dbit.struct.RadioStation;
import jp.gr.java_conf.dbit.struct.RadioStationInfo;
import jp.gr.java_conf.dbit.struct.RegionTagCache;
import jp.gr.java_conf.dbit.struct.StationRegionTable;

import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class StationSelectFragment extends BaseBackHandlerFragment {
    public static final StationOrderLoader2 Companion = new StationOrderLoader2();
    /**
     * Reflection type for a Gson list of strings, built from an anonymous TypeToken subclass so
     * the generic argument survives erasure.
     */
    public static final Type STRING_LIST_TYPE = new TypeToken<List<? extends String>>() {}.getType();

    public FragmentStationSelectBinding binding;
    /**
     * Set from the "single_mode" argument; when true, region and group header boxes are disabled,
     * the button is hidden and no defaults are checked.
     */
    public boolean singleMode;
    
    /**
     * One listener instance is shared by every region header box and by the header boxes of the
     * network and community groups; stationCheckListener below serves every prefecture and group
     * item box.
     */
    public final CheckBoxChangeListener regionCheckListener = new CheckBoxChangeListener(this, 0);
    public String keyword = "";
    /**
     * Joined with commas into the single-mode result; the shown code only reads it.
     */
    public final ArrayList selectedTags = new ArrayList();
    public final CheckBoxChangeListener stationCheckListener = new CheckBoxChangeListener(this, 1);
    /**
     * Row i lists the prefectures of radiko region i in display order, and prefecture serials
     * count across rows from 1. For example, row 0 holds 7 names (serials 1 to 7), so row 1 starts
     * at 8.
     */
    public final String[][] prefectureNames = {
            {"北海道", "青森", "岩手", "宮城", "秋田", "山形", "福島"},
            {"茨城", "栃木", "群馬", "埼玉", "千葉", "東京", "神奈川"},
            {"新潟", "富山", "石川", "福井", "山梨", "長野"},
            {"岐阜", "静岡", "愛知", "三重"},
            {"滋賀", "京都", "大阪", "兵庫", "奈良", "和歌山"},
            {"鳥取", "島根", "岡山", "広島", "山口", "徳島", "香川", "愛媛", "高知"},
            {"福岡", "佐賀", "長崎", "熊本", "大分", "宮崎", "鹿児島", "沖縄"}
    };
    
    public StationSelectFragment() {
        super(true);
    }
    
    /**
     * Returns child positions, not view ids, of checked boxes inside the group's "flexbox".
     * Because the counter also advances for children that are not checkboxes, a position keeps
     * lining up with getNetworkStations rows and with the community cache offset.
     */
    public static ArrayList getCheckedIndices(ViewGroup viewGroup) {
        ArrayList list = new ArrayList();
        FlexboxLayout flexbox = (FlexboxLayout) viewGroup.findViewWithTag("flexbox");
        Intrinsics.checkNotNull(flexbox);
        int index = 0;
        
        for (int i = 0; i < flexbox.getChildCount(); i++) {
            View view = flexbox.getChildAt(i);
            if (view == null) {
                throw new IndexOutOfBoundsException();
            }
            if (view instanceof CheckBox && ((CheckBox) view).isChecked()) {
                list.add(index);
            }
            index++;
        }
        
        return list;
    }
    
    /**
     * Maps a checked position in the network group to the station ids it stands for: row 0 is the
     * nationwide set, and each later row is one regional NHK pair. A position beyond row 7 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String[] getNetworkStations(int index) {
        String[][] netStations = {
                {"agplus", "NHKR1", "NHKR2", "NHKFM"},
                {"NHKR1sapporo", "NHKFMsapporo"},
                {"NHKR1sendai", "NHKFMsendai"},
                {"NHKR1nagoya", "NHKFMnagoya"},
                {"NHKR1osaka", "NHKFMosaka"},
                {"NHKR1hiroshima", "NHKFMhiroshima"},
                {"NHKR1matsuyama", "NHKFMmatsuyama"},
                {"NHKR1fukuoka", "NHKFMfukuoka"}
        };
        return netStations[index];
    }

    /**
     * Back handling submits the current selection and then reports the callback as enabled.
     */
    @Override
    public final boolean isCallbackEnabled() {
        submitResult();
        return true;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            singleMode = args.getBoolean("single_mode");
        }
    }

    /**
     * Inflates the layout and confirms that each required view exists, then builds the binding and
     * generates the radiko region list. It then attaches listeners to the network and community
     * lists and, outside single mode, checks the default boxes.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View rootView =
                inflater.inflate(R.layout.fragment_station_select, container, false);

        // 必須ビューの確認 (見つからなければ ID 名付きで例外)
        int id = 2131296386;
        // Each lookup first stores its id in `id`, so that breaking out of this block lets the
        // code after it name the exact view that was missing. Several views are looked up only to
        // prove they exist and are not kept.
        missingId:
        {
            Button button = (Button) ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }
            id = 2131296511;
            if ((CheckBox) ViewBindings.findChildViewById(rootView, id) == null) {
                break missingId;
            }
            id = 2131296512;
            if ((CheckBox) ViewBindings.findChildViewById(rootView, id) == null) {
                break missingId;
            }
            id = 2131296513;
            if ((CheckBox) ViewBindings.findChildViewById(rootView, id) == null) {
                break missingId;
            }
            id = 2131296514;
            if ((CheckBox) ViewBindings.findChildViewById(rootView, id) == null) {
                break missingId;
            }
            id = 2131296515;
            if ((CheckBox) ViewBindings.findChildViewById(rootView, id) == null) {
                break missingId;
            }
            id = 2131296516;
            if ((CheckBox) ViewBindings.findChildViewById(rootView, id) == null) {
                break missingId;
            }
            id = 2131296517;
            if ((CheckBox) ViewBindings.findChildViewById(rootView, id) == null) {
                break missingId;
            }
            id = 2131296518;
            if ((CheckBox) ViewBindings.findChildViewById(rootView, id) == null) {
                break missingId;
            }
            id = 2131296519;
            if ((CheckBox) ViewBindings.findChildViewById(rootView, id) == null) {
                break missingId;
            }
            id = 2131296574;
            FlexboxLayout flexbox1 = (FlexboxLayout) ViewBindings.findChildViewById(rootView, id);
            if (flexbox1 == null) {
                break missingId;
            }
            id = 2131296575;
            FlexboxLayout flexbox2 = (FlexboxLayout) ViewBindings.findChildViewById(rootView, id);
            if (flexbox2 == null) {
                break missingId;
            }
            id = 2131296802;
            ImageButton imageButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (imageButton == null) {
                break missingId;
            }
            id = 2131296858;
            LinearLayout linearLayout1 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (linearLayout1 == null) {
                break missingId;
            }
            id = 2131296887;
            LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (linearLayout2 == null) {
                break missingId;
            }
            id = 2131296890;
            if ((LinearLayout) ViewBindings.findChildViewById(rootView, id) == null) {
                break missingId;
            }
            id = 2131296891;
            LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (linearLayout3 == null) {
                break missingId;
            }
            id = 2131296909;
            if ((LinearLayout) ViewBindings.findChildViewById(rootView, id) == null) {
                break missingId;
            }
            id = 2131296910;
            if ((LinearLayout) ViewBindings.findChildViewById(rootView, id) == null) {
                break missingId;
            }
            id = 2131297095;
            if ((ProgressBar) ViewBindings.findChildViewById(rootView, id) == null) {
                break missingId;
            }
            id = 2131297096;
            FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (frameLayout == null) {
                break missingId;
            }
            id = 2131297406;
            if ((TextView) ViewBindings.findChildViewById(rootView, id) == null) {
                break missingId;
            }

            // The binding keeps only the root and the views used later in this class.
            binding = new FragmentStationSelectBinding((FrameLayout) rootView, button, flexbox1, flexbox2, imageButton,
                    linearLayout1, linearLayout2, linearLayout3, frameLayout);
            // Index 0 and index 1 choose separate click behaviours for the image button and the
            // bottom button.
            imageButton.setOnClickListener(new ClickListener(this, 0));

            Context context = requireContext();
            ViewGroup linearLayout = binding.layoutRadikoList;
            Intrinsics.checkNotNullExpressionValue(linearLayout, "layoutRadikoList");
            // Clearing first means re-creating the view never duplicates region rows.
            linearLayout.removeAllViews();

            // radiko の地域ごとに地域チェックボックスと都道府県チェックボックスを作成
            StationRegionTable.Companion.getClass();
            RadioStation[] stations = StationRegionTable.regionTable;
            for (int s = 0; s < stations.length; s++) {
                // Reset for every station, because the serial walk below restarts from 1 for each
                // region.
                int position = 1;
                RadioStation it = stations[s];
                if (it.radioType == StationRegionTable.RadioType.RADIKO) {
                    View inflated = View.inflate(context, R.layout.item_station_select_region, null);
                    // An inflated row that is not a ViewGroup is skipped entirely and never added
                    // to the list.
                    ViewGroup view = inflated instanceof ViewGroup ? (ViewGroup) inflated : null;
                    if (view != null) {
                        int regionId = it.regionId;
                        // The string regionId tag is what the default selection below matches on
                        // ("1" and "7").
                        view.setTag(String.valueOf(regionId));
                        CheckBox checkbox = (CheckBox) view.findViewWithTag("checkbox");
                        if (checkbox != null) {
                            checkbox.setText(it.stationId);
                            // The region checkbox id is derived from regionId as a negative
                            // value. Prefecture checkboxes use the 1-based serial, so the two id
                            // ranges never overlap, and View.NO_ID is avoided.
                            checkbox.setId(-2 - regionId);
                            checkbox.setOnCheckedChangeListener(regionCheckListener);
                            checkbox.setEnabled(!singleMode);
                        }
                        ViewGroup flexbox = (FlexboxLayout) view.findViewWithTag("flexbox");
                        if (flexbox != null) {
                            // 都道府県の通し番号は 1 から始まる
                            Pair<Integer, String[]> prefIndex = null;
                            String[][] names = prefectureNames;
                            // Walks rows until the region's row, summing earlier row lengths to
                            // get its first serial. For regionId 2: 1 + 7 + 7 = 15, so 新潟 gets 15.
                            // A regionId with no matching row (e.g. 7, since there are rows 0 to
                            // 6) leaves prefIndex null and the region gets no prefecture boxes.
                            for (int idx = 0; idx < names.length; idx++) {
                                String[] elem = names[idx];
                                if (regionId == idx) {
                                    prefIndex = new Pair<Integer, String[]>(position, elem);
                                    break;
                                }
                                position += elem.length;
                            }

                            if (prefIndex != null) {
                                int index = ((Number) prefIndex.getFirst()).intValue();
                                String[] items = (String[]) prefIndex.getSecond();
                                int count = items.length;
                                for (int j = 0; j < count; j++) {
                                    String element = items[j];
                                    CheckBox checkBox2 = new CheckBox(context);
                                    checkBox2.setText(element);
                                    // The serial is used both as the view id, which submitResult
                                    // reads back, and as a string tag, which the default selection
                                    // looks up.
                                    int prefId = index + j;
                                    checkBox2.setId(prefId);
                                    checkBox2.setTag(String.valueOf(prefId));
                                    checkBox2.setOnCheckedChangeListener(stationCheckListener);
                                    flexbox.addView(checkBox2);
                                }
                            }
                        }
                        linearLayout.addView(view);
                    }
                }
            }

            LinearLayout viewGroup2 = binding.layoutNetList;
            Intrinsics.checkNotNullExpressionValue(viewGroup2, "layoutNetList");
            // The network and community rows come prebuilt from the layout, so they get listeners
            // only, not generated children.
            bindGroupListeners(viewGroup2);

            LinearLayout viewGroup3 = binding.layoutCommunityList;
            Intrinsics.checkNotNullExpressionValue(viewGroup3, "layoutCommunityList");
            bindGroupListeners(viewGroup3);

            ClickListener onClickListener = new ClickListener(this, 1);
            binding.button.setOnClickListener(onClickListener);

            ViewUtils.Companion.getClass();
            // The button is shown only in multi-select mode.
            int v = ViewUtils.visibilityOf(!singleMode);
            binding.button.setVisibility(v);

            if (!singleMode) {
                // 初期選択
                ViewGroup viewGroup4 = binding.layoutRadikoList;
                Intrinsics.checkNotNullExpressionValue(viewGroup4, "layoutRadikoList");
                for (int i = 0; i < viewGroup4.getChildCount(); i++) {
                    // A null child inside the count range is reported as
                    // IndexOutOfBoundsException.
                    View template = viewGroup4.getChildAt(i);
                    if (template == null) {
                        throw new IndexOutOfBoundsException();
                    }

                    Object tag = template.getTag();
                    View target;
                    // Region "1" starts at serial 8, so tag "13" is its sixth entry, 東京. Region
                    // "7" has no prefecture boxes, so its header box is checked instead. Rows with
                    // any other tag are left as they are.
                    if (Intrinsics.areEqual(tag, "1")) {
                        target = ((FlexboxLayout) template.findViewWithTag("flexbox")).findViewWithTag("13");
                    } else if (Intrinsics.areEqual(tag, "7")) {
                        target = template.findViewWithTag("checkbox");
                    } else {
                        continue;
                    }
                    ((CheckBox) target).setChecked(true);
                }

                View netFlexbox = binding.layoutNetList.findViewWithTag("flexbox");
                Intrinsics.checkNotNullExpressionValue(netFlexbox, "findViewWithTag(...)");
                ViewGroup netGroup = (ViewGroup) netFlexbox;
                // Fails with NoSuchElementException if the network group has no children;
                // otherwise its first box, the nationwide set, is checked when it is a checkbox.
                if (netGroup.getChildCount() <= 0) {
                    throw new NoSuchElementException("Sequence is empty.");
                }
                View view3 = netGroup.getChildAt(0);
                if (view3 == null) {
                    throw new IndexOutOfBoundsException();
                }
                CompoundButton firstCheckbox;
                if (view3 instanceof CheckBox) {
                    firstCheckbox = (CheckBox) view3;
                } else {
                    firstCheckbox = null;
                }
                if (firstCheckbox != null) {
                    firstCheckbox.setChecked(true);
                }
            }

            // Reached only when every required view was found.
            return (FrameLayout) binding.root;
        }
        // Reached by breaking out of the labelled block; `id` still holds the id of the view that
        // was not found.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Connects a prebuilt group: its header box gets the shared region listener and is disabled in
     * single mode, and every checkbox child of its flexbox gets the station listener. Other child
     * types are left as they are.
     */
    public final void bindGroupListeners(ViewGroup container) {
        CheckBox checkbox = (CheckBox) container.findViewWithTag("checkbox");
        checkbox.setOnCheckedChangeListener(regionCheckListener);
        checkbox.setEnabled(!singleMode);
        FlexboxLayout flexbox = (FlexboxLayout) container.findViewWithTag("flexbox");
        Intrinsics.checkNotNull(flexbox);

        for (int i = 0; i < flexbox.getChildCount(); i++) {
            View child = flexbox.getChildAt(i);
            if (child == null) {
                throw new IndexOutOfBoundsException();
            }
            if (child instanceof CheckBox) {
                ((CheckBox) child).setOnCheckedChangeListener(stationCheckListener);
            }
        }
    }

    /**
     * Submitting here as well means the caller gets a result from this lifecycle hook too, not
     * only on back.
     */
    @Override
    public final void initLayout() {
        submitResult();
    }

    /**
     * Persists the shared settings save data whenever instance state is saved; nothing is written
     * to outState.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        AppSettings.Companion.getClass();
        AppSettings.getSaveData().save();
    }

    /**
     * Single mode returns a text result. Multi mode walks the region, network and community lists,
     * collects tags into one ordered set and returns it as JSON. Either branch hands its bundle to
     * returnResult.
     */
    public final void submitResult() {
        if (singleMode) {
            Bundle bundle = new Bundle();
            StringBuilder sb = new StringBuilder();
            sb.append("TAGS:");
            sb.append(keyword);
            sb.append(',');
            // A limit of -1 means the "..." truncation marker is never used, so every selected tag
            // is joined.
            sb.append(CollectionsKt.joinToString(selectedTags, ",", "", "", -1, "...", null));
            bundle.putString("single_result", sb.toString());
            
            // The result counts as successful only when the keyword is non-empty. With an empty
            // keyword the text is "TAGS:," followed by the tags.
            returnResult(keyword.length() > 0, bundle);
        } else {
            StationRegionTable.Companion.getClass();
            Map tagCache = RegionTagCache.getCache();
            // A LinkedHashSet drops tags repeated across regions and groups while keeping the
            // order in which they were first added.
            LinkedHashSet tags = new LinkedHashSet();
            ViewGroup container = binding.layoutRadikoList;
            Intrinsics.checkNotNullExpressionValue(container, "layoutRadikoList");

            ArrayList fullTagRegions = new ArrayList();
            ArrayList partialRegions = new ArrayList();
            int index = 0;
            
            // index counts every child of the radiko list. It is the key into the region tag cache
            // below, so it matches a region only if the rows were added in cache order.
            for (int i = 0; i < container.getChildCount(); i++) {
                View view = container.getChildAt(i);
                if (view == null) {
                    throw new IndexOutOfBoundsException();
                }
                if (view instanceof ViewGroup) {
                    CompoundButton regionCheckbox = (CheckBox) view.findViewWithTag("checkbox");
                    FlexboxLayout flexbox = (FlexboxLayout) view.findViewWithTag("flexbox");
                    ArrayList checkedIds = new ArrayList();
                    ArrayList uncheckedIds = new ArrayList();
                    Intrinsics.checkNotNull(flexbox);
                    
                    for (int j = 0; j < flexbox.getChildCount(); j++) {
                        View view2 = flexbox.getChildAt(j);
                        if (view2 == null) {
                            throw new IndexOutOfBoundsException();
                        }
                        
                        if (view2 instanceof CheckBox) {
                            CheckBox checkbox = (CheckBox) view2;
                            int id = checkbox.getId();
                            boolean value = checkbox.isChecked();
                            if (value) {
                                checkedIds.add(Integer.valueOf(id));
                            } else {
                                uncheckedIds.add(Integer.valueOf(id));
                            }
                        }
                    }

                    // 全都道府県が選択されていれば地域単位のタグ、そうでなければ都道府県ごとの局タグ
                    if (uncheckedIds.isEmpty()) {
                        // No unchecked prefecture covers both a fully checked region and a region
                        // with no prefecture boxes. In either case the cached region-wide tags are
                        // used, but only when the header box is checked.
                        if (regionCheckbox.isChecked()) {
                            fullTagRegions.add(Integer.valueOf(index));
                            // A region with no cache entry adds nothing.
                            List pairList = (List) tagCache.get(index);
                            if (pairList != null) {
                                tags.addAll(pairList);
                            }
                        }
                    } else {
                        // With at least one box unchecked, tags are gathered per checked
                        // prefecture serial instead. If none are checked, nothing is added for
                        // this region.
                        partialRegions.addAll(checkedIds);
                        
                        Iterator iterator = checkedIds.iterator();
                        while (iterator.hasNext()) {
                            for (RadioStationInfo station : RadioStationInfo.collectionArea(
                                    ((Number) iterator.next()).intValue(), false)) {
                                // Only radiko stations are kept, and stations whose area value is
                                // 48 are skipped.
                                if (station.isRadiko() && station.getAreaInt() != 48) {
                                    String tag = station.tag;
                                    Intrinsics.checkNotNullExpressionValue(tag, "tag");
                                    tags.add(tag);
                                }
                            }
                        }
                    }
                }
                // Advanced for non-ViewGroup children too, keeping index aligned with child
                // position.
                index++;
            }

            LinearLayout container2 = binding.layoutNetList;
            Intrinsics.checkNotNullExpressionValue(container2, "layoutNetList");

            // Each checked network position expands to its full row of station ids.
            for (Iterator netIterator = getCheckedIndices(container2).iterator(); netIterator.hasNext(); ) {
                String[] netStations = getNetworkStations(((Number) netIterator.next()).intValue());
                tags.addAll(ArraysKt.asList(netStations));
            }

            LinearLayout container3 = binding.layoutCommunityList;
            Intrinsics.checkNotNullExpressionValue(container3, "layoutCommunityList");

            for (Iterator communityIterator = getCheckedIndices(container3).iterator(); communityIterator.hasNext(); ) {
                // Community positions are read from the same cache, shifted by 9; position 0 reads
                // key 9. Positions with no entry are skipped.
                List communityTags = (List) tagCache.get(((Number) communityIterator.next()).intValue() + 9);
                if (communityTags == null) {
                    continue;
                }
                tags.addAll(communityTags);
            }

            Bundle bundle = new Bundle();
            AppSettings.Companion.getClass();
            // The ordered tag set is serialized with the shared client, and this branch always
            // reports success.
            bundle.putString("json", AppSettings.defaultClient.toJson(tags));
            returnResult(true, bundle);
        }

    }

}

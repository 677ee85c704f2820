/*
 * Fragment that edits a set of stations passed in as one space-separated string under the station
 * argument. onCreate splits that string into tagList. onCreateView binds the views and hands the
 * list to a StationCheckAdapter shown in a wrapping Flexbox grid, opening the station picker at
 * once when the list is empty. updateCounts switches between the empty and counted layouts by how
 * many stations are checked. Leaving through back handling or initLayout calls saveAndFinish,
 * which joins the adapter's stations with single spaces into the result intent, the same encoding
 * onSaveInstanceState keeps in the arguments.
 */
package jp.gr.java_conf.dbit.radioprogramguide2;

import databinding.FragmentStationEditBinding;
import app.dispatch.DispatchLambda;
import app.view.ChangeListenerHolder;
import app.ui2.ActionClickListener3;
import app.ui2.BaseBackHandlerFragment;
import app.ui2.StationCheckAdapter;
import ui.StationClickListener;
import app.ui2.StationFragmentFactory;
import app.ui2.StationSelectDialog;
import app.ui2.ViewUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.ArrayList;
import java.util.Collection;

import androidx.viewbinding.ViewBindings;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import jp.gr.java_conf.dbit.common.MyRecyclerView;

public final class StationEditFragment extends BaseBackHandlerFragment {
    public FragmentStationEditBinding binding;
    public StationCheckAdapter adapter;
    public ArrayList<String> tagList;

    public static final StationFragmentFactory Companion = new StationFragmentFactory();

    public StationEditFragment() {
        super(true);
    }

    @Override
    public final boolean isCallbackEnabled() {
        // Back handling saves the current selection and finishes with a result before reporting
        // true.
        this.saveAndFinish();
        return true;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            String station = bundle.getString("station");
            // An empty or missing value gives an empty list; otherwise the string is split on
            // single spaces, so "A B C" becomes [A, B, C].
            this.tagList = (station == null || station.length() == 0)
                    ? new ArrayList<>()
                    : (ArrayList<String>) CollectionsKt.toMutableList((Collection) StringsKt.split(station, new String[]{" "}, false, 0));
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the returned root is attached by the caller.
        View inflate = inflater.inflate(2131493010, container, false);
        // look up every required view; the last id tried is reported if one is missing
        int id = 2131296405;
        Button firstButton = (Button) ViewBindings.findChildViewById(inflate, 2131296405);
        if (firstButton != null) {
            id = 2131296413;
            Button secondButton = (Button) ViewBindings.findChildViewById(inflate, 2131296413);
            if (secondButton != null) {
                id = 2131296420;
                Button thirdButton = (Button) ViewBindings.findChildViewById(inflate, 2131296420);
                if (thirdButton != null) {
                    id = 2131296802;
                    ImageButton imageButton = (ImageButton) ViewBindings.findChildViewById(inflate, 2131296802);
                    if (imageButton != null) {
                        id = 2131296909;
                        // This view and the one checked last must be present but are not kept in
                        // the binding.
                        if ((LinearLayout) ViewBindings.findChildViewById(inflate, 2131296909) != null) {
                            id = 2131296910;
                            LinearLayout firstLayout = (LinearLayout) ViewBindings.findChildViewById(inflate, 2131296910);
                            if (firstLayout != null) {
                                id = 2131296911;
                                LinearLayout secondLayout = (LinearLayout) ViewBindings.findChildViewById(inflate, 2131296911);
                                if (secondLayout != null) {
                                    id = 2131297162;
                                    MyRecyclerView recyclerView = (MyRecyclerView) ViewBindings.findChildViewById(inflate, 2131297162);
                                    if (recyclerView != null) {
                                        id = 2131297339;
                                        TextView countView = (TextView) ViewBindings.findChildViewById(inflate, 2131297339);
                                        if (countView != null) {
                                            id = 2131297406;
                                            if ((TextView) ViewBindings.findChildViewById(inflate, 2131297406) != null) {
                                                // The binding is built only after every lookup has
                                                // succeeded.
                                                this.binding = new FragmentStationEditBinding((LinearLayout) inflate, firstButton, secondButton, thirdButton, imageButton, firstLayout, secondLayout, recyclerView, countView);
                                                // Each of the four buttons gets an
                                                // ActionClickListener3 for this fragment with its
                                                // own index, 0 to 3.
                                                imageButton.setOnClickListener(new ActionClickListener3(StationEditFragment.this, 0));
                                                binding.firstButton.setOnClickListener(new ActionClickListener3(StationEditFragment.this, 1));
                                                binding.secondButton.setOnClickListener(new ActionClickListener3(StationEditFragment.this, 2));
                                                binding.thirdButton.setOnClickListener(new ActionClickListener3(StationEditFragment.this, 3));
                                                final RecyclerView recycleView = binding.recyclerView;
                                                ArrayList<String> tags = this.tagList;
                                                // The adapter receives tagList as its station list;
                                                // later reads of stations and checkedStations go
                                                // through the adapter.
                                                this.adapter = new StationCheckAdapter(tags, recycleView);
                                                // tags wrap into rows, aligned to the start
                                                FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext());
                                                layoutManager.setFlexDirection(0);
                                                layoutManager.setFlexWrap(1);
                                                if (layoutManager.getJustifyContent() != 0) {
                                                    layoutManager.setJustifyContent(0);
                                                    layoutManager.requestLayout();
                                                }
                                                layoutManager.setAlignItems(0);
                                                recycleView.setLayoutManager(layoutManager);
                                                StationCheckAdapter adapter2 = this.adapter;
                                                adapter2.changeListener = new ChangeListenerHolder(18, this);
                                                adapter2.clickListener = new StationClickListener();
                                                recycleView.setAdapter(adapter2);
                                                // With nothing to edit, the picker opens straight
                                                // away so stations can be chosen.
                                                if (this.tagList.isEmpty()) {
                                                    this.showTagPicker();
                                                }
                                                return (LinearLayout) binding.rootLayout;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup fails; id then names the first missing view, because each
        // step sets id before looking the view up.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(id)));
    }

    @Override
    public final void initLayout() {
        // initLayout also ends the screen by saving and finishing.
        this.saveAndFinish();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Counts are first shown here because updateCounts writes through binding, which exists
        // only once the view has been created.
        this.updateCounts();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // the current selection is kept in the fragment arguments
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            StationCheckAdapter adapter = this.adapter;
            // Stored as the joined station string so onCreate can split it back; outState itself
            // is left untouched.
            bundle.putString("station", adapter.stations.size() == 0 ? "" : CollectionsKt.joinToString(adapter.stations, " ", "", "", -1, "...", null));
        }
    }

    public final void updateCounts() {
        StationCheckAdapter adapter = this.adapter;
        // checkedStations counts what is ticked, not the full station list.
        int size = adapter.checkedStations.size();
        boolean z = size == 0;
        // The two layouts get opposite flags: with no checked stations firstLayout is flagged
        // visible and secondLayout not, and the reverse otherwise.
        binding.firstLayout.setVisibility(ViewUtils.visibilityOf(z));
        binding.secondLayout.setVisibility(ViewUtils.visibilityOf(size != 0));
        // At zero the count text is left unchanged, because its layout is then flagged hidden.
        if (size > 0) {
            binding.countView.setText(String.valueOf(size));
        }
    }

    public final void showTagPicker() {
        StationSelectDialog dialog = new StationSelectDialog();
        Bundle bundle = new Bundle();
        ArrayList<String> tags = this.tagList;
        // The picker gets the current list under current; its result comes back through the
        // DispatchLambda callback registered with the child fragment.
        bundle.putStringArrayList("current", tags);
        dialog.setArguments(bundle);
        this.navigateToChildFragmentWithCallback(dialog, new DispatchLambda(14, this));
    }

    public final void saveAndFinish() {
        Intent w = new Intent();
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // All original arguments are copied first, so the caller gets them back, and then
            // station is overwritten with the edited value.
            w.putExtras(bundle);
        }
        StationCheckAdapter adapter = this.adapter;
        // joinToString with limit -1 never truncates: [A, B] gives "A B", and an empty list gives
        // an empty string.
        w.putExtra("station", adapter.stations.size() == 0 ? "" : CollectionsKt.joinToString(adapter.stations, " ", "", "", -1, "...", null));
        this.finishWithResult(true, w);
    }
}

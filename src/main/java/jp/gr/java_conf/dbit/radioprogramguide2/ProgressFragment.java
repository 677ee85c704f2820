/*
 * Shows a layout whose only checked child is a progress bar, and each time its view is created it
 * starts stationLoader for this fragment on a background coroutine. One PermissionCheckFunction,
 * built with a reference to this fragment, is handed out by both getViewModel and getSource, so
 * both callers share the same object. initStations runs InitStationsJob in the fragment's
 * lifecycle scope on the default dispatcher. A static MutableStateFlow that starts at false is
 * shared by every instance.
 */
package jp.gr.java_conf.dbit.radioprogramguide2;

import app.ui2.AppInitializer;
import app.ui2.BaseFragment;
import app.ui2.InitStationsJob;
import app.ui2.PermissionCheckFunction;
import app.ui2.StationLoaderKt;

import app.radio.PlayerSource;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlin.jvm.functions.Function3;
import androidx.viewbinding.ViewBindings;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.lifecycle.LifecycleOwnerKt;

public final class ProgressFragment extends BaseFragment implements PlayerSource {
    public static final AppInitializer Companion = new AppInitializer();
    /**
     * Created once per fragment in the constructor and returned by both getViewModel and
     * getSource.
     */
    public final PermissionCheckFunction stateHolder;
    public boolean loading;
    /**
     * The constructor sets this to true, while loading keeps its default of false.
     */
    public boolean visible;
    public static final MutableStateFlow defaultValue;

    public ProgressFragment() {
        this.stateHolder = new PermissionCheckFunction(this);
        this.visible = true;
    }

    @Override
    public final Function3 getViewModel() {
        return this.stateHolder;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_progress, container, false);
        // The progress bar is only checked for presence and not kept; if it is missing, inflation
        // fails at once and names the resource.
        ProgressBar loadingView = (ProgressBar) ViewBindings.findChildViewById(view, R.id.progress);
        if (loadingView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.progress));
        } else {
            FrameLayout root = (FrameLayout) view;
            return root;
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // The loader below runs in a new scope on the default dispatcher, so it is not tied to
        // this fragment's lifecycle.
        super.onViewCreated(view, savedInstanceState);
        // Station loading starts each time onViewCreated runs.
        BuildersKt.launch(kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault()), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (s, c) -> app.ui2.StationLoaderKt.stationLoader(this, c));
    }

    @Override
    public final Function3 getSource() {
        return this.stateHolder;
    }

    public static final void initStations(ProgressFragment fragment) {
        // Unlike onViewCreated, this job uses the fragment's lifecycle scope, so it is cancelled
        // when that lifecycle is destroyed.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment), Dispatchers.getDefault(), kotlinx.coroutines.CoroutineStart.DEFAULT, (s, c) -> new InitStationsJob(fragment).run(c));
    }

    static {
        // Created once with the class and shared by all instances, starting at Boolean.FALSE.
        defaultValue = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(Boolean.FALSE);
    }
}

package jp.gr.java_conf.dbit.radioprogramguide2;

import app.ui2.AppInitializer;
import app.ui2.BaseFragment;
import app.ui2.InitStationsJob;
import app.ui2.PermissionCheckFunction;
import app.ui2.StationLoader;

import app.radio.PlayerSource;

import C4.m_2;
import p4.q_2;
import W0.y_2;
import z4.E_2;
import z4.w_2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.lifecycle.Q_2;

/**
 * Shows a progress bar while station data is loaded. getViewModel and getSource both return the
 * same stateHolder.
 */
public final class ProgressFragment extends BaseFragment implements PlayerSource {
    public static final AppInitializer Companion = new AppInitializer();
    public final PermissionCheckFunction stateHolder;
    public boolean loading;
    public boolean visible;
    public static final m_2 defaultValue;

    public ProgressFragment() {
        this.stateHolder = new PermissionCheckFunction(this);
        // A new instance starts visible and not loading.
        this.visible = true;
    }

    @Override
    public final q_2 getViewModel() {
        return this.stateHolder;
    }

    @Override
    public final View R(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_progress, container, false);
        ProgressBar loadingView = (ProgressBar) y_2.m(view, R.id.progress);
        if (loadingView == null) {
            // The layout must contain the progress bar and have a FrameLayout root.
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.progress));
        } else {
            FrameLayout root = (FrameLayout) view;
            return root;
        }
    }

    @Override
    public final void c0(View view, Bundle savedInstanceState) {
        super.c0(view, savedInstanceState);
        // Station loading starts each time c0 runs.
        w_2.l(w_2.a(E_2.a), null, new StationLoader(this, null), 3);
    }

    @Override
    public final q_2 getSource() {
        return this.stateHolder;
    }

    public static final void initStations(ProgressFragment fragment) {
        // Static, so callers pass the fragment whose stations are initialised.
        w_2.l(Q_2.g(fragment), E_2.a, new InitStationsJob(fragment, null), 2);
    }

    static {
        // Built once when the class loads, with false.
        defaultValue = new m_2(false);
    }
}

package app.guide;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;

import jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment;
import kotlin.jvm.internal.Intrinsics;

/**
 * This base fragment logs each lifecycle callback, tagged with the fragment's toString, before
 * delegating.
 */
public abstract class LoggingFragment extends BaseProgramFragment {
    public static boolean loggingEnabled;
    public static boolean suppressCleanup;
    public static final LoggingFragmentCompanion Companion = new LoggingFragmentCompanion();

    @Override
    public void Q(Bundle bundle) {
        logMessage("[onCreate] " + this);
        super.Q(bundle);
        BaseBundle arguments = this.v;
        if (arguments != null) {
            arguments.getInt("ARG_TAB_POSITION", -1);
        }
    }

    @Override
    public void T() {
        logMessage("[onDestroyView] " + this);
        // super.T() is not called. U_3 is set directly instead, so nothing else the base does on
        // view destruction runs.
        this.U_3 = true;
        // suppressCleanup is static, so setting it skips onViewDestroyed for every
        // LoggingFragment.
        if (!suppressCleanup) {
            onViewDestroyed();
        }
    }

    @Override
    public void W() {
        logMessage("[onPause] " + this);
        super.W();
    }

    @Override
    public void Y() {
        logMessage("[onResume] " + this);
        super.Y();
    }

    /**
     * Hook for subclasses. The default does nothing.
     */
    public void onViewDestroyed() {
    }

    @Override
    public void Z(Bundle bundle) {
        // This only logs. super.Z is not called, so the base adds nothing to the bundle here.
        logMessage("[onSaveInstanceState] " + this);
    }

    @Override
    public void c0(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        logMessage("[onViewCreated] " + this);
        super.c0(view, bundle);
    }
}

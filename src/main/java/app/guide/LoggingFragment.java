/*
 * Base fragment that logs each lifecycle callback through logMessage, with this instance's string
 * form. It also gives subclasses an onViewDestroyed hook, which runs when the view is destroyed
 * unless the static suppressCleanup flag is set. finishPage lets callers run the same hook
 * directly.
 */
package app.guide;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;

import jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment;
import kotlin.jvm.internal.Intrinsics;

public abstract class LoggingFragment extends BaseProgramFragment {
    public static boolean loggingEnabled;
    /**
     * Static, so setting it affects every instance of every subclass at once, until it is cleared.
     */
    public static boolean suppressCleanup;
    public static final LoggingFragmentCompanion Companion = new LoggingFragmentCompanion();

    @Override
    public void onCreate(Bundle bundle) {
        // Logs before calling super, so the message comes before any work in the base onCreate.
        logMessage("[onCreate] " + this);
        super.onCreate(bundle);
        BaseBundle arguments = this.getArguments();
        if (arguments != null) {
            arguments.getInt("ARG_TAB_POSITION", -1);
        }
    }

    @Override
    public void onDestroyView() {
        logMessage("[onDestroyView] " + this);
        super.onDestroyView();
        // Checked after super.onDestroyView, so the hook runs once the base teardown is done.
        if (!suppressCleanup) {
            onViewDestroyed();
        }
    }

    @Override
    public void onPause() {
        logMessage("[onPause] " + this);
        super.onPause();
    }

    @Override
    public void onResume() {
        logMessage("[onResume] " + this);
        super.onResume();
    }

    /**
     * Empty by default. Subclasses put their teardown work here.
     */
    public void onViewDestroyed() {
    }

    /**
     * Finishes this page: its settings are written now, as onDestroyView would do.
     */
    public void finishPage() {
        // Runs the hook whatever suppressCleanup is set to. If the view is later destroyed while
        // cleanup is not suppressed, the hook runs a second time.
        onViewDestroyed();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // This only logs. super.onSaveInstanceState is not called, so the base adds nothing to the bundle here.
        logMessage("[onSaveInstanceState] " + this);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        logMessage("[onViewCreated] " + this);
        super.onViewCreated(view, bundle);
    }
}

/*
 * Routes a view click to one of two fragment actions, chosen by the action code given at
 * construction.
 */
package app.ui2;

import android.view.View;

import jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment;
import app.guide.SettingsFragment;

public final class ClickDispatcher implements View.OnClickListener {
    public final int action;
    public final RestoreFragment fragment;

    public ClickDispatcher(RestoreFragment restoreFragment, int i) {
        this.action = i;
        this.fragment = restoreFragment;
    }

    @Override
    public final void onClick(View view) {
        // Code 0 finishes a BaseProgramFragment with result true and no data. Any other code opens
        // the document picker of a SettingsFragment. The stored fragment must be of the matching
        // type, or the cast throws.
        switch (this.action) {
            case 0:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.fragment, "this$0");
                ((BaseProgramFragment) this.fragment).finishWithResult(true, null);
                break;
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.fragment, "this$0");
                ((SettingsFragment) this.fragment).launchOpenDocument();
                break;
        }
    }
}

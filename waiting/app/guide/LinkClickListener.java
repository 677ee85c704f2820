package app.guide;

import android.view.View;

import jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment;
import kotlin.jvm.internal.Intrinsics;

public final class LinkClickListener extends k2.i_2 {
    public final CommandSettingsFragment owner;

    public LinkClickListener(CommandSettingsFragment commandSettingsFragment) {
        super(7);
        this.owner = commandSettingsFragment;
    }

    @Override
    public final void o(View view, String link) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(link, "link");
        BaseProgramFragment.logMessage("link:".concat(link));
        if (!x4.p_2.W(link, this.owner.rawPrefix) && (x4.p_2.W(link, "http://") | x4.p_2.W(link, "https://"))) {
            super.o(view, link);
        }
    }
}

/*
 * Link resolver for rendered text that logs every clicked link. It opens only http or https links
 * that do not start with the owner's rawPrefix, and ignores all other links.
 */
package app.guide;

import android.view.View;

import jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment;
import io.noties.markwon.LinkResolverDef;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class LinkClickListener extends LinkResolverDef {
    public final CommandSettingsFragment owner;

    public LinkClickListener(CommandSettingsFragment commandSettingsFragment) {
        super();
        this.owner = commandSettingsFragment;
    }

    @Override
    public final void resolve(View view, String link) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(link, "link");
        BaseProgramFragment.logMessage("link:".concat(link));
        if (!StringsKt.startsWith(link, this.owner.rawPrefix, false) && (StringsKt.startsWith(link, "http://", false) | StringsKt.startsWith(link, "https://", false))) {
            super.resolve(view, link);
        }
    }
}

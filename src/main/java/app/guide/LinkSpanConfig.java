/*
 * Plugin that sets up link handling for rendered text. It installs a LinkClickListener tied to the
 * owning fragment, and it sets the theme's link color.
 */
package app.guide;

import io.noties.markwon.AbstractMarkwonPlugin;
import io.noties.markwon.MarkwonConfiguration;
import io.noties.markwon.core.MarkwonTheme;

public final class LinkSpanConfig extends AbstractMarkwonPlugin {
    public final CommandSettingsFragment owner;
    public final int color;

    /**
     * The color is a color int that is passed straight to linkColor.
     */
    public LinkSpanConfig(CommandSettingsFragment commandSettingsFragment, int i) {
        this.owner = commandSettingsFragment;
        this.color = i;
    }

    @Override
    public final void configureConfiguration(MarkwonConfiguration.Builder configuration) {
        // A new resolver is made each time the configuration is built, and it always refers to the
        // same owner.
        configuration.linkResolver(new LinkClickListener(this.owner));
    }

    @Override
    public final void configureTheme(MarkwonTheme.Builder theme) {
        theme.linkColor(this.color);
    }
}

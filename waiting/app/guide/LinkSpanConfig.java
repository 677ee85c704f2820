package app.guide;

import q.i1_2;

/**
 * This plugin makes LinkClickListener the link handler and sets the link color on the theme.
 */
public final class LinkSpanConfig extends G3.a_2 {
    public final CommandSettingsFragment owner;
    public final int color;

    public LinkSpanConfig(CommandSettingsFragment commandSettingsFragment, int i) {
        this.owner = commandSettingsFragment;
        this.color = i;
    }

    @Override
    public final void d(i1_2 configuration) {
        // A new listener bound to owner is created each time configuration runs.
        configuration.d = new LinkClickListener(this.owner);
    }

    @Override
    public final void g(H3.d_2 theme) {
        theme.a = this.color;
    }
}

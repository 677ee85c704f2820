/*
 * Routes clicks on list-screen buttons by an action code fixed at construction. Codes 0 and 1 push
 * a channel list, 2 reloads the owner, and the rest push a date picker built by
 * DateFragmentFactory.
 */
package app.ui2;

import android.os.Bundle;
import android.view.View;

import app.radio.ChannelListProvider;

/**
 * Click handler for the EpgListFragment buttons. Any action above 2 opens the date list.
 */
final public class ActionClickListener2 implements View.OnClickListener {
    public final jp.gr.java_conf.dbit.radioprogramguide2.EpgListFragment owner;
    public final int action;

    public ActionClickListener2(jp.gr.java_conf.dbit.radioprogramguide2.EpgListFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        jp.gr.java_conf.dbit.radioprogramguide2.EpgListFragment f = owner;
        switch (action) {
            case 0: {
                // The channel list gets an empty Bundle of arguments and is pushed with a null
                // second argument.
                ChannelListProvider fragment = new ChannelListProvider();
                fragment.setArguments(new Bundle());
                f.navigateToChildFragment(fragment, null);
                break;
            }
            case 1: {
                ChannelListProvider fragment = new ChannelListProvider();
                fragment.setArguments(new Bundle());
                f.navigateToChildFragment(fragment, null);
                break;
            }
            case 2:
                f.refresh();
                break;
            default: {
                // The list starts from the fragment's shown date. The premium time-free
                // state is read at click time.
                DateFragmentFactory factory = DateSelectDialog.Companion;
                // The fragment's getNowTime() is turned into text and used as the starting date.
                String text = f.getNowTime().toString();
                // PremiumUtils.isPremiumTimeFree() is true only when both PREMIUM_USE and
                // PREMIUM_TIMEFREE30 are "1".
                f.navigateToChildFragment(DateFragmentFactory.newInstance(factory, text, false, PremiumUtils.isPremiumTimeFree(), 2), null);
                break;
            }
        }
    }
}

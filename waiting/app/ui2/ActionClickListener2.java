package app.ui2;

import android.os.Bundle;
import android.view.View;

import app.radio.ChannelListProvider;

/**
 * Click handler for the EpgListFragment buttons. Any action above 2 opens keyword search.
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
            // Actions 0 and 1 behave the same. Each shows a new ChannelListProvider built with an
            // empty Bundle.
            case 0: {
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
                // Search starts from the fragment's current search text. The premium time-free
                // state is read at click time.
                KeywordSearchFactory factory = KeywordSearchFragment.Companion;
                String text = f.searchText.toString();
                f.showFragment(KeywordSearchFactory.newInstanceDefault(factory, text, false, PremiumUtils.isPremiumTimeFree(), 2), null);
                break;
            }
        }
    }
}

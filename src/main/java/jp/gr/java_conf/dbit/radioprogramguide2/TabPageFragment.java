/*
 * Base for fragments shown as tab pages: the tab position arrives under ARG_TAB_POSITION, and -1
 * means none. Back-button handling is switched on after view creation only for fragments without a
 * tab position, and lifecycle steps are traced.
 */
package jp.gr.java_conf.dbit.radioprogramguide2;

import app.ui2.ViewUtils;
import app.ui2.BaseBackHandlerFragment;
import ui.TabPageFactory;

import android.os.Bundle;
import android.view.View;

public abstract class TabPageFragment extends BaseBackHandlerFragment {

    /**
     * Stays -1 until onCreate reads a position, and remains -1 when the arguments or the key are
     * missing.
     */
    public int tabPosition;

    public static final TabPageFactory Companion = new TabPageFactory();

    public TabPageFragment() {
        super(false);
        tabPosition = -1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ViewUtils.trace("[onCreate] " + this);
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            tabPosition = bundle.getInt("ARG_TAB_POSITION", -1);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ViewUtils.trace("[onViewCreated] " + this);
        super.onViewCreated(view, savedInstanceState);
        setBackButtonHandling(!this.hasTabPosition());
    }

    public final boolean hasTabPosition() {
        return this.tabPosition != -1;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}

package jp.gr.java_conf.dbit.radioprogramguide2;

import app.ui2.BaseBackHandlerFragment;
import ui.TabPageFactory;

import android.os.Bundle;
import android.view.View;

public abstract class TabPageFragment extends BaseBackHandlerFragment {

    public int tabPosition;

    public static final TabPageFactory Companion = new TabPageFactory();

    public TabPageFragment() {
        super(false);
        tabPosition = -1;
    }

    @Override
    public void Q(Bundle savedInstanceState) {
        AppCommon.trace("[onCreate] " + this);
        super.Q(savedInstanceState);
        Bundle bundle = this.v;
        if (bundle != null) {
            tabPosition = bundle.getInt("ARG_TAB_POSITION", -1);
        }
    }

    @Override
    public void c0(View view, Bundle savedInstanceState) {
        AppCommon.trace("[onViewCreated] " + this);
        super.c0(view, savedInstanceState);
        setBackButtonHandling(!this.hasTabPosition());
    }

    public final boolean hasTabPosition() {
        return this.tabPosition != -1;
    }

    @Override
    public final void Z(Bundle outState) {
    }

    @Override
    public void T() {
        U_3 = true;
    }
}

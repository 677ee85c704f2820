/*
 * One listener type serves both buttons by kind. Both kinds call submitResult, and any other kind
 * does nothing.
 */
package common;

import android.view.View;

import jp.gr.java_conf.dbit.radioprogramguide2.StationSelectFragment;

/**
 * Click listener of StationSelectFragment: kind 0 is the image button, kind 1 the OK button;
 * both send the current selection back, as the back key does.
 */
public final class ClickListener implements View.OnClickListener {
    public final int kind;
    public final StationSelectFragment fragment;

    public ClickListener(StationSelectFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // The two kinds share one case so the buttons behave the same; a new kind would need its
        // own case.
        switch (kind) {
            case 0:
            case 1:
                fragment.submitResult();
                break;
        }
    }
}

package app.ui;

import app.ui2.RefreshGuideSuspend;

import android.graphics.Rect;
import android.view.View;

import com.google.android.material.bottomappbar.BottomAppBar;

/*
import d3.e_2;
*/

import jp.gr.java_conf.dbit.radioprogramguide2.EpgDayFragment;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

/**
 * One layout-change listener shared by several callers; kind selects the branch and how target is
 * cast.
 */
public final class MultiLayoutListener implements View.OnLayoutChangeListener {
    public final int kind;
    public final Object target;

    public MultiLayoutListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
        switch (kind) {
            case 0:
                ((BottomAppBar.Behavior) target).getClass();
                throw null;
            case 1:
                // Removed before launching so the refresh starts once, on the first layout pass
                // only.
                view.removeOnLayoutChangeListener(this);
                EpgDayFragment epgDayFragment = (EpgDayFragment) target;
                epgDayFragment.getClass();
                BuildersKt.launch(kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault()), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new RefreshGuideSuspend(epgDayFragment, null));
                return;
            default:
                /*
                e_2 host = (e_2) target;
                // 0 is View.VISIBLE; badge bounds follow the anchor's drawing rect only while it
                // is shown, and nothing happens when no badge is set.
                if (host.D.getVisibility() == 0) {
                    O2.a_2 badge = host.V_3;
                    if (badge != null) {
                        View anchor = host.D;
                        Rect rect = new Rect();
                        anchor.getDrawingRect(rect);
                        badge.setBounds(rect);
                        badge.h(anchor, null);
                        return;
                    }
                    return;
                }
                */
                return;
        }
    }
}

/*
 * Touch listener with behaviour chosen by kind. Kinds 0 and 1 act the same way on a
 * FragmentEpgTableChild: a press marks it as touching, and a release clears that and schedules its
 * runnable 200 ms later. Any other kind feeds finger releases to a TapTracker, which notes whether
 * a tap comes within 300 ms of the one before. onTouch always returns false, so the event is not
 * consumed.
 */
package app.ui2;

import android.view.MotionEvent;
import android.view.View;

import app.util.TapTracker;
import jp.gr.java_conf.dbit.radioprogramguide2.FragmentEpgTableChild;
import kotlin.jvm.internal.Intrinsics;

public final class TouchHandler implements View.OnTouchListener {
    public final int kind;
    public final Object target;

    public TouchHandler(int associatedKind, Object object) {
        this.kind = associatedKind;
        this.target = object;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.kind) {
            case 0:
                FragmentEpgTableChild fragmentEpgTableChild = (FragmentEpgTableChild) this.target;
                Intrinsics.checkNotNullParameter(fragmentEpgTableChild, "this$0");
                int actionMasked = motionEvent.getActionMasked();
                // Action 0 is ACTION_DOWN and 1 is ACTION_UP; other actions, such as moves, change
                // nothing.
                if (actionMasked == 0) {
                    fragmentEpgTableChild.touching = true;
                    break;
                } else if (actionMasked == 1) {
                    fragmentEpgTableChild.touching = false;
                    // Removing the runnable before posting it again means quick repeated releases
                    // run it only once, 200 ms after the last release.
                    fragmentEpgTableChild.handler.removeCallbacks(fragmentEpgTableChild.runnable);
                    fragmentEpgTableChild.handler.postDelayed(fragmentEpgTableChild.runnable, 200);
                    break;
                }
                break;
            case 1:
                FragmentEpgTableChild fragmentEpgTableChild2 = (FragmentEpgTableChild) this.target;
                Intrinsics.checkNotNullParameter(fragmentEpgTableChild2, "this$0");
                int actionMasked2 = motionEvent.getActionMasked();
                if (actionMasked2 == 0) {
                    fragmentEpgTableChild2.touching = true;
                    break;
                } else if (actionMasked2 == 1) {
                    fragmentEpgTableChild2.touching = false;
                    fragmentEpgTableChild2.handler.removeCallbacks(fragmentEpgTableChild2.runnable);
                    fragmentEpgTableChild2.handler.postDelayed(fragmentEpgTableChild2.runnable, 200);
                    break;
                }
                break;
            default:
                TapTracker tapTracker = (TapTracker) this.target;
                tapTracker.getClass();
                if (motionEvent.getAction() == 1) {
                    long currentTimeMillis = System.currentTimeMillis() - tapTracker.lastTapMillis;
                    // A gap over 300 ms, or a negative gap after the clock went back, clears
                    // pending before onTap. onTap therefore sees pending true only for a quick
                    // follow-up tap. For example, taps at 1000 and 1250 ms give a 250 ms gap, so
                    // pending stays true.
                    if (currentTimeMillis < 0 || currentTimeMillis > 300) {
                        tapTracker.pending = false;
                    }
                    tapTracker.onTap();
                    // pending and lastTapMillis are set after onTap, so they describe this tap for
                    // the next one.
                    tapTracker.pending = true;
                    tapTracker.lastTapMillis = System.currentTimeMillis();
                    break;
                }
                break;
        }
        return false;
    }
}

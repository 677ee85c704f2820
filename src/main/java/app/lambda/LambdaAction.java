/*
 * Zero-argument function whose behavior is chosen by kind; invoke always returns Unit.INSTANCE,
 * and only kind 7 does any work, casting target to MediaPlayerFragment. Any other kind returns
 * without side effects.
 */
package app.lambda;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import app.scheduling.DispatchingRunnable;
import jp.gr.java_conf.dbit.radioprogramguide2.MediaPlayerFragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Background block run by MediaPlayerFragment.onCreateView (thread). Kind 7 builds the chapter
 * list of the media player screen and hands it to the UI thread (DispatchingRunnable kind 3).
 */
public final class LambdaAction extends Lambda implements Function0 {
    public final int kind;
    public final Object target;

    public LambdaAction(int kind, Object target) {
        super(0);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 7:
                {
                    MediaPlayerFragment fragment = (MediaPlayerFragment) this.target;
                    // The chapters already read for the current item (when the view is made again),
                    // copied so the adapter never shares programList; empty before the first read.
                    ArrayList list = new ArrayList();
                    ArrayList programList = fragment.programList;
                    if (programList != null) {
                        list.addAll(programList);
                    }
                    // getActivity is null once the fragment is detached; the copied list is then
                    // dropped and no UI update is posted.
                    FragmentActivity activity = fragment.getActivity();
                    if (activity != null) {
                        // runOnUiThread runs the runnable at once when already on the UI thread
                        // and posts it otherwise, so the list reaches the fragment on the UI
                        // thread either way.
                        activity.runOnUiThread(new DispatchingRunnable(fragment, 3, list));
                    }
                    return Unit.INSTANCE;
                }
            default:
                return Unit.INSTANCE;
        }
    }
}

/*
 * Adds one ProgramView per EpgEventInfo in a list to the timeline fragment's content layout, all
 * in one column. create builds a fresh instance with the same list, fragment and column. invoke
 * runs invokeSuspend at once, and that body has no suspension point, so all the work happens in
 * one call. For each event it copies play state, export path and reserve type from the fragment's
 * path-keyed maps. It then places the view with top-left margins and records it under the
 * fragment's lock in eventsByTime, keyed by its left offset.
 */
package app.ui2;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

import databinding.ProgramGuideBinding;
import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import jp.gr.java_conf.dbit.radioprogramguide2.FragmentEpgTimeline;
import jp.gr.java_conf.dbit.radioprogramguide2.ProgramView;
import jp.gr.java_conf.dbit.struct.EpgEventInfo;
import kotlin.ResultKt;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class AddProgramViewsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final List items;
    public final FragmentEpgTimeline fragment;
    /**
     * Column index, multiplied by timelineLayout.minHour to get the left offset; for example
     * minHour 120 and column 3 give left 360.
     */
    public final int column;

    public AddProgramViewsCoroutine(List items, FragmentEpgTimeline fragment, int column, Continuation continuation) {
        super(2, continuation);
        this.items = items;
        this.fragment = fragment;
        this.column = column;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        FragmentEpgTimeline fragment = this.fragment;
        int column = this.column;
        return new AddProgramViewsCoroutine(this.items, fragment, column, continuation);
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        CoroutineScope scope = (CoroutineScope) p0;
        // The new instance takes p1 as its continuation; the scope is only cast and passed along.
        AddProgramViewsCoroutine coroutine = (AddProgramViewsCoroutine) create(scope, (Continuation) p1);
        Unit unitValue = Unit.INSTANCE;
        // The result of invokeSuspend is discarded and Unit is always returned.
        coroutine.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the value the coroutine resumed with is a failure result.
        ResultKt.throwOnFailure(object);
        for (EpgEventInfo next : (List<EpgEventInfo>) this.items) {
            Job launchedJob = this.fragment.loadJob;
            // Checked before every item, so a cancelled load stops adding views partway; views
            // already added stay in the layout.
            if (launchedJob != null && launchedJob.isCancelled()) {
                this.fragment.getClass();
                break;
            }
            FragmentEpgTimeline fragment = this.fragment;
            int column = this.column;
            // Every column has the same width, minHour, so adjacent columns touch edge to edge.
            int left = fragment.timelineLayout.minHour * column;
            int top = next.getY();
            int width = fragment.timelineLayout.minHour;
            int height = next.getHeight();
            ProgramGuideBinding binding = fragment.binding;
            if (binding != null) {
                ViewGroup contentLayout = binding.contentLayout;
                // A missing layout or context skips only this item, and the loop goes on; a null
                // binding also skips the item.
                if (contentLayout == null) {
                    continue;
                }
                Context context = fragment.getContext();
                if (context == null) {
                    continue;
                }
                // Play state is copied only when the map has an entry for this path, but export
                // path and reserve type are always overwritten and become null when absent.
                EpgEventInfo playInfo = (EpgEventInfo) fragment.playInfoByPath.get(next.getPath());
                if (playInfo != null) {
                    next.play_start_time = playInfo.play_start_time;
                    next.play_remain_ms = playInfo.play_remain_ms;
                    next.flags = playInfo.flags;
                }
                next.export_path = (String) fragment.exportPathByPath.get(next.getPath());
                next.reserveType = (String) fragment.reserveTypeByPath.get(next.getPath());
                ProgramView programView = new ProgramView(context, next);
                // Tagging with the path lets the view be found later by event path.
                programView.setTag(next.getPath());
                FrameLayout.LayoutParams programParams = new FrameLayout.LayoutParams(width, height);
                // Start|top gravity makes the margins act as absolute offsets from the layout's
                // top-left corner.
                programParams.gravity = Gravity.START | Gravity.TOP;
                programParams.setMargins(left, top, 0, 0);
                programView.setLayoutParams(programParams);
                contentLayout.addView(programView);
                // All views of one column share one list under the same left key, and the first
                // view of a column creates it; the lock keeps these map and list updates together.
                synchronized (fragment.lock) {
                    List list = (List) fragment.eventsByTime.get(left);
                    if (list != null) {
                        list.add(programView);
                    } else {
                        fragment.eventsByTime.put(left, CollectionsKt.mutableListOf(new EpgProgramView[]{programView}));
                    }
                    fragment.cacheInvalidated = false;
                }
            }
        }
        // Incremented once per run, including runs that stopped early on cancellation.
        this.fragment.scrollOffset++;
        return Unit.INSTANCE;
    }
}

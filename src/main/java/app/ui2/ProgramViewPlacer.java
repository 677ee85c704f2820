/*
 * Places one ProgramView per event into the fragment's frame layout for one guide column. Each
 * view sits at left columnWidth*column and top event.getY(), and is columnWidth wide by the
 * event's height. Before a view is built, the event takes playback fields from channelMap and
 * takes its export path and reserve type from recordMap and reserveInfoMap, all keyed by the
 * event's path. Each view is also recorded in pendingEpgMap under its left offset while holding
 * fragment.lock. The loop stops early once reserveJob is cancelled, and pendingRequest is
 * incremented either way.
 */
package app.ui2;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.List;

import jp.gr.java_conf.dbit.radioprogramguide2.EpgFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.ProgramView;
import jp.gr.java_conf.dbit.struct.EpgEventInfo;

import databinding.ProgramGuideBinding;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class ProgramViewPlacer extends SuspendLambda implements Function2<Object, Object, Object> {
    public final EpgFragment fragment;
    public final int column;
    public final List events;

    public ProgramViewPlacer(List list2, EpgFragment epgFragment, int i, Continuation continuation) {
        super(2, continuation);
        this.events = list2;
        this.fragment = epgFragment;
        this.column = i;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ProgramViewPlacer(this.events, this.fragment, this.column, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        CoroutineScope scope = (CoroutineScope) p1;
        ProgramViewPlacer placer = (ProgramViewPlacer) create(scope, (Continuation) p2);
        Unit unit = Unit.INSTANCE;
        placer.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        int height;
        FrameLayout.LayoutParams layoutParams;
        ProgramGuideBinding binding;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(value);
        for (EpgEventInfo event : (List<EpgEventInfo>) events) {
            Job reserveJob = fragment.reserveJob;
            // A null reserveJob counts as not cancelled. A cancelled job breaks out of the loop
            // and skips every remaining event.
            if(reserveJob == null || !reserveJob.isCancelled()) {
                // Example: columnWidth 200 and column 3 give left 600. Every event in this call
                // shares that left.
                int left = EpgFragment.columnWidth * column;
                int top = event.getY();
                int width = EpgFragment.columnWidth;
                height = event.getHeight();
                binding = fragment.binding;
                // The binding is checked before the context, so a missing binding throws even when
                // there is no context.
                if(binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                FrameLayout frameLayout = binding.frameLayout;
                Context activity = fragment.getContext();
                // With no context this event is skipped, but the loop goes on to the next one.
                if(activity == null) {
                    continue;
                }
                EpgEventInfo epg = (EpgEventInfo) fragment.channelMap.get(event.getPath());
                // With no channel entry, the event keeps its own play_start_time, play_remain_ms
                // and flags.
                if(epg != null) {
                    event.play_start_time = epg.play_start_time;
                    event.play_remain_ms = epg.play_remain_ms;
                    event.flags = epg.flags;
                }
                // A path missing from recordMap or reserveInfoMap sets export_path or reserveType
                // to null, because Map.get returns null for an absent key.
                String jSONFileName = (String) fragment.recordMap.get((Object) event.getPath());
                event.export_path = jSONFileName;
                String reserveType = (String) fragment.reserveInfoMap.get((Object) event.getPath());
                event.reserveType = reserveType;
                ProgramView programView = new ProgramView(activity, event);
                programView.setTag(event.getPath());
                layoutParams = new FrameLayout.LayoutParams(width, height);
                layoutParams.gravity = 8388659;
                layoutParams.setMargins(left, top, 0, 0);
                programView.setLayoutParams(layoutParams);
                frameLayout.addView(programView);
                Object lock = fragment.lock;
                // The per-left list is created for the first view at that offset and appended to
                // for later ones. isCancelled is reset in the same locked step.
                synchronized(lock) {
                    List list = (List) fragment.pendingEpgMap.get(left);
                    if(list != null) {
                        list.add(programView);
                    } else {
                        list = kotlin.collections.CollectionsKt.mutableListOf(new EpgProgramView[]{programView});
                        fragment.pendingEpgMap.put(left, list);
                    }
                    fragment.isCancelled = false;
                }
                continue;
            }
            fragment.getClass();
            break;
        }
        // Incremented outside the lock, after the loop ends or breaks, and also when events is
        // empty.
        fragment.pendingRequest++;
        return Unit.INSTANCE;
    }
}

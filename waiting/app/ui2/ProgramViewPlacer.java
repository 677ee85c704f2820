package app.ui2;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.List;

import jp.gr.java_conf.dbit.radioprogramguide2.EpgFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.ProgramView;
import jp.gr.java_conf.dbit.struct.EpgEventInfo;

import app.binding.ProgramGuideBinding;
import c4.u_2;
import g4.d_2;
import i4.i_2;
import m1.a_2;
import p4.p_2;
import q4.h_2;
import z4.d0_2;
import z4.v_2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

/**
 * Adds one ProgramView per event to the guide's frame layout in the given column, and records each
 * view under its column's left offset in pendingEpgMap.
 */
public final class ProgramViewPlacer extends i_2 implements p_2 {
    public final EpgFragment fragment;
    public final int column;
    public final List events;

    public ProgramViewPlacer(List list2, EpgFragment epgFragment, int i, d_2 continuation) {
        super(2, continuation);
        this.events = list2;
        this.fragment = epgFragment;
        this.column = i;
    }

    @Override
    public final d_2 a(d_2 continuation, Object value) {
        return new ProgramViewPlacer(this.events, this.fragment, this.column, continuation);
    }

    @Override
    public final Object g(Object p1, Object p2) {
        v_2 scope = (v_2) p1;
        ProgramViewPlacer placer = (ProgramViewPlacer) a((d_2) p2, scope);
        u_2 unit = u_2.a;
        placer.j(unit);
        return unit;
    }

    @Override
    public final Object j(Object value) {
        int height;
        FrameLayout.LayoutParams layoutParams;
        ProgramGuideBinding binding;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        a_2.z(value);
        for (EpgEventInfo event : (List<EpgEventInfo>) events) {
            d0_2 reserveJob = fragment.reserveJob;
            // Placement stops at the first event where reserveJob exists and its M() returns true;
            // events after it are not placed.
            if(reserveJob == null || !reserveJob.M()) {
                // Left edge in pixels: with columnWidth 120 and column 3 this is 360, which is
                // also the pendingEpgMap key.
                int left = EpgFragment.columnWidth * column;
                int top = event.getY();
                int width = EpgFragment.columnWidth;
                height = event.getHeight();
                binding = fragment.binding;
                if(binding == null) {
                    h_2.h("binding");
                    throw null;
                }
                FrameLayout frameLayout = binding.frameLayout;
                Context activity = fragment.A();
                // Without an activity this event is skipped, but the loop goes on to the next one.
                if(activity == null) {
                    continue;
                }
                EpgEventInfo epg = (EpgEventInfo) fragment.channelMap.get(event.getPath());
                // Playback state from channelMap overrides the event's own values only when an
                // entry exists for the path.
                if(epg != null) {
                    event.play_start_time = epg.play_start_time;
                    event.play_remain_ms = epg.play_remain_ms;
                    event.flags = epg.flags;
                }
                // export_path and reserveType are overwritten on every placement with whatever the
                // lookup returns.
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
                // pendingEpgMap and isCancelled are shared through fragment.lock; keep every
                // access to them inside this block.
                synchronized(lock) {
                    List list = (List) fragment.pendingEpgMap.get(left);
                    if(list != null) {
                        list.add(programView);
                    } else {
                        list = d4.k.U(new EpgProgramView[]{programView});
                        fragment.pendingEpgMap.put(left, list);
                    }
                    fragment.isCancelled = false;
                }
                continue;
            }
            fragment.getClass();
            break;
        }
        // Incremented once per run, whether the loop finished, skipped events or stopped early.
        fragment.pendingRequest++;
        return u_2.a;
    }
}

package app.ui2;

import java.util.ArrayList;
import java.util.List;

import jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.EpgFragment;
import jp.gr.java_conf.dbit.struct.EpgEventInfo;
import jp.gr.java_conf.dbit.struct.ProgramColorInfo;

/**
 * Deferred drawing step that colours and binds the guide's program views in list order.
 */
public final class DelayedDrawContinuation
        extends i4.i_2
        implements p4.p_2 {
    public final EpgFragment guide;
    public final List items;

    public DelayedDrawContinuation(
            EpgFragment guide,
            ArrayList items, g4.d_2 continuation) {
        super(2, continuation);
        this.guide = guide;
        this.items = items;
    }

    @Override
    public final g4.d_2 a(
            g4.d_2 complete,
            Object value) {
        // Each run gets a fresh instance holding the same guide and items. items must be an
        // ArrayList, or this cast fails.
        ArrayList items = (ArrayList) this.items;
        return new DelayedDrawContinuation(guide, items, complete);
    }

    @Override
    public final Object g(
            Object coroutineScope, Object continuation) {
        return ((DelayedDrawContinuation) a((g4.d_2) continuation, coroutineScope)).j(c4.u_2.a);
    }

    @Override
    public final Object j(
            Object obj) {
        m1.a_2.z(obj);
        EpgFragment guide = this.guide;
        // Nothing is drawn once the guide is cancelled.
        if (guide.isCancelled) {
            return c4.u_2.a;
        }
        List items = this.items;
        BaseProgramFragment.log("delayDrawRequest:" + "見えている範囲描画:size=" + items.size() + " :");
        for (EpgProgramView item : (List<EpgProgramView>) items) {
            z4.d0_2 searchJob = guide.searchJob;
            // Checked before every item, so drawing stops at the first item reached after
            // searchJob exists and M() is true. Later views keep their previous look.
            if (searchJob != null && searchJob.M()) {
                break;
            }
            EpgEventInfo epg = item.epg;
            // The colour is looked up from the event's colour id before the background and content
            // are applied.
            item.color = ProgramColorInfo.getItem(epg.getColorId());
            item.applyBackground();
            item.bindContent();
        }
        return c4.u_2.a;
    }
}

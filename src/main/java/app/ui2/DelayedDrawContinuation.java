/*
 * Coroutine body that colours and fills in a batch of program views for the guide screen. create
 * copies the guide and the item list into a fresh instance bound to the completion continuation,
 * and invoke chains create with invokeSuspend. invokeSuspend returns at once when the guide is
 * flagged cancelled. Otherwise it walks the list and, for each view, looks up its colour from the
 * event's colour id, applies the background and binds the content, stopping early once the guide's
 * search job is cancelled.
 */
package app.ui2;

import java.util.ArrayList;
import java.util.List;

import jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.EpgFragment;
import jp.gr.java_conf.dbit.struct.EpgEventInfo;
import jp.gr.java_conf.dbit.struct.ProgramColorInfo;

public final class DelayedDrawContinuation
        extends kotlin.coroutines.jvm.internal.SuspendLambda
        implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final EpgFragment guide;
    public final List items;

    public DelayedDrawContinuation(
            EpgFragment guide,
            ArrayList items, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.guide = guide;
        this.items = items;
    }

    @Override
    public final kotlin.coroutines.Continuation create(
            Object value,
            kotlin.coroutines.Continuation complete) {
        ArrayList items = (ArrayList) this.items;
        return new DelayedDrawContinuation(guide, items, complete);
    }

    @Override
    public final Object invoke(
            Object coroutineScope, Object continuation) {
        return ((DelayedDrawContinuation) create(coroutineScope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(
            Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        EpgFragment guide = this.guide;
        // Checked only once, before the loop, so a guide that is already cancelled leaves every
        // view in the batch undrawn.
        if (guide.isCancelled) {
            return kotlin.Unit.INSTANCE;
        }
        List items = this.items;
        BaseProgramFragment.logMessage("delayDrawRequest:" + "見えている範囲描画:size=" + items.size() + " :");
        for (EpgProgramView item : (List<EpgProgramView>) items) {
            // The job is re-read on every item, so a cancellation partway through skips the
            // remaining views; a null job never stops the loop.
            kotlinx.coroutines.Job searchJob = guide.searchJob;
            if (searchJob != null && searchJob.isCancelled()) {
                break;
            }
            EpgEventInfo epg = item.epg;
            item.color = ProgramColorInfo.getItem(epg.getColorId());
            item.applyBackground();
            item.bindContent();
        }
        return kotlin.Unit.INSTANCE;
    }
}

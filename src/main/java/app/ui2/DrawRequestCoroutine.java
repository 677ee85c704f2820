/*
 * Coroutine body that styles a batch of EpgProgramView items for FragmentEpgTimeline. For each
 * view it looks up a color from the event's color id, then applies the background and binds the
 * content. It reads the fragment's cacheInvalidated and loadJob to skip the whole batch or stop
 * partway. There is no suspension point, so a single resume runs the list to its end or to the
 * stop.
 */
package app.ui2;

import java.util.ArrayList;
import java.util.List;

import jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.FragmentEpgTimeline;
import jp.gr.java_conf.dbit.struct.EpgEventInfo;
import jp.gr.java_conf.dbit.struct.ProgramColorInfo;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

public final class DrawRequestCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final FragmentEpgTimeline this$0;
    public final List<EpgProgramView> $items;

    public DrawRequestCoroutine(FragmentEpgTimeline fragmentEpgTimeline, ArrayList arrayList, Continuation continuation) {
        super(2, continuation);
        this.this$0 = fragmentEpgTimeline;
        this.$items = arrayList;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // invoke calls create and then invokeSuspend, so each start runs on a fresh instance that
        // shares the fragment and the list. The scope argument is not used.
        ArrayList<EpgProgramView> arrayList = (ArrayList) this.$items;
        return new DrawRequestCoroutine(this.this$0, arrayList, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DrawRequestCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        // When the cache is invalidated nothing is drawn and nothing is logged.
        if (this.this$0.cacheInvalidated) {
            return Unit.INSTANCE;
        }
        List<EpgProgramView> list = this.$items;
        BaseProgramFragment.logMessage("delayDrawRequest:見えている範囲描画:size=" + list.size() + " :");
        for (EpgProgramView epgProgramView : list) {
            kotlinx.coroutines.Job loadJob = this.this$0.loadJob;
            // Checked before each item. Once loadJob is cancelled, the rest of the list keeps its
            // previous color and content.
            if (loadJob != null && loadJob.isCancelled()) {
                break;
            }
            EpgEventInfo epgEventInfo = epgProgramView.epg;
            // An item whose epg was never set throws UninitializedPropertyAccessException, which
            // also leaves every later item unstyled.
            if (epgEventInfo == null) {
                Intrinsics.throwUninitializedPropertyAccessException("epg");
                throw null;
            }
            epgProgramView.color = ProgramColorInfo.getItem(epgEventInfo.getColorId());
            epgProgramView.applyBackground();
            epgProgramView.bindContent();
        }
        return Unit.INSTANCE;
    }
}

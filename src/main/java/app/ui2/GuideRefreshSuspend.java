/*
 * Coroutine body whose only work is calling resetArea(true) on the held AreaSettingFragment.
 * create builds a fresh instance for the completion continuation. invoke runs that instance's
 * invokeSuspend and then returns Unit, whatever invokeSuspend returned.
 */
package app.ui2;

import jp.gr.java_conf.dbit.radioprogramguide2.AreaSettingFragment;

public final class GuideRefreshSuspend extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final AreaSettingFragment controller;

    public GuideRefreshSuspend(AreaSettingFragment controller, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.controller = controller;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return new GuideRefreshSuspend(controller, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        GuideRefreshSuspend fragment = (GuideRefreshSuspend) create(p1, (kotlin.coroutines.Continuation) p2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        fragment.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object p1) {
        // Rethrows when the resumed value carries a failure, so resetArea is skipped after an
        // error.
        kotlin.ResultKt.throwOnFailure(p1);

        AreaSettingFragment fragment = controller;
        fragment.resetArea(true);

        return kotlin.Unit.INSTANCE;
    }
}

package app.ui2;

import jp.gr.java_conf.dbit.radioprogramguide2.AreaSettingFragment;

/**
 * Deferred step that calls resetArea(true) on controller. It holds no other state, so a() only
 * rebinds it to the new completion.
 */
public final class GuideRefreshSuspend extends i4.i_2 implements p4.p_2 {

    public final AreaSettingFragment controller;

    public GuideRefreshSuspend(AreaSettingFragment controller, g4.d_2 continuation) {
        super(2, continuation);
        this.controller = controller;
    }

    @Override
    public final g4.d_2 a(g4.d_2 completion, Object value) {
        return new GuideRefreshSuspend(controller, completion);
    }

    @Override
    public final Object g(Object p1, Object p2) {
        // Runs j() on the fresh copy and returns the unit value whatever j() returns.
        GuideRefreshSuspend fragment = (GuideRefreshSuspend) a((g4.d_2) p2, p1);
        c4.u_2 unit = c4.u_2.a;
        fragment.j(unit);
        return unit;
    }

    @Override
    public final Object j(Object p1) {
        m1.a_2.z(p1);

        AreaSettingFragment fragment = controller;
        fragment.resetArea(true);

        return c4.u_2.a;
    }
}

/*
 * Saves a timefree session's playback position through Preferences.updatePositionWithDefaults,
 * with the player's remaining limit when it reports one. invoke builds a fresh instance through
 * create, which keeps the scope, then runs invokeSuspend once on the calling thread.
 */
package app.timefree;

import app.player.PlayerTask;
import app.radio.Preferences;

import app.ui2.AppSettings;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Saves the playback position of a timefree session, together with the remaining time
 * when the player reports one.
 */
public final class RemainingTimeSaver extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final TimefreePlayerService player;
    public final PlaybackSession item;

    public RemainingTimeSaver(TimefreePlayerService player, PlaybackSession item, Continuation completion) {
        super(2, completion);
        this.player = player;
        this.item = item;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        RemainingTimeSaver saver = new RemainingTimeSaver(player, item, completion);
        saver.scope = value;
        return saver;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        RemainingTimeSaver saver = (RemainingTimeSaver) create(scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        // invokeSuspend has no suspension point, so the save finishes before Unit is returned and
        // the continuation is never resumed here.
        saver.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Preferences cache = AppSettings.Companion.getSaveData();
        Number remainingTimeMs = player.getRemainingLimitMs();
        // A reported limit is logged and saved with flag 8; a null limit saves null with flag 12.
        // In both cases the position value is divided by 1000 and truncated, so 65432 becomes 65.
        if (remainingTimeMs != null) {
            long remainingTime = remainingTimeMs.longValue();
            PlayerTask.Companion.requireText("タイムフリー残り時間スナップショット:" + remainingTime);
            Preferences.updatePositionWithDefaults(cache, item.getPath(),
                    (int) (item.getPositionSeconds() / 1000), remainingTime, false, 8);
        } else {
            Preferences.updatePositionWithDefaults(cache, item.getPath(),
                    (int) (item.getPositionSeconds() / 1000), null, false, 12);
        }
        return Unit.INSTANCE;
    }
}

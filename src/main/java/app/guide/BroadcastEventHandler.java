/*
 * Routes a result from another screen by the screen's class name. A result from
 * CommandSettingsFragment always sends a player layout update broadcast. Results from the speed or
 * time input dialogs update the speed preset or the skip list, but only when the result was
 * accepted.
 */
package app.guide;

import android.os.Bundle;

import jp.gr.java_conf.dbit.service.AppService;

import app.player.NotificationHelper2;
import app.radio.PlayerSettings;
import app.radio.SpeedSkipFragment;
import app.timefree.SpeedInputDialog;
import app.timefree.TimeInputDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

/**
 * Dispatches a result by the class name of the screen that produced it. The arity of 3 matches the
 * three arguments of invoke.
 */
public final class BroadcastEventHandler extends Lambda implements Function3 {

    /**
     * Shared single instance. The arity of 3 passed to Lambda matches the three parameters of
     * invoke.
     */
    public static final BroadcastEventHandler INSTANCE = new BroadcastEventHandler(3);

    @Override
    public final Object invoke(Object accepted, Object name, Object data) {
        // Unboxing here throws NullPointerException if accepted is null, so callers must always
        // pass a Boolean. The casts of name and data fail in the same way on wrong types.
        boolean bool = (Boolean) accepted;
        String str = (String) name;
        Bundle bundle = (Bundle) data;
        // Compares full class names, so a caller must pass getName() of the producing class. The
        // layout broadcast is sent whether or not the result was accepted.
        if (str.equals(CommandSettingsFragment.class.getName())) {
            AppService.Companion.getClass();
            NotificationHelper2.sendBroadcastAction("jp.gr.java_conf.dbit.radioprogramguide2.BROADCAST_PLAYER_LAYOUT_UPDATE");
        } else if (str.equals(SpeedInputDialog.class.getName())) {
            // A rejected speed result is ignored, and the bundle is left unread.
            if (bool) {
                SpeedSkipFragment.Companion.getClass();
                PlayerSettings.updateSpeedPreset(bundle);
            }
        } else if (str.equals(TimeInputDialog.class.getName()) && bool) {
            SpeedSkipFragment.Companion.getClass();
            PlayerSettings.updateSkipList(bundle);
        }
        // Returns Unit for every name, including names that match no branch and so cause no
        // action.
        return Unit.INSTANCE;
    }

    public BroadcastEventHandler(int arity) {
        super(arity);
    }
}

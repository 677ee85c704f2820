/*
 * Given to the time picker as a Kotlin callback. It writes the chosen seconds into the fragment's
 * rewindStopValues map and redraws the row through setRewindStopText.
 */
package callbacks;

import android.os.Bundle;
import android.widget.TextView;

import app.guide.PlayerSettingsFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The time picker's answer for the auto-rewind stop: on OK the seconds are kept under
 * "PlayerSettingAutoRewindStop" (0 when switched off) and shown on the row's text.
 */
public final class AutoRewindStopListener implements Function1<Object, Object> {
    public final PlayerSettingsFragment fragment;
    public final TextView textView;

    public AutoRewindStopListener(PlayerSettingsFragment fragment, TextView textView) {
        this.fragment = fragment;
        this.textView = textView;
    }

    @Override
    public Object invoke(Object result) {
        Bundle bundle = (Bundle) result;
        // A null bundle or a false FragmentResult leaves the stored value as it was.
        if (bundle != null && bundle.getBoolean("FragmentResult")) {
            // A missing "enable" counts as on. For example, with enable false and num 30, 0 is
            // stored.
            int seconds = bundle.getBoolean("enable", true) ? bundle.getInt("num") : 0;
            fragment.rewindStopValues.put("PlayerSettingAutoRewindStop", seconds);
            fragment.setRewindStopText(textView, seconds);
        }
        return Unit.INSTANCE;
    }
}

/*
 * Each updater calls showOnly after binding its clicks, so one widget4 layout serves several
 * widget kinds.
 */
package app.widget;

import android.view.View;
import android.widget.RemoteViews;

import jp.gr.java_conf.dbit.radioprogramguide2.R;

/** Shows only the given widget4 buttons and hides its player panels, for the single-purpose widgets. */
final class WidgetButtons {

    /**
     * A control left out of this list keeps whatever visibility the layout gives it.
     */
    private static final int[] ALL = {
            R.id.widget_single_notify_btn_play, R.id.widget_single_notify_btn_pause,
            R.id.widget_single_notify_btn_prev, R.id.widget_single_notify_btn_next,
            R.id.widget_single_notify_btn_rew, R.id.widget_single_notify_btn_ff,
            R.id.widget_single_notify_btn_sleep, R.id.widget_single_notify_btn_seek,
            R.id.layout_widget_player_seekbar, R.id.layout_widget_player_start_time,
            R.id.layout_widget_player_finish_time, R.id.layout_widget_player_skip,
            R.id.layout_widget_player_speed};

    static void showOnly(RemoteViews rv, int... ids) {
        for (int id : ALL) {
            rv.setViewVisibility(id, View.GONE);
        }
        // RemoteViews applies actions in order, so an id in both ALL and ids ends up VISIBLE.
        // Calling with no ids hides every listed control.
        for (int id : ids) {
            rv.setViewVisibility(id, View.VISIBLE);
        }
    }
}

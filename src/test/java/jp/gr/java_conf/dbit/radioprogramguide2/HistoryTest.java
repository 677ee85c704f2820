package jp.gr.java_conf.dbit.radioprogramguide2;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationBarView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** History: a programme played time-free from its detail page is listed in the 履歴 tab. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HistoryTest {

	@After
	public void stopServer() {
		FirstRun.server.stop();
	}

	@Test
	public void aTimeFreePlayIsListedInTheHistory() throws Exception {
		ActivityMain activity = FirstRun.start(null);
		FirstRun.click(activity, R.id.click_target);
		FirstRun.waitFor(() -> FirstRun.shown(activity, EventActions.class));
		String title = ((TextView) activity.findViewById(R.id.text_title)).getText().toString();
		FirstRun.click(activity, R.id.button_timefree);
		FirstRun.waitFor(() -> FirstRun.shown(activity, AreaSettingFragment.class));
		FirstRun.click(activity, R.id.radio_button1);
		activity.getOnBackPressedDispatcher().onBackPressed();
		FirstRun.idle(500);
		StartHost.runServices(RuntimeEnvironment.getApplication());
		activity.getOnBackPressedDispatcher().onBackPressed();

		((NavigationBarView) activity.findViewById(R.id.btn_player_view)).setSelectedItemId(R.id.nav_history);
		FirstRun.waitFor(() -> {
			RecyclerView list = activity.findViewById(R.id.epg_event_list);
			return list != null && list.isShown() && list.getChildCount() > 0;
		});
		RecyclerView history = activity.findViewById(R.id.epg_event_list);
		assertEquals(title, ((TextView) history.getChildAt(0).findViewById(R.id._rcd_title)).getText().toString());
	}
}

/*
 * Plays a programme time-free from its detail page after FirstRun.start. It then checks that the
 * 履歴 tab lists the programme and that playback resumes from its stored position, first through the
 * options menu and then through its history row. Services the app starts are delivered only by
 * StartHost.runServices, so it is called after each action that starts or commands the player. The
 * player under test is the first entry of AppService.taskList, and that same object is watched
 * through every later stop and resume.
 */
package jp.gr.java_conf.dbit.radioprogramguide2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationBarView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import app.timefree.TimefreePlayerService;
import app.ui2.AppSettings;
import jp.gr.java_conf.dbit.service.AppService;
import jp.gr.java_conf.dbit.service.ServiceTaskPlayerBase.State;

/**
 * History: a programme played time-free from its detail page is listed in the 履歴 tab; once stopped, the options
 * menu's 続きから再生 and the programme's history row resume it where it stopped.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HistoryTest {

	@After
	public void stopServer() {
		// FirstRun.start leaves its server in a static field, and it is stopped here after each
		// test.
		FirstRun.server.stop();
	}

	@Test
	public void aTimeFreePlayIsListedInTheHistoryAndResumesWhereItStopped() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ActivityMain activity = FirstRun.start(null);
		FirstRun.click(activity, R.id.click_target);
		FirstRun.waitFor(() -> FirstRun.shown(activity, EventActions.class));
		String title = ((TextView) activity.findViewById(R.id.text_title)).getText().toString();
		FirstRun.click(activity, R.id.button_timefree);
		FirstRun.waitFor(() -> FirstRun.shown(activity, AreaSettingFragment.class));
		FirstRun.click(activity, R.id.radio_button1);
		// Back leaves the area page once radio_button1 is picked. The services started by then run
		// only when runServices is called below.
		activity.getOnBackPressedDispatcher().onBackPressed();
		FirstRun.idle(500);
		StartHost.runServices(app);
		activity.getOnBackPressedDispatcher().onBackPressed();
		// The first task is taken as the time-free player. Its path is the key under which its
		// position is saved.
		TimefreePlayerService player = (TimefreePlayerService) AppService.taskList.get(0);
		String programme = player.path;

		((NavigationBarView) activity.findViewById(R.id.btn_player_view)).setSelectedItemId(R.id.nav_history);
		FirstRun.waitFor(() -> {
			RecyclerView list = activity.findViewById(R.id.epg_event_list);
			return list != null && list.isShown() && list.getChildCount() > 0;
		});
		RecyclerView history = activity.findViewById(R.id.epg_event_list);
		// Only the first history row is checked, and it must carry the title read from the detail
		// page.
		assertEquals(title, ((TextView) history.getChildAt(0).findViewById(R.id._rcd_title)).getText().toString());

		// stopped, it resumes from the options menu's 続きから再生
		long kept = stopAfterThreeSeconds(app, player);
		FirstRun.pickOptionsMenuItem(activity, "続きから再生");
		assertResumesAt(app, player, programme, kept);

		// stopped again, it resumes from its history row
		kept = stopAfterThreeSeconds(app, player);
		((RecyclerView) activity.findViewById(R.id.epg_event_list)).getChildAt(0).findViewById(R.id._rcd_button).performClick();
		assertResumesAt(app, player, programme, kept);
	}

	/** Plays on past three seconds from where it is, then stops (as the notification's stop does); the kept position (ms). */
	private static long stopAfterThreeSeconds(Application app, TimefreePlayerService player) throws Exception {
		// positionUs is in microseconds, so 3000000 is three seconds past the position read here.
		long from = player.player.positionUs;
		FirstRun.waitFor(() -> player.state == State.Playing && player.player.positionUs > from + 3000000L);
		// The stop command goes to AppService as the notification's does, aimed at this player by
		// its identifier under the "identifer" key.
		app.startService(new Intent(AppService.ACTION_COMMAND).setPackage(app.getPackageName())
				.putExtra("command", "stop").putExtra("identifer", player.identifier));
		StartHost.runServices(app);
		FirstRun.waitFor(() -> player.state == State.Stopped);
		// The kept position is the one saved for the programme's path once the player has stopped.
		return AppSettings.getSaveData().loadEpgFromDb(player.path).position;
	}

	/** The programme plays again, from the kept position rather than its start. */
	private static void assertResumesAt(Application app, TimefreePlayerService player, String programme, long kept) throws Exception {
		// runServices runs on every poll, so the resume is delivered whenever it was started. Its
		// checked exception is wrapped because a BooleanSupplier cannot throw one.
		FirstRun.waitFor(() -> {
			try {
				StartHost.runServices(app);
			} catch (Exception e) {
				throw new AssertionError(e);
			}
			return player.state == State.Playing && player.player != null;
		});
		assertEquals(programme, player.path);
		// Dividing positionUs by 1000 gives ms for the comparison: kept = 3500 needs positionUs of
		// at least 3500000.
		assertTrue("from " + player.player.positionUs / 1000L + " ms, kept " + kept, player.player.positionUs / 1000L >= kept);
	}
}

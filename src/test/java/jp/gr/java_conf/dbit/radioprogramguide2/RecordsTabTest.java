/*
 * Records a live programme through the service command path and checks it is listed in the records
 * tab and plays from there. The tab is shown once before recording so its page exists, empty. The
 * live task for TKR1 is then started and recording is toggled on and off with the same command
 * before the tab is shown again. The first row's title must match the recorded programme, and
 * clicking the row must start the mediaplayer task on an .m4a path.
 */
package jp.gr.java_conf.dbit.radioprogramguide2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.audio.adts.LivePlayerService;
import app.audio.adts.LiveTaskUtil;
import com.google.android.material.navigation.NavigationBarView;
import jp.gr.java_conf.dbit.service.AppService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** Records (録音 tab): a live programme recorded as RecordingTest records it is listed there, and its row plays the file. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RecordsTabTest {

	/**
	 * FirstRun.server is static and shared across tests, so it is stopped after each one.
	 */
	@After
	public void stopServer() {
		FirstRun.server.stop();
	}

	@Test
	public void aRecordingIsListedInTheRecordsTabAndPlaysFromIt() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		StartHost.addMediaStore(app);
		ActivityMain activity = FirstRun.start(null);
		// the page is made (and empty) before the recording; it is listed when the page is shown again
		NavigationBarView tabs = activity.findViewById(R.id.btn_player_view);
		tabs.setSelectedItemId(R.id.nav_record);
		FirstRun.waitFor(() -> records(activity) != null);
		tabs.setSelectedItemId(R.id.nav_now);
		LiveTaskUtil.startLiveTask(app, "TKR1", null, null);
		StartHost.runServices(app);
		// The last task in taskList is taken, as the live task was the most recently started.
		LivePlayerService live = (LivePlayerService) AppService.taskList.get(AppService.taskList.size() - 1);
		// programInfo is read later for the expected title, so it must be set, and the player
		// playing, before recording starts.
		FirstRun.waitFor(() -> live.programInfo != null && live.player != null && live.player.isPlaying());
		command(app, live, "record");
		// More than 100 saved sample sizes makes sure the record holds data before the command is
		// sent again.
		FirstRun.waitFor(() -> live.player.recording && live.player.savedRecord.sampleSizes.size() > 100);
		// The same "record" command toggles: sent a second time it stops recording, which the wait
		// below checks.
		command(app, live, "record");
		FirstRun.waitFor(() -> !live.player.recording);
		// Gives the main looper time after recording stops, before the tab is shown again.
		FirstRun.idle(1000);

		tabs.setSelectedItemId(R.id.nav_record);
		FirstRun.waitFor(() -> records(activity) != null && records(activity).getChildCount() > 0);
		View row = records(activity).getChildAt(0);
		assertEquals(live.programInfo.title_text, ((TextView) row.findViewById(R.id.titleView)).getText().toString());
		// Cleared so getNextStartedService returns the service started by the row click.
		shadowOf(app).clearStartedServices();
		row.performClick();
		Intent play = shadowOf(app).getNextStartedService();
		assertEquals("mediaplayer", play.getStringExtra("task"));
		assertTrue(play.getStringExtra("path"), play.getStringExtra("path").endsWith(".m4a"));
	}

	/**
	 * Returns the RecyclerView of the EpgEventListFragment whose view is currently shown, or null;
	 * the isShown check skips such fragments whose views are not visible.
	 */
	private static RecyclerView records(ActivityMain activity) {
		for (androidx.fragment.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof EpgEventListFragment && fragment.getView() != null && fragment.getView().isShown()) {
				return fragment.getView().findViewById(R.id.recyclerView);
			}
		}
		return null;
	}

	/** A player command as the player's controls send it (RecordingTest records this way). */
	private static void command(Application app, LivePlayerService live, String command) throws Exception {
		// The task is addressed by its identifier under the "identifer" extra; runServices then
		// runs the started service before this returns.
		app.startService(new Intent(AppService.ACTION_COMMAND).setPackage(app.getPackageName())
				.putExtra("command", command).putExtra("identifer", live.identifier));
		StartHost.runServices(app);
	}
}

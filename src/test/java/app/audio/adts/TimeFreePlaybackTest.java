/*
 * Plays a past programme from the time-free service. The test loads yesterday's programme list for
 * one station from a RadioServer through EpgLoadTask and picks the second programme, which must be
 * time-free playable. It starts playback with PlaybackCommands, sets the speed to 1.5, lets it
 * play past three seconds and stops it with a command intent. Each command the app starts is
 * delivered by StartHost.runServices before its effect is checked, and the final check reads the
 * programme's history row for the position it reached.
 */
package app.audio.adts;

import static app.audio.adts.LivePlaybackTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;

import java.io.File;
import java.util.Collections;
import java.util.List;

import app.radio.JstDate;
import app.timefree.PlaybackCommands;
import app.timefree.PlaybackSession;
import app.ui2.AppSettings;
import app.timefree.TimefreePlayerService;
import app.ui2.EpgCache;
import app.ui2.EpgLoadTask;
import jp.gr.java_conf.dbit.radioprogramguide2.StartHost;
import jp.gr.java_conf.dbit.service.AppService;
import jp.gr.java_conf.dbit.service.ServiceTaskPlayerBase.State;
import jp.gr.java_conf.dbit.struct.EpgEventInfo;
import jp.gr.java_conf.dbit.struct.ProgramDateKey;
import jp.gr.java_conf.dbit.struct.RadioStationInfo;
import state.ChannelState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import standin.radio.RadioServer;

/** Time-free: yesterday's programme plays from the stand-in's time-free playlist, and its speed changes. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TimeFreePlaybackTest {

	@Test
	public void aPastProgrammePlays() throws Exception {
		RadioServer server = new RadioServer(new File("stubs/standin/radio"));
		server.routeHostsHere();
		Application app = RuntimeEnvironment.getApplication();
		RadioStationInfo.getStationMap().put("TKR1", new RadioStationInfo("東京ラジオ1", "TKR1", "JP13"));
		JstDate yesterday = new JstDate();
		// The programme cache is keyed by station and date, so the load and every lookup use this
		// same day-shifted JstDate.
		yesterday.addDays(-1);
		EpgLoadTask load = new EpgLoadTask(app, new ChannelState());
		load.setSelection(Collections.singletonList(new ProgramDateKey("TKR1", yesterday)));
		// The load runs on the thread pool, and waitFor polls until the cache holds the list.
		load.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		waitFor(() -> EpgCache.getProgramList("TKR1", yesterday) != null);
		List<EpgEventInfo> programmes = EpgCache.getProgramList("TKR1", yesterday);
		EpgEventInfo programme = programmes.get(1);
		// Guards the premise: a programme that cannot be played time-free would make everything
		// below meaningless.
		assertTrue(programme.canTimeFree());

		PlaybackCommands.startEpgTask(app, programme, null);
		StartHost.runServices(app);
		TimefreePlayerService player = (TimefreePlayerService) AppService.taskList.get(0);
		waitFor(() -> player.state == State.Playing);
		PlaybackCommands.sendSpeed(app, player.identifier, 1.5f);
		StartHost.runServices(app);
		// The delta of 0 requires the saved speed to be exactly 1.5.
		assertEquals(1.5f, AppSettings.getSaveData().getFloat("speed"), 0f);
		assertNotNull("speed goes through SoundTouch", PlaybackSession.soundTouch);

		// positionUs counts microseconds, so 3000000 is three seconds played.
		waitFor(() -> player.player.positionUs > 3000000L);
		app.startService(new Intent(AppService.ACTION_COMMAND).setPackage(app.getPackageName())
				.putExtra("command", "stop").putExtra("identifer", player.identifier));
		StartHost.runServices(app);
		waitFor(() -> player.state == State.Stopped);
		// The server is stopped only after the task reports Stopped, so the stop can still reach
		// it.
		server.stop();
		// the history row of the programme, with the position reached
		EpgEventInfo row = AppSettings.getSaveData().loadEpgFromDb(programme.getPath());
		assertEquals(programme.title_text, row.title_text);
		// The saved position must cover at least the three seconds, 3000000 µs, that were awaited
		// above.
		assertTrue("position " + row.position, row.position >= 3);
	}
}

package app.audio.adts;

import static app.audio.adts.LivePlaybackTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import java.io.File;

import jp.gr.java_conf.dbit.radioprogramguide2.R;
import jp.gr.java_conf.dbit.service.AppService;
import jp.gr.java_conf.dbit.service.ServiceTaskPlayerBase.State;
import jp.gr.java_conf.dbit.struct.RadioStationInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import standin.radio.RadioServer;

/** The notification's play/pause button stops live playback and starts it again. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PlayerControlsTest {

	@Test
	public void notificationPlayPauseStopsAndResumes() throws Exception {
		RadioServer server = new RadioServer(new File("stubs/standin/radio"));
		server.routeHostsHere();
		RadioStationInfo.getStationMap().put("TKR1", new RadioStationInfo("東京ラジオ1", "TKR1", "JP13"));
		Intent intent = new Intent(AppService.ACTION_EXECUTE).putExtra("task", "live").putExtra("tag", "TKR1");
		AppService service = Robolectric.buildService(AppService.class, intent).create().startCommand(0, 1).get();
		LivePlayerService live = (LivePlayerService) AppService.taskList.get(0);
		waitFor(() -> live.state == State.Playing);

		pressPlayPause(service);
		waitFor(() -> live.state == State.Stopped);
		assertNull(live.player);
		pressPlayPause(service);
		waitFor(() -> live.state == State.Playing);
		assertEquals("TKR1", live.player.stationId);
		server.stop();
	}

	/** Clicks the notification's play/pause button and hands the service the intent it sends. */
	private static void pressPlayPause(AppService service) {
		View view = shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(AppService.NOTIFICATION_ID_PLAYER).contentView.apply(service, new FrameLayout(service));
		view.findViewById(R.id.notify_play_pause).performClick();
		Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		service.onStartCommand(sent, 0, 2);
	}
}

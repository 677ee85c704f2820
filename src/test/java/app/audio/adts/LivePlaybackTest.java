/*
 * Drives a live-radio start from end to end under Robolectric's paused looper. aStationPlays
 * points the app's hosts at a RadioServer built from the stubs directory, registers one station
 * and starts AppService with an execute intent. It then polls until the live task plays and has
 * programme info, and reads the player notification through its inflated content view. server()
 * keeps a single RadioServer per JVM and re-routes hosts on every call. waitFor is the polling
 * loop that the other classes of this package import.
 */
package app.audio.adts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.os.Looper;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import jp.gr.java_conf.dbit.radioprogramguide2.R;
import jp.gr.java_conf.dbit.service.AppService;
import jp.gr.java_conf.dbit.service.ServiceTaskPlayerBase.State;
import jp.gr.java_conf.dbit.struct.RadioStationInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import standin.radio.RadioServer;

/** Live radio: the service authenticates, loads the station's playlists and plays its segments. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LivePlaybackTest {

	@Test
	public void aStationPlays() throws Exception {
		server();
		// the station list a user has downloaded
		RadioStationInfo.getStationMap().put("TKR1", new RadioStationInfo("東京ラジオ1", "TKR1", "JP13"));
		// The "task" extra selects the live task and "tag" names the station key; both go in one
		// ACTION_EXECUTE intent.
		Intent intent = new Intent(AppService.ACTION_EXECUTE).putExtra("task", "live").putExtra("tag", "TKR1");
		// startCommand(0, 1) delivers the intent once with start id 1, after which the live task
		// is the first entry of the static AppService.taskList.
		AppService service = Robolectric.buildService(AppService.class, intent).create().startCommand(0, 1).get();
		LivePlayerService live = (LivePlayerService) AppService.taskList.get(0);
		// programInfo arrives after playback has begun and feeds the notification's title, so both
		// conditions are awaited before the notification is read.
		waitFor(() -> live.state == State.Playing && live.programInfo != null);
		Notification shown = shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(AppService.NOTIFICATION_ID_PLAYER);
		// The RemoteViews are inflated into a throwaway FrameLayout so their TextViews can be read
		// the way the user sees them.
		View view = shown.contentView.apply(service, new FrameLayout(service));
		assertEquals("東京ラジオ1", ((TextView) view.findViewById(R.id.text_service_name)).getText().toString());
		assertEquals(live.programInfo.title_text, ((TextView) view.findViewById(R.id.text_title)).getText().toString());
		System.out.println("=== notification: " + ((TextView) view.findViewById(R.id.text_service_name)).getText() + " / "
				+ ((TextView) view.findViewById(R.id.text_title)).getText() + " / " + ((TextView) view.findViewById(R.id.text_description)).getText());
	}

	/**
	 * Static, so every test class that calls server() in this JVM shares this one instance.
	 */
	private static RadioServer server;

	/**
	 * The radio-server stand-in, one for the tests of this JVM: the app keeps the token auth2 accepted and a
	 * new server would refuse it.
	 */
	static RadioServer server() throws Exception {
		if (server == null) {
			server = new RadioServer(new File("stubs/standin/radio"));
		}
		// Runs on every call, not only on creation, so routing that another server set up is
		// replaced by this one's.
		server.routeHostsHere();
		return server;
	}

	/**
	 * Polls for up to 30 seconds. Each round advances the paused main looper by 100 ms of virtual
	 * time, so posted work and timers run, and sleeps 20 ms of real time, so background threads
	 * such as network loads make progress. A condition still false at the deadline fails with
	 * "timed out".
	 */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
	}
}

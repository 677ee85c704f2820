/*
 * Drives a first launch of ActivityMain against a RadioServer that serves station lists from
 * stubs/standin/radio, then checks the station map built from those lists. The test confirms the
 * first dialog that shows, presses the load button once it is shown and enabled, and waits until
 * that button's label turns into the compared text, which marks the download as finished. waitFor
 * advances the paused main looper in 100 ms steps so posted UI work runs while background work
 * goes on in real threads.
 */
package jp.gr.java_conf.dbit.radioprogramguide2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import jp.gr.java_conf.dbit.struct.RadioStationInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import standin.radio.RadioServer;

/** First run: the empty-station notice leads to the station-list download, which reads the stand-in's lists. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StationDownloadTest {

	@Test
	public void firstRunDownloadsTheStationListsOfEveryArea() throws Exception {
		RadioServer server = new RadioServer(new File("stubs/standin/radio"));
		// Called before the activity is built, so the server is routing before any download can
		// start.
		server.routeHostsHere();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS,
				Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO);
		ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();

		// In paused looper mode a dialog only appears once the main looper runs, so the test polls
		// for it instead of reading it right after setup.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog notice = ShadowDialog.getLatestDialog();
		((AlertDialog) notice).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		waitFor(() -> {
			// Looked up afresh on each poll because the view may not exist yet; null, hidden or
			// disabled all count as not ready.
			Button load = activity.findViewById(R.id.button_load);
			return load != null && load.isShown() && load.isEnabled();
		});
		activity.findViewById(R.id.button_load).performClick();
		// The server is stopped only after the label changes, so no request of the download is cut
		// off.
		waitFor(() -> "閉じる".contentEquals(((Button) activity.findViewById(R.id.button_load)).getText()));
		server.stop();

		Map<String, RadioStationInfo> stations = RadioStationInfo.getStationMap();
		assertTrue(stations.get("TKR1").areaList.contains("JP13"));
		assertTrue(stations.get("OSK1").areaList.contains("JP27"));
		// a station listed in two areas is stored once, with both areas
		assertTrue(stations.get("JOAK").areaList.contains("JP13"));
		assertTrue(stations.get("JOAK").areaList.contains("JP11"));
		// For lr_shibuya the first area entry is CFM3, and its HLS URL is the one from the served
		// list, unchanged.
		assertEquals("CFM3", stations.get("lr_shibuya").areaList.get(0));
		assertEquals("https://community-stream.example/lr_shibuya/playlist.m3u8", stations.get("lr_shibuya").hlsurl);
	}

	/**
	 * Polls for up to 20 seconds of wall time: each round lets the paused main looper run 100 ms
	 * of its clock, then sleeps 20 ms so worker threads progress. The deadline is checked before
	 * each round, so a condition still false after it fails with "timed out".
	 */
	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
	}
}

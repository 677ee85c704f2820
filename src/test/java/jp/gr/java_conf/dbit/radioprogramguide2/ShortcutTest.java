/*
 * Pins shortcuts through the settings pages, then runs them. The test opens 設定, presses the
 * account link and shortcut buttons on the 全般 and player pages, picks the first station in the
 * picker, and maps the pinned shortcuts by id. It checks the today shortcut's intent. It then
 * launches ActivityShortcutLive with the station's shortcut, expecting an ACTION_EXECUTE service
 * for that station. Finally it launches it with the bare RPG2:LIVE: shortcut, expecting a
 * terminate broadcast.
 */
package jp.gr.java_conf.dbit.radioprogramguide2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Looper;
import android.widget.ListView;


import com.google.android.material.navigation.NavigationBarView;

import app.guide.SettingsPagerFragment;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.gr.java_conf.dbit.service.AppService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;


/** Shortcuts pinned from the settings pages open today's guide, play a station and stop playback. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ShortcutTest {

	@Test
	public void pinnedShortcutsDoTheirJobs() throws Exception {
		ActivityMain activity = FirstRun.start(null);
		// options menu → 設定: the settings pages, 全般 first
		FirstRun.pickOptionsMenuItem(activity, "設定");
		FirstRun.waitFor(() -> FirstRun.shown(activity, SettingsPagerFragment.class));
		FirstRun.click(activity, R.id.account_link_2);
		((NavigationBarView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_setting_player);
		FirstRun.click(activity, R.id.next_skip_button_action);
		FirstRun.click(activity, R.id.player_shortcut_button);
		FirstRun.idle(300);
		ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.list_view); // the station picker
		// Position 0 is clicked twice with a null view; the station chosen is read back from the
		// pinned ids below instead of being assumed.
		list.performItemClick(null, 0, 0);
		list.performItemClick(null, 0, 0);
		// Uses the local idle, which advances the main looper while real time also passes.
		idle(500);

		Map<String, Intent> pinned = new HashMap<>();
		List<ShortcutInfo> shortcuts = activity.getSystemService(ShortcutManager.class).getPinnedShortcuts();
		for (ShortcutInfo shortcut : shortcuts) {
			pinned.put(shortcut.getId(), shortcut.getIntent());
		}
		assertEquals("today", pinned.get("RPG2:TODAY").getStringExtra("type"));
		assertEquals(ActivityMain.class.getName(), pinned.get("RPG2:TODAY").getComponent().getClassName());

		String station = null;
		for (String id : pinned.keySet()) {
			// Takes the part after the 10-character RPG2:LIVE: prefix, so RPG2:LIVE:TBS gives TBS;
			// the length check skips the bare prefix id, which is launched separately below.
			station = id.startsWith("RPG2:LIVE:") && id.length() > 10 ? id.substring(10) : station;
		}
		Robolectric.buildActivity(ActivityShortcutLive.class, pinned.get("RPG2:LIVE:" + station)).setup();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		while ("android.media.browse.MediaBrowserService".equals(started.getAction())) {
			// the main screen's player controller binds the service too
			started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		}
		assertEquals(AppService.ACTION_EXECUTE, started.getAction());
		assertEquals(station, started.getStringExtra("tag"));
		// Only the newest broadcast is checked, so the terminate broadcast must be the last one
		// sent.
		Robolectric.buildActivity(ActivityShortcutLive.class, pinned.get("RPG2:LIVE:")).setup();
		List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals("jp.gr.java_conf.dbit.radioprogramguide2.BROADCAST_TERMINATE", broadcasts.get(broadcasts.size() - 1).getAction());
		// There is no @After here, so the test stops the server itself.
		FirstRun.server.stop();
	}

	/**
	 * Advances the main looper in 100 ms slices with 20 ms real sleeps until the given wall-clock
	 * time has passed, so work waiting on either the looper clock or real time gets to run.
	 */
	private static void idle(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
	}
}

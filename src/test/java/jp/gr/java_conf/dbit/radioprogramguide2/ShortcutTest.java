package jp.gr.java_conf.dbit.radioprogramguide2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;

import app.guide.PlayerSettingsFragment;
import app.guide.SettingsFragment;
import app.ui2.StationSelectDialog;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.gr.java_conf.dbit.service.AppService;
import jp.gr.java_conf.dbit.struct.RadioStationInfo;
import jp.gr.java_conf.dbit.struct.RegionTagCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import standin.radio.RadioServer;

/** Shortcuts pinned from the settings pages open today's guide, play a station and stop playback. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ShortcutTest {

	@Test
	public void pinnedShortcutsDoTheirJobs() throws Exception {
		RadioServer server = new RadioServer(new File("stubs/standin/radio"));
		server.routeHostsHere();
		RadioStationInfo.getStationMap().put("TKR1", new RadioStationInfo("東京ラジオ1", "TKR1", "JP13"));
		RegionTagCache.addTag("JP13", "TKR1");
		ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
		idle(1000);

		SettingsFragment settings = new SettingsFragment();
		open(activity, settings);
		settings.getView().findViewById(R.id.account_link_2).performClick();
		PlayerSettingsFragment player = new PlayerSettingsFragment();
		open(activity, player);
		player.getView().findViewById(R.id.next_skip_button_action).performClick();
		player.getView().findViewById(R.id.player_shortcut_button).performClick();
		idle(500);
		StationSelectDialog picker = (StationSelectDialog) activity.getSupportFragmentManager().findFragmentByTag(
				new StationSelectDialog().getFragmentTag());
		ListView list = picker.getDialog().findViewById(R.id.list_view);
		list.performItemClick(null, 0, 0);
		list.performItemClick(null, 0, 0);
		idle(500);

		Map<String, Intent> pinned = new HashMap<>();
		List<ShortcutInfo> shortcuts = activity.getSystemService(ShortcutManager.class).getPinnedShortcuts();
		for (ShortcutInfo shortcut : shortcuts) {
			pinned.put(shortcut.getId(), shortcut.getIntent());
		}
		assertEquals("today", pinned.get("RPG2:TODAY").getStringExtra("type"));
		assertEquals(ActivityMain.class.getName(), pinned.get("RPG2:TODAY").getComponent().getClassName());

		Robolectric.buildActivity(ActivityShortcutLive.class, pinned.get("RPG2:LIVE:TKR1")).setup();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(AppService.ACTION_EXECUTE, started.getAction());
		assertEquals("TKR1", started.getStringExtra("tag"));
		Robolectric.buildActivity(ActivityShortcutLive.class, pinned.get("RPG2:LIVE:")).setup();
		List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals("jp.gr.java_conf.dbit.radioprogramguide2.BROADCAST_TERMINATE", broadcasts.get(broadcasts.size() - 1).getAction());
		server.stop();
	}

	private static void open(ActivityMain activity, androidx.fragment.app.Fragment page) throws Exception {
		Bundle args = new Bundle();
		args.putInt("ARG_SETTING_PAGE", -1);
		page.setArguments(args);
		activity.transform(3000, null, page, null);
		idle(1500);
	}

	private static void idle(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
	}
}

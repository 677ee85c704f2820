package jp.gr.java_conf.dbit.radioprogramguide2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import app.ui2.AppSettings;

/** The area page judges the area by the device's location through the server's area check, and takes a choice by hand. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AreaSettingTest {

	@After
	public void stop() {
		System.clearProperty("start.location");
		FirstRun.server.stop();
	}

	@Test
	public void areaPageFetchesTheAreaOfTheLocationAndSavesTheChoice() throws Exception {
		// the device is in Osaka
		System.setProperty("start.location", "34.69,135.50");
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(34.69);
		fix.setLongitude(135.50);


		// the area judgment is not chosen yet: "continue" opens the area page, which asks the server at once
		ActivityMain activity = FirstRun.start("playlist_continue");
		FirstRun.waitFor(() -> FirstRun.shown(activity, AreaSettingFragment.class));
		FirstRun.waitFor(() -> "OSAKA JAPAN (JP27)".contentEquals(((TextView) activity.findViewById(R.id.text)).getText()));
		assertEquals("JP27", AppSettings.getSaveData().getString("RADIKO_AREA_TEXT"));
		// judged by location from now on; Back leaves the page
		FirstRun.click(activity, R.id.radio_button2);
		assertEquals(0, AppSettings.getSaveData().getInt("judgment_type"));
		FirstRun.click(activity, R.id.button_back);
		FirstRun.waitFor(() -> !FirstRun.shown(activity, AreaSettingFragment.class));

		// the next "continue" (empty playlist) opens the page again, which now takes the device's fix first
		// (as Android delivers a new intent: paused, handed the intent, resumed)
		FirstRun.controller.pause().newIntent(new android.content.Intent().putExtra("type", "playlist_continue")).resume();
		FirstRun.waitFor(() -> FirstRun.shown(activity, AreaSettingFragment.class));
		FirstRun.idle(500);
		fix.setTime(System.currentTimeMillis());
		shadowOf(manager).simulateLocation(fix);
		FirstRun.waitFor(() -> AppSettings.getSaveData().getPrefStringOrDefault("Location", "").equals("34.690000,135.500000,gps"));
		FirstRun.waitFor(() -> "OSAKA JAPAN (JP27)".contentEquals(((TextView) activity.findViewById(R.id.text)).getText()));
	}
}

/*
 * Runs the app's home-screen widgets under Robolectric against a RadioServer, with the station map
 * and region cache seeded by hand. The first test configures a live widget for TKR1, plays it from
 * that widget, reads the controller widget while it plays, stops it from a stop widget and checks
 * that a small widget then shows the station. The second loads yesterday's programme list, starts
 * time-free playback of one programme, and checks that the controller's skip, speed and sleep
 * buttons and the seek activity's skip button act on the player. idle calls StartHost.runServices
 * on every round so services started by widget clicks actually run.
 */
package jp.gr.java_conf.dbit.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import app.audio.adts.LivePlayerService;
import app.radio.JstDate;
import app.timefree.PlaybackCommands;
import app.timefree.TimefreePlayerService;
import app.ui2.AppSettings;
import app.ui2.EpgCache;
import app.ui2.EpgLoadTask;
import app.ui2.StationSelectDialog;

import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.Iterator;
import java.util.function.BooleanSupplier;

import jp.gr.java_conf.dbit.player.DialogSeek;
import jp.gr.java_conf.dbit.radioprogramguide2.R;
import jp.gr.java_conf.dbit.radioprogramguide2.StartHost;
import jp.gr.java_conf.dbit.service.AppService;
import jp.gr.java_conf.dbit.service.ServiceTaskPlayerBase.State;
import jp.gr.java_conf.dbit.struct.ProgramDateKey;
import jp.gr.java_conf.dbit.struct.RadioStationInfo;
import jp.gr.java_conf.dbit.struct.RegionTagCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowApplication;

import standin.radio.RadioServer;
import state.ChannelState;

/**
 * A live widget configured with a station plays it, the controller widget shows what plays, the stop widget stops it,
 * the small one then offers that station.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WidgetTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Shadow of the widget manager, used to create widgets and to read the views they currently
	 * show.
	 */
	private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

	@Test
	public void widgetsPlayShowAndStopTheLiveStation() throws Exception {
		RadioServer server = new RadioServer(new File("stubs/standin/radio"));
		server.routeHostsHere();
		// Seeded directly instead of downloaded, so the configure dialog has TKR1 to offer under
		// JP13.
		RadioStationInfo.getStationMap().put("TKR1", new RadioStationInfo("東京ラジオ1", "TKR1", "JP13"));
		RegionTagCache.addTag("JP13", "TKR1");

		// Called before any widget is created, so later clicks and option broadcasts each reach
		// only the provider they name.
		explicitBroadcastsOnly();
		int live = widgets.createWidget(WidgetLive.class, R.layout.widget4);
		ActivityWidgetConfigureLive configure = Robolectric.buildActivity(ActivityWidgetConfigureLive.class,
				new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, live))
				.setup().get();
		idle(1200);
		ListView stations = ((StationSelectDialog) configure.getSupportFragmentManager().getFragments().get(0))
				.getDialog().findViewById(R.id.list_view);
		stations.performItemClick(null, 0, 0);
		stations.performItemClick(null, 0, 0);
		idle(500);
		configure.findViewById(R.id.button_live_ok).performClick();
		idle(500);
		assertEquals("東京ラジオ1", text(live, R.id.widget_title));

		int controller = placeController();
		// text asserts visibility, so these checks also prove that the size set by placeController
		// shows the skip and speed buttons before anything plays.
		assertEquals("-5m", text(controller, R.id.widget_single_notify_btn_skip_r2));
		assertEquals("1.25", text(controller, R.id.widget_single_notify_btn_speed_3));

		widgets.getViewFor(live).findViewById(R.id.widget_single_notify_btn_play).performClick();
		// Playback is the first AppService task; the wait ends only once that task reports
		// Playing, which needs idle's runServices to have started the service the click asked for.
		waitFor(() -> !AppService.taskList.isEmpty() && ((LivePlayerService) AppService.taskList.get(0)).state == State.Playing);
		idle(1000);
		assertEquals("東京ラジオ1", text(controller, R.id.widget_title));
		assertFalse(text(controller, R.id.widget_single_notify_title).isEmpty());
		assertEquals("一時停止", text(controller, R.id.widget_single_notify_btn_pause));

		int stop = widgets.createWidget(WidgetStop.class, R.layout.widget4);
		widgets.getViewFor(stop).findViewById(R.id.widget_single_notify_btn_pause).performClick();
		// Read right after the click and before any idle, while the task is still in the list; the
		// wait then accepts either its removal or a Stopped state.
		LivePlayerService player = (LivePlayerService) AppService.taskList.get(0);
		waitFor(() -> AppService.taskList.isEmpty() || player.state == State.Stopped);
		// the small widget offers the last station played
		assertEquals("東京ラジオ1", text(widgets.createWidget(WidgetSmall.class, R.layout.widget4), R.id.widget_title));
		server.stop();
	}

	/** The controller widget's skip, speed and sleep buttons act on a time-free programme that plays. */
	@Test
	public void controllerButtonsActOnATimeFreeProgramme() throws Exception {
		RadioServer server = new RadioServer(new File("stubs/standin/radio"));
		server.routeHostsHere();
		RadioStationInfo.getStationMap().put("TKR1", new RadioStationInfo("東京ラジオ1", "TKR1", "JP13"));
		// One day before the current JstDate: the date whose programme list is loaded and played.
		JstDate yesterday = new JstDate();
		yesterday.addDays(-1);
		EpgLoadTask load = new EpgLoadTask(app, new ChannelState());
		load.setSelection(Collections.singletonList(new ProgramDateKey("TKR1", yesterday)));
		// The load runs on the thread pool; the wait below polls EpgCache until the list for that
		// station and date appears.
		load.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		waitFor(() -> EpgCache.getProgramList("TKR1", yesterday) != null);
		// Queues playback of the list's second programme, index 1; runServices then starts it, so
		// taskList holds the player.
		PlaybackCommands.startEpgTask(app, EpgCache.getProgramList("TKR1", yesterday).get(1), null);
		StartHost.runServices(app);
		TimefreePlayerService player = (TimefreePlayerService) AppService.taskList.get(0);
		// 3000000 µs is 3 s of playback, showing the decoder produces output before any button is
		// pressed.
		waitFor(() -> player.state == State.Playing && player.player.positionUs > 3000000L); // the decoder runs
		explicitBroadcastsOnly();
		int controller = placeController();

		press(controller, R.id.widget_single_notify_btn_skip_3); // +5m
		// +5 minutes is 300000000 µs, so from about 3 s the position must reach at least that.
		assertTrue(player.player.positionUs >= 300000000L);
		press(controller, R.id.widget_single_notify_btn_skip_r2); // -5m, back while the decoder runs on
		// After −5 minutes the position falls back near the start; the 150000000 µs bound (150 s)
		// leaves room for the decoder running on while the press is handled.
		assertTrue("position " + player.player.positionUs, player.player.positionUs < 150000000L);
		press(controller, R.id.widget_single_notify_btn_speed_3);
		assertEquals(1.25f, player.player.engine.speed, 0f);
		// the seek dialog's skip button (+5分 of skip_list) moves the position through the media session
		ActivityWidgetSeek seek = Robolectric.buildActivity(ActivityWidgetSeek.class).setup().get();
		idle(1000);
		// Child 5 of the seek dialog's skip row is the button whose label is checked next.
		Button skip = (Button) ((DialogSeek) seek.getSupportFragmentManager().getFragments().get(0)).binding.layoutSkip.getChildAt(5);
		assertEquals("+5分", skip.getText().toString());
		skip.performClick();
		idle(1000);
		assertTrue("position " + player.player.positionUs, player.player.positionUs >= 300000000L);
		press(controller, R.id.widget_single_notify_btn_sleep);
		// The sleep button only starts ActivityWidgetSleep, so the check reads the next started
		// activity instead of the player.
		assertEquals(ActivityWidgetSleep.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		server.stop();
	}

	/**
	 * Android hands an explicit broadcast to its one receiver, Robolectric also to every receiver whose filter has its
	 * action: the widget providers keep only the explicit delivery.
	 */
	private void explicitBroadcastsOnly() {
		// Emptying each provider's filter actions keeps the receiver registered, so a broadcast
		// naming its class still reaches it while matching by action no longer does.
		for (ShadowApplication.Wrapper receiver : shadowOf(app).getRegisteredReceivers()) {
			if (receiver.broadcastReceiver instanceof BaseWidgetProvider) {
				for (Iterator<String> action = receiver.intentFilter.actionsIterator(); action.hasNext(); action.remove()) {
					action.next();
				}
			}
		}
	}

	/** The controller widget, four cells by two as a launcher sizes it. */
	private int placeController() throws Exception {
		// The options are 320 dp minimum width and 250 dp maximum height; the options-changed
		// broadcast is sent by hand so the provider redraws for that size.
		int controller = widgets.createWidget(WidgetController.class, R.layout.widget4);
		Bundle size = new Bundle();
		size.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 320);
		size.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, 250);
		AppWidgetManager.getInstance(app).updateAppWidgetOptions(controller, size);
		app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED).setClass(app, WidgetController.class)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, controller).putExtra(AppWidgetManager.EXTRA_APPWIDGET_OPTIONS, size));
		idle(300);
		return controller;
	}

	/**
	 * Idles, runs services once more, then idles again, so the command a click starts is handled
	 * and the widgets are redrawn before the caller asserts.
	 */
	private void press(int widget, int id) throws Exception {
		widgets.getViewFor(widget).findViewById(id).performClick();
		idle(300);
		StartHost.runServices(app);
		idle(700);
	}

	private String text(int widget, int id) {
		View view = widgets.getViewFor(widget).findViewById(id);
		// Fails unless the view is visible, so each text read also checks that the layout for the
		// current size shows it.
		assertTrue(view.getVisibility() == View.VISIBLE);
		return ((TextView) view).getText().toString();
	}

	/**
	 * Polls through idle(100), so every round also runs services; fails with "timed out" after 20
	 * seconds of wall time.
	 */
	private void waitFor(BooleanSupplier condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			idle(100);
		}
	}

	private void idle(long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// Runs services on every round; this is what lets services started by widget clicks or
			// broadcasts run under Robolectric.
			StartHost.runServices(app);
			Thread.sleep(20);
		}
	}
}

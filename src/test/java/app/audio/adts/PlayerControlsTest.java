/*
 * Tests the player's controls against a live station, driving notification buttons, the main
 * screen's floating controller, a media button and the sleep-timer page. Each test begins with
 * playing, which reuses LivePlaybackTest's RadioServer and waits until the live task plays, and
 * ends with close so the next test starts with no task. Robolectric only records started services
 * instead of delivering them. deliverCommand therefore takes the ACTION_COMMAND intent off the
 * started-service queue and passes it to onStartCommand by hand. ActivityMain's static initialized
 * flag is set inside a test and reset in finally.
 */
package app.audio.adts;

import static app.audio.adts.LivePlaybackTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.media.MediaBrowserServiceCompat;

import app.ui2.AppSettings;

import jp.gr.java_conf.dbit.radioprogramguide2.ActivityMain;
import jp.gr.java_conf.dbit.radioprogramguide2.R;
import jp.gr.java_conf.dbit.service.AppService;
import jp.gr.java_conf.dbit.service.ServiceTaskPlayerBase.State;
import jp.gr.java_conf.dbit.struct.RadioStationInfo;
import jp.gr.java_conf.dbit.widget.ActivityWidgetSleep;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The player's controls on live playback: the notification's play/pause stops and resumes it, its next button
 * changes the station; the main screen's controller shows what plays and its play/pause acts on it; the sleep
 * timer's preset arms the timer the notification shows; 終了 ends playback.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PlayerControlsTest {

	@Test
	public void notificationPauseStopsAndTheMediaButtonResumes() throws Exception {
		ServiceController<AppService> controller = playing(new Intent());
		AppService service = controller.get();
		LivePlayerService live = (LivePlayerService) AppService.taskList.get(0);

		pressPlayPause(service);
		waitFor(() -> live.state == State.Stopped);
		// After a stop the live task drops its player, so a null player shows the stream was
		// released and not merely paused.
		assertNull(live.player);
		// a headset's play/pause button: the system hands it to the media session (SessionBridge does it here)
		jp.gr.java_conf.dbit.radioprogramguide2.SessionBridge.pressMediaButton(android.view.KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
		waitFor(() -> live.state == State.Playing);
		// The resumed player is tuned to the same station that was playing before the stop.
		assertEquals("TKR1", live.player.stationId);
		close(controller, live);
	}

	@Test
	public void controllerNotificationAndSleepTimerActOnThePlayingStation() throws Exception {
		// A second station is registered so that the "table" extra below has somewhere for next to
		// move to.
		RadioStationInfo.getStationMap().put("TKR2", new RadioStationInfo("東京ラジオ2", "TKR2", "JP13"));
		// The "table" extra lists the station order, so pressing next moves from TKR1 to TKR2.
		ServiceController<AppService> controller = playing(new Intent().putExtra("table", new String[] {"TKR1", "TKR2"}));
		AppService service = controller.get();
		LivePlayerService live = (LivePlayerService) AppService.taskList.get(0);
		// a MediaBrowser's bind gets the service's binder, as on Android
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(service, AppService.class), service.onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)));
		try {
			// the main screen (after its first run): the floating controller shows the station and acts on it
			ActivityMain.Companion.setInitialized(true);
			ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
			waitFor(() -> shows(activity, R.id.text_view_station_mini, "東京ラジオ1"));
			activity.findViewById(R.id.image_button_play).performClick();
			// The controller's button starts the service with a command that Robolectric only
			// records, so deliverCommand hands it over.
			deliverCommand(service);
			// Both the task's state and the controller's "停止" text are awaited, so the stop must
			// show up on the screen as well as in the task.
			waitFor(() -> live.state == State.Stopped && shows(activity, R.id.text_view_message_mini, "停止"));
			activity.findViewById(R.id.image_button_play).performClick();
			deliverCommand(service);
			waitFor(() -> live.state == State.Playing);

			press(service, R.id.notify_next);
			// The station id and the controller's name must both change, so the test proves the
			// controller follows the new station.
			waitFor(() -> live.state == State.Playing && "TKR2".equals(live.stationId)
					&& shows(activity, R.id.text_view_station_mini, "東京ラジオ2"));

			// the sleep timer page (as a widget opens it): a preset arms the timer, shown in the notification
			ActivityWidgetSleep sleep = Robolectric.buildActivity(ActivityWidgetSleep.class).setup().get();
			// Idling lets the page's dialog fragment be shown before its views are searched.
			shadowOf(Looper.getMainLooper()).idle();
			// Each preset view is tagged with its value from the sleep_preset list; this one is
			// 1800.
			View preset = ((DialogFragment) sleep.getSupportFragmentManager().getFragments().get(0)).getDialog()
					.getWindow().getDecorView().findViewWithTag("sleep:1800");
			preset.performClick();
			deliverCommand(service);
			// The notification must show exactly the live task's sleepText, read from a freshly
			// inflated view after the command has been delivered.
			assertEquals(live.sleepText, ((TextView) notificationView(service).findViewById(R.id.text_sleep)).getText().toString());
			// The text is two two-digit fields separated by a colon, so an armed timer displays a
			// clock-style value.
			assertTrue(live.sleepText.matches("\\d\\d:\\d\\d"));

			// 終了 (the options menu's, the stop widget's): the terminate broadcast ends playback
			service.sendBroadcast(new Intent(AppService.BROADCAST_TERMINATE).setPackage(service.getPackageName()));
			waitFor(() -> live.state == State.Stopped && shows(activity, R.id.text_view_message_mini, "停止"));
		} finally {
			ActivityMain.Companion.setInitialized(false);
			close(controller, live);
		}
	}

	@Test
	public void playPauseResumesAStationPausedByFocusLossAndEditingTheFirstSleepPresetReplacesIt() throws Exception {
		ServiceController<AppService> controller = playing(new Intent());
		AppService service = controller.get();
		LivePlayerService live = (LivePlayerService) AppService.taskList.get(0);
		try {
			// a call takes audio focus for a while: the station pauses; the notification's play/pause resumes it
			waitFor(() -> live.player.isPlaying());
			// Robolectric keeps the last focus request the player made. Calling its listener with
			// a transient loss acts as a call taking focus.
			shadowOf((AudioManager) service.getSystemService(Context.AUDIO_SERVICE)).getLastAudioFocusRequest()
					.listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
			waitFor(() -> live.state == State.Paused);
			pressPlayPause(service);
			// The wait is for any state other than Paused, and the assertion then names Playing,
			// so a failure reports the actual state instead of a timeout.
			waitFor(() -> live.state != State.Paused);
			assertEquals(State.Playing, live.state);

			// the sleep timer page: a long press on the first preset (10分), 15 on the number pad, OK
			AppSettings.getSaveData().putString("sleep_preset", "600,1800,3600");
			ActivityWidgetSleep sleep = Robolectric.buildActivity(ActivityWidgetSleep.class).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			View page = ((DialogFragment) sleep.getSupportFragmentManager().getFragments().get(0)).getDialog()
					.getWindow().getDecorView();
			// A long press, not a click, puts the first preset into editing.
			page.findViewWithTag("sleep:600").performLongClick();
			// The keys are pressed in this order to enter the value and confirm it.
			for (int key : new int[] {R.id.tuner4, R.id.tuner8, R.id.sleep_cancel}) {
				page.findViewById(key).performClick();
			}
			// The first entry 600 became 900, that is 15 × 60 seconds, while the other entries
			// keep their places.
			assertEquals("900,1800,3600", AppSettings.getSaveData().getString("sleep_preset"));
		} finally {
			close(controller, live);
		}
	}

	@Test
	public void longPressOnTheControllersNextButtonSavesTheCommandChosenForIt() throws Exception {
		ServiceController<AppService> controller = playing(new Intent());
		LivePlayerService live = (LivePlayerService) AppService.taskList.get(0);
		try {
			ActivityMain.Companion.setInitialized(true);
			ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
			waitFor(() -> shows(activity, R.id.text_view_station_mini, "東京ラジオ1"));
			activity.findViewById(R.id.image_button_track_next).performLongClick();
			shadowOf(Looper.getMainLooper()).idle();
			// the skip-command dialog lists the live player's forward commands; 次のエリア is picked
			AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
			// Child 1 of the radio group is the dialog's second choice.
			RadioButton area = (RadioButton) ((RadioGroup) dialog.findViewById(R.id.radio_group)).getChildAt(1);
			assertEquals("次のエリア", area.getText().toString());
			area.performClick();
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			// Index 1 of live_button_cmd is where the next button's command is saved;
			// SettingsJobsTest shows index 0 holding the back button's.
			assertEquals("next_area", AppSettings.getSaveData().getStringArray("live_button_cmd")[1]);
		} finally {
			ActivityMain.Companion.setInitialized(false);
			close(controller, live);
		}
	}

	/** Playback ends (the task's terminate) and the service is destroyed, so the next test starts anew. */
	/** The service started as a live start does (the extras given beside task and tag), playing 東京ラジオ1 from the stand-in. */
	private static ServiceController<AppService> playing(Intent extras) throws Exception {
		// Reuses the shared server, so the token accepted in an earlier test stays valid.
		LivePlaybackTest.server();
		RadioStationInfo.getStationMap().put("TKR1", new RadioStationInfo("東京ラジオ1", "TKR1", "JP13"));
		// The caller's intent is modified and sent as is, so its extras travel alongside task and
		// tag.
		Intent intent = extras.setAction(AppService.ACTION_EXECUTE).putExtra("task", "live").putExtra("tag", "TKR1");
		ServiceController<AppService> controller = Robolectric.buildService(AppService.class, intent).create().startCommand(0, 1);
		// Only Playing is awaited here; tests that need the running player or programme info wait
		// for those themselves.
		waitFor(() -> ((LivePlayerService) AppService.taskList.get(0)).state == State.Playing);
		return controller;
	}

	private static void close(ServiceController<AppService> controller, LivePlayerService live) throws Exception {
		// Release is called on the task itself, and its Stopped state is awaited before the
		// service is destroyed, so the next test starts anew.
		live.release();
		waitFor(() -> live.state == State.Stopped);
		controller.destroy();
	}

	private static boolean shows(ActivityMain activity, int id, String text) {
		TextView view = activity.findViewById(id);
		// The null check lets waitFor poll before the controller's views have been inflated.
		return view != null && text.contentEquals(view.getText());
	}

	private static View notificationView(AppService service) {
		// Each call inflates fresh views from the latest posted notification, so a click always
		// lands on the current buttons.
		return shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(AppService.NOTIFICATION_ID_PLAYER).contentView.apply(service, new FrameLayout(service));
	}

	/** Clicks the notification's play/pause button and hands the service the intent it sends. */
	private static void pressPlayPause(AppService service) {
		press(service, R.id.notify_play_pause);
	}

	private static void press(AppService service, int button) {
		// The click only sends an intent that Robolectric records; deliverCommand is what makes
		// the service act on it.
		notificationView(service).findViewById(button).performClick();
		deliverCommand(service);
	}

	/** Hands the service the command last sent to it, as Android does (other starts, such as a bind's, aside). */
	private static void deliverCommand(AppService service) {
		Intent sent;
		// Drains recorded starts until the first ACTION_COMMAND one; any earlier starts are
		// dropped.
		do {
			sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		} while (!AppService.ACTION_COMMAND.equals(sent.getAction()));
		// Start id 2 follows the id 1 the service was started with.
		service.onStartCommand(sent, 0, 2);
	}
}

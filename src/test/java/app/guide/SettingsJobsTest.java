package app.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.ui2.AppSettings;
import app.ui2.EpgRecordCache;
import app.ui2.EpgRecordStore;
import jp.gr.java_conf.dbit.radioprogramguide2.ActivityMain;
import jp.gr.java_conf.dbit.radioprogramguide2.ColorListFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.FirstRun;
import jp.gr.java_conf.dbit.radioprogramguide2.FragmentTimeTable;
import jp.gr.java_conf.dbit.radioprogramguide2.R;
import jp.gr.java_conf.dbit.struct.EpgEventInfo;
import jp.gr.java_conf.dbit.struct.ProgramColorInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.radio.RadioServer;

/** Settings pages, their backup, programme colours and the radio-service login, from the settings the user opens. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SettingsJobsTest {
	private RadioServer server;
	private ActivityMain activity;

	@Before
	public void start() throws Exception {
		server = new RadioServer(new File("stubs/standin/radio"));
		server.routeHostsHere();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS,
				android.Manifest.permission.READ_MEDIA_AUDIO, android.Manifest.permission.READ_MEDIA_VIDEO);
		AppSettings.getSaveData().setIntValue(0, "theme"); // light: a theme another test left would recreate the screen as it is made
		androidx.appcompat.app.AppCompatDelegate.setDefaultNightMode(androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_NO);
		activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
		idle();
	}

	@After
	public void stop() {
		server.stop();
		if (FirstRun.server != null) {
			FirstRun.server.stop();
		}
	}

	@Test
	public void themeChosenOnTheGeneralPageIsSavedAndTheActivityRestarts() throws Exception {
		openSettings();
		click(R.id.nav_setting_general);
		click(R.id.buttonThemeDark);
		click(R.id.program_metadata_output);
		waitFor(() -> AppSettings.getSaveData().getInt("theme") == 1);
		Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ActivityMain.class.getName(), restart.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void buttonCommandPageOpensFromTheControllerSettingsAndSavesTheCommand() throws Exception {
		openSettings();
		click(R.id.nav_setting_controller);
		click(R.id.button_mode_live); // ライブ: its buttons' commands
		click(R.id.text_command1); // 曲戻しボタン's command: 前のエリア, OK
		android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
		java.util.ArrayList<View> choice = new java.util.ArrayList<>();
		dialog.getWindow().getDecorView().findViewsWithText(choice, "前のエリア", View.FIND_VIEWS_WITH_TEXT);
		choice.get(0).performClick();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("prev_area", AppSettings.getSaveData().getStringArray("live_button_cmd")[0]);
		assertEquals("前のエリア", ((android.widget.TextView) activity.findViewById(R.id.text_command1)).getText().toString());
		click(R.id.check_quick_control); // 録音ボタンを表示 off; Back saves it
		activity.getOnBackPressedDispatcher().onBackPressed();
		idle();
		assertEquals(false, AppSettings.getSaveData().getBooleanArray("live_button_use")[4]);
	}

	@Test
	public void backupThenRestoreBringsSettingsAndRecordsBack() throws Exception {
		File settingsFile = File.createTempFile("settings", ".txt");
		File recordsFile = File.createTempFile("records", ".sqlite3");
		openSettings();
		click(R.id.stop_intent_2);
		pick(recordsFile);
		EpgRecordCache.putRecord("/music/recorded.m4a", 1797300000000L, 3600, new EpgEventInfo("TBS/20261215/090000"));
		AppSettings.getSaveData().setIntValue(1, "theme");
		click(R.id.stop_intent_2);
		pick(recordsFile);
		assertEquals("録音履歴を書き出しました", ShadowToast.getTextOfLatestToast());
		click(R.id.export_settings);
		pick(settingsFile);
		assertEquals("設定を書き出しました", ShadowToast.getTextOfLatestToast());

		// a fresh start: no records, default settings
		EpgRecordStore.instance.database.close();
		new File(EpgRecordStore.instance.database.getPath()).delete();
		EpgRecordStore.instance = null;
		AppSettings.getSaveData().setIntValue(0, "theme");
		AppSettings.getSaveData().setString("current_path", "/music/played.m4a"); // a file played since, kept by the restore
		click(R.id.send_message_1);
		pick(recordsFile);
		assertNotNull(EpgRecordCache.getEpgEvent("/music/recorded.m4a"));
		click(R.id.start_intent_1);
		pick(settingsFile);
		waitFor(() -> AppSettings.getSaveData().getInt("theme") == 1);
		assertEquals("設定を読み込みました", ShadowToast.getTextOfLatestToast());
		assertEquals("/music/played.m4a", AppSettings.getSaveData().getString("current_path"));
	}

	@Test
	public void backupToADocumentThatCannotBeWrittenShowsTheFailure() throws Exception {
		File pipe = new File(System.getProperty("java.io.tmpdir"), "settings-pipe-" + System.nanoTime());
		assertEquals(0, new ProcessBuilder("mkfifo", pipe.getPath()).start().waitFor());
		Thread reader = new Thread(() -> { // the document's provider reads what is written through a pipe
			try (FileInputStream in = new FileInputStream(pipe)) {
				in.readAllBytes();
			} catch (IOException ignored) {
			}
		});
		reader.setDaemon(true);
		reader.start();
		openSettings();
		click(R.id.export_settings);
		pick(pipe);
		assertEquals("設定の書き出しに失敗しました", ShadowToast.getTextOfLatestToast());
		pipe.delete();
	}

	@Test
	public void colourPickedInTheEditorIsStoredInTheColourList() throws Exception {
		ColorListFragment list = new ColorListFragment();
		Bundle args = new Bundle();
		args.putBoolean("mode", true); // as the search editor opens it: a row tap picks, its 編集 button edits
		list.setArguments(args);
		activity.transform(3000, null, list, null);
		idle();
		Thread.sleep(1100);
		android.view.ViewGroup row = (android.view.ViewGroup) ((androidx.recyclerview.widget.RecyclerView) activity
				.findViewById(R.id.rv_mycolors)).findViewHolderForAdapterPosition(1).itemView;
		row.getChildAt(row.getChildCount() - 1).performClick();
		idle();
		click(R.id.color_background);
		Dialog picker = ShadowDialog.getLatestDialog();
		EditText hex = picker.findViewById(com.jaredrummler.android.colorpicker.R.id.cpv_hex);
		hex.requestFocus();
		hex.setText("33AA66");
		((AlertDialog) picker).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		click(R.id.color_edit_close);
		assertEquals(0xFF33AA66, ProgramColorInfo.getList().get(1).background);
	}

	@Test
	public void scalePickedOrEditedFromTheTimetableMenuResizesTheTimetable() throws Exception {
		AppSettings.getSaveData().setIntValue(0, "activity_type"); // the drawer screen, whose timetable has the menu
		try {
			startOnTheMainScreen(null);
			waitFor(() -> timetable(activity) != null && timetable(activity).hourHeight == 120); // 小
			pickTimetableMenuItem(2); // 大
			assertEquals(200, timetable(activity).hourHeight);
			jp.gr.java_conf.dbit.struct.ScaleTable.getList().get(2).minuteBold = true; // 大's minutes bold, its titles bold
			pickTimetableMenuItem(R.id.action_scale_list);
			Thread.sleep(1100);
			((androidx.recyclerview.widget.RecyclerView) activity.findViewById(R.id.recyclerViewScaleList))
					.findViewHolderForAdapterPosition(2).itemView.performClick();
			waitFor(() -> activity.findViewById(R.id.programView) != null);
			click(R.id.txt_hourHeight); // the keypad: 300, OK
			Dialog keypad = ShadowDialog.getLatestDialog();
			for (int key : new int[] {R.id.num_3, R.id.num_0, R.id.num_0}) {
				keypad.findViewById(key).performClick();
			}
			((android.app.AlertDialog) keypad).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			idle();
			for (int page = 0; page < 2; page++) { // Back saves the size, then leaves the list, which restarts
				Thread.sleep(1100);
				activity.getOnBackPressedDispatcher().onBackPressed();
				idle();
			}
			assertTrue(jp.gr.java_conf.dbit.struct.ScaleTable.getList().get(2).titleBold);
			Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			ActivityMain restarted = Robolectric.buildActivity(ActivityMain.class, restart).setup().get();
			waitFor(() -> timetable(restarted) != null && timetable(restarted).hourHeight == 300);
		} finally {
			AppSettings.getSaveData().setIntValue(1, "activity_type");
		}
	}

	@Test
	public void sizePickedFromTheTableMenuMakesItsHoursTaller() throws Exception {
		AppSettings.getSaveData().setIntValue(0, "scale"); // 小 (another test of this class leaves its pick)
		startOnTheMainScreen("today"); // the table of the page's stations today
		View timeline = activity.findViewById(R.id.timeline_container);
		waitFor(() -> timeline.getHeight() == 24 * 120);
		click(R.id.control5);
		FirstRun.pickPopupItem(2); // 表示サイズ: 大
		waitFor(() -> timeline.getHeight() > 24 * 120);
	}

	/** Opens the timetable's option menu with its button and taps the item (the sizes are in its submenu). */
	private void pickTimetableMenuItem(int id) throws Exception {
		click(R.id.buttonNext);
		FirstRun.pickPopupItem(id);
		idle();
	}

	private static FragmentTimeTable timetable(ActivityMain activity) {
		for (androidx.fragment.app.Fragment main : activity.getSupportFragmentManager().getFragments()) {
			for (androidx.fragment.app.Fragment child : main.isAdded() ? main.getChildFragmentManager().getFragments()
					: java.util.List.<androidx.fragment.app.Fragment>of()) {
				if (child instanceof FragmentTimeTable && child.isResumed()) {
					return (FragmentTimeTable) child;
				}
			}
		}
		return null;
	}

	@Test
	public void memberLogsInWithTheRightPasswordOnlyThenChecksAndLogsOut() throws Exception {
		startOnTheMainScreen(null);
		FirstRun.pickOptionsMenuItem(activity, "設定"); // the options menu's 設定 opens the settings pages
		click(R.id.nav_setting_player);
		click(R.id.premium_register_button);
		login("premium@example.jp", "wrong");
		waitFor(() -> "401".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", AppSettings.getPrefString("radiko_session", ""));

		login("premium@example.jp", "radio-pass-1");
		// the session, then the member's area-free flag, are stored as the answer is read
		waitFor(() -> !AppSettings.getPrefString("radiko_session", "").isEmpty()
				&& "true".equals(AppSettings.getSaveData().getPrefStringOrDefault("PREMIUM_AREAFREE", "")));
		click(R.id.premium_info_button);
		waitFor(() -> "状態:OK".equals(ShadowToast.getTextOfLatestToast()));
		click(R.id.premium_logout_button);
		waitFor(() -> "ログアウト:OK".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", AppSettings.getPrefString("radiko_session", ""));
	}

	/** The first run's pages, then the main screen, in the light theme already in force (a theme another test left
	 * would recreate the screen as it is made). */
	private void startOnTheMainScreen(String type) throws Exception {
		AppSettings.getSaveData().setIntValue(0, "theme");
		androidx.appcompat.app.AppCompatDelegate.setDefaultNightMode(androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_NO);
		idle();
		activity = FirstRun.start(type);
	}

	private void login(String mail, String password) throws Exception {
		android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.premium_uid)).setText(mail);
		((EditText) dialog.findViewById(R.id.premium_passwd)).setText(password);
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
	}

	private void openSettings() throws Exception {
		activity.transform(13004, null, null, null);
		idle();
	}

	/** The user's click on the view shown with that id, a moment after the last one (pages ignore quicker taps). */
	private void click(int id) throws Exception {
		Thread.sleep(1100);
		waitFor(() -> activity.findViewById(id) != null && activity.findViewById(id).isShown());
		View view = activity.findViewById(id);
		if (view.getParent().getParent() instanceof com.google.android.material.navigation.NavigationBarView) {
			((com.google.android.material.navigation.NavigationBarView) view.getParent().getParent()).setSelectedItemId(id);
		} else {
			view.performClick();
		}
		idle();
	}

	/** The document picker the app opened answers with the file, as a content URI as Android's pickers do. */
	private void pick(File file) throws Exception {
		Intent request = shadowOf(activity).peekNextStartedActivityForResult().intent;
		Uri uri = Uri.parse("content://com.android.externalstorage.documents/document/primary%3A" + file.getName());
		shadowOf(activity.getContentResolver()).registerInputStreamSupplier(uri, () -> {
			try {
				return new FileInputStream(file);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		});
		shadowOf(activity.getContentResolver()).registerOutputStreamSupplier(uri, () -> {
			try {
				return new FileOutputStream(file);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		});
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(uri));
		idle();
	}

	private static void idle() throws InterruptedException {
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
	}

	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
	}
}

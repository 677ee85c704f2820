package jp.gr.java_conf.dbit.radioprogramguide2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import app.radio.JstDate;
import app.ui2.AppSettings;
import jp.gr.java_conf.dbit.service.AppService;
import jp.gr.java_conf.dbit.struct.EpgEventInfo;
import app.ui2.EpgCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import standin.radio.RadioServer;

/** The programme guide: download and cache, and the guide views, from the first run on as a user goes. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class GuideTest {
	private RadioServer server;
	/**
	 * Holds the dialogs already answered or left to the test itself. It is shared by every step of
	 * a test, so a dialog is never clicked twice.
	 */
	private final Set<Dialog> answered = new HashSet<>();

	@Before
	public void startServer() throws Exception {
		server = new RadioServer(new File("stubs/standin/radio"));
		server.routeHostsHere();
		// Only the notification and media permissions are granted here, fewer than FirstRun.start
		// grants.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS,
				Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO);
	}

	@After
	public void stopServer() {
		server.stop();
		FragmentEpgBase.pageStack.clear(); // the guide page opened last stays for the process, as the next start's page
	}

	@Test
	public void guideIsDownloadedOnceAndServedFromTheCacheOnTheNextStart() throws Exception {
		// The first start downloads the day's guide, and the wait ends once JOAK's programme on
		// air, read from the cache, is on screen.
		Activity first = firstRun();
		waitFor(() -> shows(first, onAir("JOAK")));
		String today = JstDate.create().formatBusinessDateKey();
		// This is TKR1's cache file for today's business-date key. Its modification time is the
		// mark that the second start did not rewrite it.
		File cached = new File(EpgCache.buildEpgFilePathFromKey("TKR1", today));
		assertTrue(cached.exists());
		long written = cached.lastModified();

		// second start the same day: the rows come from the cache, the file is not fetched again
		Activity second = firstRun();
		waitFor(() -> shows(second, onAir("JOAK")));
		// Two seconds of wall time give a refetch, if the second start began one, the chance to
		// write the file before the times are compared.
		idle(2000);
		assertEquals(written, cached.lastModified());
	}

	@Test
	public void guideViewsShowTheServedProgrammes() throws Exception {
		Activity activity = firstRun();
		waitFor(() -> shows(activity, onAir("JOAK")));
		// Read after the wait, when the guide is cached and the title is known.
		String now = onAir("JOAK");

		// date picker: the 10th row is two days ahead; the list shows that day from 05:00
		click(activity, R.id.date);
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		ListView days = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
		days.performItemClick(null, 9, 9);
		waitFor(() -> shows(activity, "マイあさラジオ"));
		// The programme on air must be gone from the list, unless it has the same title as that
		// day's 05:00 programme, which is shown either way.
		assertFalse(!now.equals("マイあさラジオ") && shows(activity, now));

		// the row menu's day list of the station
		idle(1100);
		View row = activity.findViewById(R.id.click_target);
		row.performLongClick();
		PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
		// The popup's listener is called with its item directly, as a tap on that item would call
		// it.
		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_station_epg));
		String today = JstDate.create().formatDateWithWeekday();
		waitFor(() -> shows(activity.findViewById(R.id.content), today));

		// the timetable of the drawer main screen draws the page's programmes, under the stations' names, beside the hours
		AppSettings.getSaveData().setIntValue(0, "activity_type");
		try {
			Activity drawer = firstRun();
			waitFor(() -> shows(drawer, "FMモーニング") && shows(drawer.findViewById(R.id.layout_header), "東京FM"));
			// A positive width shows that the hour column has been laid out, not only added.
			assertTrue(drawer.findViewById(R.id.text_hour).getWidth() > 0);
		} finally {
			AppSettings.getSaveData().setIntValue(1, "activity_type");
		}
	}

	@Test
	public void dayListsNowButtonShowsTheNowListAgain() throws Exception {
		Activity activity = firstRun();
		waitFor(() -> shows(activity, onAir("JOAK")));
		// Today's date as the guide tab shows it, compared again after the 放送中の番組 tap.
		String today = ((TextView) activity.findViewById(R.id.date)).getText().toString();

		// the list moved two days ahead (the date picker's 10th row), then a row's day list of the station
		click(activity, R.id.date);
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_view)).performItemClick(null, 9, 9);
		// A change in the date text marks that the list has moved to the picked day.
		waitFor(() -> !today.contentEquals(((TextView) activity.findViewById(R.id.date)).getText()));
		idle(1100);
		activity.findViewById(R.id.click_target).performLongClick();
		PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_station_epg));
		// The previous-day button belongs to the day list, so its showing marks the day list as
		// open.
		waitFor(() -> shown(activity, R.id.previous_day_button));

		// 放送中の番組: the day list closes and the guide tab shows the now list, today's
		withText(activity.getWindow().getDecorView(), "放送中の番組").performClick();
		// Both conditions must hold: the day list is gone and the date text is back to the one
		// read at the start.
		waitFor(() -> !shown(activity, R.id.previous_day_button)
				&& today.contentEquals(((TextView) activity.findViewById(R.id.date)).getText()));
	}

	@Test
	public void tableShowsAStationsWeekAndThePagesStationsWithTheirProgrammes() throws Exception {
		Activity activity = firstRun();
		waitFor(() -> shows(activity, onAir("JOAK")));
		idle(1100);

		// the row menu's table: the station's week from today, its 05:00 programme in the first column
		View row = activity.findViewById(R.id.click_target);
		row.performLongClick();
		PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_epg_table));
		// timeline is null until the table's fragment exists, so it is checked before it is
		// searched.
		waitFor(() -> timeline(activity) != null && shows(timeline(activity), "マイあさラジオ"));
		JstDate today = JstDate.create();
		// The header shows the week's dates as MM/dd(E), and today's must be among them for 今週.
		assertTrue(shows(activity.findViewById(R.id.layout_header), today.format("MM/dd(E)")));
		assertEquals("今週", ((TextView) activity.findViewById(R.id.header_line1)).getText().toString());

		// the week picker (long click on the week): a week back
		activity.findViewById(R.id.header_line1).performLongClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		ListView weeks = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
		// Position 4 of the week picker gives the week before, confirmed by the header's date
		// seven days back and by 先週.
		weeks.performItemClick(null, 4, 4);
		JstDate weekAgo = JstDate.create();
		weekAgo.addDays(-7);
		waitFor(() -> shows(activity.findViewById(R.id.layout_header), weekAgo.format("MM/dd(E)")));
		assertEquals("先週", ((TextView) activity.findViewById(R.id.header_line1)).getText().toString());

		// back to the day (control2): the page's stations today, each with its programmes
		idle(1100);
		// control2 goes from the station's week to the day view of the page's stations. The wait
		// is for the second station's name and for both stations' programmes.
		activity.findViewById(R.id.control2).performClick();
		waitFor(() -> shows(activity.findViewById(R.id.layout_header), "東京FM") && shows(timeline(activity), "FMモーニング")
				&& shows(timeline(activity), "マイあさラジオ"));
	}

	@Test
	public void nhkGuideIsReadWithItsTimes() throws Exception {
		firstRun();
		// the NHK guide gives its times as 2026-12-15T05:00:00+09:00: the day's first programme starts at 05:00
		JstDate today = JstDate.create();
		// fetchEpgAndWait blocks, so it runs on a thread of its own while this thread keeps
		// stepping the paused main looper. step carries out any main-looper work the fetch waits
		// on and answers any notice.
		Thread fetch = new Thread(() -> EpgCache.fetchEpgAndWait(RuntimeEnvironment.getApplication(),
				java.util.List.of(new jp.gr.java_conf.dbit.struct.ProgramDateKey("NHKR1", today))));
		fetch.start();
		while (fetch.isAlive()) {
			step();
		}
		EpgEventInfo first = EpgCache.getProgramList("NHKR1", today).get(0);
		assertEquals("マイあさ!", first.title_text);
		assertEquals(today.toString(), first.start_time);
		// 3 * 3600 = 10800 s, the three hours from 05:00 to 08:00.
		assertEquals(3 * 3600, first.durationSec);
	}

	@Test
	public void pagePickerOpensTheNhkPageWithTheNhkGuide() throws Exception {
		Activity activity = firstRun();
		waitFor(() -> shows(activity, onAir("JOAK")));
		// the now list's page name opens the page picker; it is the user's to answer, not a notice to accept
		activity.findViewById(R.id.station_name).performClick();
		// idle() runs what is due without moving the clock, so the picker is showing before it is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		// The picker is recorded as answered before any step, so step does not click its positive
		// button and close it with nothing picked.
		answered.add(ShadowDialog.getLatestDialog());
		waitFor(() -> withText(picker, "NHK・ネットラジオ") != null);
		View row = withText(picker, "NHK・ネットラジオ");
		// The text view may not take clicks, so the loop climbs to the nearest clickable ancestor,
		// the row.
		while (!row.isClickable()) {
			row = (View) row.getParent();
		}
		// The now list's page is saved data, so it is read here and put back in the finally.
		String page = AppSettings.getSaveData().getString("now_broadcasting_page");
		try {
			row.performClick();
			// the page's NHK station shows its programme on air, from the NHK guide
			waitFor(() -> shows(activity, "NHKラジオ第1(らじる)") && shows(activity, onAir("NHKR1")));
		} finally {
			AppSettings.getSaveData().setString("now_broadcasting_page", page); // the next start's page, as before
		}
	}

	@Test
	public void aRowsTickBoxOnlyTicksTheRowAndStartsNoPlayback() throws Exception {
		Activity activity = firstRun();
		waitFor(() -> shows(activity, onAir("JOAK")));
		idle(1100);
		// the now list's row of the programme on air: its tick box selects it, it does not play the station
		View row = withText(activity.getWindow().getDecorView(), onAir("JOAK"));
		// Climbs to the view directly under the RecyclerView, which is the row holding the tick
		// box.
		while (!(row.getParent() instanceof RecyclerView)) {
			row = (View) row.getParent();
		}
		CompoundButton tick = row.findViewById(R.id.checkbox_row);
		// Cleared so that only the services started by the tick are checked below.
		shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
		tick.performClick();
		idle(1000);
		assertTrue(tick.isChecked());
		assertTrue("no player task: " + AppService.taskList, AppService.taskList.isEmpty());
		// Takes each service started since the clear in turn; none may carry a "task" extra.
		for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
			assertNull("service started to play: " + started + " " + started.getExtras(), started.getStringExtra("task"));
		}
	}

	private static View withText(View view, String text) {
		// Matches the exact text with contentEquals, depth first, regardless of visibility, unlike
		// shows. Returns null when no view holds the text.
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = withText(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static View timeline(Activity activity) {
		// Looks two levels of child fragments below the activity's own fragments and returns the
		// view of the first FragmentEpgTimeline found, or null.
		return ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager().getFragments().stream()
				.flatMap(f -> f.getChildFragmentManager().getFragments().stream())
				.flatMap(f -> f.getChildFragmentManager().getFragments().stream())
				.filter(f -> f instanceof FragmentEpgTimeline).map(f -> f.getView()).findFirst().orElse(null);
	}

	/**
	 * Start as in the README: on a first run the station lists are loaded (load, then close), the default stations
	 * taken (OK) and the order page left (Back); the main screen's guide list is then shown.
	 */
	/** The title of the station's programme on air now, from the downloaded guide ("" before it is there). */
	private static String onAir(String station) {
		// A null list, before the guide is cached, is read as empty, and the first programme that
		// EpgActions.isOnAir accepts gives the title.
		java.util.List<jp.gr.java_conf.dbit.struct.EpgEventInfo> programmes = EpgCache.getProgramList(station,
				JstDate.create());
		for (jp.gr.java_conf.dbit.struct.EpgEventInfo programme : programmes == null
				? new java.util.ArrayList<jp.gr.java_conf.dbit.struct.EpgEventInfo>() : programmes) {
			if (app.ui2.EpgActions.isOnAir(programme)) {
				return programme.title_text;
			}
		}
		return "\0";
	}

	/**
	 * Loops while any first-run page is up or neither reload nor timeNavi is shown, those two
	 * views marking the main screen. Each pass clicks at most one thing.
	 */
	private Activity firstRun() throws Exception {
		Activity activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
		boolean loadClicked = false;
		long end = System.currentTimeMillis() + 90000;
		while (shown(activity, R.id.button_load) || shown(activity, R.id.button_select_ok) || orderPage(activity)
				|| !shown(activity, R.id.reload) && !shown(activity, R.id.timeNavi)) {
			if (System.currentTimeMillis() > end) {
				// On timeout, every text on screen and whether it is shown goes into the failure
				// message.
				StringBuilder b = new StringBuilder("main screen not reached\n");
				dumpTexts(activity.getWindow().getDecorView(), b);
				throw new AssertionError(b.toString());
			}
			idle(1100); // a page takes a click only a second after the last one
			View load = activity.findViewById(R.id.button_load);
			// OK is tried first. Load is clicked once, and afterwards only when its label reads
			// "閉じる". Back is pressed only when neither applies and the order page is visible.
			if (shown(activity, R.id.button_select_ok)) {
				activity.findViewById(R.id.button_select_ok).performClick();
			} else if (shown(activity, R.id.button_load) && load.isEnabled()
					&& (!loadClicked || "閉じる".contentEquals(((Button) load).getText()))) {
				load.performClick();
				loadClicked = true;
			} else if (orderPage(activity)) {
				((androidx.activity.ComponentActivity) activity).getOnBackPressedDispatcher().onBackPressed();
			}
		}
		return activity;
	}

	private static boolean orderPage(Activity activity) {
		// Requires isVisible rather than only isAdded, so an order page that is added but hidden
		// does not hold the loop.
		return ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager().getFragments().stream()
				.anyMatch(f -> f instanceof StationOrderFragment && f.isVisible());
	}

	private void click(Activity activity, int id) throws Exception {
		// Unlike FirstRun.click, no idle follows the click.
		waitFor(() -> shown(activity, id) && activity.findViewById(id).isEnabled());
		activity.findViewById(id).performClick();
	}

	private static boolean shown(Activity activity, int id) {
		View view = activity.findViewById(id);
		return view != null && view.isShown();
	}

	private static boolean shows(Activity activity, String text) {
		return shows(activity.getWindow().getDecorView(), text);
	}

	private static boolean shows(View view, String text) {
		// A view that is not VISIBLE ends the search down that branch, so texts under an INVISIBLE
		// or GONE parent never count.
		if (view.getVisibility() != View.VISIBLE) {
			return false;
		}
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (shows(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	static void dumpTexts(View view, StringBuilder b) {
		// Writes one line per TextView, depth first, with its text and whether it is shown.
		if (view instanceof TextView) b.append("T ").append(((TextView) view).getText()).append(' ').append(view.isShown()).append('\n');
		if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) dumpTexts(((ViewGroup) view).getChildAt(i), b);
	}

	private void idle(long millis) throws Exception {
		// idle is bounded by wall time, and each step adds 100 ms of looper time for at least 20
		// ms of sleep. idle(1100) therefore moves the looper on by at most about 55 steps, or 5.5
		// s.
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			step();
		}
	}

	/** Lets the main looper run; a notice dialog is accepted as a user would. */
	private void step() throws Exception {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Thread.sleep(20);
		// Only the latest dialog is looked at, so a notice under a newer dialog waits until that
		// dialog is gone.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog instanceof AlertDialog && dialog.isShowing() && answered.add(dialog)) {
			// A dialog without a positive button is still recorded, so it is not looked at again.
			Button ok = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
			if (ok != null) {
				ok.performClick();
			}
		}
	}

	private void waitFor(BooleanSupplier condition) throws Exception {
		// The 60 s limit is wall-clock time.
		long end = System.currentTimeMillis() + 60000;
		while (!condition.getAsBoolean()) {
			// On timeout, WindowManagerGlobal's private mViews list is read by reflection, so the
			// texts of every window root, dialogs and popups included, go into the failure. If
			// that read fails, its exception is appended instead.
			if (System.currentTimeMillis() > end) { StringBuilder b = new StringBuilder(); try { Class<?> g = Class.forName("android.view.WindowManagerGlobal"); java.lang.reflect.Field f = g.getDeclaredField("mViews"); f.setAccessible(true); for (Object r : (java.util.List<?>) f.get(g.getMethod("getInstance").invoke(null))) { b.append("ROOT ").append(r).append('\n'); dumpTexts((View) r, b);} } catch (Exception e) { b.append(e); } throw new AssertionError(b.toString()); }
			assertTrue("timed out", System.currentTimeMillis() < end);
			step();
		}
	}
}

/*
 * Tests reservations from adding them through to their alarm firing. Each test adds a reservation,
 * either through ReserveHelper.addReservation with the JSON the edit page returns or through the
 * reserve page's UI. fire then sets its next execute time to now and delivers the alarm. The test
 * checks the effect for its mode: a started live service, a notification, an insert into a
 * companion app's provider, or a worker's report. The @Before sets up what a started process would
 * have: permissions, WorkManager, a validated network, and emptied in-memory lists that all tests
 * share.
 */
package jp.gr.java_conf.dbit.radioprogramguide2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.os.Looper;
import android.widget.PopupMenu;
import android.widget.TextView;


import java.util.Calendar;
import java.util.TimeZone;

import app.ui2.ReserveHelper;
import jp.gr.java_conf.dbit.struct.ReserveInfo;
import jp.gr.java_conf.dbit.struct.ReserveScheduler;
import jp.gr.java_conf.dbit.struct.SearchParam;
import jp.gr.java_conf.dbit.struct.SearchParamStoreKt;
import jp.gr.java_conf.dbit.struct.ReserveStoreKt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowPopupMenu;

import standin.companion.CompanionProvider;

/** Reservations added as the edit page's result does, their alarm, and what each kind does when the alarm fires. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ReserveAlarmTest {
	/**
	 * Set again before every test.
	 */
	private Application app;

	@Before
	public void startAsAndroidDoes() {
		app = RuntimeEnvironment.getApplication();
		// Granted up front so the notifications and media access in these tests do not wait on a
		// permission request.
		shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.READ_MEDIA_AUDIO,
				Manifest.permission.READ_MEDIA_VIDEO);
		// Android creates the manifest's providers at process start: androidx.startup initialises WorkManager.
		Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class, app.getPackageName() + ".androidx-startup");
		// A device online: its default network is validated, as WorkManager's network constraint asks.
		ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
		NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
		shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
		shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
		shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
		// Static, and it collects inserts from every test in the process.
		CompanionProvider.RECEIVED.clear();
		// the reserve and search lists are held in memory once loaded, and this process runs every test
		ReserveStoreKt.getList().clear();
		SearchParamStoreKt.getList().clear();
	}

	@Test
	public void reservationMadeByHandIsListedEnabledWithItsAlarm() throws Exception {
		// There is no @After in this class, so each test that starts the activity stops the server
		// itself.
		ActivityMain activity = FirstRun.start("reserve");
		FirstRun.server.stop();

		FirstRun.click(activity, R.id.recycler_delete);
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		// The popup's listener is called directly with reserve_search, as picking that item would.
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.reserve_search));
		FirstRun.click(activity, R.id.radio_listen);
		// Back saves the page
		activity.getOnBackPressedDispatcher().onBackPressed();
		// Polled until the saved reservation appears in the in-memory list.
		FirstRun.waitFor(() -> !ReserveStoreKt.getList().isEmpty());

		ReserveInfo reserve = ReserveStoreKt.getList().get(0);
		assertTrue(reserve.getEnable());
		assertEquals("listen", reserve.actionParam.reserve_mode);
		// The next alarm clock's trigger time must equal the reservation's next execute time, so
		// saving also armed the alarm.
		assertEquals(reserve.getNextExecuteTime(), app.getSystemService(AlarmManager.class).getNextAlarmClock().getTriggerTime());
		FirstRun.waitFor(() -> activity.findViewById(R.id._rcd_reserve) != null);
		assertEquals("聴取", ((TextView) activity.findViewById(R.id._rcd_reserve)).getText().toString());
	}

	@Test
	public void reservationDeletedFromItsRowMenuLeavesNoAlarm() throws Exception {
		// Added before the activity starts, so the page lists it on opening.
		add("livedl", "TBS");
		ActivityMain activity = FirstRun.start("reserve");
		FirstRun.server.stop();
		FirstRun.waitFor(() -> activity.findViewById(R.id._rcd_button) != null);

		// A long click on the row's button opens the row menu, whose menu_reserve_detail item is
		// titled 削除.
		activity.findViewById(R.id._rcd_button).performLongClick();
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		assertEquals("削除", popup.getMenu().findItem(R.id.menu_reserve_detail).getTitle().toString());
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.menu_reserve_detail));
		assertTrue(ReserveStoreKt.getList().isEmpty());
		// fireNextAlarm returns false when there is no alarm left to deliver.
		assertFalse("the deleted reservation's alarm is still set", StartHost.fireNextAlarm(app));
	}

	@Test
	public void listenReservationArmsTheAlarmAndStartsTheLiveTaskWhenItFires() {
		ReserveInfo reserve = add("listen", "TBS");
		AlarmManager alarms = app.getSystemService(AlarmManager.class);
		// Adding alone arms the alarm at the reservation's next execute time.
		assertEquals(reserve.getNextExecuteTime(), alarms.getNextAlarmClock().getTriggerTime());

		long start = fire(reserve);

		Intent live = shadowOf(app).getNextStartedService();
		assertEquals("jp.gr.java_conf.dbit.radioprogramguide2.ACTION_EXECUTE", live.getAction());
		assertEquals("live", live.getStringExtra("task"));
		assertEquals("TBS", live.getStringExtra("tag"));
		// sleep_date is the run time plus 3600 * 1000 ms: for a start of 1,000,000 ms it is
		// 4,600,000 ms.
		assertEquals(start + 3600 * 1000L, live.getLongExtra("sleep_date", 0));
		// done and not repeated: it leaves the list
		assertTrue(ReserveStoreKt.getList().isEmpty());
	}

	@Test
	public void notifyReservationShowsTheProgrammeNotification() {
		// add returns the stored reservation, which fire then runs.
		fire(add("notify", "TBS"));

		Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
		assertEquals("notify", shown.getChannelId());
		// Only the ～ separator is looked for in the text, not a full programme title.
		assertTrue(shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("～"));
	}

	@Test
	public void liveDownloadReservationHandsTheProgrammeToLiveDl() {
		StartHost.installApps(app, "livedl");
		fire(add("livedl", "TBS"));

		assertEquals("content://jp.gr.java_conf.dbit.livedl.content/record", received(0)[0].toString());
		// The epg value is a JSON string; only its service_tag pair is matched.
		assertTrue(((ContentValues) received(0)[1]).getAsString("epg").contains("\"service_tag\":\"TBS\""));
	}

	@Test
	public void timefreeDownloadGoesThroughTheWorkerToTfdlsWaitList() throws InterruptedException {
		StartHost.installApps(app, "tfdl");
		fire(add("tfdl", "TBS"));

		// The insert is made by a worker after fire returns, so it is polled for.
		FirstRun.waitFor(() -> !CompanionProvider.RECEIVED.isEmpty());
		assertEquals("content://jp.gr.java_conf.dbit.tfdl.content/waitlist2", received(0)[0].toString());
		assertTrue(((ContentValues) received(0)[1]).getAsString("epg").contains("\"service_tag\":\"TBS\""));
	}

	@Test
	public void searchAndReserveRunsTheSearchInTheWorkerAndReportsIt() throws InterruptedException {
		// The template goes through the same JSON path as add, so it is stored as the edit page
		// would store it.
		ReserveInfo template = ReserveScheduler.createSearchReserve();
		Bundle result = new Bundle();
		result.putString("json", ReserveStoreKt.reserveToJson(template));
		ReserveHelper.addReservation(app, result);
		// The first entry is the one just added, as the @Before emptied the list.
		fire(ReserveStoreKt.getList().get(0));

		NotificationManager notifications = app.getSystemService(NotificationManager.class);
		// Notification 3 is polled for, as it is posted after fire returns.
		FirstRun.waitFor(() -> shadowOf(notifications).getNotification(3) != null);
		assertEquals("検索して予約", shadowOf(notifications).getNotification(3).extras.getString(Notification.EXTRA_TITLE));
		// a repeating reservation stays, armed for its next run
		assertEquals(0, ReserveStoreKt.getList().get(0).getExecute_state());
	}

	@Test
	public void searchDownloadReservationHandsTheEndedMatchesToLiveDl() throws Exception {
		// This test starts the activity and stops the server only once the insert has arrived.
		FirstRun.start(null);
		StartHost.installApps(app, "livedl");
		ReserveInfo reserve = add("search_timefree", "");
		SearchParam search = new SearchParam();
		search.Keyword = "朝のニュースワイド";
		search.Station = "TKR1";
		search.getActionParam().reserve_mode = "livedl_timefree";
		search.setLiveDLTimefreeSearchType("past");
		// The search is tied to the reservation by its keyIndex, which is how firing this
		// reservation reaches the search.
		search.setLiveDLTimefreeReserveKeyIndex(reserve.keyIndex);
		search.updateCache();
		// Added straight to the in-memory list, which the @Before emptied.
		SearchParamStoreKt.getList().add(search);
		fire(reserve);

		FirstRun.waitFor(() -> !CompanionProvider.RECEIVED.isEmpty());
		FirstRun.server.stop();
		assertEquals("content://jp.gr.java_conf.dbit.livedl.content/timefree", received(0)[0].toString());
		assertTrue(((ContentValues) received(0)[1]).getAsString("epg").contains("朝のニュースワイド"));
	}

	/** A reservation for the station, five minutes from now, added as the reserve list's result adds it. */
	private ReserveInfo add(String mode, String station) {
		ReserveInfo reserve = new ReserveInfo();
		reserve.setStation_tag(station);
		reserve.actionParam.reserve_mode = mode;
		// The time is taken in Asia/Tokyo with five minutes added, and only hour and minute are
		// stored: at 23:58 this gives hour 0, minute 3.
		Calendar at = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tokyo"));
		at.add(Calendar.MINUTE, 5);
		reserve.setTimer_hour(at.get(Calendar.HOUR_OF_DAY));
		reserve.setTimer_minute(at.get(Calendar.MINUTE));
		Bundle result = new Bundle();
		result.putString("json", ReserveStoreKt.reserveToJson(reserve));
		// The stored instance with the returned key is returned, not the local object, so later
		// changes through fire act on the list entry.
		int key = ReserveHelper.addReservation(app, result);
		for (ReserveInfo stored : ReserveStoreKt.getList()) {
			if (stored.keyIndex == key) {
				return stored;
			}
		}
		// Reached when no stored reservation has the returned key.
		throw new AssertionError("not added");
	}

	/** Its time comes (the app reads the real clock) and AlarmManager sends the alarm; returns the time it ran for. */
	private long fire(ReserveInfo reserve) {
		// Rounded down to whole seconds: 1,234,567 ms becomes 1,234,000 ms.
		long now = System.currentTimeMillis() / 1000 * 1000;
		reserve.setNextExecuteTime(now);
		// The alarm must exist to be fired; the main looper is then idled so work the alarm posted
		// runs before the test checks its effects.
		assertTrue(StartHost.fireNextAlarm(app));
		shadowOf(Looper.getMainLooper()).idle();
		return now;
	}

	private static Object[] received(int index) {
		// Checked first so a missing insert fails with this message instead of an
		// IndexOutOfBoundsException.
		assertTrue("nothing handed to a companion app", CompanionProvider.RECEIVED.size() > index);
		return CompanionProvider.RECEIVED.get(index);
	}
}

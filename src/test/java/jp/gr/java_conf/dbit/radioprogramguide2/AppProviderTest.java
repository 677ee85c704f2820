/*
 * Drives AppProvider and PlaylistProvider through Robolectric, in the way another app would. The
 * first test checks the subscription query against an expiry stored in seconds. The second test
 * inserts a recording, lists and runs a saved search against a local RadioServer, queues a file in
 * the playlist and reads the app's name, checking at each step what the providers return or store.
 */
package jp.gr.java_conf.dbit.radioprogramguide2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import app.audio.playback.MediaPlayerTask;
import app.ui2.AppSettings;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.FutureTask;

import jp.gr.java_conf.dbit.struct.EpgEventInfo;
import jp.gr.java_conf.dbit.struct.RadioStationInfo;
import jp.gr.java_conf.dbit.struct.SearchParam;
import jp.gr.java_conf.dbit.struct.SearchParamStoreKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.radio.RadioServer;

/** Other apps ask /subscription whether this app is paid for: only an expiry in the future answers yes. */
@RunWith(RobolectricTestRunner.class)
public class AppProviderTest {
	/**
	 * Queried directly on the provider object, not through a resolver; a null cursor means no
	 * active subscription.
	 */
	private static final Uri SUBSCRIPTION =
			Uri.parse("content://jp.gr.java_conf.dbit.radioprogramguide2.content/subscription");

	private static final String CONTENT = "content://jp.gr.java_conf.dbit.radioprogramguide2.content/";
	private static final String PLAYLIST = "content://jp.gr.java_conf.dbit.radioprogramguide2.playlist/";

	@Test
	public void subscriptionAnswersOnlyWhileTheExpiryIsAhead() {
		AppProvider provider = Robolectric.setupContentProvider(AppProvider.class);
		// The expiry is saved in seconds, so the clock is divided by 1000 to compare like with
		// like.
		long now = System.currentTimeMillis() / 1000;

		// With no value saved the query answers null, as it does for an expiry 60 s in the past;
		// one an hour ahead yields a cursor.
		assertNull(provider.query(SUBSCRIPTION, null, null, null, null));
		AppSettings.putPrefInt((int) (now - 60), "subscription");
		assertNull(provider.query(SUBSCRIPTION, null, null, null, null));
		AppSettings.putPrefInt((int) (now + 3600), "subscription");
		assertNotNull(provider.query(SUBSCRIPTION, null, null, null, null));
	}

	/** Another app saves a recording, reads and runs the saved searches and queues a file in the playlist. */
	@Test
	public void otherAppsSaveRecordingsRunSearchesAndQueueFiles() throws Exception {
		Robolectric.setupContentProvider(AppProvider.class);
		Robolectric.setupContentProvider(PlaylistProvider.class);
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "録音.m4a");
		// The file holds 64 zero bytes; the insert is expected to answer with the file's own Uri.
		Files.write(file.toPath(), new byte[64]);

		EpgEventInfo programme = new EpgEventInfo();
		programme.title_text = "朝のニュース";
		ContentValues recording = new ContentValues();
		recording.put("path", file.getPath());
		recording.put("modified_time", file.lastModified());
		recording.put("duration_ms", 60000L);
		recording.put("json", programme.toJson());
		// The programme travels as JSON in the "json" column, alongside the path, the modification
		// time and a 60000 ms duration.
		assertEquals(Uri.fromFile(file), resolver.insert(Uri.parse(CONTENT + "record"), recording));

		SearchParam search = new SearchParam();
		search.Keyword = "ニュース";
		search.Station = "TKR1";
		SearchParamStoreKt.addSearchParam(search);
		Cursor searches = resolver.query(Uri.parse(CONTENT + "search_list"), null, null, null, null);
		assertTrue(searches.moveToFirst());
		// Column 0 holds each saved search as JSON, so the keyword appears as a JSON field.
		assertTrue(searches.getString(0).contains("\"Keyword\":\"ニュース\""));
		searches.close();
		// The saved search runs over the guide the stand-in serves (past programmes only); other apps ask off
		// the main thread, whose looper the load reports on.
		RadioServer server = new RadioServer(new File("stubs/standin/radio"));
		server.routeHostsHere();
		// The search names station TKR1, so that station is put in the station map before the
		// search runs.
		RadioStationInfo.getStationMap().put("TKR1", new RadioStationInfo("東京ラジオ1", "TKR1", "JP13"));
		FutureTask<String> found = new FutureTask<>(() -> {
			// Runs the search by the keyIndex it holds after being added; column 0 of every row is
			// joined into one string for the check.
			try (Cursor rows = resolver.query(Uri.parse(CONTENT + "search_exec/" + search.keyIndex), null, null, null, null)) {
				StringBuilder text = new StringBuilder();
				while (rows.moveToNext()) {
					text.append(rows.getString(0));
				}
				return text.toString();
			}
		});
		new Thread(found).start();
		// The query blocks its thread until the load reports on the main looper, so this thread
		// keeps idling that looper in 100 ms steps until the task is done; calling found.get()
		// alone would hang.
		while (!found.isDone()) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		// Stopped before found.get(), so the server also stops when the search failed and get
		// rethrows its exception.
		server.stop();
		assertTrue(found.get().contains("朝のニュースワイド"));

		ContentValues queued = new ContentValues();
		queued.put("path", file.getPath());
		assertEquals(Uri.parse("playlist://success"), resolver.insert(Uri.parse(PLAYLIST + "list"), queued));
		assertEquals(file.getPath(), MediaPlayerTask.PLAYLIST_STORE.load().items.get(0));
		assertEquals("jp.gr.java_conf.dbit.radioprogramguide2.BROADCAST_PLAYLIST_CHANGED",
				shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
		// The app query answers with the app's name in column 0.
		Cursor app = resolver.query(Uri.parse(PLAYLIST + "app"), null, null, null, null);
		assertTrue(app.moveToFirst());
		assertEquals("ラジオ番組表", app.getString(0));
		app.close();
	}
}

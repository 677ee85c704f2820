/*
 * Records a live programme and checks the saved file. The test uses its own RadioServer, a
 * MediaStoreProvider registered under the media-store authority and a primary shared storage
 * volume. It starts the live task through LiveTaskUtil and presses the expanded notification's
 * record button twice, to start and then stop recording. It then waits for a finished audio row
 * and for the record store to list the file. Finally it checks the row's path, name and album, and
 * the MP4 boxes and payload of the saved bytes.
 */
package app.audio.adts;

import static app.audio.adts.LivePlaybackTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.FrameLayout;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.ui2.EpgRecordStore;
import jp.gr.java_conf.dbit.radioprogramguide2.R;
import jp.gr.java_conf.dbit.radioprogramguide2.StartHost;
import jp.gr.java_conf.dbit.service.AppService;
import jp.gr.java_conf.dbit.service.ServiceTaskPlayerBase.State;
import jp.gr.java_conf.dbit.struct.EpgEventInfo;
import jp.gr.java_conf.dbit.struct.RadioStationInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.StorageVolumeBuilder;

import standin.media.MediaStoreProvider;
import standin.radio.RadioServer;

/**
 * Recording: the notification's record button while a station plays, then again, saves the programme as an .m4a in
 * the media store, and the file is listed among the records (the 録音 tab).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RecordingTest {

	@Test
	public void aLiveProgrammeIsSavedAsM4a() throws Exception {
		RadioServer server = new RadioServer(new File("stubs/standin/radio"));
		server.routeHostsHere();
		Application app = RuntimeEnvironment.getApplication();
		// Registering under MediaStore.AUTHORITY makes the app's media-store inserts and the
		// queries below go to this provider.
		Robolectric.buildContentProvider(MediaStoreProvider.class).create(MediaStore.AUTHORITY);
		// The row is later looked up in the external_primary collection, which belongs to the
		// primary volume added here.
		addSharedStorage(app);
		RadioStationInfo.getStationMap().put("TKR1", new RadioStationInfo("東京ラジオ1", "TKR1", "JP13"));
		LiveTaskUtil.startLiveTask(app, "TKR1", null, null);
		// Delivers the service start that startLiveTask sent.
		StartHost.runServices(app);
		LivePlayerService live = (LivePlayerService) AppService.taskList.get(0);
		// The player's own isPlaying is awaited as well as the task state, so audio is flowing
		// before recording starts.
		waitFor(() -> live.state == State.Playing && live.programInfo != null && live.player.isPlaying());

		pressNotificationButton(app, R.id.notify_record);
		// The first press starts recording; waiting for more than 100 sample sizes ensures the
		// file has a body of frames before the second press stops it.
		waitFor(() -> live.player.recording && live.player.savedRecord.sampleSizes.size() > 100);
		pressNotificationButton(app, R.id.notify_record);
		Uri collection = MediaStore.Audio.Media.getContentUri("external_primary");
		waitFor(() -> {
			// Only rows with IS_PENDING = 0 are asked for, and the media store clears that flag
			// once the file is completely written.
			try (Cursor saved = app.getContentResolver().query(collection, null, MediaStore.MediaColumns.IS_PENDING + "=0", null, null)) {
				return saved.moveToFirst() && saved.getInt(saved.getColumnIndex(MediaStore.MediaColumns.IS_PENDING)) == 0;
			}
		});
		Cursor rows = app.getContentResolver().query(collection, null, null, null, null);
		rows.moveToFirst();
		// the 録音 tab lists the files of record.db (EpgEventListFragment.reload)
		waitFor(() -> !EpgRecordStore.instance.loadRecent().isEmpty());
		// The server is stopped once the saved data exists, because the checks below need no
		// network.
		server.stop();
		// The "_data" column holds the file's absolute path, and the record store must list that
		// same path.
		assertEquals(rows.getString(rows.getColumnIndex("_data")), ((EpgEventInfo) EpgRecordStore.instance.loadRecent().get(0)).getPath());
		String name = rows.getString(rows.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME));
		// The name is passed as the message, so a failure prints it.
		assertTrue(name, name.startsWith(live.programInfo.title_text) && name.endsWith(".m4a"));
		assertEquals(live.programInfo.title_text, rows.getString(rows.getColumnIndex(MediaStore.Audio.Media.ALBUM)));
		byte[] m4a = Files.readAllBytes(new File(rows.getString(rows.getColumnIndex("_data"))).toPath());
		// ISO-8859-1 maps each byte to one char, so string indexes equal byte offsets in the file.
		String text = new String(m4a, StandardCharsets.ISO_8859_1);
		// In an MP4 file the first box's type sits at bytes 4 to 8, after its 4-byte size, so
		// "ftyp" there shows the file starts with a file-type box.
		assertEquals("ftyp", text.substring(4, 8));
		assertTrue(text.contains("moov") && text.contains("mdat"));
		// the stand-in's AAC frames, without their ADTS headers, one after another in mdat
		assertTrue(text.substring(text.indexOf("mdat")).contains("\0\0\0\7\0\0\0\7\0\0\0\7"));
	}

	/** The device's shared storage, as a phone has it. */
	static void addSharedStorage(Application app) {
		// Primary and emulated flags make the volume look like a phone's internal shared storage.
		shadowOf((StorageManager) app.getSystemService(Context.STORAGE_SERVICE)).addStorageVolume(new StorageVolumeBuilder(
				"emulated", Environment.getExternalStorageDirectory(), "内部共有ストレージ", UserHandle.getUserHandleForUid(0),
				Environment.MEDIA_MOUNTED).setIsPrimary(true).setIsEmulated(true).setFsUuid(null).build());
	}

	/** Clicks a button of the player notification's expanded view, as the user does in the shade. */
	private static void pressNotificationButton(Application app, int id) throws Exception {
		Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(AppService.NOTIFICATION_ID_PLAYER);
		// bigContentView is the expanded layout, which is where the record button sits.
		shown.bigContentView.apply(app, new FrameLayout(app)).findViewById(id).performClick();
		// Delivers the command the click started, so the service acts on it before the caller
		// polls.
		StartHost.runServices(app);
	}
}

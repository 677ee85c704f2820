/*
 * Checks that an audio file is played when the running main activity receives a VIEW intent for
 * it. The test writes an ADTS file into the media store and reads back its file path. It registers
 * that path through the playlist content provider, then delivers the intent as a new intent
 * through FirstRun's activity controller. It then polls until the first AppService task is a
 * MediaPlayerTask that is Playing, and checks that task's path.
 */
package jp.gr.java_conf.dbit.radioprogramguide2;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.OutputStream;

import app.audio.playback.MediaPlayerTask;
import jp.gr.java_conf.dbit.service.AppService;
import jp.gr.java_conf.dbit.service.ServiceTaskPlayerBase.State;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/**
 * Local files (see LocalFilePlaybackTest for the playlist): a user opens an AAC file of theirs, one the app knows from
 * its playlist, with the app from the media store (ActivityMain's VIEW filter), and it plays.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OpenAudioFileTest {

	/**
	 * FirstRun.server is static and shared by every test in the process, so it is stopped after
	 * each test whichever way the test ended.
	 */
	@After
	public void stopServer() {
		FirstRun.server.stop();
	}

	@Test
	public void anAudioFileOpenedWithTheAppPlays() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Done before any insert below, since the file and its DATA column come from the media
		// store.
		StartHost.addMediaStore(app);
		ActivityMain activity = FirstRun.start(null);
		// an ADTS file saved into the media store's Music folder, as a recorder app saves it (five minutes of silent frames)
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DISPLAY_NAME, "opened.aac");
		values.put(MediaStore.MediaColumns.RELATIVE_PATH, "Music/");
		Uri file = app.getContentResolver().insert(MediaStore.Audio.Media.getContentUri("external_primary"), values);
		try (OutputStream out = app.getContentResolver().openOutputStream(file)) {
			// 300 * 48000 / 1024 is 14062 in int arithmetic, so the same 11-byte frame is written
			// 14062 times, 154682 bytes in all.
			for (int f = 0; f < 300 * 48000 / 1024; f++) {
				out.write(new byte[] {(byte) 0xFF, (byte) 0xF1, 0x4C, 0x40, 0x01, 0x7F, (byte) 0xFC, 0, 0, 0, 7});
			}
		}
		String path;
		// The DATA column gives a file path, not the content URI; both the playlist entry and the
		// final assertion use this path.
		try (Cursor row = app.getContentResolver().query(file, new String[] {MediaStore.MediaColumns.DATA}, null, null, null)) {
			row.moveToFirst();
			path = row.getString(0);
		}
		ContentValues entry = new ContentValues();
		entry.put("path", path);
		// The playlist entry is added before the intent arrives, as the case under test is a file
		// the app already knows.
		app.getContentResolver().insert(Uri.parse("content://jp.gr.java_conf.dbit.radioprogramguide2.playlist/"), entry);

		// the app is running (singleTask): the file manager's VIEW comes as a new intent
		FirstRun.controller.pause().newIntent(new Intent(Intent.ACTION_VIEW).setDataAndType(file, "audio/aac")
				.setClass(app, ActivityMain.class)).resume();
		FirstRun.idle(300); // the page settles (its player controller unbinds and binds the service again)
		// Each poll calls StartHost.runServices so services started by the intent get run before
		// taskList is read; the lambda cannot throw a checked exception, so a failure is rethrown
		// as an AssertionError.
		FirstRun.waitFor(() -> {
			try {
				StartHost.runServices(app);
			} catch (Exception e) {
				throw new AssertionError(e);
			}
			// isEmpty is tested first so get(0) cannot throw while no task exists yet.
			return !AppService.taskList.isEmpty() && ((MediaPlayerTask) AppService.taskList.get(0)).state == State.Playing;
		});
		// The playing task's path must equal the DATA path, showing the content URI from the
		// intent led to the same file.
		assertEquals(path, ((MediaPlayerTask) AppService.taskList.get(0)).path);
	}
}

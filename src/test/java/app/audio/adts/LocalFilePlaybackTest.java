package app.audio.adts;

import static app.audio.adts.LivePlaybackTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

import app.audio.playback.MediaPlayerTask;
import app.player.NotificationHelper2;
import jp.gr.java_conf.dbit.radioprogramguide2.StartHost;
import jp.gr.java_conf.dbit.service.AppService;
import jp.gr.java_conf.dbit.service.ServiceTaskPlayerBase.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** Local files: two AAC files of the user's go into the playlist, and the playlist plays one after the other. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LocalFilePlaybackTest {

	@Test
	public void aPlaylistOfTwoFilesPlays() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		RecordingTest.addSharedStorage(app);
		shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO);
		File first = adtsFile(app, "first.aac", 2);
		File second = adtsFile(app, "second.aac", 2);
		for (File file : new File[] {first, second}) {
			ContentValues values = new ContentValues();
			values.put("path", file.getPath());
			app.getContentResolver().insert(Uri.parse("content://jp.gr.java_conf.dbit.radioprogramguide2.playlist/"), values);
		}
		Bundle extras = new Bundle();
		extras.putBoolean("use_playlist", true);
		NotificationHelper2.startPlayback(app, first.getPath(), extras);
		StartHost.runServices(app);
		MediaPlayerTask player = (MediaPlayerTask) AppService.taskList.get(0);
		waitFor(() -> player.state == State.Playing);
		assertEquals(first.getPath(), player.path);
		// the first file ends; the service is handed the next entry's start, as Android does
		waitFor(() -> {
			try {
				StartHost.runServices(app);
			} catch (Exception e) {
				throw new AssertionError(e);
			}
			return second.getPath().equals(player.path) && player.state == State.Playing;
		});
	}

	/** An ADTS file of silent AAC-LC frames (48 kHz mono), as a recorder writes them. */
	static File adtsFile(Application app, String name, int seconds) throws Exception {
		File file = new File(app.getExternalFilesDir(Environment.DIRECTORY_MUSIC), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			for (int f = 0; f < seconds * 48000 / 1024; f++) {
				out.write(new byte[] {(byte) 0xFF, (byte) 0xF1, 0x4C, 0x40, 0x01, 0x7F, (byte) 0xFC, 0, 0, 0, 7});
			}
		}
		return file;
	}
}

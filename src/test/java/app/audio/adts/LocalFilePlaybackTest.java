/*
 * Checks that files inserted into the app's playlist content provider appear in the playlist tab
 * and play in order. The test starts the main screen through FirstRun, writes two 30-second files
 * with adtsFile and inserts their paths. It then switches to the playlist tab, taps the first row
 * and answers the area question. Finally it polls playerOn, which delivers pending service starts
 * through StartHost and inspects the first task in AppService.taskList. row finds a row's tap area
 * by its shown title, and stopServer stops the server that FirstRun leaves running.
 */
package app.audio.adts;

import static app.audio.adts.LivePlaybackTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationBarView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.audio.playback.MediaPlayerTask;
import jp.gr.java_conf.dbit.radioprogramguide2.ActivityMain;
import jp.gr.java_conf.dbit.radioprogramguide2.FirstRun;
import jp.gr.java_conf.dbit.radioprogramguide2.R;
import jp.gr.java_conf.dbit.radioprogramguide2.StartHost;
import jp.gr.java_conf.dbit.service.AppService;
import jp.gr.java_conf.dbit.service.ServiceTaskPlayerBase.State;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/**
 * Local files: two AAC files another app hands to the playlist (through the app's PlaylistProvider) are listed in the
 * playlist tab; a tap on the first plays it, and the playlist goes on to the second.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LocalFilePlaybackTest {

	@After
	public void stopServer() {
		// FirstRun.start leaves its server running; stopping it after each test keeps it from
		// serving the next one.
		FirstRun.server.stop();
	}

	@Test
	public void aTappedPlaylistRowPlaysThenTheNext() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		StartHost.addMediaStore(app);
		ActivityMain activity = FirstRun.start(null);
		String[] paths = new String[2];
		for (int i = 0; i < 2; i++) {
			File file = adtsFile(app, "track" + i + ".aac", 30);
			ContentValues entry = new ContentValues();
			// The path is kept in paths so that playerOn can later compare it with the file the
			// player actually opened.
			entry.put("path", paths[i] = file.getPath());
			// Each insert adds one row carrying only a path column, so the two inserts give the
			// two rows the tab is expected to list.
			app.getContentResolver().insert(Uri.parse("content://jp.gr.java_conf.dbit.radioprogramguide2.playlist/"), entry);
		}

		((NavigationBarView) activity.findViewById(R.id.btn_player_view)).setSelectedItemId(R.id.nav_playlist);
		// Both rows must be shown before the tap, because row returns null until the RecyclerView
		// has laid them out.
		waitFor(() -> row(activity, "track0.aac") != null && row(activity, "track1.aac") != null);
		row(activity, "track0.aac").performClick();
		// the first tap asks how the area is judged (as live playback does); once answered, the tap goes on
		waitFor(() -> activity.findViewById(R.id.radio_button1) != null && activity.findViewById(R.id.radio_button1).isShown());
		// The first radio choice answers the question, and the Back press then leaves that page so
		// the held tap can go on.
		activity.findViewById(R.id.radio_button1).performClick();
		activity.getOnBackPressedDispatcher().onBackPressed();
		// Idling 500 ms of virtual time lets the resumed tap reach the service before polling
		// starts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		// the tap plays the row and, once it ends, the playlist goes on to the next while the first file's task still
		// runs (Robolectric's audio output takes the first file at once, so its playing state may be gone before it
		// is looked at; a row only readied stays)
		waitFor(() -> playerOn(app, paths[1], State.Playing));
	}

	/** The tap area of the shown playlist row titled so, or null. */
	private static View row(ActivityMain activity, String title) {
		RecyclerView list = activity.findViewById(R.id.list);
		// The loop ends at once when the list is missing or hidden, so a list on another tab is
		// never searched and null is returned.
		for (int i = 0; list != null && list.isShown() && i < list.getChildCount(); i++) {
			if (title.contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.text_title)).getText())) {
				return list.getChildAt(i).findViewById(R.id.click_target);
			}
		}
		return null;
	}

	/** The services run what was sent to them; true when the file player plays that file in that state. */
	private static boolean playerOn(Application app, String path, State state) {
		try {
			// Runs pending service starts first, so any command the tap sent is delivered before
			// the task list is read. The exception is wrapped because the BooleanSupplier given to
			// waitFor cannot throw a checked exception.
			StartHost.runServices(app);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		// Until the service has started a task the list is empty, and returning false keeps
		// waitFor polling.
		if (AppService.taskList.isEmpty()) return false;
		MediaPlayerTask task = (MediaPlayerTask) AppService.taskList.get(0);
		// the file its player opened, not only the path it was handed
		return task.state == state && task.player != null && task.player.mediaItem != null
				&& path.equals(task.player.mediaItem.file.getAbsolutePath());
	}

	/** An ADTS file of silent AAC-LC frames (48 kHz mono), as a recorder writes them. */
	static File adtsFile(Application app, String name, int seconds) throws Exception {
		File file = new File(app.getExternalFilesDir(Environment.DIRECTORY_MUSIC), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			// Integer division gives the frame count: with 1024 samples per AAC frame at 48 kHz,
			// 30 seconds is 1440000 / 1024 = 1406 frames.
			for (int f = 0; f < seconds * 48000 / 1024; f++) {
				// Every frame is the same 11 bytes, so a 30-second file is 1406 × 11 = 15466 bytes
				// long.
				out.write(new byte[] {(byte) 0xFF, (byte) 0xF1, 0x4C, 0x40, 0x01, 0x7F, (byte) 0xFC, 0, 0, 0, 7});
			}
		}
		return file;
	}
}

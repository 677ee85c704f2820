/*
 * Drives the app inside Robolectric for a set number of real seconds and prints what it shows,
 * playing both the user and the Android system around it. start first builds the device:
 * permissions, content providers, shared storage, network, location and installed apps. It then
 * shows the first activity and loops: it advances the paused main looper, runs queued service
 * starts and stops, turns started activities into shown pages or answers, reads and accepts new
 * dialogs, and performs the next start.clicks action once its target exists. The activities and
 * requests lists grow and shrink together as a stack of pages. roots() turns the windows on screen
 * into a top-first order that every finder and back() rely on. At the end the screen is dumped as
 * text and the top window is saved as a PNG.
 */
package jp.gr.java_conf.dbit.radioprogramguide2;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.companion.CompanionProvider;
import standin.radio.RadioServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the program under Robolectric, its host here, as a user starts it (README "Start"), with the
 * radio-server stand-in (stubs/standin/radio) answering for the servers the app names, and does Android's part:
 * services that the app starts or binds run, activities it starts are shown or answered, alarms fire when told,
 * widgets are placed, the device has a location, companion apps are installed.
 * Not a test; surefire runs it only when asked for by name (-Dtest=StartHost). Options (system properties) and the
 * forms of start.clicks are listed in the README's Start section. Tests may call the public static methods.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartHost {
	/**
	 * The action carried by a MediaBrowser's bind intent; Robolectric lists such binds among
	 * started services, so runServices skips them there rather than also treating the bind as a
	 * start.
	 */
	private static final String MEDIA_BROWSER_BIND = "android.media.browse.MediaBrowserService";
	/**
	 * Static, so it counts every onStartCommand across all services in the run: the first start of
	 * any service gets 1, the next start 2, and so on.
	 */
	private static int startId;
	/** The place a service's start holds among its connections (see stop). */
	private static final android.content.ServiceConnection STARTED = new android.content.ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, android.os.IBinder binder) {
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	};

	/** Activities shown, the last on top, with the request code each was started for (-1: not for a result). */
	private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
	/**
	 * Runs alongside activities, one entry per shown page: the intent the page was started with
	 * when it owes a result, else null. Every add or remove on one list is mirrored on the other,
	 * so index i of both always belongs to the same page.
	 */
	private final List<Intent> requests = new ArrayList<>();
	/**
	 * Frames of placed home-screen widgets, each added as a window of its own; back() leaves them
	 * out when looking for the top window, and dump() labels them.
	 */
	private final List<View> widgets = new ArrayList<>();
	/**
	 * Dialogs already read out, so that answerDialog, which is called on every tick, handles each
	 * dialog only once while it stays the latest.
	 */
	private final Set<Dialog> answered = new HashSet<>();
	/**
	 * Wall-clock milliseconds before which no further click is tried; set by a wait: action and by
	 * an alarm still to come.
	 */
	private long waitUntil;
	/**
	 * How many of the app's shown toasts dump() has already printed, so a later dump prints only
	 * the new ones.
	 */
	private int toastsPrinted;
	/** Another app's provider call that runs now (query:, insert:). */
	private Thread otherApp;

	/**
	 * Sets up the device, shows the first page, then runs the tick loop for start.seconds of wall
	 * time; every step prints lines starting with === so a run can be read from its output.
	 */
	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		RadioServer server = new RadioServer(new File("stubs/standin/radio"));
		server.routeHostsHere();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.POST_NOTIFICATIONS,
				Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// Set before the providers are created and the first page is shown, so that any bind made
		// during their creation already goes to Robolectric's real bound services, whose records
		// runServices shares.
		System.setProperty("robolectric.bindRealServices", "true");
		// Providers are created before any activity, as in a process start, so that an activity's
		// onCreate finds them registered.
		startProviders(app);
		addMediaStore(app);
		connectNetwork(app);
		if (System.getProperty("start.location") != null) {
			setLocation(app, System.getProperty("start.location"));
		}
		// The default is empty: "".split(",") gives one empty name, which installApps skips, so
		// nothing is installed.
		installApps(app, System.getProperty("start.apps", ""));

		String name = System.getProperty("start.activity", "jp.gr.java_conf.dbit.radioprogramguide2.ActivityMain");
		Intent intent = new Intent(System.getProperty("start.action", Intent.ACTION_MAIN));
		// Only a launcher start gets the LAUNCHER category; any other start.action is sent without
		// it.
		if (intent.getAction().equals(Intent.ACTION_MAIN)) {
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
		}
		intent.setComponent(new ComponentName(app, name));
		if (System.getProperty("start.type") != null) {
			intent.putExtra("type", System.getProperty("start.type"));
		}
		// Each comma-separated pair is split at its first '=': "a=1,b=x=y" gives a → "1" and b →
		// "x=y". A pair with no '=' or starting with '=' (eq ≤ 0) is skipped, and every value is a
		// string extra.
		for (String pair : System.getProperty("start.extras", "").split(",")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
			}
		}
		// The first page owes no result (request code -1), so its requests entry is null.
		show(intent, -1);
		if (System.getProperty("start.widget") != null) {
			placeWidget(System.getProperty("start.widget"));
		}

		// The run lasts real seconds, not looper time: the default 10 gives end = now + 10000 ms,
		// and each tick sleeps 50 ms of wall time besides idling the main looper, so background
		// threads and the RadioServer get real time to answer.
		long end = System.currentTimeMillis() + Long.parseLong(System.getProperty("start.seconds", "10")) * 1000;
		List<String> clicks = new ArrayList<>(Arrays.asList(System.getProperty("start.clicks", "").split(",")));
		// Splitting an empty property gives one empty string, and "a,,b" gives an empty one in the
		// middle; both are dropped so they are never tried as clicks.
		clicks.removeIf(String::isEmpty);
		// Each tick, in order: posted main-thread work runs for 100 ms of looper time, Android's
		// side catches up (services, started activities, new dialogs), and then the first pending
		// click is tried. A click whose target is not there yet stays first and is tried again
		// next tick, so later clicks never run ahead of it.
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
			runServices(app);
			runActivities(app);
			answerDialog(clicks);
			// Clicks wait while waitUntil lies ahead; the click is removed only when act reports
			// it done.
			if (!clicks.isEmpty() && System.currentTimeMillis() >= waitUntil && act(clicks.get(0))) {
				clicks.remove(0);
			}
		}
		// The final dump and screenshot come after the loop, so they show the screen as the last
		// tick left it.
		dump();
		// Only the top activity's window is drawn, so dialogs and popups above it are not in the
		// PNG.
		save(top().getWindow().getDecorView(), new File(System.getProperty("start.png", "target/start.png")));
		server.stop();
	}

	// ---- the user's part ----

	/** Does one action of start.clicks once its target is there; false while it is not (it is tried again). */
	private boolean act(String click) throws Exception {
		// The form is the text before the first colon and the argument is all after it; a click
		// with no colon has form "" and falls to the second switch. Example: "row:list:3" gives
		// form "row" and argument "list:3".
		int colon = click.indexOf(':');
		String form = colon < 0 ? "" : click.substring(0, colon);
		String arg = colon < 0 ? click : click.substring(colon + 1);
		switch (form) {
			case "type": {
				// Example: "type:name=Tokyo" types "Tokyo" into the EditText with id name "name";
				// anything found that is not an EditText counts as not there yet.
				int eq = arg.indexOf('=');
				View field = findById(arg.substring(0, eq));
				if (!(field instanceof EditText)) {
					return false;
				}
				System.out.println("=== type " + arg);
				field.requestFocus();
				((EditText) field).setText(arg.substring(eq + 1));
				return true;
			}
			case "menu":
				return pickMenuItem(arg);
			case "text": {
				View view = findByText(arg);
				// Climbs from the matched text to the nearest clickable ancestor; when none is
				// clickable, the loop stops at the view whose parent is not a View, and that view
				// is clicked.
				while (view != null && !view.isClickable() && view.getParent() instanceof View) {
					view = (View) view.getParent();
				}
				if (view == null) {
					return false;
				}
				System.out.println("=== click " + click);
				view.performClick();
				return true;
			}
			case "row":
				// The position follows the last colon, so the id name before it may itself contain
				// colons.
				return clickRow(arg.substring(0, arg.lastIndexOf(':')),
						Integer.parseInt(arg.substring(arg.lastIndexOf(':') + 1)));
			case "long": {
				View view = findById(arg);
				if (view == null) {
					return false;
				}
				System.out.println("=== long " + arg);
				view.performLongClick();
				return true;
			}
			case "dialog":
				return answerWith(arg);
			case "touch": {
				// touch: takes either text:LABEL or an id name; an unshown view is retried later.
				View view = arg.startsWith("text:") ? findByText(arg.substring(5)) : findById(arg);
				if (view == null || !view.isShown()) {
					return false;
				}
				System.out.println("=== touch " + arg);
				scrollIntoView(view); // a finger reaches only what is on screen
				int[] at = new int[2];
				view.getLocationInWindow(at);
				// The centre in window coordinates, read after scrolling, so the touch lands where
				// the view now is.
				float x = at[0] + view.getWidth() / 2f;
				float y = at[1] + view.getHeight() / 2f;
				long now = SystemClock.uptimeMillis();
				// Both events go to the root view, so the view tree's own touch handling decides
				// which view gets them, as for a real finger; the up event is stamped 50 ms after
				// the down.
				view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
				view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
				return true;
			}
			case "key":
				System.out.println("=== key " + arg);
				// The argument is a key-code name without its prefix: "key:MEDIA_PLAY" becomes
				// KEYCODE_MEDIA_PLAY; whether it counts as done is what
				// SessionBridge.pressMediaButton returns.
				return SessionBridge.pressMediaButton(KeyEvent.keyCodeFromString("KEYCODE_" + arg));
			case "notify":
				return pressNotification(arg);
			case "view":
				openWithApp(new File(arg));
				return true;
			case "query":
			case "insert":
				// another app's call reaches a provider on a binder thread, while the app's main thread runs on
				if (otherApp != null) { // done once the call has returned
					// The first call starts the thread and returns false; later calls return false
					// while it runs, then clear otherApp and return true, so the click is removed
					// only after the call returns. Meanwhile the tick loop keeps running the main
					// looper, which a provider waiting on main-thread work needs.
					boolean done = !otherApp.isAlive();
					otherApp = done ? null : otherApp;
					return done;
				}
				// An IOException from query or insert ends this thread with an exception; the
				// thread is then no longer alive, so the click still counts as done.
				otherApp = new Thread(() -> {
					try {
						if (form.equals("query")) {
							query(Uri.parse(arg));
						} else {
							insert(arg);
						}
					} catch (java.io.IOException e) {
						throw new IllegalStateException(e);
					}
				});
				otherApp.start();
				return false;
			case "shortcut":
				return tapShortcut(arg);
			case "start": {
				Intent intent = new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName(
						RuntimeEnvironment.getApplication(), arg.split("\\?")[0]));
				for (Map.Entry<String, String> extra : pairs(arg).entrySet()) {
					intent.putExtra(extra.getKey(), extra.getValue());
				}
				launch(intent);
				return true;
			}
			case "widget":
				// A name without a dot gets the widget package prefix: "widget:Small" places
				// jp.gr.java_conf.dbit.widget.Small.
				placeWidget(arg.contains(".") ? arg : "jp.gr.java_conf.dbit.widget." + arg);
				return true;
			case "wait":
				System.out.println("=== wait " + arg);
				// Returns true at once, so wait: is removed and the next click waits: "wait:5"
				// holds all clicks for five seconds.
				waitUntil = System.currentTimeMillis() + Long.parseLong(arg) * 1000;
				return true;
			default:
				break;
		}
		// Reached by clicks with no colon and by any form not handled above; those are matched
		// whole, so an unknown form ends up looked up as an id name.
		switch (click) {
			case "back":
				System.out.println("=== back");
				back();
				return true;
			case "dump":
				dump();
				return true;
			case "alarm":
				// While the next alarm is still to come, waitsForAlarm moves waitUntil to its time
				// and this returns false, so the click stays; once that time has passed the alarm
				// is fired.
				return !waitsForAlarm() && fireNextAlarm(RuntimeEnvironment.getApplication());
			default:
				// Any other click is an id name; a view that is missing, unshown or disabled is
				// retried on later ticks.
				View view = findById(click);
				if (view == null || !view.isEnabled()) {
					return false;
				}
				System.out.println("=== click " + click);
				view.performClick();
				return true;
		}
	}

	/** Scrolls each scroll area around the view so that the view's centre is in sight, as a user's swipes do. */
	private static void scrollIntoView(View view) {
		// x and y follow the view's centre outwards: adding each child's offset gives the point in
		// its parent's content, and subtracting the parent's scroll gives it in the parent's
		// visible frame. Example: a 100 px view at top 900 in a 600 px ScrollView gives y = 950, a
		// scroll to 650, and y = 300, the middle.
		int x = view.getWidth() / 2;
		int y = view.getHeight() / 2;
		for (View child = view; child.getParent() instanceof View; child = (View) child.getParent()) {
			View parent = (View) child.getParent();
			x += child.getLeft();
			y += child.getTop();
			if (parent instanceof android.widget.ScrollView) {
				parent.scrollTo(0, y - parent.getHeight() / 2);
			} else if (parent instanceof android.widget.HorizontalScrollView) {
				parent.scrollTo(x - parent.getWidth() / 2, 0);
			}
			// Reads the scroll after scrollTo, so a scroll clamped at the end of the content is
			// used as it really is.
			x -= parent.getScrollX();
			y -= parent.getScrollY();
		}
		// the tap follows at once: the scroll areas keep where the swipe left them until the next layout pass
	}

	/**
	 * A tap in the notification shade: a view (by id name) of a shown notification's expanded or plain layout, else the
	 * notification action with that title. False while none is shown.
	 */
	private boolean pressNotification(String key) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// A key that names no id gives 0; layouts are then skipped and only action titles are
		// compared.
		int id = app.getResources().getIdentifier(key, "id", app.getPackageName());
		for (android.app.Notification shown : notifications(app)) {
			// The expanded layout is searched before the plain one; each is inflated fresh, so a
			// click reaches the handlers the RemoteViews set on its views.
			for (android.widget.RemoteViews layout : new android.widget.RemoteViews[] {shown.bigContentView, shown.contentView}) {
				View view = layout == null || id == 0 ? null : layout.apply(app, new FrameLayout(app)).findViewById(id);
				if (view != null) {
					System.out.println("=== notification " + key);
					view.performClick();
					return true;
				}
			}
			for (android.app.Notification.Action action : shown.actions == null ? new android.app.Notification.Action[0] : shown.actions) {
				// A null title compares as the string "null".
				if (key.contentEquals(String.valueOf(action.title))) {
					System.out.println("=== notification " + key);
					action.actionIntent.send();
					return true;
				}
			}
		}
		return false;
	}

	/** The notifications the app shows now, as the shade lists them. */
	private static List<android.app.Notification> notifications(Application app) {
		return shadowOf((android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications();
	}

	/**
	 * A file manager opens a file of the user's with the app: the file is saved in the media store's Music folder and
	 * its content URI sent in a VIEW intent to ActivityMain, which, singleTask, gets it as a new intent when it runs.
	 */
	private void openWithApp(File file) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Uri uri = saveToMusic(file);
		String type = app.getContentResolver().getType(uri);
		Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, type == null ? "audio/*" : type)
				.setClass(app, ActivityMain.class);
		System.out.println("=== view " + view);
		launch(view);
	}

	/** The key=value pairs after the '?' of an action's argument, decoded as a URI's query. */
	private static Map<String, String> pairs(String arg) {
		Map<String, String> pairs = new java.util.LinkedHashMap<>();
		// The "x:/?" prefix makes a hierarchical URI, so Uri parses and decodes the query:
		// "Page?a=1&b=x%20y" gives a → "1", b → "x y". Order is kept, and a repeated key keeps its
		// first value; no '?' gives an empty map.
		Uri uri = Uri.parse("x:/?" + (arg.contains("?") ? arg.substring(arg.indexOf('?') + 1) : ""));
		for (String key : uri.getQueryParameterNames()) {
			pairs.put(key, uri.getQueryParameter(key));
		}
		return pairs;
	}

	/** Another app queries a content provider: the cursor's columns, then its rows, are printed. */
	private static void query(Uri uri) {
		System.out.println("=== query " + uri);
		try (android.database.Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null,
				null, null, null)) {
			// A null cursor is allowed in try-with-resources: nothing is closed, and the call is
			// reported as answered with null.
			if (cursor == null) {
				System.out.println("=== query answered null");
				return;
			}
			System.out.println("=== columns " + String.join(" | ", cursor.getColumnNames()));
			while (cursor.moveToNext()) {
				List<String> row = new ArrayList<>();
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					// Blob columns print as "(blob)" instead of being read as strings.
					row.add(cursor.getType(i) == android.database.Cursor.FIELD_TYPE_BLOB ? "(blob)" : cursor.getString(i));
				}
				System.out.println("=== row " + String.join(" | ", row));
			}
		}
	}

	/**
	 * Another app inserts a row (insert:URI?key=value&...) into a content provider; the returned URI is printed. A value
	 * @FILE is a file of this machine that the app saved in shared storage first: its path there is handed.
	 */
	private static void insert(String arg) throws java.io.IOException {
		android.content.ContentValues values = new android.content.ContentValues();
		for (Map.Entry<String, String> pair : pairs(arg).entrySet()) {
			String value = pair.getValue();
			if (value.startsWith("@")) {
				// The file is first copied into the Music folder, then its row is read back for
				// the _data column, so the provider receives a path in shared storage. Example:
				// "file=@song.mp3" hands that saved file's path.
				try (android.database.Cursor row = RuntimeEnvironment.getApplication().getContentResolver().query(
						saveToMusic(new File(value.substring(1))), new String[] {"_data"}, null, null, null)) {
					row.moveToFirst();
					value = row.getString(0);
				}
			}
			values.put(pair.getKey(), value);
		}
		Uri uri = Uri.parse(arg.split("\\?")[0]);
		System.out.println("=== insert " + uri + " " + values);
		System.out.println("=== inserted " + RuntimeEnvironment.getApplication().getContentResolver().insert(uri, values));
	}

	/** The user taps a shortcut the app pinned on the home screen: the launcher starts its intent. */
	private boolean tapShortcut(String id) throws Exception {
		for (android.content.pm.ShortcutInfo shortcut : pinnedShortcuts()) {
			if (shortcut.getId().equals(id)) {
				System.out.println("=== shortcut " + id);
				launch(new Intent(shortcut.getIntent()));
				return true;
			}
		}
		return false;
	}

	private static List<android.content.pm.ShortcutInfo> pinnedShortcuts() {
		return RuntimeEnvironment.getApplication().getSystemService(android.content.pm.ShortcutManager.class)
				.getPinnedShortcuts();
	}

	/**
	 * The launcher starts one of the app's pages: a singleTask page that runs already gets the intent as a new intent,
	 * any other is shown on top.
	 */
	private void launch(Intent intent) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Throws when the component is not an activity of the manifest; the launch mode decides
		// between a new intent and a new page.
		ActivityInfo info = app.getPackageManager().getActivityInfo(intent.getComponent(), 0);
		for (ActivityController<? extends Activity> controller : activities) {
			if (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK && !controller.get().isFinishing()
					&& controller.get().getClass().getName().equals(info.name)) {
				System.out.println("=== new intent " + intent + (intent.getExtras() == null ? "" : " " + intent.getExtras()));
				// A singleTask page already on top only pauses, takes the intent and resumes.
				if (controller.get() == top()) {
					controller.pause().newIntent(intent).resume();
					return;
				}
				// Pops the pages above it together with their request entries; the first popped
				// was shown and is paused and stopped before being destroyed, while those under it
				// are already stopped and are only destroyed.
				for (boolean shown = true; controller.get() != top(); shown = false) { // the pages above it close
					ActivityController<? extends Activity> above = activities.remove(activities.size() - 1);
					requests.remove(requests.size() - 1);
					(shown ? above.pause().stop() : above).destroy();
				}
				controller.newIntent(intent);
				// Shown pages hide the decor of the page below them, so the page brought back is
				// made visible again before its restart and resume.
				top().getWindow().getDecorView().setVisibility(View.VISIBLE);
				resume(top());
				return;
			}
		}
		show(intent, -1);
	}

	/** Saves a file of this machine in the device's shared storage, the Music folder, through the media store. */
	private static Uri saveToMusic(File file) throws java.io.IOException {
		Application app = RuntimeEnvironment.getApplication();
		android.content.ContentValues values = new android.content.ContentValues();
		values.put(android.provider.MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
		values.put(android.provider.MediaStore.MediaColumns.RELATIVE_PATH, "Music/");
		// The row is created with its name and relative path first; the bytes are then copied
		// through the output stream the provider opens for the new URI.
		Uri uri = app.getContentResolver().insert(android.provider.MediaStore.Audio.Media.getContentUri("external_primary"), values);
		try (OutputStream out = app.getContentResolver().openOutputStream(uri)) {
			java.nio.file.Files.copy(file.toPath(), out);
		}
		return uri;
	}

	/** Back goes to the window on top: a popup or dialog is closed, else the top activity goes back. */
	private void back() {
		List<View> windows = roots();
		// Placed widgets are windows too; removing them keeps a widget from being taken as the
		// window that receives Back.
		windows.removeAll(widgets);
		View root = windows.get(0);
		// A popup or dialog on top gets a Back key down and up, as from the hardware key; the
		// activity's own window goes through its back dispatcher, so registered
		// OnBackPressedCallbacks run.
		if (root != top().getWindow().getDecorView()) {
			root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		} else if (top() instanceof androidx.activity.ComponentActivity) {
			((androidx.activity.ComponentActivity) top()).getOnBackPressedDispatcher().onBackPressed();
		} else {
			top().onBackPressed();
		}
	}

	/**
	 * Picks an item, by id name or title, of the menu that is open or attached, top window first: a popup menu or a
	 * list dialog (their list rows), else a navigation drawer, tab rail or toolbar menu of the activity.
	 */
	private boolean pickMenuItem(String key) {
		Context context = top();
		// A key that names no id gives 0, and then only titles or labels match.
		int id = context.getResources().getIdentifier(key, "id", context.getPackageName());
		for (View root : roots()) {
			for (View view : descendants(root)) {
				if (view instanceof AdapterView && view.isShown()) {
					AdapterView<?> list = (AdapterView<?>) view;
					ListAdapter adapter = (ListAdapter) list.getAdapter();
					for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
						Object item = adapter.getItem(i);
						// Rows of popup menus are MenuItems, matched by id or title; rows of list
						// dialogs are matched by the string of their item.
						boolean match = item instanceof MenuItem ? id != 0 && ((MenuItem) item).getItemId() == id
								|| key.contentEquals(String.valueOf(((MenuItem) item).getTitle()))
								: key.equals(String.valueOf(item));
						if (match) {
							System.out.println("=== menu " + key);
							list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i,
									adapter.getItemId(i));
							return true;
						}
					}
				}
				Menu menu = view instanceof com.google.android.material.navigation.NavigationView
						? ((com.google.android.material.navigation.NavigationView) view).getMenu()
						: view instanceof com.google.android.material.navigation.NavigationBarView
						? ((com.google.android.material.navigation.NavigationBarView) view).getMenu()
						: view instanceof androidx.appcompat.widget.Toolbar
						? ((androidx.appcompat.widget.Toolbar) view).getMenu() : null;
				MenuItem item = menu == null ? null : find(menu, id, key);
				if (item != null) {
					System.out.println("=== menu " + key);
					// A bottom bar or rail is selected through setSelectedItemId, so its checked
					// item and selection listener move as on a tap; other menus run the item's
					// action.
					if (view instanceof com.google.android.material.navigation.NavigationBarView) {
						((com.google.android.material.navigation.NavigationBarView) view).setSelectedItemId(
								item.getItemId());
					} else {
						menu.performIdentifierAction(item.getItemId(), 0);
					}
					return true;
				}
			}
		}
		return false;
	}

	private static MenuItem find(Menu menu, int id, String key) {
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			// Searches depth first, including submenus; with id 0 only the title matches.
			if (item.getItemId() == id && id != 0 || key.contentEquals(String.valueOf(item.getTitle()))) {
				return item;
			}
			MenuItem sub = item.hasSubMenu() ? find(item.getSubMenu(), id, key) : null;
			if (sub != null) {
				return sub;
			}
		}
		return null;
	}

	/** Clicks row N of a RecyclerView or list (by id name), once the row is there. */
	private boolean clickRow(String key, int position) {
		View view = findById(key);
		if (view instanceof RecyclerView) {
			RecyclerView list = (RecyclerView) view;
			// The holder exists only once the list has laid out the scrolled-to row; until a later
			// tick's looper idle does so, null is returned and the click is retried.
			list.scrollToPosition(position);
			RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
			if (holder == null) {
				return false;
			}
			System.out.println("=== row " + key + ":" + position);
			tap(holder.itemView);
			return true;
		}
		// Plain lists are clicked only when the adapter already holds the position.
		if (view instanceof AdapterView && ((AdapterView<?>) view).getCount() > position) {
			AdapterView<?> list = (AdapterView<?>) view;
			System.out.println("=== row " + key + ":" + position);
			list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
					list.getItemIdAtPosition(position));
			return true;
		}
		return false;
	}

	/** A tap on a row lands on the row itself when it listens for clicks, else on the outermost shown part that does. */
	private static void tap(View row) {
		// descendants lists the row first, then its children level by level, so the row wins when
		// it listens, and otherwise the shallowest shown listening part does.
		for (View view : descendants(row)) {
			if (view.hasOnClickListeners() && view.isShown()) {
				view.performClick();
				return;
			}
		}
		row.performClick();
	}

	/** A dialog that shows up is read out and, unless the next click is meant for it, accepted as a user would. */
	private void answerDialog(List<String> clicks) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Only the latest dialog is looked at; a dialog already answered, or no longer showing, is
		// left alone.
		if (dialog == null || !dialog.isShowing() || answered.contains(dialog)) {
			return;
		}
		answered.add(dialog);
		System.out.println("=== dialog");
		printTexts(dialog.getWindow().getDecorView());
		// start.accept=false only reads dialogs out. Otherwise the positive button is clicked
		// unless the next click targets this dialog, in which case that click answers it instead.
		if (Boolean.parseBoolean(System.getProperty("start.accept", "true"))
				&& (clicks.isEmpty() || !meantFor(clicks.get(0), dialog.getWindow().getDecorView()))) {
			View button = button(dialog, DialogInterface.BUTTON_POSITIVE);
			// Skipped when the dialog has no visible positive button, so such a dialog is only
			// read out.
			if (button != null && visible(button)) {
				button.performClick();
			}
		}
	}

	/** Whether the view and all its ancestors are visible (a dialog's button is set GONE when it has no text). */
	private static boolean visible(View view) {
		for (Object v = view; v instanceof View; v = ((View) v).getParent()) {
			if (((View) v).getVisibility() != View.VISIBLE) {
				return false;
			}
		}
		return true;
	}

	private boolean meantFor(String click, View root) {
		if (click.startsWith("dialog:") || click.startsWith("menu:") || click.startsWith("row:")) {
			return true;
		}
		// dialog:, menu: and row: always count as meant for the dialog; a type: click is checked
		// by the id before '='; any other click is taken whole as an id name, and a text: click
		// also by its label among the dialog's texts.
		String key = click.startsWith("type:") ? click.substring(5, click.indexOf('=')) : click;
		int id = root.getResources().getIdentifier(key, "id", root.getContext().getPackageName());
		return id != 0 && root.findViewById(id) != null
				|| click.startsWith("text:") && findText(root, click.substring(5)) != null;
	}

	/** Answers the open dialog with its positive, negative or neutral button. */
	private boolean answerWith(String which) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Any argument other than negative or neutral selects the positive button; with no showing
		// dialog, or no such button, the click stays and is retried.
		View button = dialog == null || !dialog.isShowing() ? null : button(dialog, which.equals("negative")
				? DialogInterface.BUTTON_NEGATIVE : which.equals("neutral") ? DialogInterface.BUTTON_NEUTRAL
				: DialogInterface.BUTTON_POSITIVE);
		if (button == null) {
			return false;
		}
		System.out.println("=== dialog " + which);
		button.performClick();
		return true;
	}

	private static View button(Dialog dialog, int which) {
		// Only AlertDialogs of the framework or AppCompat have buttons; any other dialog gives
		// null.
		return dialog instanceof androidx.appcompat.app.AlertDialog
				? ((androidx.appcompat.app.AlertDialog) dialog).getButton(which)
				: dialog instanceof android.app.AlertDialog ? ((android.app.AlertDialog) dialog).getButton(which) : null;
	}

	// ---- Android's part ----

	/**
	 * Runs the services that the app started, bound or stopped since the last call, as Android does: one instance
	 * per service, created on its first start or bind, given each start intent, destroyed when stopped and unbound.
	 * Binds go through Robolectric's real bound services (robolectric.bindRealServices), which share the instance.
	 */
	public static void runServices(Application app) throws Exception {
		// Set again here, so a test that calls runServices directly gets the same real
		// bound-service records.
		System.setProperty("robolectric.bindRealServices", "true");
		ShadowApplication shadow = shadowOf(app);
		Map<ComponentName, Object> records = records();
		// Drains the queue of start intents recorded since the last call; each intent reaches
		// onStartCommand once.
		for (Intent intent; (intent = shadow.getNextStartedService()) != null; ) {
			if (MEDIA_BROWSER_BIND.equals(intent.getAction())) {
				continue; // a MediaBrowser's bind, recorded among the starts: the bound-service record runs it
			}
			Service service = service(app, intent, records, true);
			if (service != null) {
				System.out.println("=== service start " + intent);
				connections(records, service).add(STARTED);
				// The start's place among the connections is added before onStartCommand runs, so
				// a bind and unbind made during the start cannot destroy the service.
				service.onStartCommand(intent, 0, ++startId);
			}
		}
		for (Intent intent; (intent = shadow.getNextStoppedService()) != null; ) {
			Service service = service(app, intent, records, false);
			if (service != null) {
				stop(service, records);
			}
		}
		// Iterates over a copy because stop removes records from the map.
		for (Object record : new ArrayList<>(records.values())) {
			Service service = (Service) field(record, "service");
			if (service != null && shadowOf(service).isStoppedBySelf()) {
				Field stopped = org.robolectric.shadows.ShadowService.class.getDeclaredField("selfStopped");
				stopped.setAccessible(true);
				// The flag is cleared through reflection because it stays set otherwise, and this
				// loop would stop the service again on every tick.
				stopped.set(shadowOf(service), false); // a stop is handled once; a later start runs it again
				stop(service, records);
			}
		}
	}

	/**
	 * A started service stays until it is stopped, whatever binds and unbinds it meanwhile: its start holds a place
	 * among its connections, so that the bound-service record does not destroy it on the last unbind.
	 */
	private static void stop(Service service, Map<ComponentName, Object> records) throws Exception {
		ComponentName name = new ComponentName(service, service.getClass());
		Set<?> connections = connections(records, service);
		// Removing the start leaves only real binds; the service is destroyed at once only when
		// nothing else is bound, otherwise the record destroys it on its last unbind.
		connections.remove(STARTED);
		if (connections.isEmpty()) {
			System.out.println("=== service destroyed " + name.getShortClassName());
			records.remove(name);
			service.onDestroy();
		}
	}

	@SuppressWarnings("unchecked")
	private static Set<android.content.ServiceConnection> connections(Map<ComponentName, Object> records,
			Service service) throws Exception {
		return (Set<android.content.ServiceConnection>) field(records.get(new ComponentName(service, service.getClass())),
				"connections");
	}

	/** The running instance of the service that the intent names, created on demand (null if not the app's). */
	private static Service service(Application app, Intent intent, Map<ComponentName, Object> records,
			boolean create) throws Exception {
		ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
		// Intents that resolve to no service, or to another package's service, are printed and
		// ignored.
		if (info == null || !app.getPackageName().equals(info.serviceInfo.packageName)) {
			System.out.println("=== service not found " + intent);
			return null;
		}
		ComponentName name = new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
		Object record = records.get(name);
		// Only starts create a record; a stop for a service that has none gives null, so nothing
		// is stopped.
		if (record == null && create) {
			Constructor<?> make = Class.forName("org.robolectric.shadows.RealBoundServices$ServiceRecord")
					.getDeclaredConstructor(ComponentName.class);
			make.setAccessible(true);
			record = make.newInstance(name);
			records.put(name, record);
			Method onCreate = record.getClass().getDeclaredMethod("create");
			onCreate.setAccessible(true);
			onCreate.invoke(record);
		}
		return record == null ? null : (Service) field(record, "service");
	}

	@SuppressWarnings("unchecked")
	private static Map<ComponentName, Object> records() throws Exception {
		// Reaches the records map inside Robolectric's instrumentation shadow, the same map binds
		// use, so a started and a bound service share one instance.
		Object shadow = Shadow.extract(ShadowInstrumentation.getInstrumentation());
		Field bound = ShadowInstrumentation.class.getDeclaredField("realBoundServices");
		bound.setAccessible(true);
		return (Map<ComponentName, Object>) field(bound.get(shadow), "records");
	}

	private static Object field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	/**
	 * Activities that the app started: the app's own are shown on top (and, once they finish, their result goes
	 * back); a document picker is answered with -Dstart.file, other apps' pages are printed and cancelled.
	 */
	private void runActivities(Application app) throws Exception {
		for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
			// The start was for a result only when the top page's next for-result start matches
			// this intent by filterEquals; that entry is then taken off, and its request code is
			// used.
			ShadowActivity.IntentForResult forResult = shadowOf(top()).peekNextStartedActivityForResult();
			int requestCode = -1;
			if (forResult != null && forResult.intent.filterEquals(intent)) {
				requestCode = shadowOf(top()).getNextStartedActivityForResult().requestCode;
			}
			ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
			String action = String.valueOf(intent.getAction());
			// The app's own activity gets its resolved component and is shown with the request
			// code, so its result can go back later.
			if (info != null && app.getPackageName().equals(info.activityInfo.packageName)) {
				intent.setComponent(new ComponentName(app, info.activityInfo.name));
				show(intent, requestCode);
			} else if (action.equals(Intent.ACTION_OPEN_DOCUMENT) || action.equals(Intent.ACTION_CREATE_DOCUMENT)
					|| action.equals(Intent.ACTION_GET_CONTENT)) {
				String file = System.getProperty("start.file");
				System.out.println("=== picker " + action + " → " + (file == null ? "cancelled" : file));
				// A picker answers only a start made for a result: RESULT_OK with a document URI
				// for start.file, else RESULT_CANCELED.
				if (requestCode >= 0) {
					shadowOf(top()).receiveResult(intent, file == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
							file == null ? null : new Intent().setData(document(app, new File(file).getAbsoluteFile(),
									action.equals(Intent.ACTION_CREATE_DOCUMENT))));
				}
			} else {
				System.out.println("=== started " + intent + (intent.getExtras() == null ? "" : " " + intent.getExtras()));
				if (requestCode >= 0) {
					shadowOf(top()).receiveResult(intent, Activity.RESULT_CANCELED, null);
				}
			}
		}
		// finished activities go, the top one first (the one below it comes back); one is always shown
		for (int i = activities.size() - 1; i >= 0 && activities.size() > 1; i--) {
			if (!activities.get(i).get().isFinishing()) {
				continue;
			}
			boolean onTop = i == activities.size() - 1;
			ActivityController<? extends Activity> done = activities.remove(i);
			Intent request = requests.remove(i);
			int code = shadowOf(done.get()).getResultCode();
			System.out.println("=== finished " + done.get().getClass().getSimpleName() + " result " + code);
			Intent data = shadowOf(done.get()).getResultIntent();
			(onTop ? done.pause().stop() : done).destroy();
			Activity below = activities.get(Math.max(0, i - 1)).get();
			// Only a page started for a result has a request; the result code and data it set go
			// to the page below with that request.
			if (request != null) {
				shadowOf(below).receiveResult(request, code, data);
			}
			if (onTop) {
				top().getWindow().getDecorView().setVisibility(View.VISIBLE);
				resume(top());
			}
		}
	}

	/** The picked file as a picker hands it: a content URI of the storage documents, read or written there. */
	private static Uri document(Application app, File file, boolean write) {
		// The file name is URI-encoded into the document id, so a name with spaces gives a valid
		// URI.
		Uri uri = Uri.parse("content://com.android.externalstorage.documents/document/primary%3A" + Uri.encode(file.getName()));
		org.robolectric.shadows.ShadowContentResolver resolver = shadowOf(app.getContentResolver());
		// Registers a stream supplier for that URI on the shadow resolver, so the app's
		// openInputStream or openOutputStream reaches the local file: written for a create, read
		// otherwise.
		if (write) {
			resolver.registerOutputStreamSupplier(uri, () -> {
				try {
					return new FileOutputStream(file);
				} catch (java.io.FileNotFoundException e) {
					throw new IllegalStateException(e);
				}
			});
		} else {
			resolver.registerInputStreamSupplier(uri, () -> {
				try {
					return new java.io.FileInputStream(file);
				} catch (java.io.FileNotFoundException e) {
					throw new IllegalStateException(e);
				}
			});
		}
		return uri;
	}

	@SuppressWarnings("unchecked")
	private void show(Intent intent, int requestCode) throws ClassNotFoundException {
		// The component's class name is loaded directly, so it must be a class on this classpath.
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		if (!activities.isEmpty()) {
			// The page below is paused and stopped and its decor hidden, so roots() and the
			// finders skip it while it is covered.
			activities.get(activities.size() - 1).pause().stop();
			top().getWindow().getDecorView().setVisibility(View.INVISIBLE);
		}
		System.out.println("=== show " + type.getSimpleName() + " " + intent + (intent.getExtras() == null ? ""
				: " " + intent.getExtras()));
		// setup() takes the new page through create, start, resume and visible in one call.
		activities.add(Robolectric.buildActivity(type, intent).setup());
		requests.add(requestCode >= 0 ? intent : null);
	}

	private void resume(Activity activity) {
		for (ActivityController<? extends Activity> controller : activities) {
			if (controller.get() == activity) {
				controller.restart().resume();
			}
		}
	}

	private Activity top() {
		return activities.get(activities.size() - 1).get();
	}

	/**
	 * Sends the next alarm's PendingIntent, as AlarmManager does when its time comes. The app reads the real clock,
	 * so the host's `alarm` action waits for that time (see waitsForAlarm); a test calls this when it wants.
	 */
	public static boolean fireNextAlarm(Application app) {
		// peekNextScheduledAlarm gives the soonest alarm; fireAlarm sends its PendingIntent
		// whatever its trigger time, so a test can fire it early.
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		if (alarm == null) {
			return false;
		}
		System.out.println("=== alarm " + new java.util.Date(alarm.getTriggerAtMs()) + " " + alarm.operation);
		alarms.fireAlarm(alarm);
		return true;
	}

	/** True while the next alarm is set for a time still to come (printed once). */
	private boolean waitsForAlarm() {
		Application app = RuntimeEnvironment.getApplication();
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(
				Context.ALARM_SERVICE)).peekNextScheduledAlarm();
		// Example: an alarm at now + 30 s sets waitUntil to its time, so no click is tried for 30
		// s; the next time alarm is tried, early is false and it fires. Since waitUntil then
		// equals the trigger time, the line prints only once.
		boolean early = alarm != null && alarm.getTriggerAtMs() > System.currentTimeMillis();
		if (early && waitUntil < alarm.getTriggerAtMs()) {
			System.out.println("=== alarm waits for " + new java.util.Date(alarm.getTriggerAtMs()));
			waitUntil = alarm.getTriggerAtMs();
		}
		return early;
	}

	/** Places a home-screen widget as a launcher does (its configure page first, if it has one), and shows it. */
	@SuppressWarnings("unchecked")
	private void placeWidget(String name) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Class<? extends AppWidgetProvider> type = (Class<? extends AppWidgetProvider>) Class.forName(name);
		ActivityInfo receiver = app.getPackageManager().getReceiverInfo(new ComponentName(app, type),
				PackageManager.GET_META_DATA);
		int layout = 0;
		String configure = null;
		// The provider info XML named by the receiver's meta-data gives the initial layout and the
		// optional configure activity.
		try (XmlResourceParser xml = app.getResources().getXml(receiver.metaData.getInt(
				AppWidgetManager.META_DATA_APPWIDGET_PROVIDER))) {
			while (xml.next() != XmlResourceParser.END_DOCUMENT) {
				if ("appwidget-provider".equals(xml.getName()) && xml.getEventType() == XmlResourceParser.START_TAG) {
					layout = xml.getAttributeResourceValue("http://schemas.android.com/apk/res/android",
							"initialLayout", 0);
					configure = xml.getAttributeValue("http://schemas.android.com/apk/res/android", "configure");
				}
			}
		}
		// Android hands an explicit broadcast to its one receiver; Robolectric also to every receiver whose filter has
		// its action, and the widget providers share theirs: they keep only the explicit delivery, as on a device.
		for (ShadowApplication.Wrapper registered : shadowOf(app).getRegisteredReceivers()) {
			if (registered.broadcastReceiver instanceof AppWidgetProvider) {
				for (java.util.Iterator<String> action = registered.intentFilter.actionsIterator(); action.hasNext(); ) {
					action.next();
					action.remove();
				}
			}
		}
		AppWidgetManager manager = AppWidgetManager.getInstance(app);
		int id = shadowOf(manager).createWidget(type, layout);
		System.out.println("=== widget " + type.getSimpleName() + " id " + id);
		// the size a launcher gives a widget of four cells by two
		android.os.Bundle size = new android.os.Bundle();
		// The options are set before the configure page is shown, so the provider already has them
		// while configuration runs.
		size.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 320);
		size.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, 250);
		manager.updateAppWidgetOptions(id, size);
		if (configure != null) {
			// A configure name starting with '.' is relative to the app's package; the page gets
			// the new widget id as an extra.
			show(new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setComponent(new ComponentName(app,
					configure.startsWith(".") ? app.getPackageName() + configure : configure))
					.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id), -1);
		}
		// shown on the home screen: a window of its own, so that its buttons can be clicked
		FrameLayout frame = new FrameLayout(app);
		frame.addView(shadowOf(manager).getViewFor(id));
		// Added through the WindowManager, the frame is a shown root, so findById, text clicks and
		// dump reach the widget's views.
		android.view.WindowManager.LayoutParams params = new android.view.WindowManager.LayoutParams(1080, 600,
				android.view.WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, 0, android.graphics.PixelFormat.OPAQUE);
		((android.view.WindowManager) app.getSystemService(Context.WINDOW_SERVICE)).addView(frame, params);
		widgets.add(frame);
	}

	/**
	 * Creates the content providers of the app's manifest, as Android does when the process starts (among them
	 * androidx.startup's, which initialises WorkManager).
	 */
	@SuppressWarnings("unchecked")
	public static void startProviders(Application app) throws Exception {
		// A manifest without providers gives null, treated as none.
		PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
		for (android.content.pm.ProviderInfo provider : info.providers == null
				? new android.content.pm.ProviderInfo[0] : info.providers) {
			Robolectric.setupContentProvider((Class<? extends android.content.ContentProvider>) Class.forName(
					provider.name), provider.authority);
		}
	}

	/** The device's shared storage and its media store (the stand-in standin.media.MediaStoreProvider). */
	public static void addMediaStore(Application app) {
		// A primary, emulated, mounted volume at the external storage directory, for storage
		// lookups of the app.
		shadowOf((android.os.storage.StorageManager) app.getSystemService(Context.STORAGE_SERVICE)).addStorageVolume(
				new org.robolectric.shadows.StorageVolumeBuilder("emulated",
						android.os.Environment.getExternalStorageDirectory(), "内部共有ストレージ",
						android.os.UserHandle.getUserHandleForUid(0), android.os.Environment.MEDIA_MOUNTED)
						.setIsPrimary(true).setIsEmulated(true).setFsUuid(null).build());
		// Registered under MediaStore's own authority, so the app's media queries and saveToMusic
		// go to standin.media.MediaStoreProvider.
		Robolectric.buildContentProvider(standin.media.MediaStoreProvider.class).create(
				android.provider.MediaStore.AUTHORITY);
	}

	/** The device is on a validated Wi-Fi network with internet, as WorkManager's constraint and the player ask. */
	public static void connectNetwork(Application app) {
		android.net.ConnectivityManager manager = app.getSystemService(android.net.ConnectivityManager.class);
		android.net.NetworkCapabilities capabilities = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
		shadowOf(capabilities).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
		shadowOf(capabilities).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED);
		shadowOf(capabilities).addTransportType(android.net.NetworkCapabilities.TRANSPORT_WIFI);
		// The capabilities are set on the active network, which is what callers query.
		shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
	}

	/** The device's location (-Dstart.location=LAT,LON): providers on, a fix from GPS now. */
	public static void setLocation(Application app, String latLon) {
		LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		// Example: "35.6,139.7" gives latitude 35.6 and longitude 139.7; a value without a comma
		// throws.
		location.setLatitude(Double.parseDouble(latLon.split(",")[0]));
		location.setLongitude(Double.parseDouble(latLon.split(",")[1]));
		location.setAccuracy(10);
		location.setTime(System.currentTimeMillis());
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		// Both providers are switched on and each gets its own copy of the fix under its own name,
		// so a request for either finds a current location.
		for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
			shadowOf(manager).setProviderEnabled(provider, true);
			Location fix = new Location(location);
			fix.setProvider(provider);
			shadowOf(manager).simulateLocation(fix);
		}
	}

	/**
	 * Installs the companion apps named (tfdl, tfplayer, livedl; livedl@VERSION sets its version name, 1.0 else):
	 * each as a package with a launcher page, and its content provider as the stand-in that records rows.
	 */
	public static void installApps(Application app, String names) {
		for (String name : names.split(",")) {
			if (name.isEmpty()) {
				continue;
			}
			String[] parts = name.split("@");
			String pkg = "jp.gr.java_conf.dbit." + parts[0];
			PackageInfo info = new PackageInfo();
			info.packageName = pkg;
			info.versionName = parts.length > 1 ? parts[1] : "1.0";
			info.applicationInfo = new ApplicationInfo();
			info.applicationInfo.packageName = pkg;
			info.applicationInfo.name = pkg;
			shadowOf(app.getPackageManager()).installPackage(info);
			ComponentName launcher = new ComponentName(pkg, pkg + ".MainActivity");
			// A MAIN/LAUNCHER activity is added so that lookups of the package's launch page find
			// one.
			shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
			android.content.IntentFilter filter = new android.content.IntentFilter(Intent.ACTION_MAIN);
			filter.addCategory(Intent.CATEGORY_LAUNCHER);
			shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
			// Each companion's provider is registered at its package name plus ".content".
			Robolectric.setupContentProvider(CompanionProvider.class, pkg + ".content");
			System.out.println("=== installed " + pkg + " " + info.versionName);
		}
	}

	// ---- reading the screen ----

	/** The windows shown, the top one first: popups, dialogs, placed widgets, the activities. */
	private List<View> roots() {
		List<View> roots = new ArrayList<>();
		try {
			// Reads WindowManagerGlobal's list of window roots, kept in the order they were added.
			Class<?> global = Class.forName("android.view.WindowManagerGlobal");
			Field views = global.getDeclaredField("mViews");
			views.setAccessible(true);
			Set<View> finishing = new HashSet<>();
			for (ActivityController<? extends Activity> controller : activities) {
				// A finishing page below the top is left out even if its window is still attached;
				// the top page is kept.
				if (controller.get().isFinishing() && controller.get() != top()) {
					finishing.add(controller.get().getWindow().getDecorView());
				}
			}
			for (Object view : (List<?>) views.get(global.getMethod("getInstance").invoke(null))) {
				if (((View) view).isShown() && !finishing.contains(view)) {
					// Inserting each shown root at the front puts the newest window first.
					roots.add(0, (View) view);
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		// The top page's window is always included, last, even when not shown, so finders and
		// back() always have a window to work on.
		if (!roots.contains(top().getWindow().getDecorView())) {
			roots.add(top().getWindow().getDecorView());
		}
		return roots;
	}

	private View findById(String key) {
		Context context = top();
		int id = context.getResources().getIdentifier(key, "id", context.getPackageName());
		// A key that names no id gives 0 and no search; otherwise the first shown match in
		// top-first window order wins.
		for (View root : id == 0 ? new ArrayList<View>() : roots()) {
			View view = root.findViewById(id);
			if (view != null && view.isShown()) {
				return view;
			}
		}
		return null;
	}

	private View findByText(String text) {
		for (View root : roots()) {
			View view = findText(root, text);
			if (view != null) {
				return view;
			}
		}
		return null;
	}

	private static View findText(View root, String text) {
		for (View view : descendants(root)) {
			if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
				return view;
			}
		}
		return null;
	}

	private static List<View> descendants(View root) {
		List<View> all = new ArrayList<>();
		all.add(root);
		// Children are appended while the list is walked, giving a breadth-first order: root, its
		// children, then their children.
		for (int i = 0; i < all.size(); i++) {
			if (all.get(i) instanceof ViewGroup) {
				ViewGroup group = (ViewGroup) all.get(i);
				for (int j = 0; j < group.getChildCount(); j++) {
					all.add(group.getChildAt(j));
				}
			}
		}
		return all;
	}

	/** Prints the activity, its fragments, then the texts of each window shown (dialogs and popups first). */
	private void dump() {
		Activity activity = top();
		System.out.println("=== " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finishing)" : ""));
		if (activity instanceof androidx.fragment.app.FragmentActivity) {
			printFragments(((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager(), "");
		}
		for (View root : roots()) {
			if (root != activity.getWindow().getDecorView()) {
				System.out.println(widgets.contains(root) ? "=== widget" : "=== window");
			}
			printTexts(root);
		}
		Application app = RuntimeEnvironment.getApplication();
		List<android.widget.Toast> toasts = shadowOf(app).getShownToasts();
		// Starts from the count already printed, so each toast is printed by one dump only.
		for (; toastsPrinted < toasts.size(); toastsPrinted++) {
			android.widget.Toast toast = toasts.get(toastsPrinted);
			try {
				Object text = field(Shadow.extract(toast), "text");
				// The text is read from the toast's shadow; a toast with no text and a custom view
				// prints an empty line before its view's texts.
				System.out.println("=== toast " + (text != null || toast.getView() == null ? text : ""));
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			if (toast.getView() != null) {
				printTexts(toast.getView());
			}
		}
		for (android.content.pm.ShortcutInfo shortcut : pinnedShortcuts()) {
			System.out.println("=== shortcut " + shortcut.getId() + " " + shortcut.getShortLabel());
		}
		for (android.app.Notification shown : notifications(app)) {
			System.out.println("=== notification " + shown.extras.getCharSequence(android.app.Notification.EXTRA_TITLE)
					+ " / " + shown.extras.getCharSequence(android.app.Notification.EXTRA_TEXT));
			android.widget.RemoteViews layout = shown.bigContentView != null ? shown.bigContentView : shown.contentView;
			if (layout != null) {
				printTexts(layout.apply(app, new FrameLayout(app)));
			}
		}
	}

	private static void printFragments(androidx.fragment.app.FragmentManager manager, String indent) {
		for (androidx.fragment.app.Fragment fragment : manager.getFragments()) {
			View view = fragment.getView();
			// Prints each fragment's size and whether it is hidden; child fragments follow,
			// indented two more spaces per level.
			System.out.println("=== " + indent + fragment.getClass().getSimpleName() + (view == null ? ""
					: " " + view.getWidth() + "x" + view.getHeight() + (view.isShown() ? "" : " (hidden)")));
			printFragments(fragment.getChildFragmentManager(), indent + "  ");
		}
	}

	private static void printTexts(View view) {
		// INVISIBLE and GONE views are skipped along with all their children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof android.webkit.WebView) {
			// what the page was given to show: its HTML as text, else the address it loads
			org.robolectric.shadows.ShadowWebView web = shadowOf((android.webkit.WebView) view);
			String html = web.getLastLoadDataWithBaseURL() != null ? web.getLastLoadDataWithBaseURL().data
					: web.getLastLoadData() != null ? web.getLastLoadData().data : null;
			// what a page shows of it: neither its head (styles) nor elements its styles hide (class gone)
			String shown = html == null ? null : html.replaceAll("(?s)<head>.*?</head>", "")
					.replaceAll("(?s)<(\\w+)[^>]*class=\"[^\"]*\\bgone\\b[^\"]*\"[^>]*>.*?</\\1>", "");
			System.out.println("=== webview " + (html == null ? web.getLastLoadedUrl()
					: android.text.Html.fromHtml(shown, android.text.Html.FROM_HTML_MODE_COMPACT).toString().trim()));
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}

	private static void save(View root, File file) throws Exception {
		// At least 1 by 1, so a window not yet laid out still gives a bitmap.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		file.getAbsoluteFile().getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("=== window saved to " + file.getAbsolutePath());
	}
}

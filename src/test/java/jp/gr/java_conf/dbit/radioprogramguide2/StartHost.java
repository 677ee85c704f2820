package jp.gr.java_conf.dbit.radioprogramguide2;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import standin.radio.RadioServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the program under Robolectric, its host here, as a user starts it (README "Start"), with the
 * radio-server stand-in (stubs/standin/radio) answering for the servers the app names.
 * Not a test; surefire runs it only when asked for by name (-Dtest=StartHost). Options, as system properties:
 * start.activity (class name, default ActivityMain), start.action (intent action, default MAIN with the launcher
 * category), start.type (the intent extra "type"), start.extras (more string extras, "key=value,key=value"),
 * start.seconds (how long the main looper runs, default 10), start.png (where the window is saved), start.accept
 * (false leaves dialogs unanswered; by default each dialog is read out and accepted, as a user would), start.clicks
 * (id names of views to click in turn, each once it is shown and enabled; "back" presses the Back key).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartHost {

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

		String name = System.getProperty("start.activity", "jp.gr.java_conf.dbit.radioprogramguide2.ActivityMain");
		Class<? extends Activity> activityClass = (Class<? extends Activity>) Class.forName(name);
		Intent intent = new Intent(System.getProperty("start.action", Intent.ACTION_MAIN));
		if (intent.getAction().equals(Intent.ACTION_MAIN)) {
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
		}
		intent.setComponent(new ComponentName(app, activityClass));
		if (System.getProperty("start.type") != null) {
			intent.putExtra("type", System.getProperty("start.type"));
		}
		for (String pair : System.getProperty("start.extras", "").split(",")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
			}
		}

		ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass, intent).setup();
		long end = System.currentTimeMillis() + Long.parseLong(System.getProperty("start.seconds", "10")) * 1000;
		java.util.Set<android.app.Dialog> answered = new java.util.HashSet<>();
		java.util.List<String> clicks = new java.util.ArrayList<>(java.util.Arrays.asList(
				System.getProperty("start.clicks", "").split(",")));
		clicks.removeIf(String::isEmpty);
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
			answerDialog(answered);
			clicks = click(controller.get(), clicks);
		}
		Activity activity = controller.get();
		View root = activity.getWindow().getDecorView();
		System.out.println("=== " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finishing)" : ""));
		if (activity instanceof androidx.fragment.app.FragmentActivity) {
			printFragments(((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager(), "");
		}
		printTexts(root);
		save(root, new File(System.getProperty("start.png", "target/start.png")));
		server.stop();
	}

	/** Clicks the first of the given views (by id name) once it is shown and enabled, as a user would. */
	private static java.util.List<String> click(Activity activity, java.util.List<String> clicks) {
		if (clicks.isEmpty()) {
			return clicks;
		}
		if (clicks.get(0).equals("back") && activity instanceof androidx.activity.ComponentActivity) {
			// "back" presses the Back key, as a user would to leave a page that has no close button.
			System.out.println("=== back");
			((androidx.activity.ComponentActivity) activity).getOnBackPressedDispatcher().onBackPressed();
			clicks.remove(0);
			return clicks;
		}
		int id = activity.getResources().getIdentifier(clicks.get(0), "id", activity.getPackageName());
		View view = id == 0 ? null : activity.getWindow().getDecorView().findViewById(id);
		if (view != null && view.isShown() && view.isEnabled()) {
			System.out.println("=== click " + clicks.get(0));
			view.performClick();
			clicks.remove(0);
		}
		return clicks;
	}

	/** A dialog that shows up is read out and, as a user would, accepted with its positive button. */
	private static void answerDialog(java.util.Set<android.app.Dialog> answered) {
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		if (dialog == null || !dialog.isShowing() || !answered.add(dialog)) {
			return;
		}
		System.out.println("=== dialog");
		printTexts(dialog.getWindow().getDecorView());
		View button = dialog instanceof androidx.appcompat.app.AlertDialog
				? ((androidx.appcompat.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE)
				: dialog instanceof android.app.AlertDialog
				? ((android.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE) : null;
		if (button != null && Boolean.parseBoolean(System.getProperty("start.accept", "true"))) {
			button.performClick();
		}
	}

	private static void printFragments(androidx.fragment.app.FragmentManager manager, String indent) {
		for (androidx.fragment.app.Fragment fragment : manager.getFragments()) {
			System.out.println("=== " + indent + fragment.getClass().getSimpleName());
			printFragments(fragment.getChildFragmentManager(), indent + "  ");
		}
	}

	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}

	private static void save(View root, File file) throws Exception {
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

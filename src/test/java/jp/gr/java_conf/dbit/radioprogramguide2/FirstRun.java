package jp.gr.java_conf.dbit.radioprogramguide2;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.radio.RadioServer;

/** Test helper: starts ActivityMain as the launcher does and goes through the first-run pages as a user would. */
public final class FirstRun {
	public static RadioServer server;
	static org.robolectric.android.controller.ActivityController<ActivityMain> controller;

	public static ActivityMain start(String type) throws Exception {
		server = new RadioServer(new File("stubs/standin/radio"));
		// Routed before the activity is built, so the requests of its first run already go to this
		// server.
		server.routeHostsHere();
		// Granted up front, so no permission prompt stands between the loop below and the
		// first-run pages.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS,
				Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		Intent intent = new Intent(Intent.ACTION_MAIN).setClass(RuntimeEnvironment.getApplication(), ActivityMain.class);
		if (type != null) {
			intent.putExtra("type", type);
		}
		controller = Robolectric.buildActivity(ActivityMain.class, intent).setup();
		ActivityMain activity = controller.get();
		// The first run's pages (a later test of the same JVM finds the stations already loaded): the notice is
		// accepted, the lists are downloaded and the page closed, the default selection taken, the order page left.
		java.util.Set<Dialog> answered = new java.util.HashSet<>();
		boolean loaded = false;
		// The 40 s limit is wall-clock time for the whole first run and is checked at the top of
		// each pass.
		long end = System.currentTimeMillis() + 40000;
		while (!onMainScreen(activity)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Dialog dialog = ShadowDialog.getLatestDialog();
			// The set keeps a dialog from being clicked twice, because getLatestDialog returns the
			// same dialog on every pass until a newer one opens.
			if (dialog instanceof AlertDialog && dialog.isShowing() && answered.add(dialog)) {
				((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			}
			android.widget.Button load = activity.findViewById(R.id.button_load);
			View ok = activity.findViewById(R.id.button_select_ok);
			// The load button is clicked once to start the download, and after that only when its
			// label reads "閉じる". A button that stays enabled under its first label during the
			// download is therefore left alone. For example, pass 1 clicks it and sets loaded,
			// later passes fall through to the other branches, and the pass that sees "閉じる" closes
			// the page.
			if (load != null && load.isShown() && load.isEnabled() && (!loaded || "閉じる".contentEquals(load.getText()))) {
				load.performClick();
				loaded = true;
			} else if (ok != null && ok.isShown() && ok.isEnabled()) {
				// The selection page's OK takes the stations selected by default.
				ok.performClick();
			} else if (shown(activity, StationOrderFragment.class) && !shown(activity, StationSelectFragment.class)) {
				// Back leaves the order page only when no selection page is added with it, so that
				// page's OK is taken first.
				activity.getOnBackPressedDispatcher().onBackPressed();
			}
			// Each pass gives the looper 300 ms, three 100 ms steps, for the click's result to
			// appear before the next look.
			idle(300);
		}
		idle(1000);
		return activity;
	}

	/**
	 * True only when the container holds a resumed MainFragment2 or MainFragment and neither the
	 * load page nor the order page is still added. A resumed main screen with the load page over
	 * it does not count.
	 */
	static boolean onMainScreen(ActivityMain activity) {
		androidx.fragment.app.Fragment main = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		return (main instanceof MainFragment2 || main instanceof MainFragment) && main.isResumed()
				&& !shown(activity, StationLoadFragment.class) && !shown(activity, StationOrderFragment.class);
	}

	static boolean shown(androidx.fragment.app.FragmentActivity activity, Class<?> page) {
		// A page counts as shown once it is added, whether or not it is visible.
		for (androidx.fragment.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			if (page.isInstance(fragment) && fragment.isAdded()) {
				return true;
			}
		}
		return false;
	}

	/** Clicks the view once it is shown and enabled. */
	static void click(android.app.Activity activity, int id) throws InterruptedException {
		// Waits up to waitFor's 20 s for the view to be found, shown and enabled, then clicks it
		// and gives the looper 200 ms.
		waitFor(() -> {
			View view = activity.findViewById(id);
			return view != null && view.isShown() && view.isEnabled();
		});
		activity.findViewById(id).performClick();
		idle(200);
	}

	static void idle(long millis) throws InterruptedException {
		// Looper time is moved on in whole 100 ms steps, rounding up. idle(250) runs t = 0, 100
		// and 200, which is 300 ms of looper time for about 60 ms of sleep.
		for (long t = 0; t < millis; t += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
	}

	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// The 20 s limit is wall-clock time, however much looper time has passed.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
	}

	/** Opens the options menu (the tab rail's top button) and taps its item with that title, once it is listed. */
	public static void pickOptionsMenuItem(android.app.Activity activity, String title) throws InterruptedException {
		// The menu opens as a dialog, so it is read through ShadowDialog once it is showing.
		click(activity, R.id.btn_menu);
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		java.util.ArrayList<View> item = new java.util.ArrayList<>();
		// findViewsWithText adds to the list and matches any text that contains the title,
		// ignoring case. The first match is used, and its parent takes the click.
		waitFor(() -> {
			dialog.findViewsWithText(item, title, View.FIND_VIEWS_WITH_TEXT);
			return !item.isEmpty();
		});
		((View) item.get(0).getParent()).performClick();
	}

	/** Picks the item of the open popup menu as a tap does; false when no shown popup holds it. */
	public static boolean pickPopupItem(int id) throws InterruptedException {
		// Every window root is searched, since a popup has a window of its own. Roots that are not
		// shown are skipped.
		android.view.WindowManagerGlobal windows = android.view.WindowManagerGlobal.getInstance();
		boolean picked = false;
		for (String name : windows.getViewRootNames()) {
			android.widget.ListView list = popupList(windows.getRootView(name));
			if (!picked && list != null && list.isShown()) {
				// A shown ListView is taken to hold a MenuAdapter, and the action runs through its
				// menu as a tap would. Once one menu performs the action, the roots after it are
				// only searched, not acted on.
				picked = ((androidx.appcompat.view.menu.MenuAdapter) list.getAdapter()).getAdapterMenu().performIdentifierAction(id, 0);
			}
		}
		idle(200);
		return picked;
	}

	private static android.widget.ListView popupList(View view) {
		// Searches depth first, the root before its children, and returns the first ListView in
		// child order, or null when there is none.
		if (view instanceof android.widget.ListView) {
			return (android.widget.ListView) view;
		}
		for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
			android.widget.ListView list = popupList(((android.view.ViewGroup) view).getChildAt(i));
			if (list != null) {
				return list;
			}
		}
		return null;
	}
}

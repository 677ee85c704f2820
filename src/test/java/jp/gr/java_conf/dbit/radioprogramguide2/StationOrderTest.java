/*
 * Exercises the station-order page reached from settings, using FirstRun to start the app after
 * its first run and to click, idle and wait. One test adds a group through the page's popup menu
 * and checks that the group count grows by one after leaving with back. The other opens the first
 * group's station picker, picks an area and two stations, and checks they end up last in that
 * group's tags. FirstRun.start runs once per test, and the After hook stops FirstRun's server each
 * time.
 */
package jp.gr.java_conf.dbit.radioprogramguide2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.PopupMenu;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import jp.gr.java_conf.dbit.struct.StationOrder;

/**
 * After the first run the station order page opens again from the settings; its menu adds a group, and a group's
 * station picker adds the ticked stations, kept on leaving.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StationOrderTest {

	@After
	public void stopServer() {
		FirstRun.server.stop();
	}

	@Test
	public void stationOrderPageAddsAGroupFromItsMenu() throws Exception {
		ActivityMain activity = FirstRun.start(null);
		// Counted before the page opens, so the assertion compares against the list as FirstRun
		// left it.
		int groups = StationOrder.getList().size();
		openOrderPage(activity);

		FirstRun.click(activity, R.id.button3);
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		MenuItem add = popup.getMenu().findItem(R.id.addStationOrder);
		assertEquals("グループを追加", add.getTitle().toString());
		// The item is fired through the popup's registered listener, as a tap on it would.
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(add);
		FirstRun.idle(300);
		// Back leaves the page; the checks come after it because the change is expected in
		// StationOrder only once the page is left.
		activity.getOnBackPressedDispatcher().onBackPressed();
		FirstRun.idle(500);
		assertFalse(FirstRun.shown(activity, StationOrderFragment.class));
		assertEquals(groups + 1, StationOrder.getList().size());
	}

	@Test
	public void groupsSettingsButtonAddsTheStationsTickedInThePicker() throws Exception {
		ActivityMain activity = FirstRun.start(null);
		openOrderPage(activity);
		// the first group's settings button: the picker lists the areas, then the stations of 関東 (its own ticked)
		FirstRun.click(activity, R.id.buttonSettings);
		FirstRun.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog picker = ShadowDialog.getLatestDialog();
		ListView list = picker.findViewById(R.id.list_view);
		// The picker first lists areas, so tapping the area row swaps the rows for that area's
		// stations before the two stations are tapped.
		pickRow(list, "関東");
		pickRow(list, "横浜FM");
		pickRow(list, "埼玉FM");
		picker.findViewById(R.id.button_positive).performClick();
		FirstRun.idle(300);
		activity.getOnBackPressedDispatcher().onBackPressed();
		FirstRun.idle(500);
		java.util.List<String> tags = StationOrder.getList().get(0).tags;
		// Only the last two tags are compared, in tap order, because the group already held its
		// own stations before the picker added these.
		assertEquals(java.util.Arrays.asList("YKFM", "STFM"), tags.subList(tags.size() - 2, tags.size()));
	}

	/** Taps the picker's row that shows the text. */
	private static void pickRow(ListView list, String text) throws InterruptedException {
		// Waits first so the list lays out its rows; only rows on screen are children, so a row
		// out of view is not found and the method throws.
		FirstRun.idle(300);
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (text.contentEquals(((TextView) row).getText())) {
				// Child indexes start at the first visible row, so adding getFirstVisiblePosition
				// gives the adapter position: child 2 with first visible 5 is position 7.
				int position = list.getFirstVisiblePosition() + i;
				list.performItemClick(row, position, list.getItemIdAtPosition(position));
				return;
			}
		}
		throw new AssertionError("no row " + text);
	}

	/** Options menu → settings → station order. */
	private static void openOrderPage(ActivityMain activity) throws InterruptedException {
		FirstRun.pickOptionsMenuItem(activity, "設定");
		// A fixed wait for settings to show before its title bar is tapped; the station-order page
		// is then polled for instead.
		FirstRun.idle(1500);
		FirstRun.click(activity, R.id.title_bar);
		FirstRun.waitFor(() -> FirstRun.shown(activity, StationOrderFragment.class));
	}
}

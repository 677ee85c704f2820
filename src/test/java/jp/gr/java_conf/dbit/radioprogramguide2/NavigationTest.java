/*
 * Checks where ActivityMain and ActivityNowBroadcasting land: the "type" extra chooses the pager
 * tab, and a start without it reopens the tab used last. It also checks that the drawer screen's
 * pages close with Back and that the options menu's 終了 finishes the activity. Tabs are checked by
 * pager position and by the fragment under ViewPager2's tag, "f" plus the position. activity_type
 * is saved data, so the drawer test sets it and puts 1 back in a finally.
 */
package jp.gr.java_conf.dbit.radioprogramguide2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.navigation.NavigationBarView;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import app.ui2.AppSettings;

/** Main navigation: the intent's type picks the tab on both tab screens; the rail's menu button opens the options; the
 * drawer screen's pages close with Back. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class NavigationTest {

	@After
	public void stopServer() {
		FirstRun.server.stop();
	}

	@Test
	public void typeExtraPicksTheTabOnTheMainAndTheNowBroadcastingScreens() throws Exception {
		ActivityMain activity = FirstRun.start("record");
		// "record" is expected to land on pager position 5, with nav_record selected in the tab
		// bar.
		FirstRun.waitFor(() -> ((ViewPager2) activity.findViewById(R.id.pager)).getCurrentItem() == 5);
		assertEquals(R.id.nav_record, ((NavigationBarView) activity.findViewById(R.id.btn_player_view)).getSelectedItemId());
		// FragmentStateAdapter tags each page's fragment "f" plus its item id, so "f5" is the
		// fragment of position 5.
		FirstRun.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("f5") instanceof EpgEventListFragment
				&& activity.getSupportFragmentManager().findFragmentByTag("f5").isResumed());

		// the tab screen of its own, from its launcher entry: the tab used last, then the guide for type now
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(activity.getPackageName());
		// ActivityNowBroadcasting's launcher entry is looked up in the manifest, so it starts with
		// the intent the launcher would give it.
		ResolveInfo entry = activity.getPackageManager().queryIntentActivities(launcher, 0).stream()
				.filter(r -> r.activityInfo.name.equals(ActivityNowBroadcasting.class.getName())).findFirst().orElse(null);
		assertNotNull(entry);
		launcher.setClassName(entry.activityInfo.packageName, entry.activityInfo.name);
		ActivityNowBroadcasting plain = Robolectric.buildActivity(ActivityNowBroadcasting.class, launcher).setup().get();
		// With no type, the screen opens on position 5 again, the record tab opened just before.
		FirstRun.waitFor(() -> plain.getBinding().viewPager.getCurrentItem() == 5);
		ActivityNowBroadcasting now = Robolectric.buildActivity(ActivityNowBroadcasting.class,
				new Intent(launcher).putExtra("type", "now")).setup().get();
		// type "now" gives position 0, where the guide's host fragment must be resumed.
		FirstRun.waitFor(() -> now.getSupportFragmentManager().findFragmentByTag("f0") instanceof EpgHostFragment
				&& now.getSupportFragmentManager().findFragmentByTag("f0").isResumed());
	}

	@Test
	public void backClosesTheDrawerScreensSearchAndRecordsPages() throws Exception {
		AppSettings.getSaveData().setIntValue(0, "activity_type"); // the drawer screen
		try {
			ActivityMain activity = FirstRun.start(null);
			for (int item : new int[] {R.id.drawer_search, R.id.drawer_records}) {
				Class<?> page = item == R.id.drawer_search ? SearchFavoriteFragment.class : EpgEventListFragment.class;
				// Each pass starts from the buttonNow page before the drawer item is picked.
				FirstRun.click(activity, R.id.buttonNow);
				Thread.sleep(1100); // a tap a second after the last, as pages take them
				((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(item, 0);
				FirstRun.waitFor(() -> FirstRun.shown(activity, page));
				// A second of looper time before Back, as pages take one action a second.
				FirstRun.idle(1100);
				activity.getOnBackPressedDispatcher().onBackPressed();
				FirstRun.waitFor(() -> !FirstRun.shown(activity, page));
			}
		} finally {
			AppSettings.getSaveData().setIntValue(1, "activity_type");
		}
	}

	@Test
	public void optionsMenuOpensAndExitEndsTheApp() throws Exception {
		ActivityMain activity = FirstRun.start(null);
		FirstRun.pickOptionsMenuItem(activity, "終了");
		FirstRun.idle(500);
		// isFinishing shows that the activity was finished, not only paused.
		assertTrue(activity.isFinishing());
	}
}

/*
 * Starts the main activity under Robolectric with the ad SDK's fill switched off or on, then
 * checks the banner area and the reward dialog. Both tests reach the dialog through
 * openRewardDialog and wait with idle, which moves the paused main looper forward in real-time
 * steps so that ad loads and dialog transactions finish.
 */
package jp.gr.java_conf.dbit.radioprogramguide2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ads.AdHelper;
import ads.OpenPageHelper;
import app.ui2.AppSettings;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

/** Unpaid, the banner area waits for an ad; with no fill it stays empty, and a rewarded ad hides it for 24 hours. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AdsTest {

	@After
	public void noFill() {
		// The fill switch is static and outlives the test, so it is turned off here to keep the
		// next test on the no-fill path.
		MobileAds.setStandInFill(false);
	}

	@Test
	public void noFillLeavesTheBannerEmptyAndTheRewardButtonUsable() throws Exception {
		ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
		// Six seconds of waiting lets the banner request finish; with no fill, the banner holder
		// gets no AdView with loaded content.
		idle(6000);
		ViewGroup banner = activity.findViewById(R.id.banner_layout);
		View shown = banner.getChildAt(0);
		assertFalse("no ad is shown", shown instanceof AdView && ((AdView) shown).getChildCount() > 0);

		OpenPageHelper dialog = openRewardDialog(activity);
		dialog.adButton.performClick();
		assertEquals("広告を読み込んでいます", ShadowToast.getTextOfLatestToast());
		// The button stays disabled while the reward ad loads; after 300 ms the failed load
		// re-enables it and no expiry is recorded (0).
		assertFalse(dialog.adButton.isEnabled());
		idle(300);
		assertTrue(dialog.adButton.isEnabled());
		assertEquals(0L, AdHelper.getRewardExpireTime());
		assertEquals("", dialog.expireText.getText().toString());
	}

	@Test
	public void aFilledBannerShowsAndARewardHidesItForADay() throws Exception {
		MobileAds.setStandInFill(true);
		ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
		idle(6000);
		ViewGroup banner = activity.findViewById(R.id.banner_layout);
		assertTrue(banner.getHeight() > 0);
		assertEquals("広告", ((TextView) ((AdView) banner.getChildAt(0)).getChildAt(0)).getText().toString());

		OpenPageHelper dialog = openRewardDialog(activity);
		long before = System.currentTimeMillis();
		dialog.adButton.performClick();
		idle(300);
		long expiry = AdHelper.getRewardExpireTime();
		// 86400000 ms is 24 hours, so the expiry must lie between the click time plus a day and
		// the current time plus a day.
		assertTrue(expiry >= before + 86400000L && expiry <= System.currentTimeMillis() + 86400000L);
		assertFalse(dialog.expireText.getText().toString().isEmpty());
		// A granted reward hides the banner and stores 0 as its height.
		assertEquals(View.GONE, banner.getVisibility());
		assertEquals(0, AppSettings.getPrefInt(-1, "BannerHeight"));
	}

	/** The options menu's reward entry (event 13002) opens the reward dialog. */
	private static OpenPageHelper openRewardDialog(ActivityMain activity) throws Exception {
		activity.transform(13002, null, null, null);
		idle(300);
		// Gives null if no fragment was added under the tag "reward" within the wait.
		return (OpenPageHelper) activity.getSupportFragmentManager().findFragmentByTag("reward");
	}

	/**
	 * Runs for real time, not just looper time: each round advances the main looper 100 ms and
	 * sleeps 20 ms so that background threads can progress, which lets looper time run ahead of
	 * the clock.
	 */
	private static void idle(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
	}
}

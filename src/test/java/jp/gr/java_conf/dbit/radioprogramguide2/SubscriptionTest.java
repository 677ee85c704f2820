/*
 * Checks that ActivityMain keeps its paid features off with no purchase and turns them on once
 * BillingClient reports one, using BillingClient's static test hooks for product details and
 * purchases. With one monthly product set, the test starts the activity, checks it is unpaid,
 * opens the purchase page through settings, tries a purchase that ends without one and backs out.
 * It then sets a purchase and cycles pause and resume so the activity reads purchases again, and
 * checks orientation, the AppProvider subscription query, the banner and the purchase page. The
 * After hook clears both hooks so later tests start unpaid.
 */
package jp.gr.java_conf.dbit.radioprogramguide2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.guide.SettingsFragment;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

/** Unpaid, the purchase page offers the plans and every gate stays closed; a purchase (the test's own) opens them. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SubscriptionTest {
	/**
	 * Shared by the product details and the purchase JSON, so the purchase matches the plan that
	 * is offered.
	 */
	private static final String MONTH = "jp.gr.java_conf.dbit.radioprogramguide2.item.sub01month";

	@After
	public void unpaid() {
		BillingClient.setTestPurchases(null);
		BillingClient.setTestProductDetails(null);
	}

	@Test
	public void gatesStayClosedUntilAPurchaseAndThePageShowsIt() throws Exception {
		BillingClient.setTestProductDetails(Collections.singletonList(new ProductDetails(MONTH, "subs", "1か月", "1か月", "",
				Collections.singletonList(new ProductDetails.SubscriptionOfferDetails("p1m", null, "offer")))));
		// Registered before the activity starts, so the subscription query later reaches
		// AppProvider.
		Robolectric.setupContentProvider(AppProvider.class);
		ActivityController<ActivityMain> controller = Robolectric.buildActivity(ActivityMain.class).setup();
		ActivityMain activity = controller.get();
		idle(2000);

		// Unpaid shows as a null purchase, a portrait lock and a null result from the subscription
		// query.
		assertNull(activity.purchase);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
		assertNull(subscription());
		PurchaseFragment page = openPurchasePage(activity);
		// With no purchase the order text is empty and the page lists the single product set
		// above.
		assertEquals("", text(page, R.id.purchase_order_text));
		assertEquals(1, page.billingManager.items.size());
		activity.findViewById(R.id.buy_button).performClick();
		idle(500);
		assertNull("the stand-in's purchase flow ends as cancelled", activity.purchase);
		activity.findViewById(R.id.button_back).performClick();
		idle(1500);
		activity.getOnBackPressedDispatcher().onBackPressed();
		idle(1500);

		BillingClient.setTestPurchases(Collections.singletonList(new Purchase("{\"orderId\":\"GPA.0001\",\"productId\":\""
				+ MONTH + "\",\"purchaseTime\":1765700000000,\"purchaseToken\":\"t1\"}", "")));
		// The pause and resume cycle is what lets the activity see the purchase set just above, as
		// the next checks rely on.
		controller.pause().resume();
		idle(1000);
		assertNotNull(activity.purchase);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
		assertNotNull(subscription());
		// The banner is gone once a purchase is held.
		assertEquals(View.GONE, activity.findViewById(R.id.banner_layout).getVisibility());
		page = openPurchasePage(activity);
		assertEquals("GPA.0001", text(page, R.id.purchase_order_text));
		assertEquals("PURCHASED", text(page, R.id.purchase_state_text));
		assertEquals("1か月", text(page, R.id.title_text));
		// Once purchased, the page shows the order id, state and title of the purchase and offers
		// no items to buy.
		assertTrue(page.billingManager.items.isEmpty());
	}

	/** Settings (as the options menu opens them), then its subscription link. */
	private static PurchaseFragment openPurchasePage(ActivityMain activity) throws Exception {
		SettingsFragment settings = new SettingsFragment();
		Bundle args = new Bundle();
		args.putInt("ARG_SETTING_PAGE", -1);
		settings.setArguments(args);
		activity.transform(3000, null, settings, null);
		idle(1500);
		settings.getView().findViewById(R.id.account_link_1).performClick();
		idle(1500);
		// Only a resumed PurchaseFragment counts, since the method runs twice and the page opened
		// the first time may still be held by the fragment manager.
		for (androidx.fragment.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof PurchaseFragment && fragment.isResumed()) {
				return (PurchaseFragment) fragment;
			}
		}
		throw new AssertionError("no purchase page");
	}

	private static String text(PurchaseFragment page, int id) {
		return ((TextView) page.getView().findViewById(id)).getText().toString();
	}

	/**
	 * Returns the query result as a plain Object; the test checks only whether it is null.
	 */
	private static Object subscription() {
		return RuntimeEnvironment.getApplication().getContentResolver().query(
				Uri.parse("content://jp.gr.java_conf.dbit.radioprogramguide2.content/subscription"), null, null, null, null);
	}

	/**
	 * Runs for the whole wall-clock span rather than until a condition: each round advances the
	 * looper clock 100 ms and sleeps 20 ms, so idle(2000) makes at most about a hundred rounds and
	 * moves the looper up to ten seconds.
	 */
	private static void idle(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
	}
}

package jp.gr.java_conf.dbit.radioprogramguide2;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.net.Uri;

import app.ui2.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Other apps ask /subscription whether this app is paid for: only an expiry in the future answers yes. */
@RunWith(RobolectricTestRunner.class)
public class AppProviderTest {
	private static final Uri SUBSCRIPTION =
			Uri.parse("content://jp.gr.java_conf.dbit.radioprogramguide2.content/subscription");

	@Test
	public void subscriptionAnswersOnlyWhileTheExpiryIsAhead() {
		AppProvider provider = Robolectric.setupContentProvider(AppProvider.class);
		long now = System.currentTimeMillis() / 1000;

		assertNull(provider.query(SUBSCRIPTION, null, null, null, null));
		AppSettings.putPrefInt((int) (now - 60), "subscription");
		assertNull(provider.query(SUBSCRIPTION, null, null, null, null));
		AppSettings.putPrefInt((int) (now + 3600), "subscription");
		assertNotNull(provider.query(SUBSCRIPTION, null, null, null, null));
	}
}

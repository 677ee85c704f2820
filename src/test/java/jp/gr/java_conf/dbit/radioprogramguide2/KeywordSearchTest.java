package jp.gr.java_conf.dbit.radioprogramguide2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationBarView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** Keyword search from the 検索 tab: a new search finds the stand-in's programmes by title, and is saved in the list. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class KeywordSearchTest {

	@After
	public void stopServer() {
		FirstRun.server.stop();
	}

	@Test
	public void aKeywordFindsItsProgrammesAndTheSearchIsSaved() throws Exception {
		ActivityMain activity = FirstRun.start(null);
		((NavigationBarView) activity.findViewById(R.id.btn_player_view)).setSelectedItemId(R.id.nav_records);
		FirstRun.click(activity, R.id.restore_button);
		FirstRun.waitFor(() -> activity.findViewById(R.id.keywordEdit) != null);
		((EditText) activity.findViewById(R.id.keywordEdit)).setText("ニュース");
		FirstRun.click(activity, R.id.resetButton);

		FirstRun.waitFor(() -> {
			RecyclerView list = activity.findViewById(R.id.util_list);
			return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() >= 2;
		});
		RecyclerView results = activity.findViewById(R.id.util_list);
		for (int i = 0; i < results.getChildCount(); i++) {
			String title = ((TextView) results.getChildAt(i).findViewById(R.id.title_text)).getText().toString();
			assertTrue(title, title.contains("ニュース"));
		}

		activity.getOnBackPressedDispatcher().onBackPressed();
		FirstRun.click(activity, R.id.keywordButton);
		FirstRun.waitFor(() -> !FirstRun.shown(activity, ReserveSearchFragment.class));
		RecyclerView saved = activity.findViewById(R.id.item_list);
		FirstRun.waitFor(() -> saved.getChildCount() == 1);
		assertEquals("ニュース", ((TextView) saved.getChildAt(0).findViewById(R.id.text_title_row)).getText().toString());
	}
}

package jp.gr.java_conf.dbit.radioprogramguide2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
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
		searchFor(activity, "ニュース");

		// Waits for at least two results in the adapter. The check below reads only the rows laid
		// out, which may be fewer.
		FirstRun.waitFor(() -> {
			RecyclerView list = activity.findViewById(R.id.util_list);
			return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() >= 2;
		});
		RecyclerView results = activity.findViewById(R.id.util_list);
		for (int i = 0; i < results.getChildCount(); i++) {
			String title = ((TextView) results.getChildAt(i).findViewById(R.id.title_text)).getText().toString();
			assertTrue(title, title.contains("ニュース"));
		}

		// Back leaves the results, and keywordButton then returns to the saved list once the
		// search page is no longer added.
		activity.getOnBackPressedDispatcher().onBackPressed();
		FirstRun.click(activity, R.id.keywordButton);
		FirstRun.waitFor(() -> !FirstRun.shown(activity, ReserveSearchFragment.class));
		RecyclerView saved = activity.findViewById(R.id.item_list);
		// Exactly one saved search, titled with the words typed.
		FirstRun.waitFor(() -> saved.getChildCount() == 1);
		assertEquals("ニュース", ((TextView) saved.getChildAt(0).findViewById(R.id.text_title_row)).getText().toString());
	}

	@Test
	public void aResultsLongPressMenuReservesTheProgramme() throws Exception {
		ActivityMain activity = FirstRun.start(null);
		searchFor(activity, "ニュース");
		FirstRun.waitFor(() -> {
			RecyclerView list = activity.findViewById(R.id.util_list);
			return list != null && list.getChildCount() > 0;
		});
		View row = ((RecyclerView) activity.findViewById(R.id.util_list)).getChildAt(0);
		String title = ((TextView) row.findViewById(R.id.title_text)).getText().toString();
		Thread.sleep(1100); // a page takes one action a second (by the wall clock)
		// The long click goes to the row's rowLayout. pickPopupItem then finds the popup this
		// opens by searching every window root.
		row.findViewById(R.id.rowLayout).performLongClick();
		FirstRun.idle(200);
		// upcoming results (not 過去) offer 予約, which opens the reservation editor on the programme
		assertTrue(FirstRun.pickPopupItem(R.id.ctx_mnu_doNotDelete));
		// The editor page is added once the menu item has run, and every such page must show the
		// row's title.
		FirstRun.waitFor(() -> FirstRun.shown(activity, ReserveEditFragment.class));
		for (androidx.fragment.app.Fragment page : activity.getSupportFragmentManager().getFragments()) {
			java.util.ArrayList<View> found = new java.util.ArrayList<>();
			if (page instanceof ReserveEditFragment) {
				// findViewsWithText matches any text containing the title, ignoring case.
				page.requireView().findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
				assertTrue(title + " is in the editor", !found.isEmpty());
			}
		}
	}

	@Test
	public void aNewTimefreeReservationIsOfferedToRunTheSearch() throws Exception {
		// Installed before the start, so it is already present when ActivityMain launches.
		StartHost.installApps(org.robolectric.RuntimeEnvironment.getApplication(), "livedl@9.07");
		ActivityMain activity = FirstRun.start(null);
		openNewSearch(activity);
		FirstRun.click(activity, R.id.liveDlTimefreeRadio);
		FirstRun.click(activity, R.id.radioButton2); // 放送済みの番組
		// 実行する予約を追加 opens the new reservation's editor; Back saves it, and the editor offers it, picked
		FirstRun.click(activity, R.id.backButton);
		FirstRun.waitFor(() -> FirstRun.shown(activity, ReserveEditFragment.class));
		activity.getOnBackPressedDispatcher().onBackPressed();
		android.widget.RadioGroup runs = activity.findViewById(R.id.radioGroupDLTFExecuteTime);
		// There are two run choices once the saved reservation is listed, and the second is the
		// one picked.
		FirstRun.waitFor(() -> runs.getChildCount() == 2);
		assertTrue(((android.widget.RadioButton) runs.getChildAt(1)).isChecked());
	}

	/** The 検索 tab's new search with the words typed, then its results (resetButton). */
	private static void searchFor(ActivityMain activity, String words) throws InterruptedException {
		openNewSearch(activity);
		((EditText) activity.findViewById(R.id.keywordEdit)).setText(words);
		FirstRun.click(activity, R.id.resetButton);
	}

	/** The 検索 tab's 新しい検索: the search editor, once its keyword field is there. */
	private static void openNewSearch(ActivityMain activity) throws InterruptedException {
		((NavigationBarView) activity.findViewById(R.id.btn_player_view)).setSelectedItemId(R.id.nav_records);
		// restore_button opens the new search, and the wait covers the keyword field appearing
		// after the click.
		FirstRun.click(activity, R.id.restore_button);
		FirstRun.waitFor(() -> activity.findViewById(R.id.keywordEdit) != null);
	}
}

/*
 * Drives two flows from the main guide to a programme's EventActions page. The first clicks the
 * first guide row and checks the page's title is one of that row's texts and its header names the
 * station. It then presses on-air, answers the area page and reads the started service intent. The
 * second picks the previous day so the first row is an ended programme, then opens its page. It
 * checks that the record button inserts into the companion's timefree provider and that a menu
 * item starts the tfplayer activity with the page's title.
 */
package jp.gr.java_conf.dbit.radioprogramguide2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui2.CacheKey;
import app.ui2.EpgActions;
import app.ui2.EpgListAdapter;
import standin.companion.CompanionProvider;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Programme detail: a guide row opens its page over the main screen, and its on-air button starts the station
 * (after the area page's first question); an ended programme's record button hands it to LiveDL.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ProgrammeDetailTest {

	/**
	 * FirstRun.server is static and shared across tests, so it is stopped after each one.
	 */
	@After
	public void stopServer() {
		FirstRun.server.stop();
	}

	@Test
	public void aGuideRowOpensItsDetailAndListensLive() throws Exception {
		ActivityMain activity = FirstRun.start(null);
		// findViewHolderForAdapterPosition returns null until the RecyclerView has bound that
		// position, so the wait covers both loading and layout of the first row and its click
		// target.
		FirstRun.waitFor(() -> {
			RecyclerView list = activity.findViewById(R.id.recyclerView);
			return list != null && list.findViewHolderForAdapterPosition(0) != null
					&& list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.click_target) != null;
		});
		View row = ((RecyclerView) activity.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0).itemView;
		// The row's texts are gathered before the click because the page title is matched against
		// them, not against a fixed string.
		List<String> rowTexts = texts(row, new ArrayList<>());
		row.findViewById(R.id.click_target).performClick();
		FirstRun.waitFor(() -> FirstRun.shown(activity, EventActions.class));
		// Extra idle time lets the page lay out, so the width check below sees a measured view.
		FirstRun.idle(500);

		View page = null;
		// Keeps the view of the last EventActions fragment found; if there is none, page stays
		// null and the assertion below fails with a NullPointerException.
		for (androidx.fragment.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			page = fragment instanceof EventActions ? fragment.requireView() : page;
		}
		assertTrue("the page is drawn over the main screen", page.isShown() && page.getWidth() > 0);
		String title = ((TextView) page.findViewById(R.id.text_title)).getText().toString();
		assertTrue(title + " is the row's programme " + rowTexts, !title.isEmpty() && rowTexts.contains(title));
		assertEquals("NHK第1(東京)", ((TextView) page.findViewById(R.id.tv_header0)).getText().toString());

		// Services started so far are cleared, so getNextStartedService below returns the one
		// started after the on-air press.
		shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
		FirstRun.click(activity, R.id.button_on_air);
		// the first time, the area page asks how the area is found: by hand, then Back goes on to the station
		FirstRun.waitFor(() -> FirstRun.shown(activity, AreaSettingFragment.class));
		FirstRun.click(activity, R.id.radio_button1);
		activity.getOnBackPressedDispatcher().onBackPressed();
		FirstRun.idle(500);
		// Read only after Back has left the area page, which is when the station is started.
		Intent live = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals("live", live.getStringExtra("task"));
		assertEquals("JOAK", live.getStringExtra("tag"));
	}

	@Test
	public void anEndedProgrammeIsHandedToLiveDl() throws Exception {
		// Both companion apps are installed, the livedl one with the spec string given, before the
		// activity starts.
		StartHost.installApps(RuntimeEnvironment.getApplication(), "livedl@9.07,tfplayer");
		// RECEIVED is static and collects inserts across tests, so it is emptied first.
		CompanionProvider.RECEIVED.clear();
		ActivityMain activity = FirstRun.start(null);
		// the date picker's row 6 is the day before: the list's programmes at this hour have ended
		FirstRun.click(activity, R.id.date);
		ListView days = ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
		// performItemClick is given the child at 6, so the dialog's list must already hold at
		// least seven laid-out rows.
		days.performItemClick(days.getChildAt(6), 6, days.getItemIdAtPosition(6));
		// getItemAt(0) can be null while the chosen day loads; the wait also needs
		// EpgActions.isRecentTimefree to accept the first item and its row to be bound.
		FirstRun.waitFor(() -> {
			RecyclerView list = activity.findViewById(R.id.recyclerView);
			CacheKey first = ((EpgListAdapter) list.getAdapter()).getItemAt(0);
			return first != null && EpgActions.isRecentTimefree(first.epgInfo) && list.findViewHolderForAdapterPosition(0) != null;
		});
		Thread.sleep(1100); // a page takes one action a second (by the wall clock)
		FirstRun.click(activity, R.id.click_target);
		FirstRun.waitFor(() -> FirstRun.shown(activity, EventActions.class));
		// The title is read from the opened page so the record payload and the player intent are
		// both checked against it.
		String title = ((TextView) activity.findViewById(R.id.text_title)).getText().toString();
		FirstRun.click(activity, R.id.button_timefree_record);
		FirstRun.waitFor(() -> !CompanionProvider.RECEIVED.isEmpty());
		// Each RECEIVED entry pairs the inserted URI with its ContentValues; index 0 is the first
		// insert.
		assertEquals("content://jp.gr.java_conf.dbit.livedl.content/timefree", CompanionProvider.RECEIVED.get(0)[0].toString());
		assertTrue(((ContentValues) CompanionProvider.RECEIVED.get(0)[1]).getAsString("epg").contains(title));

		// the menu's TFPlayerで再生 (shown with TFPlayer for a recent time-free programme) opens TFPlayer on it
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		FirstRun.click(activity, R.id.image_button_action);
		// The result is asserted, so the test fails here if the item could not be picked.
		assertTrue(FirstRun.pickPopupItem(R.id.timefree_play_with_schedule));
		Intent tfplayer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("jp.gr.java_conf.dbit.tfplayer", tfplayer.getComponent().getPackageName());
		assertEquals(title, tfplayer.getStringExtra("title"));
	}

	/**
	 * Collects every TextView's text depth-first, a parent before its children, into the given
	 * list and returns that same list; for a view that is not a ViewGroup the loop never runs.
	 */
	private static List<String> texts(View view, List<String> into) {
		if (view instanceof TextView) {
			into.add(((TextView) view).getText().toString());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts(((ViewGroup) view).getChildAt(i), into);
		}
		return into;
	}
}

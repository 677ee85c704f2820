package jp.gr.java_conf.dbit.radioprogramguide2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.MenuItem;
import android.widget.PopupMenu;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowPopupMenu;

import jp.gr.java_conf.dbit.common.DefaultDialogMenu;
import jp.gr.java_conf.dbit.struct.StationOrder;

/** After the first run the station order page opens again from the settings; its menu adds a group, kept on leaving. */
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
		int groups = StationOrder.getList().size();
		// options menu → settings → station order
		FirstRun.click(activity, R.id.btn_menu);
		Fragment main = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		FirstRun.waitFor(() -> main.getChildFragmentManager().findFragmentByTag(DefaultDialogMenu.class.getName()) != null);
		DefaultDialogMenu menu = (DefaultDialogMenu) main.getChildFragmentManager().findFragmentByTag(DefaultDialogMenu.class.getName());
		FirstRun.waitFor(() -> menu.adapter.getItemCount() == 4);
		RecyclerView list = (RecyclerView) menu.getDialog().findViewById(R.id.menu_title).getParent().getParent();
		list.findViewHolderForAdapterPosition(1).itemView.performClick();
		FirstRun.idle(1500);
		FirstRun.click(activity, R.id.title_bar);
		FirstRun.waitFor(() -> FirstRun.shown(activity, StationOrderFragment.class));

		FirstRun.click(activity, R.id.button3);
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		MenuItem add = popup.getMenu().findItem(R.id.addStationOrder);
		assertEquals("グループを追加", add.getTitle().toString());
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(add);
		FirstRun.idle(300);
		activity.getOnBackPressedDispatcher().onBackPressed();
		FirstRun.idle(500);
		assertFalse(FirstRun.shown(activity, StationOrderFragment.class));
		assertEquals(groups + 1, StationOrder.getList().size());
	}
}

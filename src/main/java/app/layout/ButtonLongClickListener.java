/*
 * Routes a long click to one of three handlers picked by type. Type 0 treats target as a
 * FragmentControllerBase and, for a pressed transport button, opens either a settings fragment or
 * a skip-command dialog. Type 1 treats it as a FragmentEpg and opens a week picker or refreshes
 * the table. Any other type treats it as a ReserveListAdapter and asks its callback for a row
 * menu. Returning true consumes the click; false is returned only when the view is not a transport
 * button or not inside an adapter item.
 */
package app.layout;

import app.radio.Preferences;

import app.ui2.AppSettings;
import app.ui2.AppSettings;
import app.ui2.WeekPickerDialog;
import app.ui2.ReserveListAdapter;
import app.ui2.ReserveMenuHelper;

import app.timefree.SkipCommandDialog;
import app.timefree.SkipCommandDialog;

import app.guide.OutputSettingsFragment;
import app.guide.StorageUtils;

import android.os.Bundle;
import android.view.View;

import jp.gr.java_conf.dbit.controller.FragmentControllerBase;
import jp.gr.java_conf.dbit.radioprogramguide2.EmptyMarker;
import jp.gr.java_conf.dbit.radioprogramguide2.FragmentEpg;
import jp.gr.java_conf.dbit.radioprogramguide2.FragmentEpgTableChild;

/**
 * Long-click handler shared by several screens; {@code type} selects how {@code target} is handled.
 */
public final class ButtonLongClickListener implements android.view.View.OnLongClickListener {
	/**
	 * Fixed at construction; target must be of the class this type expects, or the cast in
	 * onLongClick throws ClassCastException.
	 */
	public final int type;
	public final Object target;

	public ButtonLongClickListener(int i, Object obj) {
		this.type = i;
		this.target = obj;
	}

	@Override
	public final boolean onLongClick(View view) {
		switch (this.type) {
			case 0:
				final FragmentControllerBase fragmentControllerBase = (FragmentControllerBase) this.target;
				// indexOf gives -1 for a view outside the transport buttons, which falls through
				// to the break and returns false.
				int jD0 = kotlin.collections.ArraysKt.indexOf(fragmentControllerBase.getTransportButtons(), view);
				if (jD0 >= 0) {
					// Button 4 opens the fragment under request code 3000 instead of a dialog.
					if (jD0 == 4) {
						OutputSettingsFragment.Companion.getClass();
						fragmentControllerBase.showFragmentForResult(3000, StorageUtils.newInstance(null));
					} else {
						// The key prefix comes from the current mode's ordinal, so each mode keeps
						// separate button settings; prefix "x" reads "x_button_cmd" and
						// "x_button_sec".
						String str = fragmentControllerBase.modeKeys[fragmentControllerBase.mode.ordinal()];
						AppSettings.Companion.getClass();
						Preferences saveData = AppSettings.getSaveData();
						String[] stringArray = saveData.getStringArray(str + "_button_cmd");
						Integer[] intArray = saveData.getIntArray(str + "_button_sec");
						// Both stored arrays are indexed by button position; a null command
						// becomes an empty string.
						String str2 = stringArray[jD0];
						String str3 = str2 == null ? "" : str2;
						int iIntValue = intArray[jD0].intValue();
						SkipCommandDialog.Companion playerFragmentFactory = SkipCommandDialog.Companion;
						// Parity of the position, e.g. button 3 gives 1 and button 2 gives 0.
						int i = jD0 % 2;
						String[] strArr = fragmentControllerBase.commandNames;
						String[] strArr2 = fragmentControllerBase.commandValues;
						playerFragmentFactory.getClass();
						// The dialog's result returns under request code 3008.
						fragmentControllerBase.showDialogForResult(SkipCommandDialog.newInstance("", jD0, i, str3, iIntValue, strArr, strArr2), 3008, null);
					}
					return true;
				}
				break;
			case 1:
				FragmentEpg.Companion companion = FragmentEpg.Companion;
				final FragmentEpg fragmentEpg = (FragmentEpg) this.target;
				final FragmentEpgTableChild fragmentEpgTableChild = fragmentEpg.findTableChild();
				if (fragmentEpgTableChild != null) {
					int i2 = fragmentEpgTableChild.selectedIndex;
					// The selection counts as empty when selectedIndex is negative or the item is
					// null; then the table is refreshed instead.
					if ((i2 < 0 ? null : (String) fragmentEpgTableChild.items.get(i2)) == null) {
						FragmentEpgTableChild fragmentEpgTableChildFindTableChild2 = fragmentEpg.findTableChild();
						if (fragmentEpgTableChildFindTableChild2 != null) {
							fragmentEpgTableChildFindTableChild2.refresh();
						}
					} else {
						WeekPickerDialog.Companion.getClass();
						int i3 = fragmentEpgTableChild.week;
						final WeekPickerDialog weekPickerDialog = new WeekPickerDialog();
						Bundle bundle = new Bundle();
						// The child's current week seeds the picker.
						bundle.putInt("week", i3);
						weekPickerDialog.setArguments(bundle);
						fragmentEpg.navigateToChildFragment(weekPickerDialog, null);
					}
				}
				// Returned even when no table child exists, so the long click is always consumed
				// here.
				return true;
			default:
				final ReserveListAdapter reserveListAdapter = (ReserveListAdapter) this.target;
				View itemView = ReserveListAdapter.findItemView(view);
				if (itemView != null) {
					int position = ReserveListAdapter.findAdapterPosition(itemView);
					ReserveMenuHelper reserveMenuHelper = reserveListAdapter.longClickCallback;
					if (reserveMenuHelper != null) {
						// With no callback set, no menu appears but the click is still consumed.
						reserveMenuHelper.showReserveMenu(reserveListAdapter, itemView, position);
					}
					return true;
				}
				break;
		}
		return false;
	}
}

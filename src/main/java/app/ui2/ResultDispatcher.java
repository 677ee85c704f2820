/*
 * Routes results from dialogs and sub-screens back to the screen that owns them, as a Kotlin
 * three-argument function. The kind field, fixed at construction, picks one of eight handlers, and
 * the target field is the object that handler casts and updates. Each handler reads the second
 * argument as a class name and compares it with known screen class names. It then acts on the
 * Bundle in the third argument: restarting an activity, storing a page choice in saved
 * preferences, reloading a program table for a new date, tag or week, or forwarding the call to
 * another listener. Any kind outside 0 to 7 throws.
 */
package app.ui2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;

/*
import com.github.kittinunf.fuel.core.Method;
*/

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Iterator;
import java.util.List;

import jp.gr.java_conf.dbit.radioprogramguide2.ActivityMain;
import jp.gr.java_conf.dbit.radioprogramguide2.ActivityNowBroadcasting;
import jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.EpgDayFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.EpgListFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.FragmentEpg;
import jp.gr.java_conf.dbit.radioprogramguide2.FragmentEpgTableChild;
import jp.gr.java_conf.dbit.radioprogramguide2.FragmentTimeTable;
import jp.gr.java_conf.dbit.radioprogramguide2.MainFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.MainFragment2;
import jp.gr.java_conf.dbit.radioprogramguide2.ScaleListFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.StationLoadFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.StationOrderFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.StationSelectFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.AreaSettingFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.ReserveEditFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.ReserveListFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.BillingActivity;
import jp.gr.java_conf.dbit.struct.ReserveScheduler;
import jp.gr.java_conf.dbit.struct.StationOrder;
import app.player.NotificationHelper2;
import app.timefree.SpeedInputDialog;
import app.timefree.TimeInputDialog;
import app.radio.ChannelListProvider;
import app.radio.PlayerSettings;
import app.radio.PlayerSource;
import app.radio.Preferences;
import app.radio.JstDate;
import app.radio.TagListProvider;
import app.guide.CommandSettingsFragment;
import app.guide.ControllerSettingFragment;
import app.guide.PlayerSettingsFragment;
import app.guide.SettingsFragment;
import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;
/*
import q1.e_2;
import o1.q_2;
*/

// Three-argument callback shared by several screens; kind selects which one handles the arguments.
public final class ResultDispatcher extends Lambda implements Function3 {
	/**
	 * Selects the switch branch in invoke. Values 0 to 7 are handled, and any other value makes
	 * invoke throw IllegalStateException.
	 */
	public final int kind;
	/**
	 * The object each branch casts and acts on; its required type depends on kind: 0 ActivityMain,
	 * 1 BillingActivity, 2 ActivityNowBroadcasting, 3 EpgDayFragment, 4 EpgListFragment, 5
	 * FragmentEpg, 6 MainFragment, 7 MainFragment2. A mismatch only fails, with
	 * ClassCastException, when a branch actually reaches its cast, so some keys (for example
	 * CommandSettingsFragment in kinds 0 and 2) never touch it.
	 */
	public final Object target;

	public ResultDispatcher(int kind, Object target) {
		// Kotlin's Lambda base takes the function arity, which here is 3, matching Function3.
		super(3);
		this.kind = kind;
		this.target = target;
	}

	/**
	 * Arguments are a Boolean flag (unboxed, so it must be non-null, in kinds 0 and 3 to 7), a
	 * String compared against class names, and a Bundle. Each handled kind returns Unit.INSTANCE,
	 * and a key that matches no branch is silently ignored.
	 */
	@Override
	public final Object invoke(Object modal, Object key, Object payload) {
		Unit unit = Unit.INSTANCE;
		// Local copy of target, so each branch casts it only at the point it needs the concrete
		// type.
		Object receiver = target;
		switch (kind) {
			case 0: {
				boolean isPositive = (boolean) (Boolean) modal;
				String key2 = (String) key;
				Bundle data = (Bundle) payload;
				if (key2.equals(CommandSettingsFragment.class.getName())) {
					// This key needs no receiver; a broadcast is sent with the layout-update
					// action string, and target is never cast.
					NotificationHelper2.sendBroadcastAction("jp.gr.java_conf.dbit.radioprogramguide2.BROADCAST_PLAYER_LAYOUT_UPDATE");
				} else {
					// Any of these three settings screens shares the restart handling below.
					boolean isSettingsScreen = key2.equals(SettingsFragment.class.getName())
							|| key2.equals(ControllerSettingFragment.class.getName())
							|| key2.equals(PlayerSettingsFragment.class.getName());
					ActivityMain baseFragmentActivity = (ActivityMain) receiver;
					if (isSettingsScreen) {
						// getBoolean with default false means a Bundle without NEED_RESTART never
						// triggers a restart.
						if (data.getBoolean("NEED_RESTART", false)) {
							// Restart the activity without transition animations
							Intent intent = baseFragmentActivity.getIntent();
							// overridePendingTransition is called both before finish and after it,
							// so neither the closing nor the reopening shows the default
							// transition.
							baseFragmentActivity.overridePendingTransition(0, 0);
							intent.addFlags(65536);
							baseFragmentActivity.finish();
							baseFragmentActivity.overridePendingTransition(0, 0);
							// The relaunch reuses the activity's own intent, so the new instance
							// receives the same extras it was started with.
							baseFragmentActivity.startActivity(intent);
						}
					} else if (key2.equals(ConfirmDialogFragment.class.getName())) {
						if (isPositive) {
							Object systemService = baseFragmentActivity.getSystemService(PowerManager.class);
							// The system request screen is opened only while the app is not yet
							// exempt, so a confirmation after the exemption is granted does
							// nothing.
							if (!((PowerManager) systemService).isIgnoringBatteryOptimizations(baseFragmentActivity.getPackageName())) {
								Intent intent = new Intent("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS");
								// The request intent must carry the app's own package as a
								// package: URI.
								intent.setData(Uri.parse("package:" + baseFragmentActivity.getPackageName()));
								baseFragmentActivity.startActivity(intent);
							}
						}
					} else {
						// Keys not handled here go to the activity's own state listener with the
						// original three arguments unchanged.
						baseFragmentActivity.getStateListener().invoke(modal, key, payload);
					}
				}
				return unit;
			}
			case 1: {
				Boolean isPositive = (Boolean) modal;
				String key2 = (String) key;
				Bundle data = (Bundle) payload;
				// Results keyed by PlayerSettingsFragment are dropped entirely in this kind.
				if (!key2.equals(PlayerSettingsFragment.class.getName())) {
					if (key2.equals(SpeedInputDialog.class.getName())) {
						// Speed and skip settings are updated through static PlayerSettings calls,
						// so these keys never cast target.
						PlayerSettings.updateSpeedPreset(data);
					}
					else if (key2.equals(TimeInputDialog.class.getName())) {
						PlayerSettings.updateSkipList(data);
					}
					else {
						BillingActivity baseFragmentActivity = (BillingActivity) receiver;
						BaseFragment mainFragment = baseFragmentActivity.findMainFragment();
						// Forwarding happens only when the main fragment implements PlayerSource
						// and exposes a non-null source callback; otherwise the result is dropped.
						PlayerSource playerSource = mainFragment instanceof PlayerSource
								? (PlayerSource) mainFragment
								: null;
						if (playerSource != null) {
							Function3 result = playerSource.getSource();
							if (result != null) {
								// The source receives the unpacked values, the same objects that
								// came in, so the first argument may still be null here.
								result.invoke(isPositive, key2, data);
							}
						}
					}
				}
				return unit;
			}
			case 2: {
				Boolean isPositive = (Boolean) modal;
				String key2 = (String) key;
				Bundle data = (Bundle) payload;
				// Same handling as kind 0, but there is no battery-prompt branch, and all other
				// keys go to this activity's state listener.
				if (key2.equals(CommandSettingsFragment.class.getName())) {
					NotificationHelper2.sendBroadcastAction("jp.gr.java_conf.dbit.radioprogramguide2.BROADCAST_PLAYER_LAYOUT_UPDATE");
				} else {
					boolean isSettingsScreen = key2.equals(SettingsFragment.class.getName())
							|| key2.equals(ControllerSettingFragment.class.getName())
							|| key2.equals(PlayerSettingsFragment.class.getName());
					ActivityNowBroadcasting baseFragmentActivity = (ActivityNowBroadcasting) receiver;
					if (isSettingsScreen) {
						if (data.getBoolean("NEED_RESTART", false)) {
							// Restart the activity without transition animations
							Intent intent = baseFragmentActivity.getIntent();
							baseFragmentActivity.overridePendingTransition(0, 0);
							intent.addFlags(65536);
							baseFragmentActivity.finish();
							baseFragmentActivity.overridePendingTransition(0, 0);
							baseFragmentActivity.startActivity(intent);
						}
					} else {
						baseFragmentActivity.getStateListener().invoke(isPositive, key2, data);
					}
				}
				return unit;
			}
			case 3: {
				boolean isPositive = (boolean) (Boolean) modal;
				String key2 = (String) key;
				Bundle data = (Bundle) payload;
				if (key2.equals(DateSelectDialog.class.getName())) {
					if (isPositive) {
						String str = data.getString("date");
						// A null date leaves the screen unchanged. An empty date opens a child
						// fragment built by SelectedBundleHelper and passes this dispatcher along.
						// Any other value is parsed into a JstDate.
						if (str != null) {
							if (str.length() == 0) {
								EpgDayFragment epgDayFragment = (EpgDayFragment) receiver;
								epgDayFragment.navigateToChildFragment(SelectedBundleHelper.newInstance(), this);
							} else {
								EpgDayFragment epgDayFragment = (EpgDayFragment) receiver;
								epgDayFragment.setTargetTime(new JstDate(str));
								// Only the target time changes before the list is rebuilt; the tag
								// index stays as it was.
								epgDayFragment.setupRecyclerView();
							}
						}
					}
				} else if (key2.equals(TagListProvider.class.getName())) {
					if (isPositive) {
						String result = data.getString("result_key");
						// The conditional returns result in both cases, so tag is simply the
						// string read under result_key.
						String tag = result == null ? null : result;
						if (tag != null) {
							EpgDayFragment epgDayFragment = (EpgDayFragment) receiver;
							// A tag missing from the station order's tag list gives -1 and is
							// ignored, so only known tags change the view.
							int index = epgDayFragment.getStationOrder().tags.indexOf(tag);
							if (index >= 0) {
								epgDayFragment.setTagIndex(index);
								epgDayFragment.setupRecyclerView();
							}
						}
					}
				} else if (key2.equals(DatePickerDialogFragment.class.getName())) {
					if (isPositive) {
						JstDate date = new JstDate(SelectedBundleHelper.getSelected(data));
						EpgDayFragment epgDayFragment = (EpgDayFragment) receiver;
						// The picker's millisecond value is normalized before being set, so the
						// screen always receives the normalized date rather than the raw pick.
						date.normalizeBusinessDay();
						epgDayFragment.setTargetTime(date);
						epgDayFragment.setupRecyclerView();
					}
				}
				return unit;
			}
			case 4: {
				boolean isPositive = (boolean) (Boolean) modal;
				String key2 = (String) key;
				Bundle data = (Bundle) payload;
				if (key2.equals(ChannelListProvider.class.getName())) {
					if (isPositive) {
						String result = data.getString("result_key");
						String value = result == null ? null : result;
						if (value != null) {
							EpgListFragment listFragment = (EpgListFragment) receiver;
							// An empty value issues command 3001 with a fresh loader and this
							// dispatcher instead of storing a page.
							if (value.length() == 0) {
								listFragment.requestCommand(StationOrderLoader2.create(true), 3001, this);
							} else {
								// The chosen channel list is stored with a prefix; for example,
								// value "abc" is stored as "PAGE:abc" under now_broadcasting_page.
								String dest = "PAGE:".concat(value);
								String key3 = "now_broadcasting_page";
								Preferences saveData = AppSettings.getSaveData();
								saveData.setString(key3, dest);
								listFragment.setupView();
							}
						}
					}
				} else if (key2.equals(StationSelectDialog.class.getName())) {
					if (isPositive) {
						EpgListFragment listFragment = (EpgListFragment) receiver;
						// This key stores page_key as-is, without the PAGE: prefix, and a missing
						// key stores null.
						String str = data.getString("page_key");
						String key3 = "now_broadcasting_page";
						Preferences saveData = AppSettings.getSaveData();
						saveData.setString(key3, str);
						listFragment.setupView();
					}
				} else if (key2.equals(StationSelectFragment.class.getName())) {
					if (isPositive) {
						String keyResult = "single_result";
						String result = data.getString(keyResult);
						EpgListFragment listFragment = (EpgListFragment) receiver;
						// The area result is logged and then stored unprefixed under the same
						// preference key the other branches use.
						String message = "Area:" + result;
						BaseProgramFragment.logMessage(message);
						String key4 = "now_broadcasting_page";
						Preferences saveData = AppSettings.getSaveData();
						saveData.setString(key4, result);
						listFragment.setupView();
					}
				} else if (key2.equals(DateSelectDialog.class.getName())) {
					if (isPositive) {
						String str = data.getString("date");
						if (str != null) {
							if (str.length() == 0) {
								EpgListFragment listFragment = (EpgListFragment) receiver;
								listFragment.navigateToChildFragment(SelectedBundleHelper.newInstance(), this);
							} else {
								EpgListFragment listFragment = (EpgListFragment) receiver;
								// updateDate takes epoch milliseconds, so the parsed JstDate is
								// converted through its calendar.
								listFragment.updateDate(new JstDate(str).calendar.getTimeInMillis());
							}
						}
					}
				} else if (key2.equals(DatePickerDialogFragment.class.getName())) {
					if (isPositive) {
						long selected = SelectedBundleHelper.getSelected(data);
						JstDate date = new JstDate(selected);
						// Logs the raw picked milliseconds before normalization.
						String message = "選択した日付:" + selected;
						EpgListFragment listFragment = (EpgListFragment) receiver;
						BaseProgramFragment.logMessage(message);
						date.normalizeBusinessDay();
						// The normalized date, not the raw selection, is passed to updateDate.
						listFragment.updateDate(date.calendar.getTimeInMillis());
					}
				}
				return unit;
			}
			case 5: {
				boolean isPositive = (boolean) (Boolean) modal;
				String key2 = (String) key;
				Bundle data = (Bundle) payload;
				if (key2.equals(ChannelListProvider.class.getName())) {
					if (isPositive) {
						String result = data.getString("result_key");
						String value = result == null ? null : result;
						if (value != null) {
							FragmentEpg fragmentEpg = (FragmentEpg) receiver;
							if (value.length() == 0) {
								// As in kind 4, an empty value issues command 3001 with a fresh
								// loader and this dispatcher.
								fragmentEpg.requestCommand(StationOrderLoader2.create(true), 3001, this);
							} else {
								String dest = "PAGE:".concat(value);
								String key3 = "now_broadcasting_page";
								Preferences saveData = AppSettings.getSaveData();
								saveData.setString(key3, dest);
								// Unlike the kind 4 branch, the preference write here is followed
								// by scheduleSave.
								saveData.scheduleSave();
								// The selection is cleared before the table is rebound, and the
								// station order is read only after the new page value is stored.
								fragmentEpg.resetSelection(null);
								FragmentEpgTableChild table = fragmentEpg.findTableChild();
								if (table != null) {
									StationOrder order = fragmentEpg.getStationOrder();
									// The table child keeps its own copies of the order and its
									// tags; both are replaced before reloadPrograms and
									// refreshViews rebuild the grid.
									table.stationOrder = order;
									List<String> tags = order.tags;
									table.tags = tags;
									table.reloadPrograms();
									table.refreshViews();
								}
							}
						}
					}
				} else if (key2.equals(TagListProvider.class.getName())) {
					if (isPositive) {
						String result = data.getString("result_key");
						String value = result == null ? null : result;
						if (value != null) {
							FragmentEpgTableChild childTable = ((FragmentEpg) receiver).findTableChild();
							// A tag is applied only when the table has a current tag index of 0 or
							// more and more than one tag.
							if (childTable != null && childTable.tagIndex >= 0) {
								List<String> tags2 = childTable.tags;
								if (tags2.size() > 1) {
									int index = tags2.indexOf(value);
									// Index 0 is never chosen through this path; with tags [A, B,
									// C], picking "A" gives index 0 and is ignored, while "C" sets
									// index 2.
									if (index >= 1) {
										childTable.tagIndex = index;
										childTable.updateSelection();
										childTable.refreshViews();
									}
								}
							}
						}
					}
				} else if (key2.equals(DateSelectDialog.class.getName())) {
					if (isPositive) {
						String str = data.getString("date");
						if (str != null) {
							if (str.length() == 0) {
								FragmentEpg fragmentEpg = (FragmentEpg) receiver;
								fragmentEpg.navigateToChildFragment(SelectedBundleHelper.newInstance(), this);
							} else {
								FragmentEpgTableChild childTable = ((FragmentEpg) receiver).findTableChild();
								if (childTable != null) {
									// The table child is updated only if it exists; when it is
									// absent, the parsed date is discarded.
									childTable.selectedDate = new JstDate(str);
									childTable.reloadPrograms();
									childTable.refreshViews();
								}
							}
						}
					}
				} else if (key2.equals(WeekPickerDialog.class.getName())) {
					if (isPositive) {
						// Bundle.getInt returns 0 when "week" is absent, so a missing value
						// selects week 0.
						int week = data.getInt("week");
						FragmentEpgTableChild childTable = ((FragmentEpg) receiver).findTableChild();
						// As with tags, a week is applied only when the table already has a tag
						// index of 0 or more.
						if (childTable != null && childTable.tagIndex >= 0) {
							childTable.week = week;
							childTable.updateSelection();
							childTable.refreshViews();
						}
					}
				} else if (key2.equals(StationSelectFragment.class.getName())) {
					if (isPositive) {
						String keyResult = "single_result";
						String result = data.getString(keyResult);
						FragmentEpg fragmentEpg = (FragmentEpg) receiver;
						String message = "Area:" + result;
						BaseProgramFragment.logMessage(message);
						String key4 = "now_broadcasting_page";
						Preferences saveData = AppSettings.getSaveData();
						// The area result is stored unprefixed, saved, and then the table is
						// rebound exactly as in the channel-list branch above.
						saveData.setString(key4, result);
						saveData.scheduleSave();
						fragmentEpg.resetSelection(null);
						FragmentEpgTableChild table = fragmentEpg.findTableChild();
						if (table != null) {
							StationOrder order = fragmentEpg.getStationOrder();
							table.stationOrder = order;
							List<String> tags = order.tags;
							table.tags = tags;
							table.reloadPrograms();
							table.refreshViews();
						}
					}
				} else if (key2.equals(ScaleListFragment.class.getName())) {
					FragmentEpg fragmentEpg = (FragmentEpg) receiver;
					// This branch runs whatever the first argument is; only the NEED_RESTART flag
					// decides whether command 3002 is requested.
					if (data.getBoolean("NEED_RESTART", false)) {
						fragmentEpg.requestCommand(null, 3002, null);
					}
				} else if (key2.equals(DatePickerDialogFragment.class.getName())) {
					if (isPositive) {
						long selected = SelectedBundleHelper.getSelected(data);
						JstDate jstDate = new JstDate(selected);
						String message = "選択した日付:" + selected;
						FragmentEpg fragmentEpg = (FragmentEpg) receiver;
						BaseProgramFragment.logMessage(message);
						// Normalized before use, so the table child gets the same adjusted date
						// the other picker branches produce.
						jstDate.normalizeBusinessDay();
						FragmentEpgTableChild table = fragmentEpg.findTableChild();
						if (table != null) {
							table.selectedDate = jstDate;
							table.reloadPrograms();
							table.refreshViews();
						}
					}
				}
				return unit;
			}
			// Every key in this kind, matched or not, ends with requestCommand(Boolean.TRUE, 2000,
			// null) on the MainFragment before returning.
			case 6: {
				boolean isPositive = (boolean) (Boolean) modal;
				String key2 = (String) key;
				Bundle data = (Bundle) payload;
				if (key2.equals(ReserveEditFragment.class.getName())) {
					String message = (String)("予約編集を閉じた:" + isPositive);
					MainFragment mainFragment = (MainFragment) receiver;
					BaseProgramFragment.logMessage(message);
					// A detached fragment has no context, and then nothing is added even when the
					// edit was confirmed.
					Context context = mainFragment.getContext();
					if (context != null) {
						if (isPositive) {
							ReserveHelper.addReservation(context, data);
						}
					}
				} else if ((key2.equals(PlayerSettingsFragment.class.getName())) || key2.equals(RestoreFragment.class.getName())
						|| key2.equals(AreaSettingFragment.class.getName())) {
					((MainFragment) receiver).loadContent();
				} else if (key2.equals(StationLoadFragment.class.getName())) {
					// The station order's integrity check runs before the content is reloaded,
					// both after station loading and after reordering.
					StationOrder.integrityCheck();
					((MainFragment) receiver).loadContent();
				} else if (key2.equals(StationOrderFragment.class.getName())) {
					StationOrder.integrityCheck();
					((MainFragment) receiver).loadContent();
				} else if (key2.equals(SettingsFragment.class.getName())
						|| key2.equals(ControllerSettingFragment.class.getName())
						|| key2.equals(ScaleListFragment.class.getName())) {
					MainFragment mainFragment = (MainFragment) receiver;
					// NEED_RESTART, defaulting to false, chooses command 3002; otherwise only the
					// content is reloaded.
					if (data.getBoolean("NEED_RESTART", false)) {
						mainFragment.requestCommand(null, 3002, null);
					} else {
						mainFragment.loadContent();
					}
				} else if (key2.equals(ReserveListFragment.class.getName())) {
					if (isPositive) {
						MainFragment mainFragment = (MainFragment) receiver;
						Context context = mainFragment.getContext();
						if (context != null) {
							// The battery prompt is considered only while at least one enabled
							// reservation exists, the power service is available, and the app is
							// not already exempt.
							if (ReserveScheduler.Companion.hasEnabledReserve()) {
								Object systemService = context.getSystemService(PowerManager.class);
								boolean needsBatteryExemption = systemService != null && !((PowerManager) systemService).isIgnoringBatteryOptimizations(context.getPackageName());
								if (needsBatteryExemption) {
									String res = "";
									// Ask only while the user has not dismissed the battery prompt
									if (AppSettings.getSaveData().getPrefStringOrDefault("BatteryOptIgnore", res).equals(res)) {
										// The confirmation dialog is answered through a
										// MenuActionHandler with mode 0 bound to this fragment.
										mainFragment.showDialog(new ConfirmDialogFragment(), new MenuActionHandler(mainFragment, 0));
									}
								}
							}
						}
					}
				} else if (key2.equals(DateSelectDialog.class.getName())) {
					// This branch has no check on the first argument, so any result carrying a
					// date string is applied.
					String str = data.getString("date");
					if (str != null) {
						if (str.length() == 0) {
							MainFragment mainFragment = (MainFragment) receiver;
							mainFragment.navigateToChildFragment(SelectedBundleHelper.newInstance(), this);
						} else {
							FragmentTimeTable fragmentTimeTable = null;
							// getChildFragmentManager throws when the fragment is not attached, so
							// the search runs only while it is added; otherwise the date is
							// dropped.
							if (((MainFragment) receiver).isAdded()) {
								MainFragment mainFragment = (MainFragment) receiver;
								// First time table among the child fragments
								Iterator iterator = mainFragment.getChildFragmentManager().getFragments().iterator();
								while (iterator.hasNext()) {
									Object item = iterator.next();
									if (item instanceof FragmentTimeTable) {
										fragmentTimeTable = (FragmentTimeTable) item;
										break;
									}
								}
							}
							if (fragmentTimeTable != null) {
								// The date is set on the time table, its programs are reloaded,
								// and then its views are refreshed, in that order.
								fragmentTimeTable.selectedDate = new JstDate(str);
								fragmentTimeTable.reloadPrograms();
								fragmentTimeTable.refreshViews();
							}
						}
					}
				} else if (key2.equals(DatePickerDialogFragment.class.getName())) {
					if (isPositive) {
						long selected = SelectedBundleHelper.getSelected(data);
						JstDate date = new JstDate(selected);
						String message = "選択した日付:" + selected;
						MainFragment mainFragment = (MainFragment) receiver;
						BaseProgramFragment.logMessage(message);
						date.normalizeBusinessDay();
						FragmentTimeTable fragmentTimeTable = null;
						// Same attached check and first-match search as the date-string branch,
						// but the date applied comes from the picker and is normalized.
						if (mainFragment.isAdded()) {
							// First time table among the child fragments
							Iterator iterator = mainFragment.getChildFragmentManager().getFragments().iterator();
							while (iterator.hasNext()) {
								Object item = iterator.next();
								if (item instanceof FragmentTimeTable) {
									fragmentTimeTable = (FragmentTimeTable) item;
									break;
								}
							}
						}
						if (fragmentTimeTable != null) {
							fragmentTimeTable.selectedDate = date;
							fragmentTimeTable.reloadPrograms();
							fragmentTimeTable.refreshViews();
						}
					}
				}
				((MainFragment) receiver).requestCommand(Boolean.TRUE, 2000, null);
				return unit;
			}
			case 7: {
				boolean isPositive = (boolean) (Boolean) modal;
				String key2 = (String) key;
				Bundle data = (Bundle) payload;
				// Only reservation edits are handled here; every other key returns without effect
				// and, unlike kind 6, issues no follow-up command.
				if (key2.equals(ReserveEditFragment.class.getName())) {
					String message = (String)("予約編集を閉じた:" + isPositive);
					MainFragment2 mainFragment = (MainFragment2) receiver;
					BaseProgramFragment.logMessage(message);
					Context context = mainFragment.getContext();
					if (context != null) {
						// Adding requires both a live context and a confirmed edit.
						if (isPositive) {
							ReserveHelper.addReservation(context, data);
						}
					}
				}
				return unit;
			}
			// Any kind not listed above throws IllegalStateException, with the kind value in its
			// message.
			default: {
				// Fuel's request encoding is library code (the real Fuel does it): left out of the build.
				throw new IllegalStateException("kind " + kind);
/*
				// Builds a request from the method, path and parameters
				try {
					// In this branch the arguments are a method, a path and a parameter list, not
					// a dialog result; the return value is the built request, not Unit.
					Method method = (Method) modal;
					String path = (String) key;
					List content = (List) payload;
					J.d_2 factory = (J.d_2) receiver;
					URL url;
					try {
						url = new URL(path);
					} catch (MalformedURLException e) {
						String baseStr = "";
						if (baseStr.length() > 0 && m1.a_2.h(baseStr.charAt(x4.h_2.a0(baseStr)), '/', false)) {
							String substring = baseStr.substring(0, baseStr.length() - 1);
							baseStr = substring;
						}

						String loc;

						if (x4.h_2.m0(path, '/') | (path.length() == 0)) {
							loc = path;
						} else {
							// Gets a leading slash, so "a/b" becomes "/a/b" before it is joined to
							// the base.
							loc = "/".concat(path);
						}
						String url2 = baseStr + loc;
						url = new URL(url2);
					}
					URI uri;
					try {
						// toURI rejects URLs holding characters that are illegal in a URI, such as
						// a space.
						uri = url.toURI();
					} catch (URISyntaxException e) {
						String protocol = url.getProtocol();
						String userInfo = url.getUserInfo();
						String host = url.getHost();
						int port = url.getPort();
						String urlPath = url.getPath();
						String query = url.getQuery();
						String ref = url.getRef();

						// The multi-argument URI constructor quotes illegal characters instead of
						// rejecting them, so "a b" in the path becomes "a%20b".
						uri = new URI(protocol, userInfo, host, port, urlPath, query, ref);
					}
					// toASCIIString also percent-encodes any non-ASCII characters, so the final
					// URL is plain ASCII.
					URL url2 = new URL(uri.toASCIIString());
					// A null parameter list becomes an empty list, so the built request never
					// holds null.
					List list = content == null ? EmptyList.INSTANCE : content;
					q_2 headers = v2.f_2.r((q_2) factory.d);
					return new e_2(method, url2, headers, list);
				} catch (MalformedURLException | URISyntaxException error) {
					// Function3.invoke declares no checked exceptions, so sneakyThrow lets a
					// MalformedURLException or URISyntaxException escape unwrapped; callers see
					// the original exception type.
					throw sneakyThrow(error);
				}
*/
			}
		}
	}

	// Rethrows a checked exception without wrapping or declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable error) throws T {
		// T is erased at runtime, so this cast checks nothing and the original checked exception
		// is thrown unchanged. The RuntimeException return type lets callers write throw
		// sneakyThrow(e) so the compiler sees the path end.
		throw (T) error;
	}
}

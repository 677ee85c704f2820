/*
 * Runs one of several follow-up actions on a MainFragment when invoked with a result value, picked
 * by the action code fixed at construction. Codes 0 to 3, 11 and the default take a Bundle, while
 * 4 to 10 take a Boolean that is only null-checked. Most branches then reload content, switch the
 * visible fragment through replaceFragmentWithCallback with the host's result callback, or open
 * menu pages. Every branch returns Unit.
 */
package app.ui2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;

import jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.EpgEventFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.EpgEventListFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.MainFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.ReserveListFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.SearchFavoriteFragment;
import jp.gr.java_conf.dbit.struct.StationOrder;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class MenuActionHandler extends Lambda implements Function1 {
    /**
     * Selects the branch in invoke; values above 11 fall to the default branch.
     */
    public final int action;
    public final MainFragment host;

    public MenuActionHandler(MainFragment mainFragment, int i) {
        super(1);
        this.action = i;
        this.host = mainFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        int i = this.action;
        MainFragment mainFragment = this.host;
        switch (i) {
            case 0:
                Bundle args = (Bundle) obj;
                // Case 0 needs a non-null Bundle; a null one throws before any work.
                Intrinsics.checkNotNullParameter(args, "it");
                androidx.fragment.app.Fragment fragment = mainFragment;
                Context context = fragment.getActivity();
                // With no attached activity, or no PowerManager, nothing happens.
                if (context != null) {
                    PowerManager powerManager = context.getSystemService(PowerManager.class);
                    // Ask the user to exempt the app from battery optimization
                    if (powerManager != null && !powerManager.isIgnoringBatteryOptimizations(context.getPackageName())) {
                        Intent intent = new Intent("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS");
                        intent.setData(Uri.parse("package:" + context.getPackageName()));
                        fragment.startActivity(intent);
                    }
                }
                return unit;
            case 1:
                Bundle permissionResult = (Bundle) obj;
                // Logs the result Bundle, which may be null, then reloads content.
                BaseProgramFragment.Companion.logMessage("call checkInit first permission:" + permissionResult);
                mainFragment.loadContent();
                return unit;
            case 2:
                Bundle bundle = (Bundle) obj;
                // Runs the StationOrder integrity check first, then reloads content.
                StationOrder.integrityCheck();
                mainFragment.loadContent();
                return unit;
            case 3:
                Bundle bundle2 = (Bundle) obj;
                // A null Bundle skips both the log and the forward. Otherwise the flag, the class
                // name (empty when missing) and the Bundle go to the host's source handler, and
                // the log line is prefixed as a default callback.
                if (bundle2 != null) {
                    boolean z = bundle2.getBoolean("FragmentResult");
                    String string = bundle2.getString("FragmentJavaClass");
                    if (string == null) {
                        string = "";
                    }
                    String str = "デフォルトコールバック:" + string + " " + z;
                    BaseProgramFragment.Companion.logMessage(str);
                    mainFragment.getSource().invoke(Boolean.valueOf(z), string, bundle2);
                }
                return unit;
            case 4:
                ((Boolean) obj).getClass();
                // The getClass call just before this throws on a null Boolean, so codes 4 to 10
                // need a non-null argument. This fragment gets an empty arguments Bundle before
                // the switch.
                ReserveListFragment reserveListFragment = new ReserveListFragment();
                reserveListFragment.setArguments(new Bundle());
                mainFragment.replaceFragmentWithCallback(reserveListFragment, mainFragment.getResultCallback());
                mainFragment.hideProgress();
                return unit;
            case 5:
                ((Boolean) obj).getClass();
                // Unlike 4, 8 and 9, this fragment is shown without an arguments Bundle.
                mainFragment.replaceFragmentWithCallback(new SearchFavoriteFragment(), mainFragment.getResultCallback());
                mainFragment.hideProgress();
                return unit;
            case 6:
                ((Boolean) obj).getClass();
                mainFragment.openMenuPage();
                return unit;
            case 7:
                ((Boolean) obj).getClass();
                mainFragment.openMenuPage();
                // Opens the menu page, then the station picker, in that order.
                mainFragment.openStationPicker();
                return unit;
            case 8:
                ((Boolean) obj).getClass();
                EpgEventFragment epgEventFragment = new EpgEventFragment();
                epgEventFragment.setArguments(new Bundle());
                mainFragment.replaceFragmentWithCallback(epgEventFragment, mainFragment.getResultCallback());
                mainFragment.hideProgress();
                return unit;
            case 9:
                ((Boolean) obj).getClass();
                EpgEventListFragment eventListFragment = new EpgEventListFragment();
                eventListFragment.setArguments(new Bundle());
                mainFragment.replaceFragmentWithCallback(eventListFragment, mainFragment.getResultCallback());
                mainFragment.hideProgress();
                return unit;
            case 10:
                ((Boolean) obj).getClass();
                mainFragment.refreshTimeTable();
                // Does not reload content, unlike codes 1, 2, 11 and the default.
                mainFragment.scrollToNow();
                return unit;
            case 11:
                Bundle bundle3 = (Bundle) obj;
                mainFragment.loadContent();
                return unit;
            default:
                Bundle bundle4 = (Bundle) obj;
                // The default branch refreshes the menu before reloading; codes 1, 2 and 11 only
                // reload.
                mainFragment.updateMenu();
                mainFragment.loadContent();
                return unit;
        }
    }
}

/*
 * Click listener that runs one of four actions on a MainFragment, chosen by the action code given
 * at construction. Code 0 sends two commands to the host. Codes 1 and 2 look up the first
 * FragmentTimeTable among the host's child fragments and move its date by -1 or +1. Any other code
 * refreshes the host's time table.
 */
package app.ui2;

import android.view.View;

import java.util.Iterator;

import jp.gr.java_conf.dbit.radioprogramguide2.FragmentTimeTable;
import jp.gr.java_conf.dbit.radioprogramguide2.MainFragment;
import androidx.fragment.app.Fragment;
import kotlin.jvm.internal.Intrinsics;

public final class ClickHandler implements View.OnClickListener {
    /**
     * Chosen at construction and never changed. 0 sends commands, 1 steps back, 2 steps forward,
     * and any other value refreshes.
     */
    public final int action;
    public final MainFragment owner;

    public ClickHandler(MainFragment timeTableHostFragment, int i) {
        this.action = i;
        this.owner = timeTableHostFragment;
    }

    @Override
    public final void onClick(View view) {
        Fragment fragment;
        int i = this.action;
        MainFragment host = this.owner;
        switch (i) {
            case 0:
                Intrinsics.checkNotNullParameter(host, "this$0");
                // Both commands go out in this order: 2000 with Boolean.TRUE first, then 2001 with
                // no argument.
                host.requestCommand(Boolean.TRUE, 2000, null);
                host.requestCommand(null, 2001, null);
                return;
            case 1:
                Intrinsics.checkNotNullParameter(host, "this$0");
                FragmentTimeTable fragmentTimeTable = null;
                // getChildFragmentManager throws if the fragment is not attached, so an unattached
                // host leaves fragmentTimeTable null and the click does nothing.
                if (host.isAdded()) {
                    // Scans the child fragments in list order and stops at the first
                    // FragmentTimeTable. If there is none, fragment ends up null.
                    Iterator it = host.getChildFragmentManager().getFragments().iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            fragment = null;
                            break;
                        }
                        Fragment candidate = (Fragment) it.next();
                        if (candidate instanceof FragmentTimeTable) {
                            fragment = candidate;
                            break;
                        }
                    }
                    if (fragment instanceof FragmentTimeTable) {
                        fragmentTimeTable = (FragmentTimeTable) fragment;
                    }
                }
                // With no time table found, the click is silently ignored.
                if (fragmentTimeTable != null) {
                    fragmentTimeTable.moveDate(-1);
                    return;
                }
                return;
            // Same lookup as case 1, but moves the date by +1 instead of -1.
            case 2:
                Intrinsics.checkNotNullParameter(host, "this$0");
                FragmentTimeTable fragmentTimeTable2 = null;
                if (host.isAdded()) {
                    Iterator it2 = host.getChildFragmentManager().getFragments().iterator();
                    while (true) {
                        if (!it2.hasNext()) {
                            fragment = null;
                            break;
                        }
                        Fragment candidate2 = (Fragment) it2.next();
                        if (candidate2 instanceof FragmentTimeTable) {
                            fragment = candidate2;
                            break;
                        }
                    }
                    if (fragment instanceof FragmentTimeTable) {
                        fragmentTimeTable2 = (FragmentTimeTable) fragment;
                    }
                }
                if (fragmentTimeTable2 != null) {
                    fragmentTimeTable2.moveDate(1);
                    return;
                }
                return;
            default:
                // Every code other than 0, 1 and 2 lands here, so an unexpected value refreshes
                // the table rather than failing.
                Intrinsics.checkNotNullParameter(host, "this$0");
                host.refreshTimeTable();
                return;
        }
    }
}

/*
 * Builds a new EPG fragment for an EpgFragmentArgs entry and picks its class by the EpgType's
 * ordinal: 0 gives EpgListFragment, 1 gives EpgDayFragment and 2 gives FragmentEpg.
 */
package jp.gr.java_conf.dbit.radioprogramguide2;

import android.os.Bundle;

public final class EpgFragmentFactory {

  public static FragmentEpgBase create(EpgFragmentArgs args) {
    Bundle bundle;

    switch (args.type.ordinal()) {
      case 0:
        EpgListFragment.Companion.getClass();
        bundle = new Bundle();
        // putAll copies the stored entries into a fresh Bundle, so the fragment's arguments are
        // separate from args.args.
        bundle.putAll(args.args);
        EpgListFragment fragment = new EpgListFragment();
        fragment.setArguments(bundle);
        return fragment;
      case 1:
        EpgDayFragment.Companion.getClass();
        bundle = new Bundle();
        bundle.putAll(args.args);
        EpgDayFragment fragment2 = new EpgDayFragment();
        fragment2.setArguments(bundle);
        return fragment2;
      case 2:
        FragmentEpg.Companion.getClass();
        bundle = new Bundle();
        bundle.putAll(args.args);
        FragmentEpg fragment3 = new FragmentEpg();
        fragment3.setArguments(bundle);
        return fragment3;
      // Any other ordinal throws.
      default:
        throw new kotlin.NoWhenBranchMatchedException();
    }
  }
}

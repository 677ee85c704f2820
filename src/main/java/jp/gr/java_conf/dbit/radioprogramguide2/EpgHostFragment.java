/*
 * Hosts one EPG child fragment and relays results to its children. onViewCreated,
 * replaceEpgFragment and selectNowPos each build the child with createDefaultEpg and replace
 * whatever is in container 2131296716 of the child FragmentManager. Each call therefore rebuilds
 * the child from the latest argsHistory entry or the now_epg_type setting at the time of the call.
 * onResult fans each result Bundle out to the children.
 */
package jp.gr.java_conf.dbit.radioprogramguide2;

import app.radio.ResultListener;

import app.ui2.EpgHostCompanion;
import app.ui2.AppSettings;
import app.ui2.AppSettings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import kotlin.jvm.internal.Intrinsics;

/**
 * Host Fragment for EPG Fragments.
 */
public final class EpgHostFragment extends TabPageFragment implements ResultListener {

  public static final EpgHostCompanion Companion = new EpgHostCompanion();

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Intrinsics.checkNotNullParameter(inflater, "inflater");
    View rootView = inflater.inflate(2131492976, container, false);
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The inflated root must be a FrameLayout, or this cast throws ClassCastException.
    FrameLayout frameLayout = (FrameLayout) rootView;
    return frameLayout;
  }

  @Override
  public final void onDestroyView() {
    super.onDestroyView();
  }

  @Override
  public final void initLayout() {

  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    Intrinsics.checkNotNullParameter(view, "view");
    super.onViewCreated(view, savedInstanceState);

    // Runs on every view creation; after recreation, replace also removes any child the child
    // FragmentManager restored, so only the fresh child is left.
    FragmentEpgBase childFragment = createDefaultEpg();

    FragmentManager host = getChildFragmentManager();
    FragmentTransaction transaction = host.beginTransaction();
    transaction.replace(2131296716, childFragment);
    // commitAllowingStateLoss lets the swap go through even when it is called after state was
    // saved.
    transaction.commitAllowingStateLoss();
  }

  /**
   * Only children that implement ResultListener and for which isAdded() returns true receive the result.
   */
  @Override
  public final void onResult(Bundle result) {
    for (Fragment item : (List<Fragment>) getChildFragmentManager().getFragments()) {
      if (item instanceof ResultListener && item.isAdded()) {
        ((ResultListener) item).onResult(result);
      }
    }
  }

  /**
   * Repeats the steps of onViewCreated, so the child is rebuilt from argsHistory or the now_epg_type setting.
   */
  public final void replaceEpgFragment() {
    FragmentEpgBase childFragment = createDefaultEpg();

    FragmentManager host = getChildFragmentManager();
    FragmentTransaction transaction = host.beginTransaction();
    transaction.replace(2131296716, childFragment);
    transaction.commitAllowingStateLoss();
  }

  /**
   * Has the same effect as replaceEpgFragment.
   */
  public final void selectNowPos() {
    replaceEpgFragment();
  }

  /**
   * An entry from argsHistory via CollectionsKt.lastOrNull takes precedence. Only when that is null does
   * now_epg_type decide: "table" gives FragmentEpg, and anything else gives EpgListFragment.
   */
  public static FragmentEpgBase createDefaultEpg() {
    FragmentEpgBase.Companion.getClass();
    FragmentEpgBase epgFragment;
    // lastOrNull returns null for an empty history, which sends control to the setting check
    // below.
    EpgFragmentArgs args = (EpgFragmentArgs) kotlin.collections.CollectionsKt.lastOrNull(FragmentEpgBase.argsHistory);
    if (args != null) {
      epgFragment = EpgFragmentFactory.create(args);
    } else {
      AppSettings.Companion.getClass();
      // The comparison is exact and case-sensitive; "Table", for example, falls through to
      // EpgListFragment.
      if (AppSettings.getSaveData().getString("now_epg_type").equals("table")) {
        FragmentEpg.Companion.getClass();
        epgFragment = new FragmentEpg();
        epgFragment.setArguments(new Bundle());
      } else {
        EpgListFragment.Companion.getClass();
        epgFragment = DefaultEpgFactory.newInstance();
      }
    }
    return epgFragment;
  }


}

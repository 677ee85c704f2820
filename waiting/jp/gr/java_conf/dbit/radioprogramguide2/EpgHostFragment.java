package jp.gr.java_conf.dbit.radioprogramguide2;

import app.radio.ResultListener;

import app.ui2.EpgHostCompanion;
import app.ui2.ExternalAppBridge;
import app.ui2.AppSettings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

import l0.BackStackRecord;
import l0.Fragment;
import l0.FragmentManager;
import q4.Intrinsics;

/**
 * Host Fragment for EPG Fragments.
 */
public final class EpgHostFragment extends TabPageFragment implements ResultListener {

  public static final EpgHostCompanion Companion = new EpgHostCompanion();

  @Override
  public final View R(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Intrinsics.e(inflater, "inflater");
    View rootView = inflater.inflate(2131492976, container, false);
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    FrameLayout frameLayout = (FrameLayout) rootView;
    return frameLayout;
  }

  @Override
  public final void T() {
    this.U_3 = true;
  }

  @Override
  public final void initLayout() {

  }

  @Override
  public final void c0(View view, Bundle savedInstanceState) {
    Intrinsics.e(view, "view");
    super.c0(view, savedInstanceState);

    FragmentEpgBase childFragment = createDefaultEpg();

    FragmentManager host = z();
    BackStackRecord transaction = new BackStackRecord(host);
    transaction.k(2131296716, childFragment);
    transaction.f(true, true);
  }

  /**
   * Only children that implement ResultListener and for which K() returns true receive the result.
   */
  @Override
  public final void onResult(Bundle result) {
    for (Fragment item : (List<Fragment>) z().c.g()) {
      if (item instanceof ResultListener && item.K()) {
        ((ResultListener) item).onResult(result);
      }
    }
  }

  /**
   * Repeats the steps of c0, so the child is rebuilt from argsHistory or the now_epg_type setting.
   */
  public final void replaceEpgFragment() {
    FragmentEpgBase childFragment = createDefaultEpg();

    FragmentManager host = z();
    BackStackRecord transaction = new BackStackRecord(host);
    transaction.k(2131296716, childFragment);
    transaction.f(true, true);
  }

  /**
   * An entry from argsHistory via d4.j_2.h0 takes precedence. Only when that is null does
   * now_epg_type decide: "table" gives FragmentEpg, and anything else gives EpgListFragment.
   */
  public static FragmentEpgBase createDefaultEpg() {
    FragmentEpgBase.Companion.getClass();
    FragmentEpgBase epgFragment;
    EpgFragmentArgs args = (EpgFragmentArgs) d4.j_2.h0(FragmentEpgBase.argsHistory);
    if (args != null) {
      epgFragment = EpgFragmentFactory.create(args);
    } else {
      AppSettings.Companion.getClass();
      if (ExternalAppBridge.getInstance().getString("now_epg_type").equals("table")) {
        FragmentEpg.Companion.getClass();
        epgFragment = new FragmentEpg();
        epgFragment.l0(new Bundle());
      } else {
        EpgListFragment.Companion.getClass();
        epgFragment = DefaultEpgFactory.newInstance();
      }
    }
    return epgFragment;
  }


}

package jp.gr.java_conf.dbit.radioprogramguide2;

import android.os.Bundle;

import app.ui2.AppException;
import app.ui2.ArgFunction4;
import app.ui2.BaseFragment2;
import app.ui2.FragmentResultCallback;
import app.ui2.FragmentResultForwarder;
import app.ui2.FragmentResultLambda;
import app.ui2.ReceiverLambda;
import app.ui2.TextChecks;

import java.util.List;

import jp.gr.java_conf.dbit.controller.PlayerControllerFragment;
import l0.BackStackRecord;
import l0.Fragment;
import l0.FragmentManager;
import q4.Intrinsics;

/**
 * Base activity that stacks program fragments in fg_container and attaches result handlers to
 * them, keyed by fragment tag or dialog tag. transform also handles the request codes 210000 to
 * 210004.
 */
public abstract class BaseFragmentActivity extends j.g_2 implements ArgFunction4 {    // Fragment表示機能の共通実装部

  public static final TextChecks Companion = new TextChecks();
  public boolean flag;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    TextChecks.log("ActivityBase:onCreate:" + savedInstanceState);
    super.onCreate(savedInstanceState);

    FragmentManager fragmentManager = x();
    Intrinsics.d(fragmentManager, "getSupportFragmentManager(...)");

    List fragments = fragmentManager.c.g();
    Intrinsics.d(fragments, "getFragments(...)");

    TextChecks.log("fragments = " + fragments.size() + " child = " + x().H());

    // Holds the last overlay seen, in list order. Each later overlay or dialog forwards its result
    // to it, and only one found before any overlay reports to this activity.
    BaseProgramFragment prev = null;

    // 復元されたフラグメントに結果リスナーを付け直す
    for (Fragment fragment : (List<Fragment>) fragments) {
      String tag = fragment.P_2;
      boolean isAdded = fragment.K();
      boolean isDetached = fragment.R;
      TextChecks.log(fragment + " tag=" + tag + " isAdded=" + isAdded + " isDetached=" + isDetached + " ");

      if (fragment instanceof BaseProgramFragment) {
        // Fragments of these exact classes are left alone: no transaction, no handler, and they
        // never become prev.
        if (!fragment.getClass().equals(FragmentTimeTable.class)
            && !fragment.getClass().equals(EpgFragment.class)
            && !fragment.getClass().equals(FragmentEpgTableChild.class)
            && !fragment.getClass().equals(FragmentEpgTimeline.class)
            && !fragment.getClass().equals(PlayerControllerFragment.class)) {

          BaseProgramFragment next = (BaseProgramFragment) fragment;
          TextChecks.log("overlap:".concat(next.getFragmentTag()));
          BackStackRecord transaction = new BackStackRecord(fragmentManager);
          transaction.b(new l0.Z_2(7, fragment));
          transaction.f(true, true);

          if (prev != null) {
            m1.a_2.y(fragment, next.getFragmentTag(), new FragmentResultForwarder(fragment, 0, prev));
          } else {
            m1.a_2.y(fragment, next.getFragmentTag(), new FragmentResultCallback(this, 0));
          }
          prev = next;
        }
      } else if (fragment instanceof BaseFragment2) {
        TextChecks.log("ダイアログを発見:" + fragment);
        if (prev != null) {
          // A dialog under an overlay gets a forwarder only when that overlay has a default
          // callback or launcher callback. Otherwise it is handled with o0(false, false) and gets
          // no handler.
          if (prev.getDefaultCallback() != null || prev.getDefaultLauncherCallback() != null) {
            String tag2 = ((BaseFragment2) fragment).getDialogTag();
            m1.a_2.y(fragment, tag2, new FragmentResultForwarder(fragment, 1, prev));
          } else {
            ((BaseFragment2) fragment).o0(false, false);
          }
        } else {
          String tag2 = ((BaseFragment2) fragment).getDialogTag();
          m1.a_2.y(fragment, tag2, new FragmentResultCallback(this, 1));
        }
      }
    }
  }

  /**
   * Subclasses override this. The default of null means no default listener.
   */
  public p4.l_2 getDefaultListener() {
    return null;
  }

  /**
   * When this returns null and showFragment gets no callback, showFragment registers no result
   * handler.
   */
  public p4.q_2 getDefaultCallback() {
    return null;
  }

  /**
   * Fragment の表示.
   *
   * @param fragment Fragment
   * @param listener 結果を受け取るリスナー
   */
  public final void replaceFragment(BaseProgramFragment fragment, p4.l_2 listener) {
    Intrinsics.e(fragment, "fragment");
    Intrinsics.e(listener, "listener");

    FragmentManager fragmentManager = x();
    BackStackRecord transaction = new BackStackRecord(fragmentManager);

    Fragment current = x().D(R.id.fg_container);
    // The comparison is by exact class, so a subclass instance counts as a different fragment. A
    // repeat is a no-op and its listener is not registered.
    if (current != null && current.getClass().equals(fragment.getClass())) {
      TextChecks.log("同一フラグメント" + fragment.getClass());
      return;
    }

    transaction.b = 2130772013;
    transaction.c = 2130772014;
    transaction.d = 2130772012;
    transaction.e = 2130772015;
    // The choice between h(..., 1) and k(...) here depends on x().H(), unlike showFragment, which
    // counts the fragments in the container.
    if (x().H() > 0) {
      transaction.h(R.id.fg_container, fragment, null, 1);
    } else {
      transaction.k(R.id.fg_container, fragment);
    }
    transaction.c();
    transaction.f(true, true);
    m1.a_2.y(fragment, fragment.getFragmentTag(), new ReceiverLambda(0, listener));
  }

  /**
   * transform always passes mode 6, and 6 & 2 = 2, so its callback is dropped and
   * getDefaultCallback() is used instead.
   */
  public static void showFragment(BaseFragmentActivity activity, BaseProgramFragment fragment,
                                  p4.q_2 callback, int mode) {
    // mode のビット 2 が立っていれば既定のコールバックを使う
    if ((mode & 2) != 0) {
      callback = null;
    }
    Intrinsics.e(fragment, "fragment");

    Fragment currentFragment = activity.x().D(R.id.fg_container);
    if (currentFragment != null) {
      TextChecks.log("フラグメントがすでに表示されている:" + currentFragment);
      if (currentFragment.getClass().equals(fragment.getClass())) {
        TextChecks.log("同一フラグメント" + fragment.getClass());
        return;
      }
    }

    FragmentManager fragmentManager = activity.x();
    BackStackRecord transaction = new BackStackRecord(fragmentManager);

    Fragment current = activity.x().E(fragment.getFragmentTag());
    if (current != null) {
      transaction.j(current);   // 前回の同じタグのフラグメントを削除
    }

    transaction.b = 2130772013;
    transaction.c = 2130772014;
    transaction.d = 2130772012;
    transaction.e = 2130772015;
    transaction.p = true;

    int backStack = activity.x().H();

    List fragments = activity.x().c.g();
    Intrinsics.d(fragments, "getFragments(...)");
    // The count is taken before commit, so it still includes a same-tag fragment queued for
    // removal by j. With 3 fragments and a back stack of 2, the log shows root=1.
    int overlapFragmentCount = 0;
    for (Fragment f : (List<Fragment>) fragments) {
      if (f.N == R.id.fg_container) {
        overlapFragmentCount++;
      }
    }
    TextChecks.log("overlapFragmentCount:total=" + overlapFragmentCount
        + " backStack=" + backStack + " root=" + (overlapFragmentCount - backStack));

    if (overlapFragmentCount > 0) {
      transaction.h(R.id.fg_container, fragment, null, 1);
    } else {
      transaction.k(R.id.fg_container, fragment);
    }

    transaction.c();
    transaction.f(true, true);

    // A null callback, whether passed in or cleared by mode, falls back to getDefaultCallback().
    // If that is also null, no handler is registered.
    if (callback == null) {
      callback = activity.getDefaultCallback();
    }
    if (callback != null) {
      m1.a_2.y(fragment, fragment.getFragmentTag(), new FragmentResultLambda(callback, 0));
    }
  }

  /**
   * The owner activity is set before q0, and the handler is keyed by getDialogTag(). This differs
   * from attachAndAdd only in ReceiverLambda selector 1 versus 2. A null listener skips
   * registration.
   */
  public final void detachAndAdd(BaseFragment2 fragment, p4.l_2 listener) {
    fragment.setOwnerActivity(this);
    fragment.q0(x(), fragment.getDialogTag());
    if (listener != null) {
      m1.a_2.y(fragment, fragment.getDialogTag(), new ReceiverLambda(1, listener));
    }
  }

  public final void attachAndAdd(BaseFragment2 fragment, p4.l_2 listener) {
    fragment.setOwnerActivity(this);
    fragment.q0(x(), fragment.getDialogTag());
    if (listener != null) {
      m1.a_2.y(fragment, fragment.getDialogTag(), new ReceiverLambda(2, listener));
    }
  }

  @Override
  public Object transform(int i, Object arg1, Object arg2, Object arg3) {
    switch (i) {
      case 210000:
        ReserveListFragment.Companion.getClass();
        ReserveListFragment reserveListFragment = new ReserveListFragment();
        reserveListFragment.l0(new Bundle());
        showFragment(this, reserveListFragment, null, 6);
        break;
      case 210001:
        PlayerListFragment.Companion.getClass();
        PlayerListFragment playerListFragment = new PlayerListFragment();
        showFragment(this, playerListFragment, null, 6);
        break;
      case 210002:
        EpgEventFragment.Companion.getClass();
        EpgEventFragment epgEventFragment = new EpgEventFragment();
        epgEventFragment.l0(new Bundle());
        showFragment(this, epgEventFragment, null, 6);
        break;
      case 210003:
        EpgEventListFragment.Companion.getClass();
        EpgEventListFragment epgEventListFragment = new EpgEventListFragment();
        epgEventListFragment.l0(new Bundle());
        showFragment(this, epgEventListFragment, null, 6);
        break;
      case 210004:
        SearchFavoriteFragment.Companion.getClass();
        SearchFavoriteFragment searchFavoriteFragment = new SearchFavoriteFragment();
        searchFavoriteFragment.l0(new Bundle());
        showFragment(this, searchFavoriteFragment, null, 6);
        break;
      default:
        throw new AppException();
    }
    return null;
  }
}

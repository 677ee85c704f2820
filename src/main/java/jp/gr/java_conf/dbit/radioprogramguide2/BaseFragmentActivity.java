/*
 * Shows BaseProgramFragment screens in the fg_container view and BaseFragment2 dialogs above them,
 * pushes each onto the back stack, and registers a fragment result listener keyed by the
 * fragment's getFragmentTag(). When the activity is recreated, onCreate walks the fragments the
 * FragmentManager restored, in getFragments() order, re-attaches the overlay screens and registers
 * their listeners again. The first overlay, or a dialog with no overlay before it, gets a handler
 * bound to this activity. Each later one gets a ReceiverLambda that holds the overlay seen just
 * before it. transform maps five action codes to new screens, which it shows through showFragment
 * with the activity's default callback.
 */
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
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import kotlin.jvm.internal.Intrinsics;

public abstract class BaseFragmentActivity extends androidx.appcompat.app.AppCompatActivity implements ArgFunction4 {    // Fragment表示機能の共通実装部

  public static final TextChecks Companion = new TextChecks();
  public boolean flag;

  public static void log(String s) {
    TextChecks.log(s);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    TextChecks.log("ActivityBase:onCreate:" + savedInstanceState);
    super.onCreate(savedInstanceState);

    FragmentManager fragmentManager = getSupportFragmentManager();
    Intrinsics.checkNotNullExpressionValue(fragmentManager, "getSupportFragmentManager(...)");

    // When nothing was restored this list is empty and the loop does nothing; otherwise it holds
    // every restored fragment, dialogs shown on this manager included.
    List fragments = fragmentManager.getFragments();
    Intrinsics.checkNotNullExpressionValue(fragments, "getFragments(...)");

    TextChecks.log("fragments = " + fragments.size() + " child = " + getSupportFragmentManager().getBackStackEntryCount());

    // Last overlay screen handled so far; each later overlay or dialog is wired to it instead of
    // to the activity.
    BaseProgramFragment prev = null;

    // 復元されたフラグメントに結果リスナーを付け直す
    for (Fragment fragment : (List<Fragment>) fragments) {
      String tag = fragment.getTag();
      boolean isAdded = fragment.isAdded();
      boolean isDetached = fragment.isDetached();
      TextChecks.log(fragment + " tag=" + tag + " isAdded=" + isAdded + " isDetached=" + isDetached + " ");

      if (fragment instanceof BaseProgramFragment) {
        // Fragments of these five classes are left alone: they are not re-attached, get no
        // listener and are never stored in prev, so the chain skips past them.
        if (!fragment.getClass().equals(FragmentTimeTable.class)
            && !fragment.getClass().equals(EpgFragment.class)
            && !fragment.getClass().equals(FragmentEpgTableChild.class)
            && !fragment.getClass().equals(FragmentEpgTimeline.class)
            && !fragment.getClass().equals(PlayerControllerFragment.class)) {

          BaseProgramFragment next = (BaseProgramFragment) fragment;
          TextChecks.log("overlap:".concat(next.getFragmentTag()));
          // Each overlay gets its own transaction. attach brings back a fragment left detached,
          // and commitAllowingStateLoss avoids the IllegalStateException a plain commit throws
          // once state has been saved.
          FragmentTransaction transaction = fragmentManager.beginTransaction();
          transaction.attach(fragment);
          transaction.commitAllowingStateLoss();

          // Chain example: overlays A then B are restored in that order, so A gets
          // FragmentResultLambda(this, 0) for the activity and B gets ReceiverLambda(B, 0, A);
          // dialogs use the same two classes with selector 1.
          if (prev != null) {
            androidx.fragment.app.FragmentKt.setFragmentResultListener(fragment, next.getFragmentTag(), new ReceiverLambda(fragment, 0, prev));
          } else {
            androidx.fragment.app.FragmentKt.setFragmentResultListener(fragment, next.getFragmentTag(), new FragmentResultLambda(this, 0));
          }
          prev = next;
        }
      } else if (fragment instanceof BaseFragment2) {
        TextChecks.log("ダイアログを発見:" + fragment);
        if (prev != null) {
          // A dialog under an overlay gets a forwarder only when that overlay has a default
          // callback or launcher callback. Otherwise it is dismissed and gets
          // no handler.
          if (prev.getDefaultCallback() != null || prev.getDefaultLauncherCallback() != null) {
            String tag2 = ((BaseFragment2) fragment).getFragmentTag();
            androidx.fragment.app.FragmentKt.setFragmentResultListener(fragment, tag2, new ReceiverLambda(fragment, 1, prev));
          } else {
            ((BaseFragment2) fragment).dismiss();
          }
        } else {
          // A dialog found before any overlay is handled like the first overlay, except that it
          // uses selector 1.
          String tag2 = ((BaseFragment2) fragment).getFragmentTag();
          androidx.fragment.app.FragmentKt.setFragmentResultListener(fragment, tag2, new FragmentResultLambda(this, 1));
        }
      }
    }
  }

  public kotlin.jvm.functions.Function1 getDefaultListener() {
    return null;
  }

  /**
   * showFragment uses this when its callback is null or dropped by mode; the null returned here
   * means no listener is registered at all.
   */
  public kotlin.jvm.functions.Function3 getDefaultCallback() {
    return null;
  }

  /**
   * Fragment の表示.
   *
   * @param fragment Fragment
   * @param listener 結果を受け取るリスナー
   */
  public final void replaceFragment(BaseProgramFragment fragment, kotlin.jvm.functions.Function1 listener) {
    Intrinsics.checkNotNullParameter(fragment, "fragment");
    Intrinsics.checkNotNullParameter(listener, "listener");

    FragmentManager fragmentManager = getSupportFragmentManager();
    FragmentTransaction transaction = fragmentManager.beginTransaction();

    // A fragment of the same class already in the container ends the call: nothing is committed,
    // listener is never registered, and the transaction begun above is dropped.
    Fragment current = getSupportFragmentManager().findFragmentById(R.id.fg_container);
    if (current != null && current.getClass().equals(fragment.getClass())) {
      TextChecks.log("同一フラグメント" + fragment.getClass());
      return;
    }

    // The four IDs are the enter, exit, pop-enter and pop-exit animations in setCustomAnimations
    // order; showFragment passes the same four.
    transaction.setCustomAnimations(2130772013, 2130772014, 2130772012, 2130772015);
    // The choice between add(...) and replace(...) here depends on the back stack count, unlike showFragment, which
    // counts the fragments in the container.
    if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
      // Once anything is stacked, add leaves earlier screens in place under the new one; with an
      // empty back stack, replace swaps out the root screen.
      transaction.add(R.id.fg_container, fragment, null);
    } else {
      transaction.replace(R.id.fg_container, fragment);
    }
    transaction.addToBackStack(null);
    transaction.commitAllowingStateLoss();
    androidx.fragment.app.FragmentKt.setFragmentResultListener(fragment, fragment.getFragmentTag(), new FragmentResultForwarder(0, listener));
  }

  /**
   * Worked mode example: transform passes 6, and 6 & 2 = 2, so any callback passed in is discarded
   * and getDefaultCallback() decides; with mode 4, 4 & 2 = 0 and the given callback is kept. No
   * other bit of mode is read.
   */
  public static void showFragment(BaseFragmentActivity activity, BaseProgramFragment fragment,
                                  kotlin.jvm.functions.Function3 callback, int mode) {
    // mode のビット 2 が立っていれば既定のコールバックを使う
    if ((mode & 2) != 0) {
      callback = null;
    }
    Intrinsics.checkNotNullParameter(fragment, "fragment");

    Fragment currentFragment = activity.getSupportFragmentManager().findFragmentById(R.id.fg_container);
    // A repeated request for a screen of the class already showing returns before any transaction,
    // so no duplicate is stacked and no callback is registered.
    if (currentFragment != null) {
      TextChecks.log("フラグメントがすでに表示されている:" + currentFragment);
      if (currentFragment.getClass().equals(fragment.getClass())) {
        TextChecks.log("同一フラグメント" + fragment.getClass());
        return;
      }
    }

    FragmentManager fragmentManager = activity.getSupportFragmentManager();
    FragmentTransaction transaction = fragmentManager.beginTransaction();

    Fragment current = activity.getSupportFragmentManager().findFragmentByTag(fragment.getFragmentTag());
    if (current != null) {
      transaction.remove(current);   // 前回の同じタグのフラグメントを削除
    }

    transaction.setCustomAnimations(2130772013, 2130772014, 2130772012, 2130772015);
    transaction.setReorderingAllowed(true);

    int backStack = activity.getSupportFragmentManager().getBackStackEntryCount();

    List fragments = activity.getSupportFragmentManager().getFragments();
    Intrinsics.checkNotNullExpressionValue(fragments, "getFragments(...)");
    // The count is taken before commit, so it still includes a same-tag fragment queued for
    // removal by remove. With 3 fragments and a back stack of 2, the log shows root=1.
    int overlapFragmentCount = 0;
    for (Fragment f : (List<Fragment>) fragments) {
      // getId() is the container ID a fragment was added to, so fragments in other containers, or
      // added without one, are not counted.
      if (f.getId() == R.id.fg_container) {
        overlapFragmentCount++;
      }
    }
    TextChecks.log("overlapFragmentCount:total=" + overlapFragmentCount
        + " backStack=" + backStack + " root=" + (overlapFragmentCount - backStack));

    // Example: the first screen finds 0 fragments in the container and uses replace; the next
    // finds 1 and is added on top, leaving the first underneath.
    if (overlapFragmentCount > 0) {
      transaction.add(R.id.fg_container, fragment, null);
    } else {
      transaction.replace(R.id.fg_container, fragment);
    }

    transaction.addToBackStack(null);
    transaction.commitAllowingStateLoss();

    if (callback == null) {
      // Falls back to the activity-wide callback; if that is null too, the fragment is shown with
      // no result listener.
      callback = activity.getDefaultCallback();
    }
    if (callback != null) {
      androidx.fragment.app.FragmentKt.setFragmentResultListener(fragment, fragment.getFragmentTag(), new FragmentResultCallback(callback, 0));
    }
  }

  /**
   * The owner activity is set before show, and the handler is keyed by getFragmentTag(). This differs
   * from attachAndAdd only in ReceiverLambda selector 1 versus 2. A null listener skips
   * registration.
   */
  public final void detachAndAdd(BaseFragment2 fragment, kotlin.jvm.functions.Function1 listener) {
    fragment.setParentActivity(this);
    // The dialog's tag in the activity's FragmentManager and its result key are both
    // getFragmentTag(), the same key onCreate uses after recreation.
    fragment.show(getSupportFragmentManager(), fragment.getFragmentTag());
    if (listener != null) {
      androidx.fragment.app.FragmentKt.setFragmentResultListener(fragment, fragment.getFragmentTag(), new FragmentResultForwarder(1, listener));
    }
  }

  public final void attachAndAdd(BaseFragment2 fragment, kotlin.jvm.functions.Function1 listener) {
    fragment.setParentActivity(this);
    fragment.show(getSupportFragmentManager(), fragment.getFragmentTag());
    if (listener != null) {
      androidx.fragment.app.FragmentKt.setFragmentResultListener(fragment, fragment.getFragmentTag(), new FragmentResultForwarder(2, listener));
    }
  }

  @Override
  public Object transform(int i, Object arg1, Object arg2, Object arg3) {
    // Codes 210000 to 210004 open new ReserveListFragment, PlayerListFragment, EpgEventFragment,
    // EpgEventListFragment and SearchFavoriteFragment screens, in that order, each with mode 6 so
    // that showFragment uses getDefaultCallback(). PlayerListFragment alone gets no arguments
    // Bundle. Any other code throws AppException, and the return value is null whenever nothing is
    // thrown.
    switch (i) {
      case 210000:
        ReserveListFragment.Companion.getClass();
        ReserveListFragment reserveListFragment = new ReserveListFragment();
        reserveListFragment.setArguments(new Bundle());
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
        epgEventFragment.setArguments(new Bundle());
        showFragment(this, epgEventFragment, null, 6);
        break;
      case 210003:
        EpgEventListFragment.Companion.getClass();
        EpgEventListFragment epgEventListFragment = new EpgEventListFragment();
        epgEventListFragment.setArguments(new Bundle());
        showFragment(this, epgEventListFragment, null, 6);
        break;
      case 210004:
        SearchFavoriteFragment.Companion.getClass();
        SearchFavoriteFragment searchFavoriteFragment = new SearchFavoriteFragment();
        searchFavoriteFragment.setArguments(new Bundle());
        showFragment(this, searchFavoriteFragment, null, 6);
        break;
      default:
        throw new AppException();
    }
    return null;
  }
}

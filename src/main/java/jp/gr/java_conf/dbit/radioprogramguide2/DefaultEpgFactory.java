/*
 * Builds an EpgListFragment with an empty arguments Bundle, the fallback child for
 * EpgHostFragment.
 */
package jp.gr.java_conf.dbit.radioprogramguide2;

import android.os.Bundle;

public final class DefaultEpgFactory {

  public static EpgListFragment newInstance() {
    EpgListFragment fragment = new EpgListFragment();
    fragment.setArguments(new Bundle());
    return fragment;
  }
}

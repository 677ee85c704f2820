/*
 * Pairs an arguments Bundle with the EPG view type that EpgFragmentFactory builds.
 */
package jp.gr.java_conf.dbit.radioprogramguide2;

import android.os.Bundle;

public final class EpgFragmentArgs {
  public Bundle args;
  public FragmentEpgBase.EpgType type;
}

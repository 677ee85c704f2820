/*
 * Broadcast receiver that only calls ReserveListFragment.reloadReserves; it reads neither the
 * intent nor kind, so every broadcast it is registered for triggers a reload.
 */
package receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.gr.java_conf.dbit.radioprogramguide2.ReserveListFragment;

/**
 * ReserveListFragment's receiver (kind 4) for ACTION_RESERVE_UPDATE: the reserve list is reloaded.
 */
public final class ReserveReceiver extends BroadcastReceiver {
    public final int kind;
    public final ReserveListFragment fragment;

    public ReserveReceiver(int kind, ReserveListFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.reloadReserves();
    }
}

/*
 * Reservation helpers. newReserveFragment puts a reservation's JSON text and index into a
 * ReserveEditFragment's arguments. addReservation parses a reservation from the bundle's "json"
 * string, adds it, removes expired entries, saves, updates alarms and shows a toast.
 */
package app.ui2;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import jp.gr.java_conf.dbit.radioprogramguide2.ReserveEditFragment;
import jp.gr.java_conf.dbit.struct.ReserveInfo;
import jp.gr.java_conf.dbit.struct.ReserveInfoManager;
import jp.gr.java_conf.dbit.struct.ReserveInfoUtilKt;
import jp.gr.java_conf.dbit.struct.ReserveScheduler;
import jp.gr.java_conf.dbit.struct.ReserveStoreKt;
import jp.gr.java_conf.dbit.struct.StructLockHolder;
import kotlin.jvm.internal.Intrinsics;

/**
 * 定型処理
 *
 */
public final class ReserveHelper {

    // 予約フラグメントの取得
    public static ReserveEditFragment newReserveFragment(int index, String str) {
        // The text must be non-null; the index is stored without checks.
        Intrinsics.checkNotNullParameter(str, "text");

        ReserveEditFragment fragment = new ReserveEditFragment();

        Bundle args = new Bundle();
        args.putString("json", str);
        args.putInt("index", index);
        // The return value is not used.
        fragment.getFragmentTag();

        fragment.setArguments(args);
        return fragment;
    }

    // 追加するだけで、変更はしない
    public static int addReservation(Context context, Bundle bundle) {
        Intrinsics.checkNotNullParameter(bundle, "bundle");
        // A null context returns -1 before the bundle is read, so nothing is added or saved.
        if (context == null) {
            return -1;
        } else {
            ReserveStoreKt store = ReserveInfoManager.Companion;

            String inputStr = bundle.getString("json");
            store.getClass();
            ReserveInfo reserveInfo = ReserveStoreKt.reserveFromJson(inputStr);

            ReserveInfo.Companion.getClass();
            // The store is saved only after both the add and the removal of expired entries, and
            // alarms are updated only after the save.
            ReserveInfoUtilKt.add2(reserveInfo);
            ReserveInfoUtilKt.removeExpired();
            ReserveStoreKt.getManager()._save();

            StructLockHolder.Companion.getClass();
            ReserveScheduler.updateAlarms(context);

            Toast.makeText(context, "予約を追加しました\n予約の編集は「予約リスト」から行います", Toast.LENGTH_SHORT).show();
            // Returns the parsed reservation's keyIndex, while -1 signals a null context.
            return reserveInfo.keyIndex;
        }
    }
}

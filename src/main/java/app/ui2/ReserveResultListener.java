/*
 * A one-argument function object that takes the editor's result bundle. When there is one, it
 * turns the saved programme into a new reservation and asks EpgEventFragment to open the
 * reservation editor for it.
 */
package app.ui2;

import android.os.Bundle;

import jp.gr.java_conf.dbit.radioprogramguide2.EpgEventFragment;
import jp.gr.java_conf.dbit.struct.EpgEventInfo;
import jp.gr.java_conf.dbit.struct.ReserveInfo;
import jp.gr.java_conf.dbit.struct.ReserveInfoUtilKt;
import jp.gr.java_conf.dbit.struct.ReserveStoreKt;

/**
 * Result of the direct-reserve editor (EpgEditFragment): the saved program opens the reservation
 * editor, as a program's reserve button does; a cancelled editor does nothing.
 */
public final class ReserveResultListener extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final EpgEventFragment fragment;

    public ReserveResultListener(EpgEventFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // A non-Bundle argument would fail this cast; null passes it and skips the block.
        Bundle bundle = (Bundle) obj;
        if (bundle != null) {
            // The JSON goes through three conversions: programme info, then a ReserveInfo built
            // from it, then the reservation's own JSON, which is what the editor takes.
            EpgEventInfo info = EpgEventInfo.fromJson(bundle.getString("json"));
            ReserveInfo reserveInfo = ReserveInfoUtilKt.fromEpgEvent(info);
            String reserveJson = ReserveStoreKt.reserveToJson(reserveInfo);
            fragment.requestCommand(ReserveHelper.newReserveFragment(-1, reserveJson), 3000, null);
        }
        // Unit is returned in both cases, because Function1 must return a value.
        return kotlin.Unit.INSTANCE;
    }
}

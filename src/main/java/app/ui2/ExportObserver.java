/*
 * Callback for a yes/no answer on a FragmentEpgTableChild. Only Boolean.TRUE starts a live task
 * for the fragment's station with its selected ids; FALSE, null or a null station id do nothing.
 */
package app.ui2;

import android.content.Context;

import app.audio.adts.LivePlayerService;
import app.audio.adts.LiveTaskUtil;
import jp.gr.java_conf.dbit.radioprogramguide2.FragmentEpgTableChild;
import kotlin.jvm.internal.Intrinsics;

public final class ExportObserver implements BooleanCallback {
    public final FragmentEpgTableChild fragment;

    public ExportObserver(FragmentEpgTableChild owner) {
        this.fragment = owner;
    }

    @Override
    public void onResult(Boolean bl) {
        if (Intrinsics.areEqual(bl, Boolean.TRUE)) {
            Object observer = LivePlayerService.Companion;
            Context context = this.fragment.getContext();
            String stationId = this.fragment.stationId;
            if (stationId == null) {
                return;
            }
            // The selected ids are copied into a new array at callback time.
            String[] taskName = (String[]) this.fragment.selectedIds.toArray(new String[0]);
            observer.getClass();
            LiveTaskUtil.startLiveTask(context, stationId, taskName, null);
        }
    }
}

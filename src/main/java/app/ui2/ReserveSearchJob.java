/*
 * Inside a coroutine, runs the timefree downloads for every search parameter linked to the edited
 * reserve's keyIndex and counts the download requests. The screen work is then posted to the main
 * looper: hiding the progress view, refreshing the search rows and showing a toast with the count.
 */
package app.ui2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import jp.gr.java_conf.dbit.radioprogramguide2.ReserveEditFragment;
import jp.gr.java_conf.dbit.struct.ReserveScheduler;
import jp.gr.java_conf.dbit.struct.SearchParam;
import jp.gr.java_conf.dbit.struct.SearchParamStoreKt;
import databinding.ReserveBinding;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Re-runs the search keys of the edited "search_timefree" reserve, asking for the downloads of the
 * finished programmes they match, then hides the progress view and shows the keys again.
 */
public final class ReserveSearchJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;
    public final ReserveEditFragment fragment;

    public ReserveSearchJob(Context context, ReserveEditFragment fragment, Continuation continuation) {
        super(2, continuation);
        this.context = context;
        this.fragment = fragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new ReserveSearchJob(this.context, this.fragment, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a CoroutineScope or the cast fails; beyond that it is not
        // used.
        return ((ReserveSearchJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // The count is the sum of the executeSearchDownload results. For example, three parameters
        // returning 2, 0 and 1 give 5.
        int count = 0;
        // The searches run one after another with no suspension, so the toast comes only after all
        // of them have returned.
        for (SearchParam param : SearchParamStoreKt.getLiveDLTimefreeDownloads(this.fragment.obj.keyIndex)) {
            count += ReserveScheduler.Companion.executeSearchDownload(this.context, param);
        }
        // This final copy is needed because the posted lambda can only capture effectively final
        // locals.
        final int requested = count;
        // Posting to the main looper moves the view work onto the UI thread, whichever thread the
        // loop above ran on.
        new Handler(Looper.getMainLooper()).post(() -> {
            ReserveBinding binding = this.fragment.getBinding();
            // The binding is null once the fragment's view is gone; the row update and the toast
            // still run.
            if (binding != null) {
                binding.progressView.setVisibility(ViewUtils.visibilityOf(false));
            }
            this.fragment.updateSearchRows();
            // With a count of 5 the text ends in "（5件）"; a count of 0 is shown as well.
            Toast.makeText(this.context, "ダウンロードを依頼しました（" + requested + "件）", Toast.LENGTH_SHORT).show();
        });
        return Unit.INSTANCE;
    }
}

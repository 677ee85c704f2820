/*
 * Runs as a Kotlin Function0 on a worker thread: it loads each station's program list from
 * EpgCache and hands it to a ProgramViewPlacer coroutine on the main dispatcher for drawing. A
 * local list of Boolean flags tracks which stations are done, so each station is drawn at most
 * once per run. Interruption is handled cooperatively by checking the thread's interrupt flag
 * between steps and returning Unit. After the station passes, it polls until the fragment's
 * pendingRequest reaches the station count, then posts ProgramMenuRunnable 1 to the UI thread.
 */
package app.ui2;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import app.radio.JstDate;
import jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.EpgFragment;
import jp.gr.java_conf.dbit.struct.ProgramDateKey;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * 番組表を局ごとに順に描画する処理。
 */
public final class CacheLoadTask extends Lambda implements Function0 {


    /**
     * Holds the shared pendingRequest, reserveJob and touch mode that both branches read or
     * change.
     */
    public final EpgFragment fragment;
    public final int kind;
    /**
     * The kind value picks the branch in invoke. 0 loads and draws every station in turn. Any
     * other value waits 500 ms, resets touchMode and posts menu update 2 to the UI thread.
     */
    public CacheLoadTask(final EpgFragment epgFragment, final int n) {
        // Arity 0 matches Function0, whose invoke takes no arguments.
        super(0);
        this.kind = n;
        this.fragment = epgFragment;
    }

    
    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                final EpgFragment fragment = this.fragment;
                // The wait loop below compares pendingRequest with the station count, so it starts
                // this run at zero.
                fragment.pendingRequest = 0;

                // 全駅のフラグをfalseに初期化
                final int size = EpgFragment.stationList.size();
                // The flags are sized from stationList when the run starts; if the list shrinks
                // later, the bounds check inside the pass skips the indexes it no longer has.
                final ArrayList list = new ArrayList(size);
                for(int i = 0; i < size; i = i + 1) {

                    list.add(false);

                } // i
                int pendingCount = 0;

                // Passes repeat until every flag is set or the thread is interrupted; pendingCount
                // counts stations handled across all passes.
                while (Thread.currentThread().isInterrupted() == false && pendingCount < list.size()) {

                    // Snapshot of isReloading for this pass: true means not reloading, and then
                    // the loop stops after a single pass.
                    final boolean rangeCheckFlag = (EpgFragment.isReloading == false);
                    int index = 0;

                    while (index < list.size()) {

                        // 既にロード済みならスキップ
                        if (((Boolean)list.get(index)).booleanValue()) {
                            ++index;
                            continue;
                        }

                        // 配列の範囲外なのでスキップ
                        if (index >= EpgFragment.stationList.size()) {
                            ++index;
                            continue;
                        }

                        final String nameText = ((ProgramDateKey) EpgFragment.stationList.get(index)).name;
                        final JstDate dateText = ((ProgramDateKey) EpgFragment.stationList.get(index)).date;

                        // リロード時は条件を満たす局だけを処理する。
                        if (EpgFragment.isReloading == true) {

                            // While reloading, a station for which isCacheFresh returns false
                            // stays unflagged and is tried again on a later pass.
                            if (EpgCache.isCacheFresh(nameText, dateText) == false) {
                                ++index;
                                continue;
                            }

                        }

                        if (Thread.currentThread().isInterrupted()) { return Unit.INSTANCE; }

                        // 先にレイアウトを行う
                        EpgFragment.layoutPrograms(nameText, dateText);

                        if (Thread.currentThread().isInterrupted()) { return Unit.INSTANCE; }

                        // 番組情報を取得して描画
                        if (EpgFragment.isReloading == true) {
                            final List list2 = EpgCache.loadProgramsSynchronized(nameText, dateText);
                            // While reloading, a null result draws nothing, but the station is
                            // still flagged below and is not retried.
                            if (list2 != null) {
                                // 取得できた場合のみ番組表を描画。
                                fragment.reserveJob = kotlinx.coroutines.BuildersKt.launch(kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.Dispatchers.getMain()), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ProgramViewPlacer(list2, fragment, index, null));
                            }

                        }
                        else {

                            final List list3 = EpgCache.loadProgramsSynchronized(nameText, dateText);
                            List list4;
                            // Outside reload, a null result becomes an empty list, so a placer is
                            // launched for every station.
                            if (list3 != null) {
                                list4 = list3;
                            }
                            else {
                                list4 = CollectionsKt.emptyList();
                            }

                            // Each launch overwrites reserveJob, so afterwards it holds only the
                            // most recent placer job.
                            fragment.reserveJob = kotlinx.coroutines.BuildersKt.launch(kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.Dispatchers.getMain()), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ProgramViewPlacer(list4, fragment, index, null));
                        }

                        list.set(index, true);
                        ++pendingCount;
                        ++index;

                        try {
                            // The 1 ms sleep is an interruption point; an InterruptedException
                            // ends the task at once.
                            Thread.sleep(1L);
                        }
                        catch (InterruptedException interruptedException) {

                            return Unit.INSTANCE;
                        }

                        if (Thread.currentThread().isInterrupted()) { return Unit.INSTANCE; }

                        fragment.startPendingLoads();

                    } // 局ループ

                    BaseProgramFragment.logMessage("draw:フレーム描画:ループ脱出:" + pendingCount);

                    // リロードでない場合は一巡で終了
                    if (rangeCheckFlag == true) {
                        BaseProgramFragment.logMessage("exitFlag" + "によりループ終了:" + (list.size() - pendingCount));
                        break;
                    }

                    // スレッド停止確認
                    if (Thread.currentThread().isInterrupted()) { break; }

                    // When startPendingLoads returns false, the pass is retried after 300 ms
                    // instead of straight away.
                    if (fragment.startPendingLoads() == false) {

                        // スレッド停止確認
                        if (Thread.currentThread().isInterrupted()) { break; }

                        try { Thread.sleep(300L); } catch (InterruptedException interruptedException) { return Unit.INSTANCE; }

                    }

                } // whileループ



                // ロードスレッドを終了させる要求をされた場合は、ここから先へは進まない
                if (Thread.currentThread().isInterrupted()) { return Unit.INSTANCE; }

                // すべてのローディングタスクが完了するまで待つ
                while (fragment.pendingRequest < list.size()) {

                    // ロードスレッドを終了させる要求をされた場合は、ここから先へは進まない
                    if (Thread.currentThread().isInterrupted()) { return Unit.INSTANCE; }

                    if (fragment.startPendingLoads() == false) {

                        try { Thread.sleep(100L); } catch (InterruptedException interruptedException) { return Unit.INSTANCE; }

                    }
                }

                // UIスレッドで実行(nullチェック)
                final Activity activity = fragment.getActivity();
                // getActivity returns null once the fragment is detached, and then no menu update
                // is posted.
                if (activity != null) activity.runOnUiThread(new ProgramMenuRunnable(fragment, 1));


                if (Thread.currentThread().isInterrupted()) { break; }


                // A final 500 ms pause comes before one last startPendingLoads; an interrupt
                // during the sleep skips it.
                try {
                    Thread.sleep(500L);
                }
                catch (InterruptedException interruptedException) {
                    break;
                }

                fragment.startPendingLoads();


            } break; // case 0
            default:
                try {
                    Thread.sleep(500L);
                }
                catch (InterruptedException interruptedException) {
                    break;
                }

                // An interrupt that arrives after the sleep but without an exception is caught
                // here, so touch mode and the menu stay unchanged.
                if (!Thread.currentThread().isInterrupted()) {

                    fragment.setTouchMode(0);

                    final Activity activity2 = fragment.getActivity();
                    if (activity2 != null) { activity2.runOnUiThread(new ProgramMenuRunnable(fragment, 2)); }

                } // スレッド未停止
        } // switch
        // Every path that does not return early reaches this Unit result.
        return Unit.INSTANCE;
    }

}

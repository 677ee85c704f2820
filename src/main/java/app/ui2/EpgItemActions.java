/*
 * Routes click, play, menu and visibility events from an EPG program list to the fragment that
 * owns it. The mode picks the fragment type: mode 0 casts it to EpgDayFragment, and any other mode
 * casts it to EpgListFragment, so the fragment passed in must match its mode or the cast throws
 * ClassCastException. Each handler looks up the CacheKey at the given adapter position and acts on
 * its epgInfo. Visibility changes do something only in mode 0, where they move the day header's
 * target date or start a load when the progress item appears.
 */
package app.ui2;

import android.view.View;

import java.util.List;

import databinding.FragmentEpgDayBinding;
import app.list.ItemClickListener;
import app.radio.JstDate;
import app.radio.ProgramListAdapter;
import jp.gr.java_conf.dbit.common.MyRecyclerView;
import jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment;
import app.ui2.CacheKey.Type;
import jp.gr.java_conf.dbit.radioprogramguide2.EpgDayFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.EpgListFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.FragmentEpgBase;
import jp.gr.java_conf.dbit.struct.EpgEventInfo;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;

/**
 * EPG 番組リストの項目操作を処理する。
 *
 * mode=0: EpgDayFragment 用
 * それ以外: EpgListFragment 用
 */
public final class EpgItemActions extends ItemClickListener {

    public final int mode;
    public final FragmentEpgBase fragment;

    public EpgItemActions(FragmentEpgBase fragment, int mode) {
        super(6);
        this.mode = mode;
        this.fragment = fragment;
    }

    private final void handleItemView(ProgramListAdapter adapter, View view, int position) {
    }

    // 番組を選択する
    @Override
    public final void onItemClick(ProgramListAdapter adapter, int position) {
        FragmentEpgBase f = fragment;
        switch (mode) {
            case 0: {
                // A null adapter gives a null key, and the instanceof check then skips the call,
                // so a missing adapter or item is ignored without error.
                CacheKey ck = adapter != null ? ((EpgListAdapter) adapter).getItemAt(position) : null;
                if (ck instanceof CacheKey) {
                    ((EpgDayFragment)f).selectEvent(ck.epgInfo);
                }
                break;
            }
            default: {
                CacheKey ck = adapter != null ? ((EpgListAdapter) adapter).getItemAt(position) : null;
                if (ck instanceof CacheKey) {
                    EpgEventInfo ev = ck.epgInfo;
                    EpgListFragment epgList = (EpgListFragment)f;
                    // The event is also stored in currentEvent, the same field onItemMenu sets
                    // before it opens its popup.
                    epgList.currentEvent = ev;
                    epgList.selectEvent(ev);
                }
                break;
            }
        }
    }

    // 放送中ならライブ、タイムフリー対応ならタイムフリーで再生する
    @Override
    public final void onItemPlay(ProgramListAdapter adapter, int position) {
        FragmentEpgBase f = fragment;
        switch (mode) {
            case 0: {
                CacheKey ck = adapter != null ? ((EpgListAdapter) adapter).getItemAt(position) : null;
                if (ck instanceof CacheKey) {
                    long now = JstDate.getNowMillis();
                    EpgEventInfo ev = ck.epgInfo;
                    int r = ev.isNowBroadcasting(now);
                    EpgDayFragment w = (EpgDayFragment)f;
                    // A positive result from isNowBroadcasting plays the station live. Otherwise
                    // time-free playback runs only if canTimeFree allows it, so a program that is
                    // neither live nor time-free does nothing when tapped.
                    if (r > 0) {
                        w.playStation(ev.service_tag);
                    } else if (ev.canTimeFree()) {
                        w.playTimeFree(ev);
                    }
                }
                break;
            }
            default: {
                CacheKey ck = adapter != null ? ((EpgListAdapter) adapter).getItemAt(position) : null;
                if (ck instanceof CacheKey) {
                    long now = JstDate.getNowMillis();
                    EpgEventInfo ev = ck.epgInfo;
                    int r = ev.isNowBroadcasting(now);
                    EpgListFragment epgList = (EpgListFragment)f;
                    if (r > 0) {
                        epgList.playStation(ev.service_tag);
                    } else if (ev.canTimeFree()) {
                        epgList.playTimeFree(ev);
                    }
                }
                break;
            }
        }
    }

    // 番組のポップアップメニューを表示する
    @Override
    public final void onItemMenu(ProgramListAdapter adapter, View v, int position) {
        FragmentEpgBase f = fragment;
        switch (mode) {
            case 0: {
                // 処理なし
                break;
            }
            default: {
                CacheKey ck = adapter != null ? ((EpgListAdapter) adapter).getItemAt(position) : null;
                if (ck instanceof CacheKey) {
                    EpgEventInfo ev = ck.epgInfo;
                    EpgListFragment epgList = (EpgListFragment)f;
                    epgList.currentEvent = ev;
                    // currentEvent is set before the popup opens, so it already holds this event
                    // when a menu item is chosen through MenuItemClickListener.
                    epgList.showPopupMenu(v, 2131623944, new MenuItemClickListener(epgList, 0));
                }
                break;
            }
        }
    }

    /**
     * mode=0 のときのみ、1日の最後の番組とプログレス項目の表示状態に応じて処理する。
     */
    @Override
    public void onItemVisibilityChanged(boolean firstAppear, CacheKey cell) {
        FragmentEpgBase f = fragment;
        switch (mode) {
            case 0: {
                CacheKey ck = cell;
                Type type = ck.type;
                // Branches are matched by enum ordinal, not by constant, so reordering the Type
                // enum changes which branch runs; ordinals other than 0 and 3 do nothing.
                switch (type.ordinal()) {
                    case 0: {
                        String path = ck.path;
                        String msg = "EVENT:1日の最後のプログラム:" + path;
                        EpgDayFragment dayFrag = (EpgDayFragment) f;
                        BaseProgramFragment.logMessage(msg);
                        FragmentEpgDayBinding b = dayFrag.binding;
                        if (b != null) {
                            EpgListAdapter adapter = dayFrag.getProgramAdapter();
                            if (adapter != null) {
                                List cellList = adapter.getItems();
                                // The cell's position in the adapter's current list; if it is no
                                // longer there (-1), the handler stops without touching the
                                // header.
                                int idx = cellList.indexOf(ck);
                                if (idx < 0) break;
                                // スクロール位置からtarget決定
                                MyRecyclerView recyclerView = b.recyclerView;
                                int firstVisible = recyclerView.getFirstVisiblePosition();
                                // The midpoint of the first and last visible positions. For example,
                                // first 10 and last 20 give 15, so idx 12 is side 0 and idx 16 is side 1.
                                int visibleMiddle = (firstVisible + recyclerView.getLastVisibleItemPosition()) / 2;
                                int side = idx >= visibleMiddle ? 1 : 0;
                                String msg2 = "EVENT:" + firstAppear + " side=" + side + " pos=" + idx + " f=" + firstVisible + " " + path + " " + ck;
                                BaseProgramFragment.logMessage(msg2);
                                EpgEventInfo ev = ck.epgInfo;
                                // Only cells in the upper half of the screen (side 0) move
                                // targetTime. For a program on business day D, its appearance sets
                                // the target to D and its disappearance sets it to D+1. Cells in
                                // the lower half leave the header as it is.
                                if (firstAppear && side == 0) {
                                    dayFrag.targetTime = ev.getDateObject().copy();
                                    dayFrag.targetTime.normalizeBusinessDay();
                                } else if (!firstAppear && side == 0) {
                                    dayFrag.targetTime = ev.getDateObject().copy();
                                    dayFrag.targetTime.normalizeBusinessDay();
                                    dayFrag.targetTime.addDays(1);
                                } else {
                                    break;
                                }
                                // updateHeader is reached only after targetTime was set; the else
                                // branch above breaks before it.
                                dayFrag.updateHeader();
                                break;
                            }
                            break;
                        }
                        break;
                    }
                    case 3: {
                        // Only an appearance starts a load, and each new appearance launches
                        // another job.
                        if (firstAppear) {
                            // プログレス項目の表示で読み込みを開始する
                            String path2 = ck.path;
                            String msg3 = "EVENT:プログレスが表示された:" + path2;
                            EpgDayFragment dayFrag2 = (EpgDayFragment) f;
                            BaseProgramFragment.logMessage(msg3);
                            kotlin.jvm.functions.Function2<kotlinx.coroutines.CoroutineScope, kotlin.coroutines.Continuation<? super kotlin.Unit>, Object> loadJob = (s, c) -> LoadPlaylistJobKt.LoadPlaylistJob(dayFrag2, ck, c);
                            // The job runs in a new scope on Dispatchers.Default, so
                            // LoadPlaylistJob runs off the main thread and that scope is not
                            // cancelled together with the fragment.
                            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault()), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, loadJob);
                            break;
                        }
                        break;
                    }
                }
                break;
            }
            default: {
                // 何もしない
                break;
            }
        }
    }
}

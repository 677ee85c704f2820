package app.ui2;

import app.radio.ClickDispatcher;
import app.radio.SelectableAdapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ThreadPoolExecutor;

import jp.gr.java_conf.dbit.common.MyRecyclerView;
import jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.EpgEventListFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.R;
import jp.gr.java_conf.dbit.struct.EpgEventInfo;
import jp.gr.java_conf.dbit.struct.StructSource;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import databinding.FragmentEpgEventListBinding;

/**
 * What target, callback and extra must hold depends on kind; a mismatch fails at the cast when the
 * task runs.
 */
public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object callback;
    public final Object extra;

    public TaskRunnable(int i, Object obj, Object obj2, Object obj3) {
        this.kind = i;
        this.target = obj;
        this.callback = obj2;
        this.extra = obj3;
    }

    /**
     * Any failure, including a missing font provider, goes to loaderCallback.u and shuts the
     * executor down. On success the executor stays with the loader.
     */
    // EmojiCompat's font loader is library code (the real androidx.emoji2 does it): left out of the build.
/*
    private final void loadEmojiFont() {
        h0.m_2 config = (h0.m_2) this.target;
        f1.f_2 loaderCallback = (f1.f_2) this.callback;
        ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) this.extra;
        config.getClass();
        try {
            D0.Q_2 fontConfig = a.a_2.h(config.a);
            if (fontConfig == null) {
                throw new RuntimeException("EmojiCompat font provider not available on this device.");
            }
            h0.r_2 loader = (h0.r_2) (h0.i_2) fontConfig.b;
            // The executor is handed over while holding loader.d's lock.
            synchronized (loader.d) {
                loader.f = threadPoolExecutor;
            }
            ((h0.i_2) fontConfig.b).a(new h0.l_2(loaderCallback, threadPoolExecutor));
        } catch (Throwable th) {
            loaderCallback.u(th);
            threadPoolExecutor.shutdown();
        }
    }
*/

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                Object obj = this.target;
                Intrinsics.checkNotNullParameter(obj, "this$0");
                BaseProgramFragment baseProgramFragment = (BaseProgramFragment) obj;
                Object obj2 = this.extra;
                Intrinsics.checkNotNullParameter((String) obj2, "$path");
                baseProgramFragment.deleteDocumentFile((StructSource) this.callback, (String) obj2);
                break;
            case 1:
                Object obj3 = this.target;
                Intrinsics.checkNotNullParameter(obj3, "this$0");
                EpgEventListFragment epgEventListFragment = (EpgEventListFragment) obj3;
                Object obj4 = this.callback;
                Intrinsics.checkNotNullParameter((List) obj4, "$newList");
                // Skipped entirely unless K() holds and the binding still exists. 8 is View.GONE.
                if (epgEventListFragment.isAdded()) {
                    FragmentEpgEventListBinding stationOrderBinding = epgEventListFragment.binding;
                    if (stationOrderBinding != null) {
                        stationOrderBinding.progressBar.setVisibility(View.GONE);
                        SelectableAdapter selectableAdapter = epgEventListFragment.adapter;
                        List<EpgEventInfo> list = (List) obj4;
                        Unit unit;
                        if (selectableAdapter != null) {
                            ArrayList arrayList = new ArrayList();
                            // Selection carries over by path. With selected paths {a, c} and a new
                            // list [a, b], only the copy of a stays selected and c is dropped.
                            Set linkedHashSet = new LinkedHashSet();
                            ArrayList arrayList2 = selectableAdapter.selectedItems;
                            Iterator it = arrayList2.iterator();
                            while (it.hasNext()) {
                                linkedHashSet.add(((EpgEventInfo) it.next()).getPath());
                            }
                            arrayList2.clear();
                            for (EpgEventInfo epgEventInfo : list) {
                                // The adapter gets copies, so later changes to its items leave
                                // newList's elements untouched.
                                EpgEventInfo epgEventInfoCopy = epgEventInfo.copy();
                                if (linkedHashSet.contains(epgEventInfoCopy.getPath())) {
                                    arrayList2.add(epgEventInfoCopy);
                                }
                                arrayList.add(epgEventInfoCopy);
                            }
                            // The previous items are kept so MultiTypeDiffCallback can compare
                            // them with the new list.
                            List oldItems = selectableAdapter.items;
                            selectableAdapter.items = arrayList;
                            androidx.recyclerview.widget.DiffUtil.calculateDiff(new MultiTypeDiffCallback(oldItems, arrayList, 1)).dispatchUpdatesTo(selectableAdapter);
                            unit = Unit.INSTANCE;
                        } else {
                            unit = null;
                        }
                        Context context;
                        // A new adapter is created only when there was none and a context is
                        // available. It takes newList itself, not copies.
                        if (unit == null && (stationOrderBinding = epgEventListFragment.binding) != null && (context = epgEventListFragment.getContext()) != null) {
                            ColorRecyclerAdapter colorRecyclerAdapter = new ColorRecyclerAdapter(R.layout.list_item_with_icon, list, context, 1);
                            epgEventListFragment.adapter = colorRecyclerAdapter;
                            colorRecyclerAdapter.emptyView = stationOrderBinding.emptyText;
                            colorRecyclerAdapter.checkboxEnabled = true;
                            colorRecyclerAdapter.listener = new ClickDispatcher(4, epgEventListFragment);
                            stationOrderBinding.recyclerView.setAdapter(colorRecyclerAdapter);
                        }
                        ColorRecyclerAdapter colorRecyclerAdapter2 = epgEventListFragment.adapter;
                        if (colorRecyclerAdapter2 != null) {
                            // The highlight is applied whether the adapter was reused or just
                            // created.
                            colorRecyclerAdapter2.setHighlight((String) this.extra);
                        }
                        epgEventListFragment.updateSelectionUi();
                    }
                }
                break;
            // Kinds 2 (WorkManager), 3 (EmojiCompat) and the default (androidx.fragment) are
            // library code (the real libraries do that work): left out of the build.
/*
            case 2:
                Object obj5 = this.target;
                X0.s_2 runner = (X0.s_2) this.extra;
                X0.g_2 manager = (X0.g_2) obj5;
                manager.getClass();
                Object obj6 = this.callback;
                // Stays true if waiting for the result is interrupted or fails.
                boolean zBooleanValue = true;
                try {
                    zBooleanValue = ((Boolean) ((r3.d_2) obj6).get()).booleanValue();
                } catch (InterruptedException | ExecutionException unused) {
                }
                synchronized (manager.k) {
                    f1.j_2 id = Q4.b_2.k(runner.t);
                    String str = id.a;
                    // b runs only while d still returns this same runner for the key. Every
                    // element of j is then called with the id and the flag, all inside the k lock.
                    if (manager.d(str) == runner) {
                        manager.b(str);
                    }
                    W0.r_2.a().getClass();
                    Iterator it2 = manager.j.iterator();
                    while (it2.hasNext()) {
                        ((X0.c_2) it2.next()).b(id, zBooleanValue);
                    }
                }
                break;
            case 3:
                loadEmojiFont();
                break;
            // The container's transition for the view is ended before this$0 is passed on.
            default:
                Object obj7 = this.callback;
                Object obj8 = this.target;
                Object obj9 = this.extra;
                Intrinsics.checkNotNullParameter((ViewGroup) obj8, "$container");
                Intrinsics.checkNotNullParameter((l0.f_2) obj9, "this$0");
                ((ViewGroup) obj8).endViewTransition((View) obj7);
                ((l0.d0_2) ((l0.f_2) obj9).c.a).c((l0.f_2) obj9);
                break;
*/
        }
    }
}

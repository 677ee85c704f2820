package app.ui2;

import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import databinding.EpgListBinding;
import jp.gr.java_conf.dbit.common.MyRecyclerView;
import jp.gr.java_conf.dbit.radioprogramguide2.EpgEventFragment;
import jp.gr.java_conf.dbit.struct.EpgEventInfo;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

/**
 * Coroutine body that puts a freshly loaded event list into the fragment's recycler view and
 * scrolls to a target entry.
 */
public final class EpgListUpdateJob extends i4.i_2 implements p4.p_2 {
    public final EpgEventFragment fragment;
    public final List newList;
    public final String targetPath;

    public EpgListUpdateJob(EpgEventFragment epgEventFragment, ArrayList list, String path, g4.d_2 continuation) {
        super(2, continuation);
        this.fragment = epgEventFragment;
        this.newList = list;
        this.targetPath = path;
    }

    @Override
    public final g4.d_2 a(g4.d_2 continuation, Object obj) {
        // Each run gets a new instance bound to the given continuation, carrying the same
        // fragment, list and path.
        return new EpgListUpdateJob(this.fragment, (ArrayList) this.newList, this.targetPath, continuation);
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        z4.v_2 scope = (z4.v_2) obj;
        return ((EpgListUpdateJob) a((g4.d_2) obj2, scope)).j(c4.u_2.a);
    }

    @Override
    public final Object j(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        m1.a_2.z(obj);
        EpgEventFragment epgEventFragment = this.fragment;
        // Every early return leaves both the adapter and the list untouched.
        if (!epgEventFragment.K()) {
            return c4.u_2.a;
        }
        EpgListBinding epgListBinding = epgEventFragment.binding;
        if (epgListBinding == null) {
            return c4.u_2.a;
        }
        ((ProgressBar) epgListBinding.progressBar).setVisibility(8);
        RecyclerView recyclerView = (MyRecyclerView) epgListBinding.recyclerView;
        q4.h_2.d(recyclerView, "recyclerView");
        Context context = epgEventFragment.A();
        if (context == null) {
            return c4.u_2.a;
        }
        List list = this.newList;
        EpgEventAdapter epgEventAdapter = epgEventFragment.presenter;
        c4.u_2 unitValue = null;
        if (epgEventAdapter != null) {
            q4.h_2.e(list, "newList");
            List oldList = epgEventAdapter.items;
            // items is replaced before the diff result is applied, so the adapter already reports
            // the new contents when notified. The old list is kept only for the diff callback.
            epgEventAdapter.items = list;
            D0.s_2.c(new MultiTypeDiffCallback((ArrayList) oldList, (ArrayList) list, 3)).a(epgEventAdapter);
            unitValue = c4.u_2.a;
        }
        int i = 0;
        // A null unitValue means there was no adapter yet. On that first build no scrolling
        // happens.
        if (unitValue == null) {
            EpgEventAdapter newAdapter = new EpgEventAdapter((ArrayList) list, recyclerView, context);
            epgEventFragment.presenter = newAdapter;
            EpgListBinding epgListBinding2 = epgEventFragment.binding;
            TextView textView = epgListBinding2 != null ? (TextView) epgListBinding2.headerView : null;
            newAdapter.headerView = textView;
            newAdapter.showTouchHandle = false;
            newAdapter.clickListener = new ItemHolder(epgEventFragment);
            newAdapter.longClickListener = new ItemHolder(epgEventFragment);
            recyclerView.setAdapter(newAdapter);
        } else {
            String path = this.targetPath;
            // With no target path the list updates but keeps its position.
            if (path == null) {
                return c4.u_2.a;
            }
            // Scroll to the entry whose path matches the target
            Iterator it = list.iterator();
            while (it.hasNext()) {
                int next = i + 1;
                // Only the first entry with a matching path is used. If none matches, the position
                // stays as it is.
                if (q4.h_2.a(((EpgEventInfo) it.next()).getPath(), path)) {
                    recyclerView.l0(i);
                    return c4.u_2.a;
                }
                i = next;
            }
        }
        return c4.u_2.a;
    }
}

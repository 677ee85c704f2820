package app.ui2;

import java.util.List;

import c4.u_2;
import d4.j_2;
import jp.gr.java_conf.dbit.radioprogramguide2.EpgDayFragment;
import p4.l_2;
import q4.h_2;
import q4.i_2;

/**
 * Runs with a loaded list. The list is only null-checked, and the cache key alone decides whether
 * the screen refreshes.
 */
public final class TagListUpdater extends i_2 implements l_2 {
    public final int type;
    public final EpgDayFragment fragment;
    public final CacheKey cacheKey;

    public TagListUpdater(EpgDayFragment epgDayFragment, CacheKey cacheKey, int type) {
        super(1);
        this.type = type;
        this.fragment = epgDayFragment;
        this.cacheKey = cacheKey;
    }

    @Override
    public final Object i(Object arg) {
        int type = this.type;
        u_2 unit = u_2.a;
        CacheKey cacheKey = this.cacheKey;
        EpgDayFragment epgDayFragment = this.fragment;
        switch (type) {
            case 0:
                List list = (List) arg;
                h_2.e(list, "it");
                epgDayFragment.getClass();
                List<String> tags = epgDayFragment.searchParam.tags;
                h_2.d(tags, "tags");
                // Only a key whose tag matches the current tagIndex updates the view, so loads for
                // a tag the user has left are dropped.
                if (h_2.a(cacheKey.tag, (String) j_2.c0(epgDayFragment.tagIndex, tags))) {
                    EpgDayFragment.updateForCacheKey(epgDayFragment, cacheKey);
                }
                return unit;
            default:
                List list2 = (List) arg;
                h_2.e(list2, "it");
                EpgListAdapter programAdapter2 = epgDayFragment.getProgramAdapter();
                // Rebuild only when the adapter exists and its first item equals this cache key.
                if (programAdapter2 != null && h_2.a(programAdapter2.getItemAt(0), cacheKey)) {
                    epgDayFragment.setupRecyclerView();
                }
                return unit;
        }
    }
}

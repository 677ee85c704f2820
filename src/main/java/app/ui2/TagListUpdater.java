/*
 * Single-argument callback tied to an EpgDayFragment and a CacheKey. It must receive a non-null
 * Boolean, which it does not otherwise use, and it always returns Unit. Type 0 adds the key's
 * programs only while the key's tag matches the currently selected tag. Other types rebuild the
 * list only when the key is the adapter's first item.
 */
package app.ui2;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import jp.gr.java_conf.dbit.radioprogramguide2.EpgDayFragment;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class TagListUpdater extends Lambda implements Function1 {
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
    public final Object invoke(Object arg) {
        int type = this.type;
        Unit unit = Unit.INSTANCE;
        CacheKey cacheKey = this.cacheKey;
        EpgDayFragment epgDayFragment = this.fragment;
        switch (type) {
            case 0:
                Boolean list = (Boolean) arg;
                Intrinsics.checkNotNullParameter(list, "it");
                epgDayFragment.getClass();
                List<String> tags = epgDayFragment.getTagGroup().tags;
                Intrinsics.checkNotNullExpressionValue(tags, "tags");
                // getOrNull returns null instead of throwing when the tag index is out of range,
                // and the comparison then uses that null.
                if (Intrinsics.areEqual(cacheKey.tag, (String) CollectionsKt.getOrNull(tags, epgDayFragment.getTagIndex()))) {
                    epgDayFragment.addProgram(cacheKey);
                }
                return unit;
            default:
                Boolean list2 = (Boolean) arg;
                Intrinsics.checkNotNullParameter(list2, "it");
                EpgListAdapter programAdapter2 = epgDayFragment.getProgramAdapter();
                // With no adapter, the rebuild is skipped. Otherwise the first item is compared by
                // equality with the stored key.
                if (programAdapter2 != null && Intrinsics.areEqual(programAdapter2.getItemAt(0), cacheKey)) {
                    epgDayFragment.setupRecyclerView();
                }
                return unit;
        }
    }
}

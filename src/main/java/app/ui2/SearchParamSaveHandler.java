/*
 * Handles results for SearchFavoriteFragment. Kind 0 reads a SearchParam from the bundle's JSON.
 * It then passes the parameter to selectSearchParam when the delete flag is set, to
 * updateSearchParam when there is no index, or replaces the entry at the given index. For
 * non-delete results it also makes sure the reservation store holds an entry in reserve mode.
 * Every other kind forwards the bundle to the fragment's result callback.
 */
package app.ui2;

import android.os.BaseBundle;
import android.os.Bundle;

import java.util.Iterator;

import app.radio.SelectableAdapter;
import jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.SearchFavoriteFragment;
import jp.gr.java_conf.dbit.struct.AdapterItemBase;
import jp.gr.java_conf.dbit.struct.ReserveScheduler;
import jp.gr.java_conf.dbit.struct.ReserveInfoUtilKt;
import jp.gr.java_conf.dbit.struct.ReserveInfo;
import jp.gr.java_conf.dbit.struct.ReserveInfoManager;
import jp.gr.java_conf.dbit.struct.ReserveStoreKt;
import jp.gr.java_conf.dbit.struct.SearchParam;
import jp.gr.java_conf.dbit.struct.SearchParamManager;
import jp.gr.java_conf.dbit.struct.SearchParamStoreKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SearchParamSaveHandler extends Lambda implements Function1 {
    public final int kind;
    public final SearchFavoriteFragment fragment;

    public SearchParamSaveHandler(SearchFavoriteFragment searchFavoriteFragment, int kind) {
        super(1);
        this.kind = kind;
        this.fragment = searchFavoriteFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.kind;
        BaseBundle bundle = (Bundle) obj;
        switch (kind) {
            case 0:
                if (bundle != null) {
                    SearchParamStoreKt manager = SearchParamManager.Companion;
                    String json = bundle.getString("json");
                    manager.getClass();
                    SearchParam param = SearchParamStoreKt.parseSearchParam(json);
                    if (param == null) {
                        // Missing or unparseable JSON falls back to a new default SearchParam, so
                        // the method goes on instead of stopping.
                        param = new SearchParam();
                    }
                    // -1 marks a missing index, which sends the parameter to updateSearchParam
                    // instead of an in-place replacement.
                    int index = bundle.getInt("index", -1);
                    boolean delete = bundle.getBoolean("delete", false);
                    SearchFavoriteFragment fragment = this.fragment;
                    if (delete) {
                        // When deleting, the method stops after selectSearchParam, and the
                        // reservation check below runs only for saves.
                        fragment.selectSearchParam(index, param);
                    } else {
                        if (index < 0) {
                            fragment.updateSearchParam(param);
                        } else {
                            SelectableAdapter adapter = fragment._searchParamAdapter;
                            if (adapter != null) {
                                // index must lie within the adapter's items, or get throws.
                                AdapterItemBase current = (SearchParam) adapter.items.get(index);
                                // Replace only when the edited entry is still at this position
                                if (current != null && current.keyIndex == param.keyIndex) {
                                    // For example, if index 2 holds keyIndex 5, it is replaced
                                    // only by a parameter whose keyIndex is 5. Any other value
                                    // shows an error toast and nothing is saved.
                                    SearchParamAdapter favoriteAdapter = fragment._searchParamAdapter;
                                    if (favoriteAdapter != null) {
                                        favoriteAdapter.items.set(index, param);
                                        favoriteAdapter.notifyItemChanged(index);
                                    }
                                    // The whole stored list is written after the in-place change,
                                    // and the adapter is then refreshed from it.
                                    SearchParamStoreKt.saveAll();
                                    SearchParamAdapter refreshedAdapter = fragment._searchParamAdapter;
                                    if (refreshedAdapter != null) {
                                        refreshedAdapter.refreshSearchParams();
                                    }
                                } else {
                                    BaseProgramFragment.showToast(fragment.getContext(), "整合性エラー");
                                }
                            } else {
                                // Without an adapter the edit cannot be placed, so the same error
                                // toast is shown.
                                BaseProgramFragment.showToast(fragment.getContext(), "整合性エラー");
                            }
                        }
                        // Make sure a reservation entry exists when the search is not ignored
                        if (!Intrinsics.areEqual(param.getActionParam().reserve_mode, "ignore")) {
                            // This check runs for every non-delete result, including the two error
                            // cases above.
                            ReserveInfo.Companion.getClass();
                            ReserveInfoManager.Companion.getClass();
                            Iterator iterator = ReserveStoreKt.getList().iterator();
                            // The loop stops at the first reservation in reserve mode. Only when
                            // the list runs out without one is a search reservation created, added
                            // and saved, so at most one is added per call, and an empty store
                            // always gets one.
                            do {
                                if (!iterator.hasNext()) {
                                    ReserveScheduler.Companion.getClass();
                                    ReserveInfo info = ReserveScheduler.Companion.createSearchReserve();
                                    ReserveInfo.Companion.getClass();
                                    ReserveInfoUtilKt.add2(info);
                                    ReserveStoreKt.getManager()._save();
                                    break;
                                }
                            } while (!Intrinsics.areEqual(((ReserveInfo) iterator.next()).actionParam.reserve_mode, "reserve"));
                        }
                    }
                }
                return Unit.INSTANCE;
            default:
                // Any kind other than 0 passes the bundle, which may be null, straight to the
                // fragment's result callback.
                this.fragment.getResultCallback().invoke(bundle);
                return Unit.INSTANCE;
        }
    }
}

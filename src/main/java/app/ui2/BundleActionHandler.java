/*
 * Receives a Bundle and, depending on the kind chosen at construction, acts on the given
 * EventActions: kind 0 adds a saved search or a reservation, kind 1 starts playback, and any other
 * kind opens the station. Kind 0 picks its action from the class name stored under
 * FragmentJavaClass. Kinds other than 0 ignore the bundle's contents and only require it to be
 * non-null. The result is always Unit.
 */
package app.ui2;

import android.content.Context;
import android.os.Bundle;

import jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.EventActions;
import jp.gr.java_conf.dbit.radioprogramguide2.ReserveEditFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.ReserveSearchFragment;
import jp.gr.java_conf.dbit.struct.SearchParam;
import jp.gr.java_conf.dbit.struct.SearchParamManager;
import jp.gr.java_conf.dbit.struct.SearchParamStoreKt;

public final class BundleActionHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final EventActions fragment;

    public BundleActionHandler(EventActions eventActions, int kind) {
        super(1);
        this.kind = kind;
        this.fragment = eventActions;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.kind;
        EventActions fragment = this.fragment;
        // Kind 0 accepts a null bundle and does nothing with it. Kind 1 and the default branch
        // throw through the non-null check when given null.
        switch (kind) {
            case 0:
                Bundle bundle = (Bundle) obj;
                if (bundle != null) {
                    String string = bundle.getString("FragmentJavaClass");
                    // A missing class name becomes empty, so it matches neither branch and the
                    // bundle is ignored.
                    if (string == null) {
                        string = "";
                    }
                    if (string.equals(ReserveSearchFragment.class.getName())) {
                        SearchParamManager.Companion.getClass();
                        SearchParam searchParam = SearchParamStoreKt.parseSearchParam(bundle.getString("json"));
                        // When the JSON is missing or cannot be parsed, the result is null, so
                        // nothing is stored and no toast appears.
                        if (searchParam != null) {
                            SearchParamStoreKt.addSearchParam(searchParam);
                            BaseProgramFragment.showToast(fragment.getContext(), "検索条件を追加しました\n検索条件の編集は「検索設定」から行います");
                        }
                    } else if (string.equals(ReserveEditFragment.class.getName())) {
                        ReserveEditFragment.Companion companion = ReserveEditFragment.Companion;
                        Context context = fragment.getContext();
                        companion.getClass();
                        // The reservation is built from the same bundle, using the fragment's
                        // current context.
                        ReserveHelper.addReservation(context, bundle);
                    }
                }
                break;
            case 1:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((Bundle) obj, "it");
                fragment.playStation();
                break;
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((Bundle) obj, "it");
                fragment.openRadioStation();
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}

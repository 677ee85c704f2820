/*
 * A two-argument callback bound to a ReserveSearchFragment that writes a key/value pair into the
 * fragment's SearchParam, with kind choosing the field. Kind 0 parses the value as an int key
 * index, 1 sets the search type and refreshes the timefree setting visibility, 2 sets the concat
 * type, and any other kind sets the registration type on the action param. The key argument is
 * only null-checked. Every branch throws UninitializedPropertyAccessException naming "obj" while
 * the fragment's searchParam is still null.
 */
package app.ui2;

import jp.gr.java_conf.dbit.radioprogramguide2.ReserveSearchFragment;
import jp.gr.java_conf.dbit.struct.SearchParam;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SearchParamUpdater extends Lambda implements Function2 {


    public final ReserveSearchFragment fragment;
    public final int kind;
    public SearchParamUpdater(final ReserveSearchFragment reserveSearchFragment, final int kind) {
        super(2);
        this.kind = kind;
        this.fragment = reserveSearchFragment;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        switch (kind) {
            case 0:
                final String s = (String)o;
                final String s2 = (String)o2;
                Intrinsics.checkNotNullParameter(s, "key");
                Intrinsics.checkNotNullParameter(s2, "value");
                final SearchParam searchParam = fragment.searchParam;
                if (searchParam == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("obj");
                    throw null;
                }
                // Integer.parseInt turns "2" into 2; an empty or non-numeric value throws
                // NumberFormatException.
                searchParam.setLiveDLTimefreeReserveKeyIndex(Integer.parseInt(s2));
                return Unit.INSTANCE;
            case 1:
                final String s3 = (String)o;
                final String s4 = (String)o2;
                Intrinsics.checkNotNullParameter(s3, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(s4, "value");
                final SearchParam searchParam2 = fragment.searchParam;
                if (searchParam2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("obj");
                    throw null;
                }
                searchParam2.setLiveDLTimefreeSearchType(s4);
                // The visibility is refreshed after the setter so that it sees the new search
                // type.
                fragment.updateTimefreeSettingVisibility();
                return Unit.INSTANCE;
            case 2:
                final String s5 = (String)o;
                final String s6 = (String)o2;
                Intrinsics.checkNotNullParameter(s5, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(s6, "value");
                final SearchParam searchParam3 = fragment.searchParam;
                if (searchParam3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("obj");
                    throw null;
                }
                searchParam3.setLiveDLTimefreeConcatType(s6);
                return Unit.INSTANCE;
            default:
                final String s7 = (String)o;
                final String s8 = (String)o2;
                Intrinsics.checkNotNullParameter(s7, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(s8, "value");
                final SearchParam searchParam4 = fragment.searchParam;
                if (searchParam4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("obj");
                    throw null;
                }
                // The result of getActionParam is used without a null check, so it must already be
                // set.
                searchParam4.getActionParam().setLiveDLTimefreeRegistType(s8);
                return Unit.INSTANCE;
        }
    }
}

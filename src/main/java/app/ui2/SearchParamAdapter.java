/*
 * Selectable list adapter whose items are SearchParam objects. Each row shows the parameter's text
 * plus a label and colour derived from its reserve mode. onBindContent toggles an icon and a
 * button according to selectionLocked. refreshSearchParams rebuilds searchParams from copy() of
 * each current item, which keeps that list separate from the displayed items.
 */
package app.ui2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.radio.RowViewHolder;
import app.radio.SelectableAdapter;
import jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment;
import jp.gr.java_conf.dbit.struct.ReserveInfo;
import jp.gr.java_conf.dbit.struct.ReserveInfoUtilKt;
import jp.gr.java_conf.dbit.struct.SearchParam;
import kotlin.jvm.internal.Intrinsics;

public final class SearchParamAdapter extends SelectableAdapter {
    public ArrayList<SearchParam> searchParams = new ArrayList<>();

    // 変更対象の検索パラメーター抽出
    public final void refreshSearchParams() {
        // Cleared first, so repeated calls replace the list instead of appending duplicates.
        searchParams.clear();
        // Every element of items must be a SearchParam; any other element throws
        // ClassCastException here.
        for (SearchParam searchParam : (List<SearchParam>) (List) items)
            searchParams.add(searchParam.copy());
    }

    // ロック状態に応じてアイコンとボタンの表示を切替
    @Override
    public final void onBindContent(ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(viewGroup, "content");
        ImageView imageView = (ImageView) viewGroup.findViewById(2131296669);
        BaseProgramFragment.Companion.getClass();
        // The icon and the button receive opposite flags, so they switch in opposite directions
        // whenever selectionLocked changes.
        imageView.setVisibility(ViewUtils.visibilityOf(selectionLocked));
        ((ImageButton) viewGroup.findViewById(2131296783)).setVisibility(ViewUtils.visibilityOf(!selectionLocked));
    }

    // 表示更新（入力を表示）
    @Override
    public final void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder itemViewHolder, int i) {
        RowViewHolder holder = (RowViewHolder) itemViewHolder;
        super.bindHolder(holder);
        View view = holder.rowView;
        view.setTag(Integer.valueOf(i));
        // Set after bindHolder, so it replaces any background that bindHolder applied to this row.
        view.setBackgroundColor(colorNormal);
        SearchParam searchParam = ((SearchParam) items.get(i));
        ((TextView) view.findViewById(2131297388)).setText(searchParam.toString());
        TextView textView = (TextView) view.findViewById(2131297387);
        String reserveMode = searchParam.getActionParam().reserve_mode;
        ReserveInfo.Companion.getClass();
        textView.setText(ReserveInfoUtilKt.getReserveModeLabel(reserveMode));
        textView.setTextColor(ReserveInfoUtilKt.getReserveModeColor(reserveMode));
    }

    public SearchParamAdapter(int i, List list, Context context) {
        super(i, list, context);
    }
}

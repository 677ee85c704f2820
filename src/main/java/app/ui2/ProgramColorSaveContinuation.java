/*
 * Callback that receives a result bundle for the colour list screen; the mode fixed at
 * construction chooses how the bundle is handled. In mode 0 it parses the "json" entry into a
 * colour item, then adds it or replaces the item at "index". It then saves the colours and clears
 * the fragment's colorsChanged flag. Any other mode forwards a non-null bundle to the fragment's
 * editResultListener.
 */
package app.ui2;

import android.os.Bundle;

import app.radio.SelectableAdapter;
import jp.gr.java_conf.dbit.radioprogramguide2.ColorListFragment;
import jp.gr.java_conf.dbit.struct.ProgramColorInfo;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ProgramColorSaveContinuation extends Lambda implements Function1 {
    public final ColorListFragment fragment;

    public final int mode;

    public ProgramColorSaveContinuation(ColorListFragment fragment, int mode) {
        super(1);
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object bundle1) {
        int a = mode;
        Bundle bundle = (Bundle) bundle1;
        switch (a) {
            case 0: {
                ProgramColorInfo item = ProgramColorInfo.fromJson(bundle.getString("json"));
                // A missing index defaults to -1, which takes the add path. Index 2 instead
                // replaces the third item and refreshes only that row.
                int index = bundle.getInt("index", -1);

                // index が負なら新規追加、そうでなければ既存項目を置き換える
                if (index < 0) {
                    SelectableAdapter adapter = fragment.adapter;
                    adapter.addItem(item);
                } else {
                    ColorRecyclerAdapter recyclerAdapter = fragment.adapter;
                    recyclerAdapter.items.set(index, item);
                    recyclerAdapter.notifyItemChanged(index);
                }

                // 色を保存する
                ProgramColorInfo.save();
                // Cleared after the save, since the stored colours now match the list.
                fragment.colorsChanged = false;

                return Unit.INSTANCE;
            }
            default:
                if (bundle != null)
                    this.fragment.editResultListener.invoke(bundle);
                return Unit.INSTANCE;
        }
    }
}

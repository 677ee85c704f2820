/*
 * Lists `ScaleTable` entries in a `RecyclerView`. Each row shows the table's name and a
 * `ProgramView` preview whose pixel size is the table's column width and hour height multiplied by
 * `BaseProgramFragment.logFieldFlag`.
 */
package app.ui2;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import androidx.recyclerview.widget.RecyclerView;
import app.radio.RowViewHolder;
import app.radio.SelectableAdapter;
import jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.ProgramView;
import jp.gr.java_conf.dbit.radioprogramguide2.R;
import jp.gr.java_conf.dbit.struct.ScaleTable;

public final class ScaleTableAdapter extends SelectableAdapter {
    public static final ScaleTableCompanion Companion = new ScaleTableCompanion();

    public ScaleTableAdapter(int i, List list, Context context) {
        super(i, list, context);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder itemViewHolder, int i) {
        RowViewHolder rowViewHolder = (RowViewHolder) itemViewHolder;
        super.bindHolder(rowViewHolder);
        View view = rowViewHolder.rowView;
        // Every bind sets `colorNormal`, replacing whatever background color the row view had
        // before.
        view.setBackgroundColor(this.colorNormal);
        ScaleTable scaleTable = (ScaleTable) this.items.get(i);
        ((TextView) view.findViewById(R.id.textView_message_row)).setText(scaleTable.name);
        ProgramView programView = (ProgramView) view.findViewById(R.id.view_scale);
        ScaleTableCompanion scaleTableCompanion = Companion;
        float f = scaleTable.columnWidthDp;
        scaleTableCompanion.getClass();
        BaseProgramFragment.Companion configCompanion = BaseProgramFragment.Companion;
        configCompanion.getClass();
        // The product is truncated to an int. For example, `columnWidthDp` 40 with a multiplier of
        // 2.5 gives 100, and 41 gives 102.
        int logFieldFlag = (int) (f * BaseProgramFragment.logFieldFlag);
        float f2 = scaleTable.hourHeightDp;
        configCompanion.getClass();
        programView.setLayoutParams(new LinearLayout.LayoutParams(logFieldFlag, (int) (f2 * BaseProgramFragment.logFieldFlag)));
        // The shared static is pointed at this row's table before the view is resized and
        // rescaled. After binding it keeps the last bound row's table.
        EpgProgramView.scaleTable = scaleTable;
        programView.updateSize();
        programView.updateScale();
        programView.invalidate();
    }
}

/*
 * Program entry view that adds nothing to EpgItemView; both constructors pass straight through,
 * one taking an event and one for inflation.
 */
package jp.gr.java_conf.dbit.radioprogramguide2;

import app.ui2.EpgItemView;

import android.content.Context;
import android.util.AttributeSet;

import jp.gr.java_conf.dbit.struct.EpgEventInfo;

public class ProgramView extends EpgItemView {

    public ProgramView(Context ctx, EpgEventInfo epgEventInfo) {
        super(ctx, epgEventInfo);
    }

    public ProgramView(Context ctx, AttributeSet attributeSet) {
        super(ctx, attributeSet);
    }
}

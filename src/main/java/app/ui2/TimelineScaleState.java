/*
 * Plain mutable holder with no behaviour that groups a timeline's sizing, hour range, scroll
 * offsets, flags and date keys for other code to read and write; pixelsPerUnit starts at 2000 and
 * the other numbers at zero.
 */
package app.ui2;

import java.util.ArrayList;

import jp.gr.java_conf.dbit.struct.ProgramDateKey;
import jp.gr.java_conf.dbit.struct.ScaleTable;

public final class TimelineScaleState
{
    public int rowHeight;
    public int pixelsPerUnit = 2000;
    public boolean dirty;
    public int minHour;
    public int maxHour;
    public ScaleTable scale = new ScaleTable();
    public int rowCount;
    public int scrollY;
    public int scrollX;
    public boolean waitForLoad;

    public final ArrayList<ProgramDateKey> items = new ArrayList<>();
}

/*
 * Mutable holder whose fields mirror the record table columns checked during import.
 */
package app.ui2;

public final class RecordRow
{
    public int duration;
    public int flags;
    public long position;
    public String path;
    public long programDate;
    public String json;


}

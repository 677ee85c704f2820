/*
 * Models a list entry keyed by a path string: equality compares only path, while hashCode mixes in
 * path, flag, tag, epgInfo, type, enabled, sideId, timestamp and label. The three constructors
 * build a default progress entry, a program entry from an EpgEventInfo, or a progress entry keyed
 * by a side number.
 */
package app.ui2;

import jp.gr.java_conf.dbit.struct.EpgEventInfo;
import kotlin.jvm.internal.Intrinsics;

public final class CacheKey
{
    public enum Type { Date, Program, Next, Progress, Station, Message, Weekday }

    public final String path;
    public boolean flag;
    public String tag;
    public EpgEventInfo epgInfo;
    public Type type;
    public boolean enabled;
    public int sideId;
    public long timestamp;
    public String label;

    public CacheKey(String path)
    {
        Intrinsics.checkNotNullParameter(path, "path");
        this.path = path;
        this.type = Type.Progress;
        this.epgInfo = new EpgEventInfo();
        this.timestamp = -1L;
        this.sideId = -1;
        this.label = "";
    }

    public CacheKey(String tag, EpgEventInfo epgEventInfo, boolean z, int pos)
    {
        // The key is the event's own path only when bit 4 of pos is clear and z is true; e.g. pos
        // 0 with z true gives epgEventInfo.getPath(), while pos 4 or z false gives tag.
        this(!((pos & 4) != 0 ? false : z) ? tag : epgEventInfo.getPath());

        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(epgEventInfo, "e");

        this.type = Type.Program;
        this.tag = tag;
        this.epgInfo = epgEventInfo;
        this.timestamp = epgEventInfo.getDateObject().calendar.getTimeInMillis();
    }

    public CacheKey(String tag, int i, long timestamp, boolean z)
    {
        // The path becomes SIDE: followed by i, e.g. i 7 gives SIDE:7, and flag ends up as the
        // inverse of z.
        this("SIDE:" + i);
        this.type = Type.Progress;
        this.tag = tag;
        this.sideId = i;
        this.timestamp = timestamp;
        this.flag = true;
        if (z) {
            this.flag = false;
        }
    }



    public final boolean isSamePath(Object other)
    {
        CacheKey cacheKey = other instanceof CacheKey ? (CacheKey) other : null;
        return cacheKey != null && Intrinsics.areEqual(this.path, cacheKey.path);
    }

    public final int baseHash()
    {
        // 1231 and 1237 are the hash values Java's Boolean uses for true and false.
        return ((this.path.hashCode() * 31) + 1237) * 31 + (this.flag ? 1231 : 1237);
    }

    @Override
    public final boolean equals(Object obj)
    {
        return isSamePath(obj);
    }

    @Override
    public final int hashCode()
    {
        int hash = baseHash();
        int hashCode = this.tag != null ? this.tag.hashCode() : 0;
        int hashCode2 = (this.epgInfo.hashCode() + ((((hash * 31) + hashCode) * 31)) * 31);
        return this.label.hashCode() + ((((((((this.type.hashCode() + hashCode2) * 31) + (this.enabled ? 1231 : 1237)) * 31) + this.sideId) * 31) + (int) (this.timestamp ^ (this.timestamp >>> 32))) * 31);
    }
}

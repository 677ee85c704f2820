/*
 * DiffUtil callback over an old and a new list whose element type depends on kind: CacheKey for 0,
 * ItemKey for 2, and EpgEventInfo for 1 and every other value. areItemsTheSame decides identity by
 * equals on CacheKey, by path for EpgEventInfo and by position for ItemKey. areContentsTheSame
 * compares hashCode values. Only kind 0 supplies change payloads, so the other kinds send none.
 */
package app.ui2;

import java.util.ArrayList;
import java.util.List;

import androidx.recyclerview.widget.DiffUtil;

import app.radio.ItemKey;
import jp.gr.java_conf.dbit.struct.EpgEventInfo;
import kotlin.jvm.internal.Intrinsics;

public final class MultiTypeDiffCallback extends DiffUtil.Callback {
    public final int kind;
    public final List oldItems;
    public final List newItems;

    /**
     * list is the old list and list2 the new; both are held by reference, not copied.
     */
    public MultiTypeDiffCallback(List list, ArrayList list2, int i) {
        super();
        this.kind = i;
        this.oldItems = list;
        this.newItems = list2;
    }

    @Override
    public final boolean areContentsTheSame(int i, int i2) {

        // Contents count as the same exactly when the two elements' hashCode values are equal.
        boolean hash = false;
        switch (this.kind) {
            case 0:
                CacheKey cacheKey = (CacheKey) oldItems.get(i);
                hash = ((CacheKey) newItems.get(i2)).hashCode() == cacheKey.hashCode();
                break;
            case 1:
                EpgEventInfo item = (EpgEventInfo) oldItems.get(i);
                hash = ((EpgEventInfo) newItems.get(i2)).hashCode() == item.hashCode();
                break;
            case 2:
                ItemKey cacheKey2 = (ItemKey) oldItems.get(i);
                hash = ((ItemKey) newItems.get(i2)).hashCode() == cacheKey2.hashCode();
                break;
            default:
                EpgEventInfo epgInfo = (EpgEventInfo) oldItems.get(i);
                hash = ((EpgEventInfo) newItems.get(i2)).hashCode() == epgInfo.hashCode();
                break;
        }
        return hash;
    }

    @Override
    public final boolean areItemsTheSame(int i, int i2) {
        boolean alreadyReserved = false;

        switch (kind) {
            case 0:
                CacheKey a0 = (CacheKey) oldItems.get(i);
                CacheKey b0 = (CacheKey) newItems.get(i2);
                // Kind 0 compares whole keys with equals, null-tolerant through
                // Intrinsics.areEqual.
                alreadyReserved = Intrinsics.areEqual(a0, b0);
                break;
            case 1:
                EpgEventInfo ae = (EpgEventInfo) oldItems.get(i);
                EpgEventInfo be = (EpgEventInfo) newItems.get(i2);
                alreadyReserved = Intrinsics.areEqual(ae.getPath(), be.getPath());
                break;
            case 2:
                ItemKey cacheKey3 = (ItemKey) oldItems.get(i);
                ItemKey cacheKey4 = (ItemKey) newItems.get(i2);
                // ItemKey rows match on position alone, whatever else differs.
                alreadyReserved = cacheKey3.position == cacheKey4.position;
                break;
            default:
                EpgEventInfo a = (EpgEventInfo) oldItems.get(i);
                EpgEventInfo b = (EpgEventInfo) newItems.get(i2);
                alreadyReserved = Intrinsics.areEqual(a.getPath(), b.getPath());
                break;
        }
        return alreadyReserved;
    }

@Override
public Object getChangePayload(int i, int i2) {
    // For kind 0, a changed epgInfo hash gives PayloadCode(8); otherwise a changed label gives
    // NextMessage with the new label; otherwise null. Other kinds take DiffUtil's default, which
    // is null.
    Object result = null;
    switch (this.kind) {
        case 0:
            CacheKey a = (CacheKey) this.oldItems.get(i);
            CacheKey b = (CacheKey) this.newItems.get(i2);
            int hashValue = a.epgInfo.hashCode();
            int h1 = b.epgInfo.hashCode();
            // The event check runs first, so when event and label both changed only PayloadCode(8)
            // is sent and the new label is not carried.
            if (hashValue != h1) {
                Object payloadCode = new PayloadCode(8);
                result = payloadCode;
            } else {
                String oldLabel = a.label;
                String newLabel = b.label;
                if (!Intrinsics.areEqual(oldLabel, newLabel)) {
                    // NextMessage rejects null text, so a label that changes to null throws here.
                    String mText = b.label;
                    Object msgCode = new NextMessage(mText);
                    result = msgCode;
                }
            }
            break;
        default:
            result = super.getChangePayload(i, i2);
            break;
    }
    return result;
}

    @Override
    public final int getNewListSize() {
        // Every kind returns the size of the same new list, as getOldListSize does for the old
        // one.
        switch (this.kind) {
           case 0:
                return this.newItems.size(); 
            case 1:
                return this.newItems.size();
            case 2:
                return newItems.size();
            default:
                return newItems.size();
        }
        
    }


    @Override
    public final int getOldListSize() {
        switch (this.kind) {
            case 0:
                return oldItems.size();
            case 1:
                return oldItems.size();
            case 2:
                return oldItems.size();
            default:
                return oldItems.size();
        }
    }
}

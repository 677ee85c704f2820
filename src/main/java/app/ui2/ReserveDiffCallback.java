/*
 * DiffUtil callback whose old list is read live from an adapter while the new list is held
 * directly. Kind 0 treats the adapter as a ReserveListAdapter and reads ReserveInfo from its
 * unusedList. Any other kind treats it as a SearchParamAdapter with SearchParam elements in
 * searchParams. Items match on keyIndex and contents on hashCode, and for kind 0 each mismatch is
 * also written to the debug log.
 */
package app.ui2;

import java.util.List;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment;
import jp.gr.java_conf.dbit.struct.ReserveInfo;
import jp.gr.java_conf.dbit.struct.SearchParam;

public final class ReserveDiffCallback extends DiffUtil.Callback {
    public final int kind;
    public final RecyclerView.Adapter oldSource;
    public final List newItems;

    /**
     * source supplies the old list on every call, so it must still hold the old items while the
     * diff runs; list is the new list and i4 the kind.
     */
    public ReserveDiffCallback(RecyclerView.Adapter source, List list, int i4) {
        super();
        this.kind = i4;
        this.oldSource = source;
        this.newItems = list;
    }

    @Override
    public final boolean areContentsTheSame(int i, int i2) {
        boolean hash = false;
        switch (this.kind) {
            case 0:
                ReserveListAdapter adapter = (ReserveListAdapter) this.oldSource;
                List unusedList = adapter.unusedList;
                ReserveInfo info = (ReserveInfo) unusedList.get(i);
                int hash1 = info.hashCode();
                List list1 = this.newItems;
                Object o = list1.get(i2);
                ReserveInfo newInfo = (ReserveInfo) o;
                int hash2 = newInfo.hashCode();
                // Equal hashes lead to a second read of both elements and a repeat comparison
                // before true is set; unequal hashes log the two positions and leave false.
                if (hash1 == hash2) {
                    unusedList = adapter.unusedList;
                    info = (ReserveInfo) unusedList.get(i);
                    Object newObj = list1.get(i2);
                    if (info.hashCode() == ((ReserveInfo) newObj).hashCode()) {
                        hash = true;
                    }
                } else {
                    BaseProgramFragment.Companion companion = BaseProgramFragment.Companion;
                    String s = "アダプター:diff:値違い " + i + " - " + i2;
                    companion.getClass();
                    BaseProgramFragment.Companion.logDebug(s);
                }
                break;
            default:
                // Any kind other than 0 casts the adapter to SearchParamAdapter, so another
                // adapter type throws ClassCastException.
                return ((SearchParam) ((SearchParamAdapter) this.oldSource).searchParams.get(i)).hashCode() == ((SearchParam) this.newItems.get(i2)).hashCode();
        }
        return hash;
    }

    @Override
    public final boolean areItemsTheSame(int i, int i2) {
        boolean keyIndex = false;
        switch (this.kind) {
            case 0:
                ReserveListAdapter adapter = (ReserveListAdapter) this.oldSource;
                List unusedList = adapter.unusedList;
                ReserveInfo info = (ReserveInfo) unusedList.get(i);
                int keyIndex1 = info.keyIndex;
                List list = this.newItems;
                Object o = list.get(i2);
                ReserveInfo reserveInfo = (ReserveInfo) o;
                int newKeyIndex = reserveInfo.keyIndex;
                // A mismatch is logged with both positions and both key indices; the result below
                // is then taken from a fresh read of the same fields.
                if (keyIndex1 != newKeyIndex) {
                    BaseProgramFragment.Companion companion = BaseProgramFragment.Companion;
                    String s = new StringBuilder("アダプター:diff:キー違い ").append(i).append(" - ").append(i2).append(" ").append(keyIndex1)
                            .append(" - ").append(newKeyIndex).toString();
                    companion.getClass();
                    BaseProgramFragment.Companion.logDebug(s);
                }
                unusedList = adapter.unusedList;
                info = (ReserveInfo) unusedList.get(i);
                keyIndex1 = info.keyIndex;
                o = list.get(i2);
                reserveInfo = (ReserveInfo) o;
                newKeyIndex = reserveInfo.keyIndex;
                // Example: keyIndex 5 old against 5 new matches; 5 against 6 logs, then returns
                // false.
                keyIndex = keyIndex1 == newKeyIndex;
                break;
            default:
                return ((SearchParam) ((SearchParamAdapter) this.oldSource).searchParams.get(i)).keyIndex == ((SearchParam) this.newItems.get(i2)).keyIndex;
        }
        return keyIndex;
    }

    @Override
    public final int getNewListSize() {
        switch (this.kind) {
            case 0:
                return newItems.size();
            default:
                return this.newItems.size();
        }
    }

    @Override
    public final int getOldListSize() {
        switch (this.kind) {
            case 0:
                // Counted from the adapter's current list, the same one the comparison methods
                // read.
                return ((ReserveListAdapter) this.oldSource).unusedList.size();
            default:
                return ((SearchParamAdapter) this.oldSource).searchParams.size();
        }
    }
}

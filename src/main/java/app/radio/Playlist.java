/*
 * Keeps an ordered list of items with a parallel list of ids, and a currentIndex that has to keep
 * pointing at the same item while entries are inserted, moved or removed. Every method here
 * changes items and ids at the same positions, so both lists always have the same length. nextId
 * is only incremented here, giving each inserted entry a new id. Each change logs the resulting
 * currentIndex.
 */
package app.radio;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class Playlist {
    public static final PlaylistCompanion Companion = new PlaylistCompanion();
    /**
     * Type from the TypeToken subclass, for use with Gson's generic type handling.
     */
    public static final Type listType = new PlaylistTypeToken().getType();
    public int currentIndex;
    public int nextId;
    public final ArrayList<String> items = new ArrayList<>();
    public final ArrayList<Integer> ids = new ArrayList<>();

    public final void addAll(int index, List<String> list) {
        // An index past the end becomes an append; a negative index is not clamped and makes add
        // throw.
        if (index > this.items.size()) {
            index = this.items.size();
        }
        int current = this.currentIndex;
        // Inserting before current shifts it by the block size: current 2 with three items at 1
        // gives 5. Inserting at exactly current leaves it at 2, which now names the first new
        // item.
        if (index < current) {
            this.currentIndex = list.size() + current;
        }
        Iterator<String> it = list.iterator();
        int offset = 0;
        while (it.hasNext()) {
            // offset keeps the block in its given order, placing the k-th item at index plus k.
            this.items.add(offset + index, it.next());
            int position = index + offset;
            ArrayList<Integer> idList = this.ids;
            int id = this.nextId;
            this.nextId = id + 1;
            idList.add(position, Integer.valueOf(id));
            offset++;
        }
        PlaylistCompanion playlistCompanion = Companion;
        StringBuilder sb = new StringBuilder();
        sb.append("プレイリスト:PlaylistInfo:addAll index=");
        sb.append(this.currentIndex);
        playlistCompanion.getClass();
        PlaylistLogger.log(sb.toString());
    }

    public final void move(int from, int to) {
        String removedItem = this.items.remove(from);
        this.items.add(to, removedItem);
        Integer removedId = this.ids.remove(from);
        this.ids.add(to, Integer.valueOf(removedId.intValue()));
        int current = this.currentIndex;
        // When the current item moves, the index follows it; moving another item across or onto
        // the current slot shifts current by one so the same item stays current.
        if (from == current) {
            this.currentIndex = to;
        } else if (from < current && to >= current) {
            this.currentIndex = current - 1;
        } else if (from > current && to <= current) {
            this.currentIndex = current + 1;
        }
        PlaylistCompanion playlistCompanion = Companion;
        StringBuilder sb = new StringBuilder();
        sb.append("プレイリスト:PlaylistInfo:move index=");
        sb.append(this.currentIndex);
        playlistCompanion.getClass();
        PlaylistLogger.log(sb.toString());
    }

    public final void removeAt2(int index) {
        // An index at or past the end is ignored; a negative index is not checked and makes remove
        // throw.
        if (index >= this.items.size()) {
            return;
        }
        String removed = this.items.remove(index);
        this.ids.remove(index);
        int current = this.currentIndex;
        // Removing an item before current shifts current left; removing the current item leaves
        // the index on the item that follows.
        if (current > index) {
            this.currentIndex = current - 1;
        }
        // Wraps to 0 when the removed item was last or the list is now empty: [A,B,C] with current
        // 2 and removeAt2(2) gives 0.
        if (this.currentIndex >= this.items.size()) {
            this.currentIndex = 0;
        }
        PlaylistCompanion playlistCompanion = Companion;
        StringBuilder sb = new StringBuilder();
        sb.append("プレイリスト:PlaylistInfo:removeAt index=");
        sb.append(this.currentIndex);
        playlistCompanion.getClass();
        PlaylistLogger.log(sb.toString());
    }
}

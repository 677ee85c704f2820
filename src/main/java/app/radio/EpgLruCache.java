package app.radio;

import java.util.LinkedHashMap;
import java.util.Map;

/** Access-ordered map that drops its eldest entry once it holds more than maxSize entries. */
public final class EpgLruCache extends LinkedHashMap<Object, Object> {
    public int maxSize;

    public EpgLruCache(int initialCapacity, float loadFactor, boolean accessOrder, int maxSize) {
        super(initialCapacity, loadFactor, accessOrder);
        this.maxSize = maxSize;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<Object, Object> eldest) {
        return size() > maxSize;
    }
}

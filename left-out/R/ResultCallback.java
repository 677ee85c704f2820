/*
 * Receives a font load result and either delivers it to a single FontResultCallback or passes it
 * to every RequestTask queued in FontLoader.pendingRequests under the name held in key.
 */
package R;

import pool.RequestTask;

import fonts.FontResultCallback;

import java.util.ArrayList;

import maps.KeyedMap;

public final class ResultCallback implements RequestTask {
    public final int kind;
    public final Object key;

    public ResultCallback(int i, Object obj) {
        this.kind = i;
        this.key = obj;
    }

    @Override
    public final void accept(Object obj) {
        ArrayList arrayList;
        int i = this.kind;
        EpgDetailFragment epgDetailFragment = (EpgDetailFragment) obj;
        switch (i) {
            case 0:
                // A null result is replaced with code -3, so onFontLoaded is never given null.
                if (epgDetailFragment == null) {
                    epgDetailFragment = new EpgDetailFragment(-3);
                }
                ((FontResultCallback) this.key).onFontLoaded(epgDetailFragment);
                return;
            default:
                // Hand the result to every request waiting on this key.
                Object obj2 = FontLoader.lock;
                synchronized (obj2) {
                    KeyedMap keyedMap = FontLoader.pendingRequests;
                    arrayList = (ArrayList) keyedMap.getOrDefault((String) this.key, null);
                    if (arrayList == null) {
                        return;
                    }
                    // The list is removed while the lock is held, so a second result for the same
                    // key finds nothing and returns. The waiters are called after the lock is
                    // released, so they do not hold it while they run.
                    keyedMap.remove((String) this.key);
                }
                for (int i2 = 0; i2 < arrayList.size(); i2++) {
                    ((RequestTask) arrayList.get(i2)).accept(epgDetailFragment);
                }
                return;
        }
    }
}

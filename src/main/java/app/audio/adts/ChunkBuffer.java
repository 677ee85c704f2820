/*
 * Collects byte chunks under one lock and returns them as a single joined array, emptying the
 * store each time. Because putChunk and drain use the same lock, a drain sees all of a concurrent
 * put or none of it.
 */
package app.audio.adts;

import java.io.ByteArrayOutputStream;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import kotlin.io.CloseableKt;

// チャンクを受け取り、1枚の ByteArray に結合する。
public final class ChunkBuffer
{
    public static final Object Companion = new Object();
    /**
     * Keyed by chunk index. Output order is the order in which each index was first put, not
     * numeric order. Putting an existing index again replaces its bytes in place.
     */
    public final LinkedHashMap chunks = new LinkedHashMap();
    public final Object lock = new Object();

    public final byte[] drain()
    {
        try {
            byte[] byArray;
            Object object = this.lock;
            synchronized (object) {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                try {
                    Iterator iterator = this.chunks.keySet().iterator();
                    while (iterator.hasNext()) {
                        Long l = (Long)iterator.next();
                        byte[] chunk = (byte[])this.chunks.get(l);
                        byteArrayOutputStream.write(chunk);
                    }
                    // Cleared while the lock is still held, so a chunk put during the drain waits
                    // and goes to the next drain. With no chunks the result is an empty array.
                    this.chunks.clear();
                    byArray = byteArrayOutputStream.toByteArray();
                } catch (Throwable throwable) {
                    try {
                        throw throwable;
                    } finally {
                        CloseableKt.closeFinally(byteArrayOutputStream, throwable);
                    }
                }
                CloseableKt.closeFinally(byteArrayOutputStream, null);
            }
            return byArray;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Stores the caller's array itself, so later writes to that array change what the next drain
     * returns.
     */
    public final void putChunk(long chunkIndex, byte[] byteArray)
    {
        Object object = this.lock;
        synchronized (object) {
            Map map = this.chunks;
            Long l = chunkIndex;
            map.put(l, byteArray);
        }
    }

    // 検査例外を宣言せずにそのまま投げ直す
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // Lets drain rethrow a checked exception without declaring it.
        throw (T) thrown;
    }
}

/*
 * Base class for the frame store that the playback pipeline reads from. It is a ring of frame byte
 * arrays with matching time and flag arrays, addressed by readIndex and writeIndex modulo
 * capacity. Subclasses supply loading, seeking and release; the shared code resizes the ring,
 * checks whether the next frame can be read and counts free slots. Progress through the segments
 * is tracked by segments and segmentIndex.
 */
package app.timefree;

import app.player.NetworkTypeChecker;

import java.util.ArrayList;
import java.util.List;
import java.util.zip.Adler32;

public abstract class FrameBuffer {
    public int capacity;
    /**
     * capacity is still 0 when these initializers run, so flags and timestamps stay empty until
     * reset allocates them.
     */
    public int[] flags = new int[capacity];
    public List segments;
    public int limit;
    public int delayLimit = 0;
    public NetworkTypeChecker owner;
    public byte[][] frames;
    public long[] frameTimes;
    public int readIndex = 0;
    public int writeIndex = 0;
    public int count = 0;
    public int maxFrames;
    public long[] timestamps = new long[capacity];
    public final ArrayList pendingFrames = new ArrayList();
    public String sourceUrl;
    public String sourceTitle;
    public int startIndex;
    public int lastIndex = 0;
    public long lastTimeUs;
    public int endFrame = 0;
    public int segmentIndex;
    public int seekBase = 0;
    public int endState = 0;
    public float bufferSeconds = 10.24f;
    public boolean dirty = false;
    public boolean locked = false;
    public boolean endMarked = false;
    public boolean closed = false;
    public boolean pendingSwitch = false;
    public boolean ended = false;
    public boolean loading;
    public boolean ready;
    public boolean failed;
    public boolean cancelled;
    public boolean finished;
    public boolean seekPending;
    public boolean isTimeFree;
    public boolean reloadable;
    public int errorResId;
    public int errorCount;
    public int currentIndex;
    public int currentOffset;
    public int segmentDuration;
    public int segmentCount;
    public int totalSegments;
    public int leadSeconds;
    public int seekOffset;
    public int stepCount;
    public long positionUs;
    public List urlList;
    public String currentUrl;
    public String serviceTag;

    public FrameBuffer() {
        new Adler32();
    }

    public abstract void prepare(int i, NetworkTypeChecker settings);

    public abstract void setChannel(String str);

    public abstract void setSource(String str);

    public abstract void setTitle(String str);

    public abstract void clearFrames();

    public abstract int getFrameCount();

    public abstract void seekFrame(int i);

    /**
     * Discards all frames and reallocates every array at newCapacity, rewinds both indices and the
     * count, and marks every flag slot -1. For example, reset(4) leaves four null frames and flags
     * of {-1, -1, -1, -1}.
     */
    public final void reset(int newCapacity) {
        this.capacity = newCapacity;
        this.frames = new byte[newCapacity][];
        this.frameTimes = new long[newCapacity];
        for (int i = 0; i < this.capacity; i++) {
            this.frames[i] = null;
        }
        this.readIndex = 0;
        this.writeIndex = 0;
        this.count = 0;
        this.pendingFrames.clear();
        this.timestamps = new long[this.capacity];
        this.flags = new int[this.capacity];
        for (int i2 = 0; i2 < this.capacity; i2++) {
            this.flags[i2] = -1;
        }
    }

    public abstract boolean isFull();

    public abstract boolean isEmpty2();

    /**
     * A negative endState blocks completion. Otherwise the buffer is finished once segmentIndex
     * equals the segment count, for example 3 of 3; segments must not be null.
     */
    public boolean isFinished() {
        if (this.endState < 0) {
            return false;
        }
        return this.segments.size() == this.segmentIndex;
    }

    /**
     * Reports whether the slot at readIndex holds a frame. During a pending switch that is not on
     * the last segment, the next slot must also be filled; the index wraps, so readIndex 7 with
     * capacity 8 checks slot 0. Once this holds, pendingSwitch is cleared and later calls skip the
     * check.
     */
    public final boolean hasFrameReady() {
        if (this.frames[this.readIndex] == null) {
            return false;
        }
        if (this.pendingSwitch) {
            if (this.segmentIndex < this.segments.size() - 1) {
                if (this.frames[(this.readIndex + 1) % this.capacity] == null) {
                    return false;
                }
            }
            this.pendingSwitch = false;
        }
        return true;
    }

    public final void markEnd(int i) {
        this.endFrame = i;
        this.endMarked = true;
        this.dirty = false;
    }

    public abstract void release();

    public void reloadPlaylist() {
    }

    /**
     * Counts the null slots across the whole ring, so reset must already have allocated frames.
     */
    public final int countEmpty() {
        int empty = 0;
        for (int i = 0; i < this.capacity; i++) {
            if (this.frames[i] == null) {
                empty++;
            }
        }
        return empty;
    }
}

/*
 * A Robolectric shadow of MediaCodec that records, for each output index, the offset and size its
 * dequeue reported. Callers of getBuffer then get a duplicate of the codec's buffer bounded to
 * that window. An index must be dequeued first; until then, and for input buffers, the buffer
 * passes through unchanged.
 */
package jp.gr.java_conf.dbit.radioprogramguide2;

import android.media.MediaCodec;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaCodec;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The host's part (registered in robolectric.properties): each output buffer a decoder hands out is the app's own view
 * of the codec's buffer, its window (offset, size) fixed from the BufferInfo it was dequeued with, as on a device.
 * Robolectric's codec hands out its one shared buffer with whatever position and limit it last had, so when it refills
 * a slot (after a flush, or while the app's thread still reads it) the app's documented read of info.size bytes from
 * info.offset ran past the limit (BufferUnderflowException in the players' output threads).
 */
@Implements(MediaCodec.class)
public class CodecBuffers extends ShadowMediaCodec {
	/**
	 * Keyed by output buffer index and replaced on every dequeue of that index; concurrent because
	 * dequeue and getBuffer may run on different threads.
	 */
	private final Map<Integer, int[]> windows = new ConcurrentHashMap<>();

	@Override
	@Implementation
	protected int native_dequeueOutputBuffer(MediaCodec.BufferInfo info, long timeoutUs) {
		int index = super.native_dequeueOutputBuffer(info, timeoutUs);
		if (index >= 0) {
			windows.put(index, new int[] {info.offset, info.size});
		}
		return index;
	}

	@Override
	@Implementation
	protected ByteBuffer getBuffer(boolean input, int index) {
		ByteBuffer buffer = super.getBuffer(input, index);
		int[] window = input || buffer == null ? null : windows.get(index);
		if (window == null) {
			return buffer;
		}
		// duplicate() shares the bytes but keeps its own position and limit, so the codec's buffer
		// is left untouched; offset 0 and size 371 give position 0 and limit 371.
		ByteBuffer view = buffer.duplicate();
		view.limit(window[0] + window[1]).position(window[0]);
		return view;
	}
}

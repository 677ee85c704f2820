/*
 * Unit tests of AdtsHeader2 on synthetic ADTS streams. frame writes one 7-byte header at the start
 * of a zero-filled frame of the given total length, and frames repeats it back to back. The tests
 * check duration counting, rejection of broken sync or short input, and header field parsing.
 */
package app.audio.adts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AdtsHeader2Test {

	/** One AAC-LC stereo ADTS frame header (no CRC) of the given length, at the given rate index. */
	static byte[] frame(int length, int rateIndex) {
		byte[] f = new byte[length];
		f[0] = (byte) 0xFF;
		f[1] = (byte) 0xF1;
		// The top two bits 01 give the profile 1 asserted below; the rate index fills the next
		// four bits.
		f[2] = (byte) (0x40 | (rateIndex << 2));
		// The 13-bit frame length spans bytes 3..5 (top 2 bits, then 8, then the low 3); length 20
		// gives 0, 2 and 4.
		f[3] = (byte) (0x80 | ((length >> 11) & 0x03));
		f[4] = (byte) ((length >> 3) & 0xFF);
		f[5] = (byte) (((length & 0x07) << 5) | 0x1F);
		f[6] = (byte) 0xFC;
		return f;
	}

	static byte[] frames(int count, int length, int rateIndex) {
		byte[] all = new byte[count * length];
		for (int i = 0; i < count; i++) {
			System.arraycopy(frame(length, rateIndex), 0, all, i * length, length);
		}
		return all;
	}

	/**
	 * 10 × 1024 / 48000 s is 213333 µs, and 43 × 1024 / 44100 s is 998458 µs, both truncated.
	 */
	@Test
	public void durationCountsEveryFrameAt1024Samples() {
		// 10 frames at 48000 Hz
		assertEquals(213333, AdtsHeader2.computeDurationMicros(frames(10, 20, 3)));
		// 43 frames at 44100 Hz: about one second
		assertEquals(998458, AdtsHeader2.computeDurationMicros(frames(43, 30, 4)));
	}

	@Test
	public void durationIsZeroWithoutSyncOrForShortBuffers() {
		byte[] data = frames(3, 20, 3);
		// Breaking the first sync word gives 0 though the two later frames are intact, so counting
		// stops at the first frame without sync.
		data[1] = 0x01;
		assertEquals(0, AdtsHeader2.computeDurationMicros(data));
		assertEquals(0, AdtsHeader2.computeDurationMicros(new byte[] {(byte) 0xFF}));
	}

	@Test
	public void headerFieldsAreReadFromAValidFrame() {
		AdtsHeader2 header = new AdtsHeader2();
		header.parseHeader(frame(20, 4));
		assertTrue(header.valid);
		assertTrue(header.initialized);
		assertEquals(4, header.sampleRateIndex);
		assertEquals(2, header.channelConfig);
		assertEquals(1, header.profile);
		assertFalse(header.noCrc);
		// 1024 / 44100 s is about 23219.95 µs per frame.
		assertEquals(1024f * 1000000f / 44100f, header.frameDurationUs, 0.01f);
	}

	@Test
	public void headerIsRejectedWhenReservedBitsAreSet() {
		AdtsHeader2 header = new AdtsHeader2();
		byte[] data = frame(20, 4);
		data[6] = (byte) 0xFD; // more than one raw data block
		header.parseHeader(data);
		assertFalse(header.valid);
		assertEquals(100000000, header.frameLength);
	}
}

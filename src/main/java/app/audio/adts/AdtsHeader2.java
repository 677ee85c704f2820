/*
 * Parses ADTS audio frame headers. computeDurationMicros walks a buffer of back-to-back frames and
 * totals their playing time. parseHeader reads one header into the public fields, and marks it
 * valid only for layer 0, bit 3 of byte 3 clear and a single raw data block. Both look up
 * SAMPLE_RATES with the 4-bit sampling index, so an index of 13 to 15 throws.
 */
package app.audio.adts;

public final class AdtsHeader2 {
	public static final int[] SAMPLE_RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050,
			16000, 12000, 11025, 8000, 7350};

	public long position;
	public byte[] buffer;
	public boolean noCrc;
	public int profile;
	public int sampleRateIndex;
	public int channelConfig;
	public boolean valid;

	public int frameLength;
	public boolean initialized;
	public long length;
	public float scale;
	public float frameDurationUs;

	// total duration of the ADTS frames in the buffer, in microseconds
	public static long computeDurationMicros(byte[] header) {
		long result = 0;
		int pos = 0;
		try {
			final byte sync0 = header[0];
			if (sync0 != (byte)0xFF || (byte)(header[1] & 0xF0) != (byte)0xF0) {
				return 0;
			}
			final byte sync1 = header[1];
			final int samplingIndex = (header[2] & 0x3C) >> 2;
			int frames = 0;
			// Stopping 7 bytes short keeps the reads up to pos + 5 in bounds. A match needs both
			// bytes to equal the first frame's, and anything else advances one byte; a zero length
			// breaks out so pos always moves.
			while (pos < header.length - 7) {
				if (header[pos] == sync0 && header[pos + 1] == sync1) {
					// The 13-bit frame length from bytes 3 to 5 advances pos to the next header.
					final int frameLength = ((header[pos + 3] & 0x03) << 11)
							| ((header[pos + 4] << 3) & 0x7F8)
							| ((header[pos + 5] >> 5) & 0x07);
					if (frameLength == 0) {
						break;
					}
					pos += frameLength;
					++frames;
					continue;
				}
				++pos;
			}
			// Each frame holds 1024 samples, so 10 frames at index 4 (44100 Hz) give 1.024e10 /
			// 44100, about 232199 microseconds. A too-short buffer or an unknown index throws, and
			// 0 is returned.
			result = (long)(frames * 1024f * 1000000f / SAMPLE_RATES[samplingIndex]);
		} catch (Exception ex) {
		}
		return result;
	}

	public final void parseHeader(byte[] data) {
		valid = false;
		frameLength = 100000000;
		final byte sync0 = data[0];
		if (sync0 == (byte)0xFF
				&& (byte)(data[1] & 0xF0) == (byte)0xF0) {
			final boolean noCrc = (data[1] & 0x1) != 0;
			final int profileRaw = (data[2] & 0xC0) >> 6;
			final int samplingIndex = (data[2] & 0x3C) >> 2;
			final int channelConfig = ((data[2] & 0x1) << 2)
					| ((data[3] & 0xC0) >> 6);
			final int frames = (data[6] & 0x3);
			if (((data[1] & 0x6) >> 1) == 0
					&& ((data[3] & 0x8) >> 3) == 0
					&& frames == 0) {
				this.sampleRateIndex = samplingIndex;
				this.channelConfig = channelConfig;
				this.noCrc = !noCrc;
				this.profile = profileRaw;
				valid = true;
				this.scale = 256f;
				this.frameDurationUs = (1024f * 1000000f) / (float) SAMPLE_RATES[samplingIndex];
			}
		}
		position = 0;
		initialized = true;
	}
}

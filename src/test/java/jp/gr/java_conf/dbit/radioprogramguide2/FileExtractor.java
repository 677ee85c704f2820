/*
 * A Robolectric shadow of MediaExtractor that reads the whole source into memory once. From either
 * the ADTS frame headers or the MP4 box tree it builds one AAC track format and a flat table of
 * samples (offset, size, time). setDataSource fills this state through read. After selectTrack,
 * readSampleData and getSampleTime serve the sample at next, advance moves it on, and seekTo sets
 * it by time. Every read comes from the data array, so the file is never touched after
 * setDataSource.
 */
package jp.gr.java_conf.dbit.radioprogramguide2;

import android.content.Context;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The host's part (registered in robolectric.properties): MediaExtractor reads the audio track of an MP4 file (.m4a,
 * as the app's Mp4Writer records) or an ADTS stream (.aac) from the file itself, as Android's extractors do: its format
 * (AAC, sample rate, channels, duration, the decoder config as csd-0) and its samples with their times, one per read. Robolectric's own
 * extractor reads no file. Other files are refused as a device refuses data it has no extractor for.
 */
@Implements(MediaExtractor.class)
public class FileExtractor {
	private final List<MediaFormat> formats = new ArrayList<>();
	/**
	 * The whole file's contents; the sample offsets index into this array.
	 */
	private byte[] data = new byte[0];
	private final List<long[]> samples = new ArrayList<>(); // offset, size, time (µs)
	private int selected = -1;
	/**
	 * Index of the current sample; the reading methods return -1 once it reaches the end of the
	 * list.
	 */
	private int next;

	@Implementation
	protected void setDataSource(String path) throws IOException {
		try (InputStream in = new FileInputStream(path)) {
			read(in);
		}
	}

	@Implementation
	protected void setDataSource(String path, Map<String, String> headers) throws IOException {
		setDataSource(path);
	}

	@Implementation
	protected void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
		if ("file".equals(uri.getScheme())) {
			setDataSource(uri.getPath());
			return;
		}
		try (InputStream in = context.getContentResolver().openInputStream(uri)) {
			read(in);
		}
	}

	@Implementation
	protected int getTrackCount() {
		return formats.size();
	}

	@Implementation
	protected MediaFormat getTrackFormat(int index) {
		return formats.get(index);
	}

	@Implementation
	protected void selectTrack(int index) {
		selected = index;
	}

	@Implementation
	protected void unselectTrack(int index) {
		selected = -1;
	}

	@Implementation
	protected int readSampleData(ByteBuffer buffer, int offset) {
		// Reads without advancing: the same sample comes back until advance() is called.
		if (selected < 0 || next >= samples.size()) {
			return -1;
		}
		long[] sample = samples.get(next);
		buffer.clear();
		buffer.position(offset);
		buffer.put(data, (int) sample[0], (int) sample[1]);
		// Leaves position at offset and limit at offset plus the sample size, so the caller reads
		// exactly one sample.
		buffer.limit(offset + (int) sample[1]);
		buffer.position(offset);
		return (int) sample[1];
	}

	@Implementation
	protected long getSampleTime() {
		return selected < 0 || next >= samples.size() ? -1 : samples.get(next)[2];
	}

	@Implementation
	protected int getSampleTrackIndex() {
		// Returns selected, which is -1 while no track is chosen.
		return next >= samples.size() ? -1 : selected;
	}

	@Implementation
	protected int getSampleFlags() {
		return next >= samples.size() ? -1 : MediaExtractor.SAMPLE_FLAG_SYNC; // every AAC frame stands alone
	}

	@Implementation
	protected boolean advance() {
		if (next >= samples.size()) {
			return false;
		}
		next++;
		// Returns false when this move reaches the end, that is, once the last sample has been
		// passed.
		return next < samples.size();
	}

	/** Goes to the last sample at or before the time (every sample is a sync sample). */
	@Implementation
	protected void seekTo(long timeUs, int mode) {
		next = 0;
		// Example: with samples at 0, 23219 and 46439 µs, seekTo(30000) stops at index 1. The mode
		// argument is not consulted.
		while (next + 1 < samples.size() && samples.get(next + 1)[2] <= timeUs) {
			next++;
		}
	}

	@Implementation
	protected void release() {
		// After this there are no tracks, and the sample methods return -1.
		formats.clear();
		samples.clear();
	}

	private void read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		in.transferTo(bytes);
		data = bytes.toByteArray();
		ByteBuffer file = ByteBuffer.wrap(data);
		// ADTS begins with the 12-bit sync 0xFFF and layer bits 00, which the mask on the second
		// byte checks; any other data is parsed as MP4 boxes.
		boolean adts = data.length > 7 && (data[0] & 0xff) == 0xff && (data[1] & 0xf6) == 0xf0;
		if (adts) {
			adts();
		}
		// Scans the top-level boxes for moov, then each trak inside it in turn; each search starts
		// where the previous trak ends.
		int moov = adts ? -1 : child(file, 0, data.length, "moov");
		for (int trak = moov < 0 ? -1 : child(file, moov + 8, end(file, moov), "trak"); trak >= 0;
				trak = child(file, end(file, trak), end(file, moov), "trak")) {
			track(file, trak);
		}
		if (formats.isEmpty()) {
			throw new IOException("Failed to instantiate extractor."); // no MP4 or ADTS audio in the data
		}
		System.out.println("=== extractor " + formats.get(0).getString(MediaFormat.KEY_MIME) + " "
				+ formats.get(0).getInteger(MediaFormat.KEY_SAMPLE_RATE) + " Hz, " + samples.size() + " samples, "
				+ formats.get(0).getLong(MediaFormat.KEY_DURATION) / 1000 + " ms");
	}

	/**
	 * The ADTS sampling-frequency index table: index 3 is 48000 Hz and index 4 is 44100 Hz.
	 */
	private static final int[] RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350};

	/** An ADTS stream (.aac): one AAC frame a sample, 1024 samples long, behind its 7- or 9-byte header. */
	private void adts() {
		// Only the first header is read: profile is the object type minus one (hence +1), then a
		// 4-bit rate index, and a 3-bit channel configuration split across bytes 2 and 3.
		int profile = (data[2] >> 6 & 3) + 1;
		int rateIndex = data[2] >> 2 & 15;
		int channels = (data[2] & 1) << 2 | (data[3] & 0xff) >> 6;
		int maxSize = 0;
		for (int at = 0; at + 7 <= data.length && (data[at] & 0xff) == 0xff; ) {
			// The 13-bit frame length spans bytes 3 to 5 and includes the header;
			// protection_absent 0 adds a 2-byte CRC, which makes the header 9 bytes.
			int length = (data[at + 3] & 3) << 11 | (data[at + 4] & 0xff) << 3 | (data[at + 5] & 0xff) >> 5;
			int header = (data[at + 1] & 1) == 0 ? 9 : 7;
			// A frame with no payload, or one that runs past the data, ends the scan, so a
			// truncated last frame is dropped.
			if (length <= header || at + length > data.length) {
				break;
			}
			// Each frame holds 1024 samples, so at 44100 Hz frame 3 starts at 3*1024*1000000/44100
			// = 69659 µs.
			samples.add(new long[] {at + header, length - header, samples.size() * 1024L * 1_000_000L / RATES[rateIndex]});
			maxSize = Math.max(maxSize, length - header);
			at += length;
		}
		// With profile 2, rate index 4 and 2 channels, the two csd-0 bytes below come to 0x12 and
		// 0x10.
		MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, RATES[rateIndex], channels);
		// the AudioSpecificConfig the header stands for: object type, sampling index, channel configuration
		format.setByteBuffer("csd-0", ByteBuffer.wrap(new byte[] {(byte) (profile << 3 | rateIndex >> 1),
				(byte) ((rateIndex & 1) << 7 | channels << 3)}));
		format.setLong(MediaFormat.KEY_DURATION, samples.size() * 1024L * 1_000_000L / RATES[rateIndex]);
		format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, maxSize);
		formats.add(format);
	}

	/** An audio track: trak/mdia (mdhd: time scale, duration; hdlr soun) and minf/stbl (stsd, stts, stsc, stsz, stco). */
	private void track(ByteBuffer file, int trak) {
		int mdia = child(file, trak + 8, end(file, trak), "mdia");
		int hdlr = child(file, mdia + 8, end(file, mdia), "hdlr");
		// hdlr's handler type follows its 8-byte header, 4 bytes of version and flags and 4
		// pre-defined bytes, so it sits at +16.
		if (mdia < 0 || hdlr < 0 || !type(file, hdlr + 16).equals("soun") || !formats.isEmpty()) {
			return; // only the first audio track, as the app selects
		}
		int mdhd = child(file, mdia + 8, end(file, mdia), "mdhd");
		// mdhd version 1 has 64-bit creation and modification times, which moves the time scale
		// from +20 to +28 and makes the duration a 64-bit field at +32.
		boolean v1 = file.get(mdhd + 8) == 1;
		long scale = file.getInt(mdhd + (v1 ? 28 : 20)) & 0xffffffffL;
		long duration = v1 ? file.getLong(mdhd + 32) : file.getInt(mdhd + 24) & 0xffffffffL;
		int minf = child(file, mdia + 8, end(file, mdia), "minf");
		int stbl = child(file, minf + 8, end(file, minf), "stbl");
		int stsd = child(file, stbl + 8, end(file, stbl), "stsd");
		int entry = stsd + 16; // the first sample entry: mp4a
		// The first entry sits after stsd's header, version and flags and entry count; an entry
		// other than mp4a leaves the track without a format.
		if (!type(file, entry + 4).equals("mp4a")) {
			return;
		}
		// In the mp4a entry the channel count is the 16-bit field at +24 and the sample rate a
		// 16.16 fixed-point value at +32, so >>> 16 keeps its whole part; child boxes such as esds
		// start at +36.
		MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC,
				file.getInt(entry + 32) >>> 16, file.getShort(entry + 24));
		int esds = child(file, entry + 36, end(file, entry), "esds");
		byte[] config = esds < 0 ? null : decoderConfig(file, esds + 12, end(file, esds));
		if (config != null) {
			format.setByteBuffer("csd-0", ByteBuffer.wrap(config));
		}
		// Converts time-scale units to µs: 441000 units at scale 44100 give 10000000 µs.
		format.setLong(MediaFormat.KEY_DURATION, duration * 1_000_000L / scale);

		// sample sizes (stsz), their chunks' offsets (stco / co64) and samples per chunk (stsc), and durations (stts)
		int stsz = child(file, stbl + 8, end(file, stbl), "stsz");
		// A non-zero fixed size applies to every sample; otherwise the per-sample sizes follow
		// from +20.
		int fixed = file.getInt(stsz + 12);
		int count = file.getInt(stsz + 16);
		int stco = child(file, stbl + 8, end(file, stbl), "stco");
		int co64 = stco < 0 ? child(file, stbl + 8, end(file, stbl), "co64") : -1;
		// co64 is looked up only when stco is absent; both keep the entry count at +12 and the
		// entries from +16, so chunk 1 is read at +16.
		int chunks = file.getInt((stco >= 0 ? stco : co64) + 12);
		int stsc = child(file, stbl + 8, end(file, stbl), "stsc");
		int runs = file.getInt(stsc + 12);
		int stts = child(file, stbl + 8, end(file, stbl), "stts");
		int timeRuns = file.getInt(stts + 12);
		int sample = 0;
		int timeRun = 0;
		int leftInTimeRun = timeRuns > 0 ? file.getInt(stts + 16) : 0;
		long time = 0;
		int maxSize = 0;
		for (int chunk = 1; chunk <= chunks && sample < count; chunk++) {
			long offset = stco >= 0 ? file.getInt(stco + 12 + 4 * chunk) & 0xffffffffL : file.getLong(co64 + 8 + 8 * chunk);
			int perChunk = 0;
			// stsc entries (first chunk, samples per chunk, description index) are 12 bytes each
			// from +16; the last entry whose first chunk is at or before this chunk gives the
			// chunk's sample count.
			for (int run = 0; run < runs && file.getInt(stsc + 16 + 12 * run) <= chunk; run++) {
				perChunk = file.getInt(stsc + 20 + 12 * run);
			}
			for (int i = 0; i < perChunk && sample < count; i++, sample++) {
				// Samples in a chunk are contiguous, so each offset is the chunk offset plus the
				// sizes of the samples before it.
				int size = fixed != 0 ? fixed : file.getInt(stsz + 20 + 4 * sample);
				samples.add(new long[] {offset, size, time * 1_000_000L / scale});
				offset += size;
				maxSize = Math.max(maxSize, size);
				// stts runs are (count, delta) pairs from +16; when a run is used up the next one
				// with samples is loaded, after the last run its delta keeps applying, and with no
				// runs the time stays 0.
				while (leftInTimeRun == 0 && timeRun + 1 < timeRuns) {
					leftInTimeRun = file.getInt(stts + 16 + 8 * ++timeRun);
				}
				// Time is kept in time-scale units and converted per sample: with one run of delta
				// 1024 at scale 44100, sample k sits at k*1024*1000000/44100 µs.
				time += timeRun < timeRuns ? file.getInt(stts + 20 + 8 * timeRun) : 0;
				leftInTimeRun--;
			}
		}
		format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, maxSize);
		formats.add(format);
	}

	/** The DecoderSpecificInfo (tag 5) inside the ES descriptor's DecoderConfigDescriptor (tag 4). */
	private static byte[] decoderConfig(ByteBuffer file, int at, int end) {
		// Each descriptor is a tag byte followed by a length in 7-bit groups, where a set high bit
		// means more groups follow: 0x80 0x80 0x80 0x22 gives 34.
		while (at < end) {
			int tag = file.get(at++) & 0xff;
			int length = 0;
			int b;
			do {
				b = file.get(at++) & 0xff;
				length = length << 7 | b & 0x7f;
			} while ((b & 0x80) != 0);
			if (tag == 5) {
				byte[] config = new byte[length];
				// The absolute get copies length bytes without moving the buffer's position.
				file.get(at, config);
				return config;
			}
			// ES_Descriptor: its id and flags, then its nested descriptors; DecoderConfig: 13 bytes, then nested ones
			at += tag == 3 ? 3 : tag == 4 ? 13 : length;
		}
		return null;
	}

	/** The offset of the first box of that type between from and to, or -1. */
	private static int child(ByteBuffer file, int from, int to, String type) {
		// A negative start gives -1 at once; a size under 8 ends the scan, because stepping by
		// that size would not move past the box.
		for (int at = from; from >= 0 && at + 8 <= to; at = end(file, at)) {
			if (type(file, at + 4).equals(type)) {
				return at;
			}
			if (file.getInt(at) < 8) {
				break;
			}
		}
		return -1;
	}

	private static int end(ByteBuffer file, int box) {
		// A box's 32-bit size counts its own 8-byte header, so its end is its offset plus that
		// size.
		return box + file.getInt(box);
	}

	private static String type(ByteBuffer file, int at) {
		// Box types are four ASCII bytes, and ISO-8859-1 maps each byte to one char.
		return new String(new byte[] {file.get(at), file.get(at + 1), file.get(at + 2), file.get(at + 3)},
				java.nio.charset.StandardCharsets.ISO_8859_1);
	}
}

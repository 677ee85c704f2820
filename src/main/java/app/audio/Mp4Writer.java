/*
 * Builds an MP4 audio file from ADTS-framed AAC. open() creates a temporary cache file, and
 * feedAdtsFrames() checks each ADTS header, writes only the payload behind it through fileChannel,
 * and records its size in sampleSizes along with a running total and the largest size. writeMoov()
 * derives timing, chunk tables and bitrates from those sizes. writeMediaData() copies the
 * temporary file into an mdat box; writeMoov() predicts payload offsets from its own end position,
 * so mdat has to follow it directly. Each box starts with a -1 size placeholder that closeBox()
 * overwrites, using the boxStarts stack shared by every writer.
 */
package app.audio;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaFormat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import app.audio.adts.RecentStations;
import jp.gr.java_conf.dbit.struct.EpgEventInfo;
import jp.gr.java_conf.dbit.struct.ImageData;
import jp.gr.java_conf.dbit.writer.SettingOutput;

public final class Mp4Writer {
    /**
     * Read for makeChapter in feedAdtsFrames() and for useCoverArt in writeMoov().
     */
    public final SettingOutput settings;

    public Mp4Writer(SettingOutput sv){ settings = sv;}
    /**
     * Length of the most recently parsed ADTS frame, header included, taken from its 13-bit length
     * field.
     */
    public int frameLength = 0;
    /**
     * Cache-directory file holding the stripped AAC payloads back to back; deleteTempFile() sets
     * it to null after removing it.
     */
    public File tempFile = null;

    /**
     * Every write and position call in this class goes through this channel; open() opens it on
     * tempFile.
     */
    public FileChannel fileChannel = null;

    /**
     * Sum of all payload bytes fed so far; writeMoov() divides it by the frame count for the
     * average bitrate.
     */
    public int totalBytes = 0;

    /**
     * Absolute file offset of the first payload byte; open() sets it to the fresh stream's
     * position, and writeMoov() replaces it with its prediction before filling the chunk offset
     * table.
     */
    public int mdatOffset;

    /**
     * Largest single payload seen, used for the maximum bitrate in the esds box.
     */
    public int maxFrameSize = 0;
    /**
     * One entry per accepted frame, holding the payload length without the ADTS header; its size
     * is the frame count behind every duration written.
     */
    public ArrayList<Integer> sampleSizes;

    /**
     * Indexed by the 4-bit ADTS sampling-frequency index, e.g. index 3 gives 48000 and index 4
     * gives 44100.
     */
    public final int[] sampleRates = new int[]{
            96000, 88200, 64000, 48000, 44100, 32000, 24000,
            22050, 16000, 12000, 11025, 8000, 7350
    };

    /**
     * trackId is not assigned anywhere in this class, so it stays 0 unless a caller sets it; the
     * other three are overwritten from every parsed header and so describe the last frame seen.
     */
    public int trackId, sampleRateIndex = 0, channelCount = 0, channelConfig = 0;

    /**
     * Nine 32-bit values written unchanged into both the movie header and the track header.
     */
    public final int[] matrix = new int[]{0x00010000, 0x00000000, 0x00000000, 0x00000000, 0x00010000, 0x00000000, 0x00000000, 0x00000000, 0x40000000};

    public Context context;
    public String tag;
    public String programId;
    public String programName;
    public long startTime;
    /**
     * Recomputed after every fed buffer from the frame count; feedAdtsFrames() throws once it
     * reaches twelve hours.
     */
    public int durationMs = 0;


    /**
     * Each non-empty field becomes one ilst item in writeMoov(); null and empty are both skipped.
     */
    public String title = "", album = "", artist = "", comment = "", genre = "", day = "";
    /**
     * Key into RecentStations' image cache; only a cached image whose path names gif, png or jpeg
     * is embedded.
     */
    public String coverUrl = null;

    // Opens the temporary file that receives the raw AAC payloads.
    public final boolean open(Context c, String _tag, String _pid, String _pname, long _startTime) {
        context = c;
        tag = _tag;
        programId = _pid;
        programName = _pname;
        startTime = _startTime;

        // The fixed name means every recording uses the same file, so a leftover from an earlier
        // run is deleted before a new stream is created.
        tempFile = new File(c.getExternalCacheDir(), "temp_live.bin");

        if (tempFile.exists()) {
            tempFile.delete();
        }

        FileOutputStream fos = null;
        try {
            // FileNotFoundException is only logged, leaving fos null, so the method returns false
            // and fileChannel keeps its previous value.
            fos = new FileOutputStream(tempFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        if (fos == null) {
            return false;
        }
        fileChannel = fos.getChannel();

        // Counters and the size list are reset here; boxStarts and chapters are not touched by
        // open().
        totalBytes = 0;
        maxFrameSize = 0;
        sampleSizes = new ArrayList<>();//サンプルサイズ配列を初期化
        // A newly created stream is at position 0, so mdatOffset starts at 0 until writeMoov()
        // recomputes it.
        mdatOffset = position();//mdatオフセットを決める

        return true;
    }

    /**
     * Does nothing once tempFile is null, so a second call has no effect; an exception from
     * exists() or delete() is swallowed and leaves tempFile set.
     */
    public final void deleteTempFile() {
        if (tempFile == null) return;
        try {
            if (tempFile.exists()) {
                tempFile.delete();
            }
            tempFile = null;
        } catch (Exception e) {
        }
    }

    /**
     * Writes the string's UTF-8 bytes with no length check or terminator, so a box type must be
     * four ASCII characters, as the padded "url " is.
     */
    public final void writeFourCC(String type) {
        byte[] b = type.getBytes(StandardCharsets.UTF_8);

        try {
            fileChannel.write(ByteBuffer.wrap(b));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Big-endian: 0x12345678 is written as 12 34 56 78; I/O errors are only logged, so a failed
     * write leaves the file short and shifts every later offset.
     */
    public final void writeInt(int value) {
        byte byte0 = (byte) (value >> 24 & 255);
        byte byte1 = (byte) (value >> 16 & 255);
        byte byte2 = (byte) (value >> 8 & 255);
        byte byte3 = (byte) (value & 255);

        try {
            byte[] b = new byte[]{byte0, byte1, byte2, byte3};
            fileChannel.write(ByteBuffer.wrap(b));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes only the low 16 bits big-endian; 256 gives 01 00, and 70000 gives 11 70 because its
     * top bits are dropped.
     */
    public final void writeShort(int v) {
        byte byte0 = (byte) (v >> 8 & 255);
        byte byte1 = (byte) (v & 255);

        try {
            byte[] b = new byte[]{byte0, byte1};
            fileChannel.write(ByteBuffer.wrap(b));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * No length prefix and no terminator are added; a caller that needs a zero byte, as the sound
     * handler name does, writes it separately.
     */
    public final void writeUtf8(String s) {
        try {
            byte[] b = s.getBytes(StandardCharsets.UTF_8);
            fileChannel.write(ByteBuffer.wrap(b));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void writeBytes(byte[] buff) {
        try {
            fileChannel.write(ByteBuffer.wrap(buff));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Used for the one-byte fields such as the esds descriptor bytes and the chapter count.
     */
    public final void writeByte(byte b) {
        try {
            byte[] bb = new byte[]{b};
            fileChannel.write(ByteBuffer.wrap(bb));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The channel position is narrowed to int, so every offset and box size in this class is a
     * 32-bit value; on an IOException this returns 0.
     */
    public final int position() {
        int pos = 0;
        try {
            pos = (int) fileChannel.position();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return pos;
    }


    /**
     * Start offsets of boxes still open; openBox() pushes and closeBox() pops, so the calls must
     * nest like brackets.
     */
    public final ArrayList<Integer> boxStarts = new ArrayList<>();

    // Remembers where a box starts so its size can be patched in closeBox().
    public final void openBox() {
        // The first four bytes written after this call must be the size field, because closeBox()
        // overwrites exactly those bytes.
        int position = position();
        boxStarts.add(position);
    }

    // Writes the size of the most recently opened box at its start.
    public final void closeBox() {
        // The size covers header and children: a box opened at 100 and closed at 140 gets 40
        // written at offset 100, and the channel then returns to 140 for further writes.
        int end = position();

        int lastIndex = boxStarts.size() - 1;
        // With nothing open the call returns without writing anything, so an unmatched closeBox()
        // is ignored.
        if (lastIndex < 0) {
            return;
        }

        int start = boxStarts.get(lastIndex);

        int size = end - start;
        try {
            fileChannel.position(start);
        } catch (IOException e) {
            e.printStackTrace();
        }

        writeInt(size);

        try {
            fileChannel.position(end);
        } catch (IOException e) {
            e.printStackTrace();
        }

        boxStarts.remove(lastIndex);

        try {
            // force(false) flushes file content on every close, so each box ends with a sync to
            // storage.
            fileChannel.force(false);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void writeFtyp() {
        // Besides writing the header, this clears totalBytes and maxFrameSize, which writeMoov()
        // uses for the esds bitrates.
        totalBytes = 0;
        maxFrameSize = 0;
        // Nine ints: a box whose size field of 28 covers the first seven ints, followed by an
        // 8-byte box made of the last two.
        int[] b = new int[]{28, 1718909296, 1295270176, 512, 1295270176, 1769172845, 1769172786, 8, 1718773093};

        for (int value : b) {
            writeInt(value);
        }
    }

    // Writes an iTunes-style metadata item whose name is prefixed with 0xA9.
    public final void writeMetaItem(String tag, String value) {
        // For value "abc" the inner data box is 4+4+4+4+3 = 19 bytes and the whole item 4+1+3+19 =
        // 27; the 0xA9 byte plus a three-character tag form the four-byte type.
        openBox();
        writeInt(-1);
        writeByte((byte) (169 & 255));
        writeUtf8(tag);
        openBox();
        writeInt(-1);
        writeFourCC("data");
        // The value follows these two ints with no terminator, so its length is known only from
        // the box size.
        writeInt(1);
        writeInt(0);
        writeUtf8(value);
        closeBox();
        closeBox();
    }

    /**
     * Chapter start points written as a chpl box inside udta by writeMoov(); only the first 255
     * are used.
     */
    public ArrayList<ChapterMark> chapters = null;

    public EpgEventInfo epgInfo = null;


    // Builds the moov box from the collected sample sizes and metadata.
    public final void writeMoov() {
        // Every box this method writes nests inside this outer one, and the offset prediction
        // further down assumes nothing follows the trak box before mdat.
        openBox();
        {
            writeInt(-1);
            writeInt(1836019574);
            {
                openBox();
                {
                    // The literal 108 matches the bytes written in this box (32 + 4 + 8 + 36 + 24
                    // + 4), and closeBox() writes the same measured value over it.
                    writeInt(108);
                    writeInt(1836476516);
                    writeInt(0);
                    writeInt(trackId);
                    writeInt(trackId);
                    int sampleRate = sampleRates[sampleRateIndex];
                    // A timescale of 1000 makes the duration below a count of milliseconds.
                    writeInt(1000);
                    // Each frame spans 1024 samples, 21.333 ms at 48000 Hz, so 1000 frames give
                    // 21333; the multiply and divide by 100 cancel apart from float rounding.
                    int durationMS = (int) (1000 * 1024.0f * 100.0f / sampleRate * sampleSizes.size() / 100.0f);
                    writeInt(durationMS);
                    writeInt(65536);
                    writeShort(256);
                    writeShort(0);
                    writeInt(0);
                    writeInt(0);
                    for (int v : matrix) {
                        writeInt(v);
                    }
                    for (int i = 0; i < 6; i++) {
                        writeInt(0);
                    }
                    writeInt(2);
                }
                closeBox();
            }
            {
                openBox();
                {
                    writeInt(-1);
                    writeFourCC("udta");
                    {
                        openBox();
                        {
                            writeInt(-1);
                            writeFourCC("meta");
                            // meta is written as a full box, so a version/flags int follows its
                            // type before the children.
                            writeInt(0);
                            {
                                openBox();
                                {
                                    writeInt(-1);
                                    writeFourCC("hdlr");
                                    writeInt(0);
                                    writeInt(0);
                                    writeFourCC("mdir");
                                    writeInt(1634758764);
                                    writeInt(0);
                                    writeInt(0);
                                    writeShort(0);
                                }
                                closeBox();
                            }
                            {
                                openBox();
                                {
                                    writeInt(-1);
                                    writeFourCC("ilst");
                                    // This item is written unconditionally, so ilst always has at
                                    // least one child.
                                    writeMetaItem("too", "TFDL");
                                    {
                                        if (title != null && !title.isEmpty()) {
                                            // The result is stored back into the field, so the
                                            // text stays converted after this call.
                                            title = title.replace("%0A", " ");
                                            writeMetaItem("nam", title);
                                        }
                                        if (album != null && !album.isEmpty()) {
                                            album = album.replace("%0A", " ");
                                            writeMetaItem("alb", album);
                                        }
                                        if (artist != null && !artist.isEmpty()) {
                                            artist = artist.replace("%0A", " ");
                                            writeMetaItem("ART", artist);
                                        }
                                        if (comment != null && !comment.isEmpty()) {
                                            // Only the comment keeps its line breaks, turned into
                                            // CR LF, and its field is left unchanged.
                                            writeMetaItem("cmt", comment.replace("%0A", "\r\n"));
                                        }
                                        if (genre != null && !genre.isEmpty()) {
                                            writeMetaItem("gen", genre);
                                        }
                                        if (day != null && !day.isEmpty()) {
                                            writeMetaItem("day", day);
                                        }
                                        if (settings.useCoverArt) {
                                            if (coverUrl != null && !coverUrl.isEmpty()) {
                                                // The image comes from RecentStations' cache keyed
                                                // by coverUrl; a null result skips cover art
                                                // entirely.
                                                ImageData imd = RecentStations.Companion.getCached(coverUrl);
                                                if (coverUrl != null && !RecentStations.loadedUrls.contains(coverUrl)) {
                                                    RecentStations.loadedUrls.remove(coverUrl);
                                                }
                                                if (imd != null) {
                                                    String mxt = imd.path;
                                                    byte[] imageData = imd.data;
                                                    if (mxt != null && imageData != null && imageData.length != 0) {
                                                        // The path is matched as a MIME-style string by
                                                        // substring; any other type leaves dataType 0 and no
                                                        // covr box is written.
                                                        int dataType = 0;
                                                        if (mxt.contains("/gif")) {
                                                            dataType = 0xc;//gif
                                                        } else if (mxt.contains("/png")) {
                                                            dataType = 0xe;//png
                                                        } else if (mxt.contains("/jpeg")) {
                                                            dataType = 0xd;//jpeg
                                                        }
                                                        if (dataType != 0) {
                                                            {
                                                                openBox();
                                                                {
                                                                    writeInt(-1);
                                                                    writeFourCC("covr");
                                                                    {
                                                                        openBox();
                                                                        {
                                                                            writeInt(-1);
                                                                            writeFourCC("data");
                                                                            // Unlike the text items, which write 1 here, the
                                                                            // image data box carries the chosen image code.
                                                                            writeInt(dataType);
                                                                            writeInt(0);
                                                                            writeBytes(imageData);
                                                                        }
                                                                        closeBox();
                                                                    }
                                                                }
                                                                closeBox();
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                closeBox();
                            }
                        }
                        closeBox();
                    }
                    // The chapter list box is added to udta only when at least one chapter exists.
                    if (chapters != null && chapters.size() > 0) {
                        {
                            openBox();
                            {
                                writeInt(-1);
                                writeFourCC("chpl");
                                writeInt(16777216);//versionInt
                                writeInt(0);
                                int markers = chapters.size();//<=255
                                if (markers > 255) {
                                    markers = 255;//0xff
                                }
                                // The count is a single byte, hence the clamp; chapters past the
                                // 255th are not written.
                                writeByte((byte) (markers & 255));//1byte
                                for (int a = 0; a < markers; a++) {
                                    long startms = chapters.get(a).startMs;
                                    // Milliseconds times 10000 gives 100-nanosecond units: a
                                    // chapter at 1500 ms is stored as 15,000,000 in the eight
                                    // big-endian bytes below.
                                    long starMsTtime = startms * 10000;
                                    byte[] b = new byte[8];
                                    b[0] = (byte) ((byte) (starMsTtime >> 56 & 255));
                                    b[1] = (byte) ((byte) (starMsTtime >> 48 & 255));
                                    b[2] = (byte) ((byte) (starMsTtime >> 40 & 255));
                                    b[3] = (byte) ((byte) (starMsTtime >> 32 & 255));
                                    b[4] = (byte) ((byte) (starMsTtime >> 24 & 255));
                                    b[5] = (byte) ((byte) (starMsTtime >> 16 & 255));
                                    b[6] = (byte) ((byte) (starMsTtime >> 8 & 255));
                                    b[7] = (byte) ((byte) (starMsTtime & 255));
                                    try {
                                        fileChannel.write(ByteBuffer.wrap(b));
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    // Chapter titles are empty, so each entry ends with a single
                                    // zero length byte and no text.
                                    byte[] atrb = ("").getBytes(StandardCharsets.UTF_8);

                                    writeByte((byte) (atrb.length & 0xff));
                                    if (atrb.length > 0) {
                                        writeBytes(atrb);
                                    }
                                }
                            }
                            closeBox();
                        }
                    }
                }
                closeBox();
            }


            // The chunk layout here only sizes the sample tables before the trak box exists; the
            // absolute chunk offsets are recomputed further down once mdatOffset is known.
            int sampleRate = sampleRates[sampleRateIndex];

            int frameCount = sampleSizes.size();

            // Microseconds per 1024-sample frame: 21333.33 at 48000 Hz and about 23219.95 at 44100
            // Hz.
            float frameDuration = 1.024E9f / sampleRate;

            ArrayList<Integer> sampleOffsets = new ArrayList<>();//サンプルオフセット配列
            ArrayList<Integer> sampleCounts = new ArrayList<>();//サンプル数配列

            int currentSampleCount = 0;
            int currentOffset = 0;
            // About one second of frames per chunk, truncated: 1e6 / 21333.33 = 46.875 gives 46 at
            // 48000 Hz.
            int framesPerChunk = (int) (1000000.0f / frameDuration);

            // Splits the frames into runs of framesPerChunk with a shorter last run; 1000 frames
            // at 48000 Hz give 21 chunks of 46 and one of 34.
            while (currentSampleCount < frameCount) {
                int samplesInChunk = 0;
                int endSample = currentSampleCount;
                while (endSample < frameCount && endSample - currentSampleCount < framesPerChunk) {
                    samplesInChunk += sampleSizes.get(endSample);
                    endSample++;
                }
                sampleCounts.add(endSample - currentSampleCount);
                sampleOffsets.add(currentOffset);
                currentOffset += samplesInChunk;
                currentSampleCount = endSample;
            }

            int count1 = 0;
            int lastCount = 0;

            // Counts changes in frames per chunk, which equals the number of stsc entries built
            // later: 46, 46, …, 34 gives 2.
            for (int i : sampleCounts) {
                if (i != lastCount) {
                    count1++;
                    lastCount = i;
                }
            }

            // Predicts where the mdat payload will start once the trak box is written.
            int stjatom1id = 8 + (count1 * 12) + (sampleSizes.size() * 4) + (sampleOffsets.size() * 4);
            // The 8 in stjatom1id plus 460 equal the 468 fixed bytes of the trak box below (tkhd
            // 92, edts 36, mdhd 32, hdlr 45, stsd 103 and the rest); with 12 bytes per stsc entry,
            // 4 per sample and 4 per chunk the sum reaches the trak's end. Any change to the fixed
            // fields below without adjusting 460 shifts every chunk offset.
            int offset1 = position() + stjatom1id + 460;
            // mdat's own 8-byte header comes next, so this is the first payload byte, provided
            // writeMediaData() runs directly after writeMoov().
            mdatOffset = offset1 + 8;

            {
                openBox();
                {
                    writeInt(-1);
                    writeInt(1953653099);//trak
                    {
                        openBox();
                        {
                            writeInt(-1);
                            writeInt(1953196132);//tkhd
                            writeInt(3);
                            writeInt(trackId);
                            writeInt(trackId);
                            writeInt(1);
                            writeInt(0);
                            // Duration in milliseconds to match the movie header's 1000 timescale:
                            // frame count times microseconds per frame, divided by 1000.
                            writeInt((int) (frameCount * (1.024E9f / sampleRates[sampleRateIndex]) / 1000.0f));

                            writeInt(0);
                            writeInt(0);
                            writeInt(1);
                            writeShort(256);
                            writeShort(0);
                            for (int i : matrix) {
                                writeInt(i);
                            }
                            writeInt(0);
                            writeInt(0);
                        }
                        closeBox();
                    }
                    {
                        openBox();
                        {
                            writeInt(-1);
                            writeInt(1701082227);//edts
                            {
                                openBox();
                                {
                                    writeInt(-1);
                                    writeInt(1701606260);//elst
                                    writeInt(0);
                                    writeInt(1);
                                    // The single edit entry spans the same millisecond duration as
                                    // the track header.
                                    writeInt((int) (frameCount * (1.024E9f / sampleRates[sampleRateIndex]) / 1000.0f));
                                    writeInt(0);
                                    writeShort(1);
                                    writeShort(0);
                                }
                                closeBox();
                            }
                        }
                        closeBox();
                    }
                    {
                        openBox();
                        {
                            writeInt(-1);
                            writeInt(1835297121);//mdia
                            {
                                openBox();
                                {
                                    writeInt(-1);
                                    writeInt(1835296868);//mdhd
                                    writeInt(0);
                                    writeInt(trackId);
                                    writeInt(trackId);
                                    // A timescale of twice the sample rate makes each 1024-sample
                                    // frame last 2048 ticks, which is why the duration here and
                                    // the stts entry use 2048.
                                    writeInt(sampleRate * 2);
                                    writeInt(frameCount * 2048);
                                    writeInt(1438908416);
                                }
                                closeBox();
                            }
                            {
                                openBox();
                                {
                                    writeInt(-1);
                                    writeInt(1751411826);//hdlr
                                    writeInt(0);
                                    writeInt(0);
                                    writeInt(1936684398);//soun
                                    writeInt(0);
                                    writeInt(0);
                                    writeInt(0);
                                    // The handler name is written as UTF-8 and then ended with an
                                    // explicit zero byte.
                                    writeUtf8("SoundHandler");
                                    writeByte((byte) 0);
                                }
                                closeBox();
                            }
                            {
                                openBox();
                                {
                                    writeInt(-1);
                                    writeInt(1835626086);//minf
                                    {
                                        openBox();
                                        {
                                            writeInt(-1);
                                            writeFourCC("smhd");
                                            writeInt(0);
                                            writeInt(0);
                                        }
                                        closeBox();
                                    }
                                    {
                                        openBox();
                                        {
                                            writeInt(-1);
                                            writeFourCC("dinf");
                                            {
                                                openBox();
                                                {
                                                    writeInt(-1);
                                                    writeFourCC("dref");
                                                    writeInt(0);
                                                    writeInt(1);
                                                    {
                                                        openBox();
                                                        {
                                                            writeInt(-1);
                                                            writeFourCC("url ");
                                                            writeInt(1);
                                                        }
                                                        closeBox();
                                                    }
                                                }
                                                closeBox();
                                            }

                                        }
                                        closeBox();
                                    }
                                    {
                                        openBox();
                                        {
                                            writeInt(-1);
                                            writeFourCC("stbl");
                                            {
                                                openBox();
                                                {
                                                    writeInt(-1);
                                                    writeFourCC("stsd");
                                                    writeInt(0);
                                                    writeInt(1);
                                                    {
                                                        openBox();//mp4
                                                        {
                                                            writeInt(-1);
                                                            writeFourCC("mp4a");
                                                            writeInt(0);
                                                            writeInt(1);
                                                            writeInt(0);
                                                            writeInt(0);
                                                            // channelCount holds the three channel bits copied
                                                            // from the ADTS header, not a count worked out here.
                                                            writeShort(channelCount);
                                                            writeShort(16);
                                                            writeInt(0);
                                                            writeShort(sampleRate);
                                                            writeShort(0);
                                                            {
                                                                openBox();//esds
                                                                {
                                                                    writeInt(-1);
                                                                    writeFourCC("esds");
                                                                    //es
                                                                    writeInt(0);
                                                                    //deskr
                                                                    writeByte((byte) 3);
                                                                    // Each descriptor is a tag byte, three 0x80
                                                                    // continuation bytes and a one-byte length; 34 = 3
                                                                    // bytes of its own fields + 25 for the config
                                                                    // descriptor + 6 for the SL descriptor.
                                                                    writeByte((byte) -128);
                                                                    writeByte((byte) -128);
                                                                    writeByte((byte) -128);
                                                                    writeByte((byte) 34);
                                                                    writeShort(1);
                                                                    writeByte((byte) 0);
                                                                    //de conf
                                                                    writeByte((byte) 4);
                                                                    writeByte((byte) -128);
                                                                    writeByte((byte) -128);
                                                                    writeByte((byte) -128);
                                                                    // 20 = the 13 bytes written up to and including the
                                                                    // two bitrate ints + 7 for the decoder-specific
                                                                    // descriptor.
                                                                    writeByte((byte) 20);
                                                                    //stream type audio
                                                                    writeByte((byte) 64);
                                                                    writeByte((byte) 21);
                                                                    writeShort(0);
                                                                    writeByte((byte) 0);
                                                                    // Bits per second of the largest payload: 768 bytes
                                                                    // at 48000 Hz gives 768 × 8 / 0.021333 s = 288,000.
                                                                    // iavg does the same with the mean size; with no
                                                                    // frames 0/0 is NaN, which the int cast turns into
                                                                    // 0.
                                                                    int bitrate = (int) (maxFrameSize * 8.0f * 1000000.0f / frameDuration);
                                                                    int iavg = (int) (totalBytes * 8.0f * 1000000.0f / frameDuration / sampleSizes.size());
                                                                    writeInt(bitrate);//maxbit
                                                                    writeInt(iavg);//avgbit
                                                                    //decoder specific info
                                                                    writeByte((byte) 5);
                                                                    writeByte((byte) -128);
                                                                    writeByte((byte) -128);
                                                                    writeByte((byte) -128);
                                                                    writeByte((byte) 2);
                                                                    // Two bytes built from the stored header fields:
                                                                    // channelConfig 1, sampleRateIndex 3 and
                                                                    // channelCount 2 give 0x11 and 0x90.
                                                                    writeByte((byte) (channelConfig << 4 | sampleRateIndex >> 1));
                                                                    writeByte((byte) ((sampleRateIndex & 1) << 7 | channelCount << 3));
                                                                    //sl config descr
                                                                    writeByte((byte) 6);
                                                                    writeByte((byte) -128);
                                                                    writeByte((byte) -128);
                                                                    writeByte((byte) -128);
                                                                    writeByte((byte) 1);
                                                                    writeByte((byte) 2);
                                                                }
                                                                closeBox();
                                                            }
                                                        }
                                                        closeBox();
                                                    }
                                                }
                                                closeBox();
                                            }
                                            {
                                                openBox();
                                                {
                                                    writeInt(-1);
                                                    writeFourCC("stts");
                                                    writeInt(0);
                                                    // A single entry covers every frame, since each
                                                    // lasts 2048 ticks in the media timescale.
                                                    writeInt(1);//entry counts
                                                    writeInt(frameCount);//sample counts
                                                    writeInt(2048);//sample_duration
                                                }
                                                closeBox();
                                            }
                                            // Same chunking as the prediction above, now with
                                            // absolute offsets starting from the predicted
                                            // mdatOffset.
                                            ArrayList<Integer> firstSamples = new ArrayList<>();
                                            ArrayList<Integer> chunkOffsets = new ArrayList<>();
                                            int mOffset = mdatOffset;
                                            int currentFrame = 0;
                                            int framesPerChunk2 = (int) (1000000.0f / frameDuration);
                                            while (currentFrame < frameCount) {
                                                int endFrame = currentFrame;
                                                int chunkSize = 0;
                                                while (endFrame < frameCount && endFrame - currentFrame < framesPerChunk2) {
                                                    chunkSize += sampleSizes.get(endFrame);
                                                    endFrame++;
                                                }
                                                firstSamples.add(endFrame - currentFrame);
                                                // With mdatOffset 5000 and a first chunk of 46
                                                // frames totalling 17,000 bytes, the second chunk
                                                // starts at 22,000.
                                                chunkOffsets.add(mOffset);
                                                mOffset += chunkSize;
                                                currentFrame = endFrame;
                                            }

                                            {
                                                openBox();
                                                {
                                                    writeInt(-1);
                                                    writeFourCC("stsc");
                                                    writeInt(0);

                                                    ArrayList<Integer> stscData = new ArrayList<>();
                                                    int chunkNum = 0;
                                                    int previousSize = 0;
                                                    // chunkNum is 1-based and an entry is added only
                                                    // when frames per chunk changes: 46, 46, 46, 34
                                                    // gives (1,46,1) and (4,34,1).
                                                    for (Integer value : firstSamples) {
                                                        chunkNum++;
                                                        if (value != previousSize) {
                                                            stscData.add(chunkNum);
                                                            stscData.add(value);
                                                            stscData.add(1);
                                                            previousSize = value;
                                                        }
                                                    }
                                                    // Each entry is three ints, so the entry count is
                                                    // the list size divided by three.
                                                    writeInt(stscData.size() / 3);
                                                    for (Integer value : stscData) {
                                                        writeInt(value);
                                                    }
                                                }
                                                closeBox();
                                            }
                                            {
                                                openBox();
                                                {
                                                    writeInt(-1);
                                                    writeFourCC("stsz");
                                                    writeInt(0);
                                                    writeInt(0);
                                                    // The frame count and one size per frame follow, the
                                                    // 4 bytes per sample the offset prediction counted.
                                                    writeInt(frameCount);
                                                    for (Integer size : sampleSizes) {
                                                        writeInt(size);//sample_size
                                                    }
                                                }
                                                closeBox();
                                            }
                                            {
                                                openBox();
                                                {
                                                    writeInt(-1);
                                                    writeFourCC("stco");
                                                    writeInt(0);
                                                    int chunkCount2 = chunkOffsets.size();
                                                    // This count equals the chunk count used in the
                                                    // prediction because both loops split the frames the
                                                    // same way.
                                                    writeInt(chunkCount2);

                                                    for (int i = 0; i < chunkCount2; i++) {
                                                        int offset22 = chunkOffsets.get(i);
                                                        writeInt(offset22);//offset
                                                    }
                                                }
                                                closeBox();
                                            }
                                        }
                                        closeBox();
                                    }
                                }
                                closeBox();
                            }
                        }
                        closeBox();
                    }
                }
                closeBox();
            }
        }
        closeBox();
        // closes a box still left open before this call, if any
        closeBox();
    }

    // Appends the buffered AAC payloads from the temporary file as the mdat box; false when the
    // copy failed part-way.
    public final boolean writeMediaData() {
        boolean copied = false;
        // The size placeholder is patched by closeBox() after the copy, so the box size is 8 plus
        // every byte copied.
        openBox();
        {
            writeInt(-1);
            writeInt(1835295092);//mdat
            FileInputStream fis = null;
            try {
                byte[] buffer = new byte[16384];
                // tempFile is read through its own stream and its bytes are appended to whatever
                // file fileChannel is open on.
                fis = new FileInputStream(tempFile);
                int bytesRead;
                // 16 KiB per read; the last read can be shorter, hence wrapping only bytesRead
                // bytes.
                while ((bytesRead = fis.read(buffer)) != -1) {
                    ByteBuffer bb = ByteBuffer.wrap(buffer, 0, bytesRead);
                    fileChannel.write(bb);
                }
                // Set only when the read loop reaches end of file without an exception.
                copied = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            // The buffer is deleted even if copying failed part-way; the caller is told.
            deleteTempFile();
        }
        closeBox();
        return copied;
    }

    public AudioDecoder chapterState = null;

    // Parses ADTS frames, stores their raw AAC payloads and records the sample sizes.
    public final void feedAdtsFrames(int available, byte[] dataBuffer) throws RecordingLimitException {
        // On the first call with chapters enabled the decoder is set up from the first frame's
        // header; later calls skip this block because chapterState stays non-null.
        if (settings.makeChapter) {
            if (chapterState == null) {
                chapterState = new AudioDecoder();
                chapterState.silenceStartUs = -1;
                ArrayList<ChapterMark> silences = new ArrayList<>();
                silences.add(new ChapterMark(0));
                chapterState.silences = silences;
                // Only the first seven bytes of dataBuffer are inspected, so this setup reads the
                // header of whatever frame the first buffer starts with.
                byte[] subArray = Arrays.copyOfRange(dataBuffer, 0, 7);
                if ((subArray[0] & 255) == 255) {
                    if ((subArray[1] & 240) == 240) {
                        int channelConfigIndex = (int) ((subArray[2] & 0xC0) >> 6);
                        int sampleRateIndex = (int) ((subArray[2] & 0x3C) >> 2);
                        int channelConfig = (int) (((subArray[2] & 1) << 2) + ((subArray[3] & 0xC0) >> 6));
                        int frameCountMinus1 = (int) (subArray[6] & 3);
                        int layer = (int) ((subArray[1] & 6) >> 1);
                        int copyright = (subArray[3] & 8) >> 3;
                        // Same header checks as the main loop below; a rejected header leaves
                        // format null.
                        if (layer != 0 || copyright != 0 || frameCountMinus1 != 0) {
                            chapterState.format = null;
                        } else {
                            // pendingCount receives the sample-rate index, errorCount the channel
                            // bits and bufferCount the top two bits of byte 2, and the format and
                            // csd-0 below are built from them.
                            chapterState.pendingCount = sampleRateIndex;
                            chapterState.errorCount = channelConfig;
                            chapterState.bufferCount = channelConfigIndex;
                            int rate = chapterState.sampleRates[chapterState.pendingCount];
                            chapterState.usPerSample = 1.024E9f / rate;
                            chapterState.sampleCount = 0;
                            MediaFormat format1 = MediaFormat.createAudioFormat("audio/mp4a-latm", rate, chapterState.errorCount);
                            format1.setInteger("aac-profile", chapterState.bufferCount);
                            // rate × 256 × 8 / 1024 reduces to rate × 2, e.g. 96000 at 48000 Hz,
                            // and is set under both bitrate keys.
                            float bytesPerSecond = rate * 256.0f * 8.0f / 1024.0f;
                            format1.setInteger("bitrate", (int) bytesPerSecond);
                            format1.setInteger("bit-rate", (int) bytesPerSecond);
                            // 204800 / 96000 s = 2.1333 s, so durationUs is about 2,133,333 at
                            // 48000 Hz.
                            long durationUs = (long) (204800.0f / bytesPerSecond * 1000000.0f);
                            format1.setLong("durationUs", durationUs);
                            format1.setInteger("max-input-size", 8192);
                            format1.setInteger("aac-format-adif", 0);
                            byte defVal = 0;
                            ByteBuffer csd0 = ByteBuffer.allocate(2);
                            int csd0Value0 = (chapterState.bufferCount << 4) | (chapterState.pendingCount >> 1);
                            // Absolute puts leave the position at 0, so both bytes stay readable;
                            // they are built the same way as the decoder-specific bytes in
                            // writeMoov().
                            csd0.put(defVal, (byte) (csd0Value0 & 0xff));
                            csd0.put(defVal + 1, (byte) (((chapterState.pendingCount & 1) << 7) | (chapterState.errorCount << 3)));
                            format1.setByteBuffer("csd-0", csd0);
                            chapterState.format = format1;
                        }
                    } else {
                        chapterState.format = null;
                    }
                } else {
                    chapterState.format = null;
                }
                chapterState.feeding = true;
                chapterState.draining = true;
                try {
                    MediaCodec codec = MediaCodec.createDecoderByType(chapterState.format.getString("mime"));
                    chapterState.codec = codec;
                    codec.configure(chapterState.format, null, null, 0);
                    chapterState.codec.start();
                } catch (IOException e) {

                }
                // Both workers receive the same chapterState, so the chunks list filled below is
                // shared with their threads.
                chapterState.inputThread = new Thread(new CodecWorker(chapterState, 0));
                chapterState.outputThread = new Thread(new CodecWorker(chapterState, 1));
                chapterState.inputThread.start();
                chapterState.outputThread.start();
            }
        }
        // frameHead walks through dataBuffer while available counts the unread bytes; both move by
        // one frame length per accepted frame.
        int frameHead = 0;
        // A header needs seven bytes, and the loop runs only while more than seven remain; a
        // trailing 1 to 7 bytes are left unprocessed.
        while (available > 7) {
            byte[] subArray = Arrays.copyOfRange(dataBuffer, frameHead, ((frameHead + 7)));
            if ((subArray[0] & 255) == 255) {
                if ((subArray[1] & 240) == 240) {
                    // 1 when the protection-absent bit is 0, meaning a 2-byte CRC follows and the
                    // header is 9 bytes instead of 7.
                    int profileIndex = ((subArray[1] & 1) ^ 1);
                    int channelConfigIndex = (int) ((subArray[2] & 0xC0) >> 6);
                    int sampleRateIndex = (int) ((subArray[2] & 0x3C) >> 2);
                    int channelConfig = (int) (((subArray[2] & 1) << 2) + ((subArray[3] & 0xC0) >> 6));
                    // 13-bit frame length including header, from the low two bits of byte 3, all
                    // of byte 4 and the top three bits of byte 5: 0, 0x2E and 0x60 give 46 × 8 + 3
                    // = 371, leaving a 364-byte payload after a 7-byte header.
                    int length = (int) (((subArray[3] & 3) << 0xb) + ((subArray[4] & 255) << 3) + ((subArray[5] & 7 << 5) >> 5));
                    int frameCountMinus1 = (int) (subArray[6] & 3);
                    int layer = (int) ((subArray[1] & 6) >> 1);
                    int copyright = (subArray[3] & 8) >> 3;
                    if (layer != 0 || copyright != 0 || frameCountMinus1 != 0) {
                        return;
                    } else {
                        this.sampleRateIndex = sampleRateIndex;
                        channelCount = channelConfig;
                        this.channelConfig = channelConfigIndex;
                        frameLength = length;
                        // A length shorter than its own header would make the payload range
                        // negative, so parsing stops here.
                        if (frameLength < (profileIndex != 0 ? 9 : 7)) {
                            return;
                        }
                        // A frame reaching past the available bytes ends the loop; its bytes are
                        // not consumed by this call.
                        if (available >= frameLength) {
                            // Only the payload after the 7- or 9-byte header is kept, so the
                            // temporary file holds no ADTS headers.
                            byte[] audioFrame = Arrays.copyOfRange(dataBuffer, (frameHead + (profileIndex != 0 ? 9 : 7)), ((frameHead + frameLength)));
                            if (chapterState != null) {
                                // The same payload array goes to the decoder's list, added while
                                // holding chapterState's monitor, and to the file.
                                synchronized (chapterState) {
                                    AudioChunk chunk = new AudioChunk();
                                    chunk.data = audioFrame;
                                    chapterState.chunks.add(chunk);
                                }
                            }
                            writeBytes(audioFrame);
                            int len = frameLength - (profileIndex != 0 ? 9 : 7);
                            int aacSampleSize = len;
                            // Each size entry lines up in order with one payload in the temporary
                            // file, which the stsz table and the chunk offsets depend on.
                            sampleSizes.add(aacSampleSize);
                            totalBytes = totalBytes + aacSampleSize;
                            if (aacSampleSize > maxFrameSize) {
                                maxFrameSize = aacSampleSize;
                            }
                            available -= frameLength;
                            frameHead += frameLength;
                        } else {
                            break;
                        }
                    }
                } else {
                    return;
                }
            } else {
                return;
            }
        }

        try {
            fileChannel.force(false);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // At 44100 Hz each frame adds about 23.22 ms, so 1000 frames give 23219.
        durationMs = (int) (1.024E9f / sampleRates[sampleRateIndex] * sampleSizes.size() / 1000.0f);

        // 12 hours in milliseconds
        if (durationMs >= 43200000L) {
            // 43,200,000 ms is twelve hours; the exception reaches the caller after this buffer's
            // frames have been written and synced.
            throw new RecordingLimitException("Recording time limit");
        }
    }

}

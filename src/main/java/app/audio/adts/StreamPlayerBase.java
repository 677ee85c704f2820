/*
 * Keeps the state that every streaming player shares: a ring of segment byte arrays with parallel
 * timestamps, filled at writeIndex by request callbacks, plus the checksum tools those callbacks
 * use to drop repeated segments. demux turns an MPEG-TS segment into plain audio through one
 * AdtsWriter, whose program map and stream list persist between calls, and closeStreams releases
 * that writer's open buffers. Subclasses supply the request lifecycle through the abstract methods
 * and must call allocate from their setup before start2 reads the segments array.
 */
package app.audio.adts;

import app.player.NetworkTypeChecker;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.zip.Adler32;

/**
 * Base class for streaming players.
 * Holds the segment ring buffer and demuxes MPEG-TS segments.
 */
public abstract class StreamPlayerBase {
    public NetworkTypeChecker listener;
    /**
     * Ring size; a null slot is free, start2 refuses to write over a filled one, and
     * countEmptySegments counts the free ones.
     */
    public int segmentCount;
    public byte[][] segments;
    /**
     * Milliseconds per slot, written alongside each segment.
     */
    public long[] timestamps;
    public float scale;
    public int bitrate;
    /**
     * -1 after setup means no playlist has set a sequence yet.
     */
    public long seekPosition;
    /**
     * Microseconds relative to startTime, advanced by each stored segment's length.
     */
    public long timeOffset;
    public long startTime;
    public long lastTime;
    public int readIndex = 0;
    public int writeIndex = 0;
    public int count = 0;
    /**
     * Boxed Long checksums of recent segments, cleared by allocate.
     */
    public final ArrayList recentChecksums = new ArrayList();
    public final Adler32 checksum = new Adler32();
    public boolean complete = false;
    /**
     * One demuxer for the player's whole life, so its program map, stream list and header carry
     * over between demux calls.
     */
    public final AdtsWriter demuxer = new AdtsWriter();

    /**
     * Request lifecycle: isRequesting reports an outstanding request, isEnded a failure that ends
     * playback, and start2 asks for the next segment, returning false while the slot at writeIndex
     * is filled.
     */
    public abstract void startSession(String radioId);
    public abstract void loadPlaylist(String url);
    public abstract void loadStationPlaylist(String radioId);
    public abstract boolean start2();
    public abstract void cancel();
    public abstract int getRetryCount();
    public abstract boolean isEnded();
    public abstract boolean isLoading();
    public abstract boolean isRequesting();
    public abstract void resetRetries();
    public abstract void cancelTask();
    public abstract void clearEnded();

    /**
     * Allocates the segment buffer.
     */
    public final void allocate(int maxSegments) {
        // Replaces the arrays, so any buffered audio and the checksum history are dropped and the
        // ring restarts at slot 0.
        this.segmentCount = maxSegments;
        this.segments = new byte[maxSegments][];
        this.timestamps = new long[maxSegments];
        for (int i = 0; i < this.segmentCount; i++) {
            this.segments[i] = null;
        }
        this.readIndex = 0;
        this.writeIndex = 0;
        this.count = 0;
        this.recentChecksums.clear();
        this.complete = false;
    }

    /**
     * Counts the empty slots of the segment buffer.
     */
    public final int countEmptySegments() {
        // Used by the playlist callback to bound how far a new playlist may skip ahead.
        int count = 0;
        for (int i = 0; i < this.segmentCount; i++) {
            if (this.segments[i] == null) {
                count++;
            }
        }
        return count;
    }

    /**
     * Closes and drops the demuxer's payload buffers.
     */
    public final void closeStreams() {
        // Each stream is closed and set to null, so the next unit start in demux opens a fresh
        // one.
        try {
            AdtsWriter demuxer = this.demuxer;
            ByteArrayOutputStream frameBuffer = demuxer.audioStream;
            if (frameBuffer != null) {
                frameBuffer.close();
            }
            demuxer.audioStream = null;
            ByteArrayOutputStream rawBuffer = demuxer.dataStream;
            if (rawBuffer != null) {
                rawBuffer.close();
            }
            demuxer.dataStream = null;
        } catch (Throwable thrown) {
            // Any failure is rethrown unchecked.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Demuxes an MPEG-TS segment.
     */
    public final byte[] demux(byte[] data) {
        // Walks the data in 188-byte packets: PID 0 gives the program map PID, packets with that
        // PID list the elementary streams, and matching payload packets are appended to per-stream
        // buffers. Only the audio chunks are returned.
        AdtsWriter demuxer = this.demuxer;
        int totalLen = data.length;

        int i = 0;
        parse:
        {
            try {
                // Bytes are skipped one at a time until a sync byte appears; after each packet the
                // walk jumps a full 188.
                while (i < totalLen) {
                    // Move forward until a sync byte is found
                    if (ByteReader.readUnsignedByte(i, data) != 71) {
                        i++;
                        continue;
                    }

                    int syncByte = data[i];
                    byte byteA = data[i + 1];
                    // Example: second and third bytes 0x41 and 0x00 give unit start 1 and PID 256;
                    // in adaptationFieldControl, bit 2 marks an adaptation field and bit 1 a
                    // payload.
                    int payloadUnitStart = (byte) (byteA & 64) >> 6;
                    int pid = ((byte) (byteA & 31) << 8) + (data[i + 2] & 255);
                    int adaptationFieldControl = (data[i + 3] & 48) >> 4;

                    if (pid == 0) {
                        // Program association table; its entries are read from the start of the buffer
                        int sectionLength = ((ByteReader.readUnsignedByte(i + 6, data) & 3) << 8)
                                + (ByteReader.readUnsignedByte(i + 7, data) & 255);
                        int entryStart = 13;

                        LinkedHashMap programMap = demuxer.frameMap;
                        // Entries are four bytes each: a section length of 13 stops the loop at
                        // 17, reading one entry at 13 to 16.
                        while (entryStart < sectionLength + 4) {
                            int programNumber = ByteReader.readUnsignedByte(entryStart, data) << 8
                                    | ByteReader.readUnsignedByte(entryStart + 1, data);
                            int mappedPid = (ByteReader.readUnsignedByte(entryStart + 2, data) << 8
                                    | ByteReader.readUnsignedByte(entryStart + 3, data)) & 8191;
                            entryStart += 4;
                            programMap.put(programNumber, mappedPid);
                            // The first program number seen becomes the current one and stays
                            // while currentId is non-negative.
                            if (demuxer.currentId < 0) {
                                demuxer.currentId = programNumber;
                            }
                        }

                        Integer lookup = (Integer) programMap.get(demuxer.currentId);
                        // -1 when the current program has no entry; no 13-bit PID equals it, so no
                        // program map is matched then.
                        demuxer.lastIndex = lookup != null ? lookup.intValue() : -1;
                    } else {
                        int pmtPid = demuxer.lastIndex;
                        ArrayList streams = demuxer.frames;

                        if (pid == pmtPid) {
                            // Program map table
                            int pmtStart = i + 4;
                            int sectionLength = ByteReader.readUnsignedShort(i + 6, data) & 4095;
                            int programInfoLength = ByteReader.readUnsignedShort(i + 15, data) & 4095;

                            // Each program map replaces the stream list; frameCount holds the
                            // stream type and byteCount the elementary PID.
                            streams.clear();
                            int entryPos = i + 16 + programInfoLength + 1;
                            while (entryPos < pmtStart + sectionLength - 4) {
                                FrameStats frameInfo = new FrameStats();
                                frameInfo.frameCount = ByteReader.readUnsignedByte(entryPos, data);
                                frameInfo.byteCount = ByteReader.readUnsignedShort(entryPos + 1, data) & 8191;
                                int esInfoLen = ByteReader.readUnsignedShort(entryPos + 3, data) & 4095;
                                // Each entry is 5 bytes plus its ES info length.
                                entryPos += 5;
                                entryPos += esInfoLen;
                                streams.add(frameInfo);
                            }
                        } else if (pid != 8191) {
                            // Payload packet: hand it to every stream with this pid
                            for (FrameStats info : (ArrayList<FrameStats>) streams) {
                                if (info.byteCount != pid) {
                                    continue;
                                }
                                int streamType = info.frameCount;

                                // Stream type 0x1B
                                if (streamType == 27) {
                                    int headerSize;
                                    if ((adaptationFieldControl & 2) != 0) {
                                        // Adaptation field length plus the 4-byte header and the
                                        // length byte itself: a length of 7 gives 12.
                                        headerSize = (data[i + 4] & 255) + 5;
                                    } else {
                                        headerSize = 4;
                                    }

                                    if (payloadUnitStart == 1) {
                                        // At a unit start the PES header is skipped too: 9 fixed
                                        // bytes plus the length byte at offset 8, so a length of 5
                                        // adds 14. The previous unit is flushed before a new
                                        // stream opens.
                                        headerSize += (data[i + headerSize + 8] & 255) + 9;
                                        demuxer.flushData();
                                        if (demuxer.dataStream != null) {
                                            demuxer.flushData();
                                        }
                                        demuxer.dataStream = new ByteArrayOutputStream();
                                    }

                                    if ((adaptationFieldControl & 1) != 0) {
                                        int pos = i + headerSize;
                                        // The payload runs to the end of the 188-byte packet.
                                        int remaining = 188 - headerSize;

                                        ByteArrayOutputStream out = demuxer.dataStream;
                                        if (out != null) {
                                            out.write(data, pos, remaining);
                                        }
                                    }
                                    // Goes on to the next listed stream.
                                    continue;
                                }

                                // AAC ADTS stream type 0x0F
                                if (streamType == 15) {
                                    int headerSize;
                                    if ((adaptationFieldControl & 2) != 0) {
                                        headerSize = (data[i + 4] & 255) + 5;
                                    } else {
                                        headerSize = 4;
                                    }

                                    if (payloadUnitStart == 1) {
                                        headerSize += (data[i + headerSize + 8] & 255) + 9;
                                        demuxer.flushAudio();
                                        if (demuxer.audioStream != null) {
                                            demuxer.flushAudio();
                                        }
                                        demuxer.audioStream = new ByteArrayOutputStream();
                                    }

                                    if ((adaptationFieldControl & 1) != 0) {
                                        int payloadStart = i + headerSize;
                                        int payloadLen = 188 - headerSize;

                                        if (payloadUnitStart == 1) {
                                            try {
                                                // Skip ID3 tags
                                                while (data[payloadStart] == 73 && data[payloadStart + 1] == 68
                                                        && data[payloadStart + 2] == 51) {
                                                    int tagSize = Id3Tag.length(data, payloadStart);
                                                    payloadStart += tagSize;
                                                    // payloadLen shrinks with each tag so that the write
                                                    // stays inside the packet.
                                                    payloadLen -= tagSize;
                                                }
                                            } catch (Exception e) {
                                                String message = "GETAAC : data err : " + e;
                                                // A bad tag ends the whole parse, skipping the
                                                // remaining packets and the final flushData.
                                                break parse;
                                            }
                                        }

                                        ByteArrayOutputStream fb = demuxer.audioStream;
                                        if (fb != null) {
                                            fb.write(data, payloadStart, payloadLen);
                                        }

                                        // Only the first audio unit start seen while header is
                                        // null is kept, and it lasts across calls.
                                        if (payloadUnitStart == 1 && demuxer.header == null) {
                                            demuxer.header = new AdtsHeader(payloadStart, data);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    i += 188;
                }
            } catch (Exception e) {
                // A packet cut short at the end of the buffer throws on a direct array read and
                // lands here; the parse stops but flushData still runs.
                e.printStackTrace();
            }
            demuxer.flushData();
        }

        ChunkBuffer pending = demuxer.dataChunks;
        synchronized (pending.lock) {
            // Non-audio chunks are discarded under their lock; only audio is returned.
            pending.chunks.clear();
        }
        byte[] result = demuxer.audioChunks.drain();
        // When there is no audio, the result is an empty array, never null.
        return result == null ? new byte[0] : result;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the checked throwable passes through unchanged; closeStreams
        // writes throw sneakyThrow so the compiler sees the method end.
        throw (T) thrown;
    }
}

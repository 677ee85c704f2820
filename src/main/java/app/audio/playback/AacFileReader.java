package app.audio.playback;

import app.radio.MediaFile;

import app.loader.IoUtils;

import androidx.documentfile.provider.DocumentFile;

import android.content.Context;
import android.media.MediaExtractor;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import jp.gr.java_conf.dbit.common.FileInfo;

/**
 * ADTS/AAC file reader that handles AAC-ADTS, raw PCM, and generic media files.
 * <p>
 * When a local file is not recognised as AAC-ADTS, it is treated as raw PCM if its
 * file extension marks it as raw audio. Otherwise {@link MediaExtractor} is used.
 */
public final class AacFileReader {

    // --- Configuration ---
    public final int[] sampleRateTable = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350};
    public boolean isAac = false;

    // --- File state ---
    public String path = null;
    public FileInputStream stream = null;

    public int samplingIndex = 0;
    public int channelConfig = 0;
    public int aacProfile = 0;
    public boolean noCrc = false;

    public int fileLength = 0;
    public int frameLength = 0;
    public int bytesRead = 0;
    public long frameCount = 0;
    public float bytesPerFrame = 0;

    public final byte[] header = new byte[7];

    // --- Position tracking (microseconds) ---
    public long positionUs = 0;
    public float usPerFrame = 0;

    // --- Fallback: raw PCM / MediaExtractor ---
    public boolean isRawPcm = false;
    public float bytesPerSecond = 0;
    public long rawOffset = 0;

    // Only created for general media (not AAC-ADTS, not raw PCM)
    public MediaExtractor extractor = null;
    public boolean eof = false;
    public boolean usePosition = false;

    /**
     * Close all resources held by this reader.
     */
    public final void close() {
        if (extractor != null) {
            extractor.release();
            extractor = null;
        }
        if (stream != null) {
            // Refines bytesPerFrame from the frames actually read, before the stream is dropped.
            if (frameCount != 0) {
                bytesPerFrame = bytesRead / (float) frameCount;
            }
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            stream = null;
        }
    }

    /**
     * Read the next ADTS header from the stream.
     *
     * @return 7-byte ADTS header, or {@code null} on I/O error.
     */
    public final byte[] readAdtsHeader() {
        byte[] result = new byte[7];
        try {
            // Skip until the sync byte is followed by the stored second header byte.
            int b;
            while ((b = stream.read()) != 0xFF || (result[1] = (byte) stream.read()) != header[1]) {
                if (b < 0) {
                    return null;
                }
            }
            result[0] = (byte) b;
            // A short read of the remaining five header bytes returns null.
            if (stream.read(result, 2, 5) != 5) {
                throw new IOException();
            }
            return result;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Seek to the given playback position in microseconds.
     *
     * @param us target position in microseconds.
     */
    public final void seekToUs(long us) {
        if (isAac) {
            frameCount = (long) (us / usPerFrame);
            // Starts half an average frame early so the skip lands before the target frame and
            // readAdtsHeader resyncs forward. E.g. at 44.1 kHz, 10 s is 430 frames, and with 371.5
            // bytes per frame the skip is 159,559 bytes and positionUs becomes about 9,984,580.
            long bytesBefore = (long) (frameCount * bytesPerFrame - bytesPerFrame / 2.0f);
            if (bytesBefore < 0) {
                bytesBefore = 0;
            }
            try {
                // FileInputStream cannot move backwards, so the file is reopened and skipped
                // forward.
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                stream = new FileInputStream(path);
                stream.skip(bytesBefore);
            } catch (IOException e) {
                e.printStackTrace();
            }
            positionUs = (long) (frameCount * usPerFrame);
            return;
        }
        if (isRawPcm) {
            // Converts microseconds to bytes through the stored bits-per-second value, e.g. 1 s is
            // 176,400 bytes. The result is then rounded down to 4 bytes, one 16-bit stereo frame.
            int pos = (int) (((us * bytesPerSecond) / 8.0f) / 1_000_000.0f);
            // Round down to nearest 4-byte aligned chunk
            pos = (pos / 4) * 4;
            // Keep at least 17640 bytes before the end of the file
            final int maxSeek = fileLength - 17640;
            // 17,640 bytes is 0.1 s at this rate. For a shorter file the limit is negative and the
            // offset falls back to 0.
            if (pos > maxSeek) {
                pos = maxSeek;
            }
            rawOffset = pos >= 0 ? pos : 0;
            positionUs = (long) (((rawOffset * 8L) / bytesPerSecond) * 1_000_000.0f);
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                stream = new FileInputStream(path);
                stream.skip(rawOffset);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return;
        }
        // General MediaExtractor seek
        if (extractor != null) {
            extractor.seekTo(us, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        }
    }

    /**
     * Open the media source and detect the file format.
     * <p>
     * Detection order for local files:
     * <ol>
     *   <li>Try parsing as AAC-ADTS</li>
     *   <li>Try interpreting as raw PCM (by file extension)</li>
     *   <li>Fallback to general media via MediaExtractor</li>
     * </ol>
     * Paths starting with "http" or "content://" go straight to step 3.
     *
     * @param context  Application or Activity context.
     * @param pathStr  Absolute file path, content URI, or http path.
     * @throws IOException if the MediaExtractor cannot open the source.
     */
    public final void openSource(Context context, String pathStr) throws IOException {
        // This aliases the header field, so the copy below updates what readAdtsHeader compares
        // against.
        byte[] savedHeader = header;

        // Releases whatever the previous open held.
        close();

        // Only local files are probed for ADTS or raw PCM.
        if (pathStr.indexOf("http") != 0 && !pathStr.startsWith("content://")) {
            DocumentFile item;
            File file;
            if (pathStr.startsWith("content://")) {
                item = DocumentFile.fromSingleUri(context, Uri.parse(pathStr));
                file = null;
            } else {
                file = new File(pathStr);
                item = null;
            }
            long fileSize;
            if (item != null) {
                fileSize = IoUtils.getFileSize(context, item.getUri());
            } else if (file != null) {
                fileSize = file.length();
            } else {
                fileSize = 0L;
            }
            // The int cast wraps for files of 2 GiB or more.
            fileLength = (int) fileSize;

            // --- Step 1: Try AAC-ADTS ---
            isAac = false;
            path = pathStr;
            new ArrayList<>();
            try {
                FileInputStream input = new FileInputStream(path);
                byte[] bytes = new byte[7];

                // Runs once, and each break abandons AAC detection.
                do {
                    if (input.read(bytes) != 7) {
                        break;
                    }
                    // Sync check: byte 0 must be 0xFF and the high nibble of byte 1 must be 0xF,
                    // which is -16 as a byte.
                    if ((bytes[0] != -1) || ((byte) (bytes[1] & 0xf0) != -16)) {
                        break;
                    }

                    int layer = (bytes[1] & 0x6) >> 1;
                    int protectionAbsent = bytes[1] & 0x1;
                    int profile = (bytes[2] & 0xc0) >> 6;
                    int freqIdx = (bytes[2] & 0x3c) >> 2;
                    int channelCfg = ((bytes[2] & 0x1) << 2) + ((bytes[3] & 0xc0) >> 6);
                    int original = (bytes[3] & 0x8) >> 3;

                    // The 13-bit frame length takes 2 bits from byte 3, 8 from byte 4 and 3 from
                    // byte 5, e.g. 0x80 0x2E 0x7F gives 371.
                    int frameLen = ((bytes[3] & 0x3) << 11) + ((bytes[4] & 0xff) << 3 & 0x7FF) + ((bytes[5] & 0xff) >> 5);
                    int framesCount = (bytes[6] & 0x3);

                    // Only layer 0, a clear original bit and one raw data block per frame are
                    // accepted as AAC.
                    if ((layer != 0) || (original != 0) || (framesCount != 0)) {
                        break;
                    }
                    samplingIndex = freqIdx;
                    channelConfig = channelCfg;
                    noCrc = (0 == protectionAbsent);
                    aacProfile = profile;
                    frameLength = frameLen;
                    isAac = true;
                    System.arraycopy(bytes, 0, savedHeader, 0, 7);
                    // This is 1024 samples per frame in microseconds, e.g. 1.024e9 / 44100 ≈
                    // 23,220 µs.
                    usPerFrame = 1.024E09f / sampleRateTable[samplingIndex];
                    long sum = frameLength;
                    input.skip(frameLength - 7);
                    long length = 1;
                    // Average the frame size over up to 500 frames.
                    while (length < 500) {
                        // Stops at a short read or at the first header whose first two bytes
                        // differ from the first frame's.
                        if ((input.read(bytes) != 7) || (bytes[0] != savedHeader[0]) || (bytes[1] != savedHeader[1])) {
                            break;
                        }
                        int size = ((bytes[3] & 0x3) << 11) + ((bytes[4] & 0xff) << 3 & 0x7FF) + ((bytes[5] & 0xff) >> 5);
                        sum += size;
                        length++;
                        input.skip(size - 7);
                    }
                    // E.g. 500 frames totalling 185,750 bytes average 371.5.
                    bytesPerFrame = (float) sum / (float) length;
                } while (false);
                input.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }

            if (isAac) {
                try {
                    stream = new FileInputStream(path);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                bytesRead = 0;
                frameCount = 0;
                return;
            }

            // --- Step 2: Try raw PCM fallback ---
            isRawPcm = false;
            String name = (item != null) ? item.getName() : ((file != null) ? file.getName() : "");
            FileInfo.FILETYPE hintedType = FileInfo.FILETYPE.OTHER;

            if (name != null) {
                name = name.toLowerCase();
                // The first matching extension decides the type.
                typeCheck:
                {
                    // The first matching extension list decides the type, and only a raw-audio
                    // extension leads to raw PCM.
                    for (int i = 0; i < 6; ++i) {
                        if (name.endsWith(MediaFile.AUDIO_EXTENSIONS[i])) {
                            hintedType = FileInfo.FILETYPE.AUDIO;
                            break typeCheck;
                        }
                    }
                    if (name.endsWith(MediaFile.VIDEO_EXTENSIONS[0])) {
                        hintedType = FileInfo.FILETYPE.VIDEO;
                        break typeCheck;
                    }
                    for (int i = 0; i < 3; ++i) {
                        if (name.endsWith(MediaFile.PLAYLIST_EXTENSIONS[i])) {
                            hintedType = FileInfo.FILETYPE.PLAYLIST;
                            break typeCheck;
                        }
                    }
                    if (name.endsWith(MediaFile.CUE_EXTENSIONS[0])) {
                        hintedType = FileInfo.FILETYPE.CUEFILE;
                        break typeCheck;
                    }
                    for (int i = 0; i < 3; ++i) {
                        if (name.endsWith(MediaFile.DISC_IMAGE_EXTENSIONS[i])) {
                            hintedType = FileInfo.FILETYPE.RAWAUDIO;
                            break;
                        }
                    }
                }
            }

            if (hintedType == FileInfo.FILETYPE.RAWAUDIO) {
                isRawPcm = true;
                path = pathStr;
                long size = fileSize;
                if (size < 0) {
                    size = (item != null) ? IoUtils.getFileSize(context, item.getUri()) : ((file != null) ? file.length() : 0);
                }
                fileLength = (int) size;
                // An empty file, or one that fails to open, falls through to MediaExtractor.
                if (fileLength > 0) {
                    try {
                        stream = new FileInputStream(path);
                        return;
                    } catch (IOException e1) {
                        isRawPcm = false;
                    }
                }
            }
        }

        // --- Step 3: General media via MediaExtractor ---
        extractor = new MediaExtractor();
        // Content URIs need the context to resolve.
        if (pathStr.startsWith("content://")) {
            Uri uri = Uri.parse(pathStr);
            extractor.setDataSource(context, uri, null);
        } else {
            extractor.setDataSource(pathStr);
        }
    }

}

/*
 * Holds the state shared by the feeding and draining CodecWorker loops: the chunk queue, the flags
 * that keep each loop running, the codec with the channel count and sample rate it reports, and
 * the silence tracking that collects ChapterMark entries.
 */
package app.audio;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.util.ArrayList;

public final class AudioDecoder {

    public final int[] sampleRates = new int[] {
            96000,
            88200,
            64000,
            48000,
            44100,
            32000,
            24000,
            22050,
            16000,
            12000,
            11025,
            8000,
            7350,
    };

    public final ArrayList<AudioChunk> chunks = new ArrayList<>();

    public boolean feeding = true;
    public boolean draining = true;

    public Thread inputThread;
    public Thread outputThread;

    public int channelCount = 1;
    public int sampleRate = 48000;
    public int pendingCount = 0;
    public int errorCount = 0;
    public int bufferCount = 0;

    public float usPerSample = 0.0F;
    /**
     * -1 means no quiet stretch is open; otherwise it holds that stretch's start in microseconds.
     */
    public long silenceStartUs = -1L;
    public long sampleCount = 0L;

    public ArrayList<ChapterMark> silences;

    public MediaCodec codec;
    public MediaFormat format;
}

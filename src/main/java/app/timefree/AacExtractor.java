/*
 * Holds the settings of one AAC stream as public fields that other code reads and writes; only
 * setTimeUs has behavior, storing the position and logging it in minutes.
 */
package app.timefree;

import jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment;

public final class AacExtractor {
    public static final int[] sampleRates = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350};
    public static float volumeGain;
    public int channelConfig;
    public int frameLength;
    public float gainStep;
    public boolean hasData;
    public boolean crcPresent;
    public int profile;
    public long timeUs;
    public int sampleRateIndex;
    public float positionSec;

    /**
     * The log drops fractional seconds before dividing by 60, so 90,500,000 µs logs 1.5.
     */
    public final void setTimeUs(long j) {
        this.timeUs = j;
        BaseProgramFragment.logDebug("MyMediaExtractor2:set aac time = " + (this.timeUs / 1000000) / 60.0f);
    }
}

package app.timefree;

import app.radio.Preferences;
import app.ui2.AppSettings;

import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaFormat;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Objects;

import jp.gr.java_conf.dbit.controller.FragmentControllerBase;
import jp.gr.java_conf.dbit.struct.EpgEventInfo;

import net.surina.soundtouch.SoundTouch;

/**
 * バックグラウンド処理本体
 *
 *  - mode 0: フレームバッファから ADTS フレームを取り出してデコーダへ投入する
 *  - mode 1: デコーダの出力を AudioTrack へ書き込む
 *  - それ以外: 取得・再試行の状態を管理する
 */
public final class PlaybackWorker implements Runnable {

    public final int mode;
    public final AudioOutputEngine session;

    public PlaybackWorker(AudioOutputEngine session, int mode) {
        this.mode = mode;
        this.session = session;
    }


    /***************************************************************/
    /* 音声の出力                                                  */
    /*    MediaCodec.dequeueOutputBuffer() で取り出したデータを     */
    /*    （無音カットまたは SoundTouch を通して）AudioTrack へ     */
    /*    書き込む                                                 */
    /***************************************************************/
    private void runAudioOutput() {

        // *********
        // * 準備  *
        // *********

        Objects.toString(session.audioTrack);
        AudioTrack previousTrack = session.audioTrack;
        if (previousTrack != null) {
            previousTrack.flush();
            session.audioTrack.release();
        }
        session.audioTrack = null;

        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        session.channelCount = 0;

        Thread.currentThread().setPriority(Thread.NORM_PRIORITY + 1);

        long lastPlayPosition = Long.MAX_VALUE;
        byte[] data = null;
        byte[] decoded = null;
        boolean eof = false;
        int lastHeadPosition = 0;
        boolean started = false;

        // ****************
        // * デコード処理 *
        // ****************
        while (session.outputRunning) {

            // ポーズ中はここでストップ
            if (session.paused) {
                session.outputPaused = true;
                SoundTouch soundTouch = PlaybackSession.soundTouch;
                if (soundTouch != null) {
                    soundTouch.b();//バッファを捨てる
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                continue;
            }
            session.outputPaused = false;
            PlaybackSession owner = session.owner;

            if (!eof) {
                int index;
                try {
                    MediaCodec codec = session.codec;
                    index = codec != null ? codec.dequeueOutputBuffer(info, 250L) : -1;
                } catch (IllegalStateException e) {
                    index = -1;
                }

                //データ処理
                if (index >= 0) {

                    ByteBuffer buf = session.codec.getOutputBuffer(index);

                    if (session.paused) {
                        // 再生停止処理中
                        session.codec.releaseOutputBuffer(index, false);
                        buf.clear();
                        continue;
                    }

                    if (data == null || data.length < info.size) {
                        int bufferSize = info.size;
                        data = new byte[bufferSize];
                        decoded = new byte[bufferSize * 2];
                    }
                    buf.position(info.offset);
                    buf.get(data, 0, info.size);

                    int decodedLength = info.size;
                    if (decodedLength > 0) {
                        final long pts = info.presentationTimeUs;
                        long durationUs = decodedLength * 1000000L
                                / (session.sampleRate * session.channelCount * 2);
                        Math.abs(lastPlayPosition - pts);
                        lastPlayPosition = pts + durationUs;

                        byte[] output;
                        if (session.silentSearch) {

                            // * 無音部分の検出処理
                            //   20ms ごとに区切り、ブロック先頭のサンプルで無音かどうかを判定する。
                            //   無音が一定時間続いた後に音が出たら無音検索モードを解除する。
                            //   10ブロックごとに半分を出力し、前回の残りとクロスフェードする。

                            int inputLength = info.size;
                            int samplesPerWindow = session.sampleRate / 50;

                            Preferences app = AppSettings.getSaveData();
                            float threshold = app.getFloat("silent_threshold");
                            float duration = app.getFloat("silent_duration");
                            boolean useSilentSearch = app.getBoolean("use_silent_search");
                            int th1 = (int) (threshold * 32767.0f / 100.0f);
                            int th2 = (int) (threshold * -32768.0f / 100.0f);

                            // 前回分が残っていればまず結合してから処理する。
                            byte[] pending = session.pending;
                            byte[] __tempata;
                            int __size;
                            if (pending != null) {
                                int pendingLength = session.pendingLength;
                                int total = inputLength + pendingLength;
                                if (pending.length < total) {
                                    __tempata = new byte[total];
                                    System.arraycopy(pending, 0, __tempata, 0, pendingLength);
                                    System.arraycopy(data, 0, __tempata, session.pendingLength, inputLength);
                                    __size = session.pendingLength + inputLength;
                                } else {
                                    System.arraycopy(data, 0, pending, pendingLength, inputLength);
                                    __size = session.pendingLength + inputLength;
                                    __tempata = session.pending;
                                }
                                session.pending = null;
                            } else {
                                __size = inputLength;
                                __tempata = data;
                            }

                            int __pos = 0;
                            decodedLength = 0;
                            // 処理ループ
                            search:
                            while (__size > 0) {

                                // 解析ウインドウサイズ未満のデータは次回に回す
                                int windowSize = session.channelCount * samplesPerWindow * 2;
                                if (__size < windowSize) {
                                    session.pendingLength = __size;
                                    session.pending = new byte[inputLength + __size];
                                    System.arraycopy(__tempata, __pos, session.pending, 0, __size);
                                    break;
                                }

                                if (useSilentSearch && session.silenceCount >= 0) {
                                    ByteBuffer b = ByteBuffer.wrap(__tempata, __pos, windowSize).order(ByteOrder.LITTLE_ENDIAN);
                                    int sampleIndex = 0;
                                    while (sampleIndex < samplesPerWindow / 20) {
                                        short value = b.getShort();
                                        if (value <= th1 && value >= th2) {
                                            sampleIndex++;
                                            continue;
                                        }
                                        if (session.silenceCount >= 10.0f * duration * 5.0f) {
                                            // 無音部分が終わったので残りをそのまま出力して検索をやめる
                                            PlaybackSession.scheduleUpdate(owner, 500);
                                            session.silentSearch = false;
                                            session.setSpeed(session.speed);
                                            System.arraycopy(__tempata, __pos, decoded, decodedLength, __size);
                                            decodedLength += __size;
                                            break search;
                                        }
                                        session.silenceCount = 0;
                                        break;
                                    }
                                }
                                session.silenceCount++;
                                if (++session.frameCounter >= 10) {
                                    int count2 = session.channelCount * samplesPerWindow * 2 / 2;
                                    int nextPos;
                                    int nextSize;
                                    if (session.crossfadeBuffer != null) {
                                        // 前回取り出した部分と重ねて出力する
                                        int duration2 = count2 / 2;
                                        ByteBuffer src2 = ByteBuffer.wrap(__tempata, __pos, duration2).order(ByteOrder.LITTLE_ENDIAN);
                                        ByteBuffer dest = ByteBuffer.allocate(duration2).order(ByteOrder.LITTLE_ENDIAN);
                                        int duration3 = samplesPerWindow / 2 / 2;
                                        float a, b; // src2, crossfadeBuffer のサンプル
                                        for (int i = 0; i < duration3; i++) {
                                            for (int j = 0; j < session.channelCount; j++) {
                                                b = session.crossfadeBuffer.getShort();
                                                a = src2.getShort();
                                                float value = (a * (i + 1) + b * (duration3 - i)) / (duration3 + 1);
                                                if (value > Short.MAX_VALUE || value < Short.MIN_VALUE) {
                                                    if (value > Short.MAX_VALUE)
                                                        value = Short.MAX_VALUE;
                                                    if (value < Short.MIN_VALUE)
                                                        value = Short.MIN_VALUE;
                                                }
                                                dest.putShort((short) value);
                                            }
                                        }

                                        System.arraycopy(dest.array(), 0, decoded, decodedLength, duration2);
                                        int afterFade = __pos + duration2;
                                        int decodedAfterFade = decodedLength + duration2;
                                        System.arraycopy(__tempata, afterFade, decoded, decodedAfterFade, duration2);
                                        nextPos = afterFade + duration2;
                                        decodedLength = decodedAfterFade + duration2;
                                        nextSize = __size - duration2 - duration2;
                                    } else {
                                        System.arraycopy(__tempata, __pos, decoded, decodedLength, count2);
                                        nextPos = __pos + count2;
                                        decodedLength += count2;
                                        nextSize = __size - count2;
                                    }
                                    // 次回の重なり部を取り出す
                                    session.crossfadeBuffer = ByteBuffer.wrap(__tempata, nextPos, session.channelCount * samplesPerWindow * 2 / 2 / 2)
                                            .order(ByteOrder.LITTLE_ENDIAN);
                                    __pos = nextPos + count2;
                                    __size = nextSize - count2;
                                    session.frameCounter = 0;
                                    continue;
                                }
                                int skip = session.channelCount * samplesPerWindow * 2;
                                __pos += skip;
                                __size -= skip;
                            }
                            output = decoded;
                        } else {
                            SoundTouch soundTouch = PlaybackSession.soundTouch;
                            if (soundTouch != null && session.speed != 1.0f) {
                                soundTouch.c(info.size, data);
                                output = PlaybackSession.soundTouch.b();
                                if (output == null) {
                                    output = decoded;
                                    decodedLength = 0;
                                } else {
                                    decodedLength = output.length;
                                }
                            } else {
                                // 出力量の調整は不要。
                                output = data;
                            }
                        }

                        // データを書き込む。
                        writeAudio(decodedLength, output);
                        owner.positionUs = info.presentationTimeUs;

                        if (decodedLength > 0 && !started) {
                            System.currentTimeMillis();
                            session.playStartMs = 0;
                            PlaybackListener callback = owner.callback;
                            if (callback != null) {
                                ((TimefreePlayerService) callback).onPrepared(owner);
                            }
                            owner.pendingSeek = (int) (owner.positionUs / 1000 / 60000000);
                            started = true;
                        }

                        if (session.pendingSeekUs == owner.positionUs) {
                            session.pendingSeekUs = -1;
                            PlaybackSession.scheduleUpdate(owner, 500);
                        }
                    }
                    try {
                        session.codec.releaseOutputBuffer(index, false);
                    } catch (IllegalStateException e) {
                    }
                    buf.clear();
                    int pos = (int) (owner.positionUs / 60000000);
                    if (owner.pendingSeek != pos) {
                        owner.pendingSeek = pos;
                        PlaybackListener callback = owner.callback;
                        if (callback != null) {
                            ((TimefreePlayerService) callback).updateWidget(owner);
                        }
                    }

                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {

                        if (session.audioTrack == null) {
                            if (session.channelCount == 0) {
                                // 出力フォーマットが一度も得られないまま終端に達した
                                AppSettings.getSaveData().updatePosition(owner.currentChannel, 0, null, false);
                                session.owner.sendDelayedMessage(100, 1, 0, 1L);
                                break;
                            }
                            PlaybackSession.scheduleUpdate(owner, 2);
                            break;
                        }
                        eof = true;
                    }

                } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    MediaFormat format = session.codec.getOutputFormat();
                    session.channelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                    session.sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                    AudioTrack oldTrack = session.audioTrack;
                    if (oldTrack != null)
                        oldTrack.release();

                    session.audioTrack = PlaybackSession.createStretchedTrack(session.sampleRate, session.channelCount, owner.audioSessionId);

                    if (session.audioTrack == null) {
                        owner.setSpeed(1.0f);
                        AppSettings.getSaveData().setSpeed(1.0f);
                        session.audioTrack = PlaybackSession.createStretchedTrack(session.sampleRate, session.channelCount, owner.audioSessionId);
                    }
                    if (PlaybackSession.stretchActive) // 速度調整可能
                    {
                        PlaybackSession.soundTouch = null;
                        float speed = PlaybackSession.playbackSpeed = session.speed;
                        session.pending = null;
                        if (!session.applyPlaybackSpeed(speed)) {
                            session.speed = 1.0f;
                            PlaybackSession.playbackSpeed = 1.0f;
                            session.applyPlaybackSpeed(1.0f);
                            AppSettings.getSaveData().setSpeed(1.0f);
                        }
                    } else {
                        PlaybackSession.soundTouch = new SoundTouch();
                        PlaybackSession.soundTouch.d(session.speed);
                        PlaybackSession.soundTouch.e(session.channelCount, session.sampleRate);
                    }

                } else if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {

                    SoundTouch soundTouch = PlaybackSession.soundTouch;
                    if (soundTouch != null) {
                        byte[] flushed = soundTouch.b();
                        if (flushed != null && session.speed != 1.0f) {
                            writeAudio(flushed.length, flushed);
                        }
                    }

                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                    }
                }
                continue;
            }

            // 終端に達した後は、再生位置が進まなくなるまで待つ
            if (session.audioTrack != null) {
                SoundTouch soundTouch = PlaybackSession.soundTouch;
                if (soundTouch != null && session.speed != 1.0f) {
                    byte[] flushed = soundTouch.b();
                    if (flushed != null) {
                        writeAudio(flushed.length, flushed);
                    }
                }
                int playbackPos = session.audioTrack.getPlaybackHeadPosition();
                if (lastHeadPosition == playbackPos) {
                    owner.positionUs = 0;
                    PlaybackSession.scheduleUpdate(owner, 2);
                    break;
                }
                try {
                    Thread.sleep(200);
                    lastHeadPosition = playbackPos;
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
            }
        }

        AudioTrack track = session.audioTrack;
        if (track != null) {
            track.stop();
            session.audioTrack.flush();
            session.audioTrack.release();
            session.audioTrack = null;
        }
    }

    public void writeAudio(int sizeInBytes, byte[] data) {
        int offset = 0;
        int length;
        int written = 0;
        length = sizeInBytes;
        while (length > 0) {

            written = session.audioTrack.write(data, offset, length);
            if (written == 0) {
                // 書き込めなかったときは少し待ってから再試行する
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    session.outputRunning = false;
                }
                if (!session.outputRunning)
                    return;
            }

            offset += written;
            length -= written;
            if (length == 0) break;
        }
    }


    @Override
    public final void run() {

        switch (mode) {
            case 0:

                Thread.currentThread().setPriority(Thread.NORM_PRIORITY + 1);
                extract:
                while (true) {
                    if (!session.extractRunning) {
                        return;
                    }
                    if (session.paused) {
                        session.extractPaused = true;
                        try {
                            Thread.sleep(100);
                            continue;
                        } catch (InterruptedException e) {
                            throw new RuntimeException(e);
                        }
                    }
                    session.extractPaused = false;
                    PlaybackSession owner = session.owner;
                    FrameBuffer frameBuffer = owner.frameBuffer;
                    int toExtract = Math.max(2, frameBuffer.capacity / 6);
                    int filled = 0;
                    while (true) {
                        if (filled >= toExtract) {
                            // 再生開始直後は番組情報が得られるまで少し待つ
                            if (session.playStartMs != 0L) {
                                PlaybackListener callback = owner.callback;
                                if (callback != null) {
                                    TimefreePlayerService service = (TimefreePlayerService) callback;
                                    EpgEventInfo programInfo = AppSettings.getSaveData().loadEpg(service.path);
                                    if (programInfo == null || programInfo.play_start_time == 0L) {
                                        long postCheckTime = session.playStartMs;
                                        long now = System.currentTimeMillis();
                                        if (now >= postCheckTime && now - postCheckTime < 2000L) {
                                            break;
                                        }
                                    }
                                }
                            }
                            if (owner.extractor == null) {
                                owner.frameBuffer.countEmpty();
                                FrameBuffer frames = owner.frameBuffer;
                                byte[] frame;
                                if (!frames.hasFrameReady()) {
                                    frame = null;
                                } else {
                                    frame = frames.frames[frames.readIndex];
                                    int frameLength = frame.length;
                                }
                                if (frame == null || frame.length == 0) {
                                    session.owner.sendDelayedMessage(100, 0, 0, 0L);
                                    return;
                                }
                                AacExtractor extractor = new AacExtractor();
                                extractor.hasData = false;
                                extractor.sampleRateIndex = 0;
                                extractor.channelConfig = 0;
                                extractor.profile = 0;
                                extractor.crcPresent = false;
                                extractor.frameLength = 0;
                                extractor.gainStep = 0.0f;
                                extractor.timeUs = 0L;
                                extractor.positionSec = 0.0f;
                                owner.extractor = extractor;
                                extractor.hasData = false;
                                extractor.frameLength = 100000000;

                                // 先頭フレームの ADTS ヘッダからフォーマットを読み取る
                                byte first = frame[0];
                                int[] sampleRates = AacExtractor.sampleRates;
                                if (first == -1) {
                                    byte second = frame[1];
                                    byte syncLow = (byte) (second & 0xf0);
                                    if (syncLow == -16 && first == -1 && syncLow == -16) {
                                        int protectionAbsent = second & 1;
                                        byte third = frame[2];
                                        int profile = (third & 0xc0) >> 6;
                                        int sampleRateIndex = (third & 0x3c) >> 2;
                                        byte fourth = frame[3];
                                        int channelConfig = ((third & 1) << 2) + ((fourth & 0xc0) >> 6);
                                        int rawBlocks = frame[6] & 3;
                                        if ((second & 6) >> 1 == 0 && (fourth & 8) >> 3 == 0 && rawBlocks == 0) {
                                            extractor.sampleRateIndex = sampleRateIndex;
                                            extractor.channelConfig = channelConfig;
                                            extractor.crcPresent = protectionAbsent == 0;
                                            extractor.profile = profile;
                                            extractor.hasData = true;
                                            extractor.gainStep = 256.0f;
                                            extractor.positionSec = 1.024E09f / sampleRates[sampleRateIndex];
                                            AacExtractor.volumeGain = 1E06f / extractor.positionSec;
                                        }
                                    }
                                }
                                extractor.timeUs = 0L;
                                session.mimeType = null;
                                ArrayList<Integer> audioTracks = new ArrayList<>();
                                AacExtractor header = owner.extractor;
                                MediaFormat inboundFormat;
                                if (header.hasData) {
                                    inboundFormat = MediaFormat.createAudioFormat("audio/mp4a-latm", sampleRates[header.sampleRateIndex], header.channelConfig);
                                    inboundFormat.setInteger("aac-profile", header.profile);
                                    float bitrate = sampleRates[header.sampleRateIndex] * header.gainStep * 8.0f / 1024.0f;
                                    int bitrateInt = (int) bitrate;
                                    inboundFormat.setInteger("bitrate", bitrateInt);
                                    inboundFormat.setInteger("bit-rate", bitrateInt);
                                    inboundFormat.setLong("durationUs", (long) (header.frameLength * 8 / bitrate * 1E06f));
                                    inboundFormat.setInteger("max-input-size", 8192);
                                    inboundFormat.setInteger("aac-format-adif", 0);
                                    ByteBuffer csd = ByteBuffer.allocate(2);
                                    csd.put(0, (byte) (header.profile << 4 | header.sampleRateIndex >> 1));
                                    int sampleRateLowBit = (header.sampleRateIndex & 1) << 7;
                                    csd.put(1, (byte) (header.channelConfig << 3 | sampleRateLowBit));
                                    inboundFormat.setByteBuffer("csd-0", csd);
                                } else {
                                    inboundFormat = null;
                                }
                                String mime = inboundFormat != null ? inboundFormat.getString(MediaFormat.KEY_MIME) : null;

                                if (mime != null && mime.startsWith("audio/")) {
                                    inboundFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                                    inboundFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                                    if (session.mimeType == null) {
                                        audioTracks.add(0);
                                        session.mimeType = mime;
                                        session.mediaFormat = inboundFormat;
                                    }
                                }

                                if (audioTracks.size() == 0) {
                                    // 音声トラックが見つからなかった。
                                    session.owner.sendDelayedMessage(100, 0, 0, 0L);
                                    return;
                                }
                                owner.extractor.setTimeUs(owner.positionUs);
                                try {
                                    session.codec = MediaCodec.createDecoderByType(session.mimeType);
                                    session.codec.configure(session.mediaFormat, null, null, 0);
                                    session.codec.start();
                                } catch (IOException e) {
                                    e.toString();
                                    e.printStackTrace();
                                    session.owner.sendDelayedMessage(100, 0, 0, 0L);
                                    return;
                                }
                            }

                            int index = -1;
                            try {
                                MediaCodec codec = session.codec;
                                index = codec != null ? codec.dequeueInputBuffer(1000000L) : -1;
                            } catch (IllegalStateException e) {
                            }
                            if (index >= 0) {
                                if (!owner.frameBuffer.hasFrameReady()) {
                                    // 投入できるフレームがないので空のバッファを返す
                                    try {
                                        session.codec.queueInputBuffer(index, 0, 0, owner.extractor.timeUs, 0);
                                    } catch (IllegalArgumentException e) {
                                    }
                                    session.awaitingPts = true;
                                    continue extract;
                                }

                                ByteBuffer buf = session.codec.getInputBuffer(index);
                                AacExtractor header = owner.extractor;
                                long pts = header.timeUs;

                                if (session.awaitingPts) {
                                    session.awaitingPts = false;
                                    session.pendingSeekUs = pts; // ptsを最初のデコード始点として記録
                                }

                                FrameBuffer frames = owner.frameBuffer;
                                int readIndex = frames.readIndex;
                                byte[] dataFrame = frames.frames[readIndex];
                                int result;
                                parse:
                                {
                                    if (dataFrame == null || dataFrame.length == 0) {
                                        // データが何もない
                                        result = -1;
                                    } else {
                                        int pos = frames.count;
                                        if (pos == 0) {
                                            // フレームのタイムスタンプを使用する
                                            header.timeUs = frames.timestamps[readIndex];
                                        }
                                        // 現在位置に sync word がなければ次の sync word まで進める
                                        if (dataFrame.length < pos + 7
                                                || dataFrame[pos] != -1 || (byte) (dataFrame[pos + 1] & 0xf0) != -16) {
                                            do {
                                                pos++;
                                            } while (pos < dataFrame.length - 8
                                                    && (dataFrame[pos] != -1 || (byte) (dataFrame[pos + 1] & 0xf0) != -16));
                                            if (pos >= dataFrame.length - 8) {
                                                // このフレームには sync word がないので次のフレームへ移る
                                                frames.readIndex = (frames.readIndex + 1) % frames.capacity;
                                                frames.count = 0;
                                                result = -1;
                                                break parse;
                                            }
                                        }

                                        int headerStart = pos + 2;
                                        int payloadStart = pos + 7;
                                        if (dataFrame.length < payloadStart) {
                                            frames.count += 2;
                                            result = -1;
                                        } else {
                                            // 音声データの情報を取得する
                                            byte[] ADTS = new byte[7];
                                            System.arraycopy(dataFrame, headerStart, ADTS, 2, 5);
                                            int aacSize = ((ADTS[3] & 3) << 11) + (ADTS[4] << 3 & 0x7f8) + (ADTS[5] >> 5 & 7);
                                            int headerSize = header.crcPresent ? 9 : 7;
                                            if (aacSize < headerSize) {
                                                // フレーム長がヘッダ長に満たない
                                                frames.count += 2;
                                                result = -1;
                                            } else if (dataFrame.length < pos + aacSize) {
                                                // フレームが途中で切れている
                                                frames.count += 2;
                                                result = -1;
                                            } else {
                                                int crcSize = 2;
                                                byte[] aacData = new byte[aacSize];
                                                System.arraycopy(dataFrame, pos, aacData, 0, aacSize);
                                                boolean hasCrc = header.crcPresent;
                                                if (hasCrc) {
                                                    payloadStart = pos + 9;
                                                }
                                                if (!hasCrc) {
                                                    crcSize = 0;
                                                }
                                                result = aacSize - (crcSize + 7);
                                                byte[] aacDataDec = new byte[result];
                                                try {
                                                    System.arraycopy(dataFrame, payloadStart, aacDataDec, 0, result);
                                                } catch (ArrayIndexOutOfBoundsException e) {
                                                }

                                                buf.position(0);
                                                buf.put(aacDataDec);
                                                buf.position(0);

                                                frames.count = payloadStart + result;
                                                if (frames.count >= dataFrame.length) {
                                                    // データ送出完了に伴い、送り元のフレームをクリア+フレームを移動させる
                                                    int current = frames.readIndex;
                                                    frames.frames[current] = null;
                                                    frames.readIndex = (current + 1) % frames.capacity;
                                                    frames.count = 0;
                                                }
                                                header.timeUs = (long) (header.timeUs + header.positionSec);
                                            }
                                        }
                                    }
                                }

                                int flags;
                                if (result < 0) {
                                    session.endOfStream = true;
                                    result = 0;
                                    flags = MediaCodec.BUFFER_FLAG_END_OF_STREAM;
                                } else {
                                    flags = 0;
                                }
                                try {
                                    session.codec.queueInputBuffer(index, 0, result, pts, flags);
                                } catch (IllegalArgumentException e) {
                                }
                                continue extract;
                            }
                            try {
                                Thread.sleep(100);
                                continue extract;
                            } catch (InterruptedException e) {
                                throw new RuntimeException(e);
                            }
                        }
                        if (frameBuffer.frames[(frameBuffer.readIndex + filled) % frameBuffer.capacity] == null) {
                            break;
                        }
                        filled++;
                    }
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                }
            case 1:
                runAudioOutput();
                return;
            default: {
                Thread.currentThread().setPriority(Thread.NORM_PRIORITY + 1);
                int state = 1;
                int authFailures = 0;
                int retryCount = 0;
                int hasToken = 0;
                long bufferingSince = 0L;
                long retryWaitStart = 0L;
                PlaybackSession owner;
                while (true) {
                    boolean running = session.decodeRunning;
                    owner = session.owner;
                    if (!running) {
                        break;
                    }
                    if (session.paused) {
                        // ポーズ中
                        session.stallPaused = true;
                        try {
                            Thread.sleep(100);
                            continue;
                        } catch (InterruptedException e) {
                            throw new RuntimeException(e);
                        }
                    }
                    session.stallPaused = false;

                    if (owner.frameBuffer.stepCount <= 32) {
                        int step = state - 1;
                        done:
                        {
                            resetTime:
                            {
                                waitRetry:
                                {
                                    giveUp:
                                    {
                                        switch (step) {
                                            case 0:
                                                if (FragmentControllerBase.getProgramSeconds(owner.epgInfo.getDateObject()) < 0) {
                                                    session.owner.sendDelayedMessage(100, 1, 2131886546, 0L);
                                                    hasToken = 0;
                                                    state = 15;
                                                    break resetTime;
                                                }
                                                if (!owner.channelName.startsWith("NHK") && !owner.channelName.startsWith("agplus")) {
                                                    AppSettings.ensureInitialized();
                                                    String token = AppSettings.instance.deviceId;
                                                    if (token == null || token.length() <= 0) {
                                                        authFailures++;
                                                        session.owner.sendDelayedMessage(400, 2131886544, 0, 0L);
                                                        owner.frameBuffer.setSource(owner.channelName);
                                                        hasToken = 0;
                                                        state = 2;
                                                        break resetTime;
                                                    }
                                                    hasToken = 1;
                                                } else {
                                                    hasToken = 0;
                                                }
                                                state = 3;
                                                break resetTime;
                                            case 1: {
                                                FrameBuffer frameBuffer = owner.frameBuffer;
                                                if (!frameBuffer.failed) {
                                                    if (frameBuffer.ready) {
                                                        retryCount = 0;
                                                        state = 3;
                                                    } else {
                                                        state = 14;
                                                    }
                                                }
                                                break done;
                                            }
                                            case 2: {
                                                owner.frameBuffer.seekFrame((int) (owner.positionUs / 1000000L));
                                                session.owner.sendDelayedMessage(400, 2131886547, 0, 0L);
                                                owner.frameBuffer.setTitle(owner.channelName);
                                                FrameBuffer frameBuffer = owner.frameBuffer;
                                                if (!frameBuffer.failed && !frameBuffer.ready) {
                                                    if (frameBuffer.errorResId == 2131886530) {
                                                        int resume = PlaybackSession.computeDelaySeconds(owner, true);
                                                        if (++retryCount <= 2 && resume >= 0) {
                                                            owner.seekTo(resume);
                                                            AppSettings.getSaveData().updatePosition(owner.currentChannel, resume, null, false);
                                                            PlaybackSession.scheduleUpdate(owner, 500);
                                                            state = 3;
                                                            break done;
                                                        }
                                                        PlaybackSession.scheduleUpdate(owner, 600);
                                                        state = 15;
                                                        break done;
                                                    }
                                                    state = 14;
                                                    break done;
                                                }
                                                state = 4;
                                                break done;
                                            }
                                            case 3: {
                                                FrameBuffer frameBuffer = owner.frameBuffer;
                                                if (!frameBuffer.failed) {
                                                    if (frameBuffer.ready) {
                                                        owner.durationUs = frameBuffer.getFrameCount() * 1000000L;
                                                        if (!owner.frameBuffer.isEmpty2()) {
                                                            int resume = PlaybackSession.computeDelaySeconds(owner, false);
                                                            if (++retryCount <= 2 && resume >= 0) {
                                                                owner.seekTo(resume);
                                                                AppSettings.getSaveData().updatePosition(owner.currentChannel, resume, null, false);
                                                                PlaybackSession.scheduleUpdate(owner, 500);
                                                                state = 3;
                                                            } else {
                                                                PlaybackSession.scheduleUpdate(owner, 600);
                                                                state = 15;
                                                            }
                                                        } else {
                                                            AudioTrack track = session.audioTrack;
                                                            if (track != null && track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                                                                session.owner.sendDelayedMessage(500, 2131886553, 0, 0L);
                                                            }
                                                            state = 5;
                                                        }
                                                    } else if (hasToken != 0) {
                                                        state = 1;
                                                    } else {
                                                        state = 14;
                                                    }
                                                }
                                                break done;
                                            }
                                            case 4:
                                                if (!owner.settings.isNetworkUsable()) {
                                                    break;
                                                }
                                                if (owner.frameBuffer.isFinished()) {
                                                    if (FragmentControllerBase.getProgramSeconds(owner.epgInfo.getDateObject()) < (int) (owner.positionUs / 1000000L)) {
                                                        break giveUp;
                                                    }
                                                    state = 7;
                                                    break done;
                                                }
                                                if (owner.frameBuffer.isFull()) {
                                                    state = 6;
                                                    authFailures = 0;
                                                    break done;
                                                }
                                                if (owner.frameBuffer.ended) {
                                                    state = 14;
                                                    break done;
                                                }
                                                try {
                                                    Thread.sleep(1000);
                                                    break done;
                                                } catch (InterruptedException e) {
                                                    throw new RuntimeException(e);
                                                }
                                            case 5: {
                                                FrameBuffer frameBuffer = owner.frameBuffer;
                                                if (!frameBuffer.failed) {
                                                    if (frameBuffer.ready) {
                                                        bufferingSince = System.currentTimeMillis();
                                                        state = 5;
                                                    } else {
                                                        if (!frameBuffer.ended && !owner.settings.isNetworkUsable()) {
                                                            break;
                                                        }
                                                        state = 14;
                                                    }
                                                }
                                                break done;
                                            }
                                            case 6:
                                                if (owner.frameBuffer.countEmpty() == 0) {
                                                    break done;
                                                }
                                                if (owner.frameBuffer.reloadable) {
                                                    state = 8;
                                                    break done;
                                                }
                                                state = 10;
                                                break done;
                                            case 7: {
                                                if (owner.frameBuffer instanceof TimeFreePlayer) ((TimeFreePlayer) owner.frameBuffer).reloadPlaylist();
                                                FrameBuffer frameBuffer = owner.frameBuffer;
                                                if (!frameBuffer.failed && !frameBuffer.ready) {
                                                    state = 14;
                                                    break done;
                                                }
                                                state = 9;
                                                break done;
                                            }
                                            case 8: {
                                                FrameBuffer frameBuffer = owner.frameBuffer;
                                                if (!frameBuffer.failed) {
                                                    if (frameBuffer.ready) {
                                                        owner.durationUs = frameBuffer.getFrameCount() * 1000000L;
                                                        if (!owner.frameBuffer.isEmpty2()) {
                                                            state = 10;
                                                        } else {
                                                            state = 5;
                                                        }
                                                    } else {
                                                        if (!owner.settings.isNetworkUsable()) {
                                                            break;
                                                        }
                                                        if (owner.frameBuffer.errorResId != 2131886526 || retryCount != 0) {
                                                            state = 14;
                                                        } else {
                                                            retryCount++;
                                                            state = 12;
                                                        }
                                                    }
                                                }
                                                break done;
                                            }
                                            case 9: {
                                                owner.frameBuffer.setTitle(owner.channelName);
                                                FrameBuffer frameBuffer = owner.frameBuffer;
                                                if (!frameBuffer.failed && !frameBuffer.ready) {
                                                    if (frameBuffer.errorResId == 2131886530) {
                                                        break giveUp;
                                                    }
                                                    state = 14;
                                                    break done;
                                                }
                                                state = 11;
                                                break done;
                                            }
                                            case 10: {
                                                FrameBuffer frameBuffer = owner.frameBuffer;
                                                if (!frameBuffer.failed) {
                                                    if (frameBuffer.ready) {
                                                        owner.durationUs = frameBuffer.getFrameCount() * 1000000L;
                                                        if (!owner.frameBuffer.isEmpty2()) {
                                                            break giveUp;
                                                        }
                                                        state = 5;
                                                    } else {
                                                        if (!owner.settings.isNetworkUsable()) {
                                                            break;
                                                        }
                                                        if (owner.frameBuffer.errorResId != 2131886526 || retryCount != 0) {
                                                            state = 14;
                                                        } else {
                                                            retryCount++;
                                                            state = 12;
                                                        }
                                                    }
                                                }
                                                break done;
                                            }
                                            case 11:
                                                if (!owner.channelName.startsWith("NHK") && !owner.channelName.startsWith("agplus")) {
                                                    owner.frameBuffer.setSource(owner.channelName);
                                                    state = 13;
                                                } else {
                                                    state = 14;
                                                }
                                                bufferingSince = 0L;
                                                hasToken = 0;
                                                break done;
                                            case 12: {
                                                FrameBuffer frameBuffer = owner.frameBuffer;
                                                if (!frameBuffer.failed) {
                                                    if (!frameBuffer.ready) {
                                                        state = 14;
                                                    } else {
                                                        state = 10;
                                                    }
                                                }
                                                break done;
                                            }
                                            case 13: {
                                                FrameBuffer frameBuffer = owner.frameBuffer;
                                                if (!frameBuffer.ended && authFailures < 4 && ++retryCount <= 12) {
                                                    owner.sendDelayedMessage(400, 2131886545, retryCount, 0L);
                                                    retryWaitStart = System.currentTimeMillis();
                                                    state = 16;
                                                    break resetTime;
                                                }
                                                int message = frameBuffer.errorResId;
                                                if (message == 0) {
                                                    message = 2131886538;
                                                }
                                                owner.sendDelayedMessage(100, 1, message, 0L);
                                                state = 15;
                                                break resetTime;
                                            }
                                            case 14:
                                                break done;
                                            case 15: {
                                                if (!owner.settings.isNetworkUsable()) {
                                                    break;
                                                }
                                                // 再試行までの待ち時間（秒）
                                                long waitSeconds = retryCount <= 4 ? retryCount : retryCount <= 8 ? 15L : 30L;
                                                if ((System.currentTimeMillis() - retryWaitStart) / 1000L > waitSeconds) {
                                                    state = 1;
                                                    break done;
                                                }
                                                try {
                                                    Thread.sleep(1000);
                                                    break done;
                                                } catch (Exception e) {
                                                    break done;
                                                }
                                            }
                                            case 16:
                                                session.owner.sendDelayedMessage(400, 2131886557, 0, 0L);
                                                state = 18;
                                                break done;
                                            case 17:
                                                if (owner.settings.isNetworkUsable()) {
                                                    int nextState = 10;
                                                    session.owner.sendDelayedMessage(500, 2131886553, 0, 0L);
                                                    if (System.currentTimeMillis() - bufferingSince < 30000L) {
                                                        if (!owner.frameBuffer.isFinished()) {
                                                            nextState = 5;
                                                        }
                                                    } else {
                                                        nextState = 1;
                                                    }
                                                    state = nextState;
                                                    retryCount = 0;
                                                }
                                                break done;
                                            default:
                                                session.owner.sendDelayedMessage(100, 1, 2131886532, 0L);
                                                break waitRetry;
                                        }
                                        // ネットワークが使えない
                                        state = 17;
                                        break done;
                                    }
                                    PlaybackSession.scheduleUpdate(owner, 600);
                                }
                                state = 15;
                                break done;
                            }
                            bufferingSince = 0L;
                        }
                        try {
                            Thread.sleep(100);
                            continue;
                        } catch (InterruptedException e) {
                            throw new RuntimeException(e);
                        }
                    }
                    owner.sendDelayedMessage(100, 1, 2131886538, 0L);
                    break;
                }
                owner.frameBuffer.release();
                return;
            }
        }
    }
}

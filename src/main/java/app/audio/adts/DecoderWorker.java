/*
 * Runs as one of AudioPlayer's three threads, chosen by mode. The decode loop takes ADTS frames
 * from the host writer's ring of segments and builds a codec from the first segment's header. It
 * queues each frame's payload and copies whole frames to the saved recording when saving is
 * requested. The output loop drains the codec into an AudioTrack made on the first format change,
 * fading in while the host's retry count is positive. The control loop is a step machine that
 * authenticates, loads playlists, starts the stream and paces retries; all three poll
 * AudioPlayer's flags and park when paused.
 */
package app.audio.adts;

import app.audio.RecordingLimitException;
import app.ui2.AppSettings;
import app.player.PlayerTask;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaFormat;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import jp.gr.java_conf.dbit.widget.BaseWidgetProvider;
import jp.gr.java_conf.dbit.widget.WidgetController;

public final class DecoderWorker implements Runnable {

    public final AudioPlayer player;

    /**
     * 0 selects the decode loop, 1 the output loop, and any other value the control loop.
     */
    public final int mode;

    public DecoderWorker(AudioPlayer player, int mode) {
        this.mode = mode;
        this.player = player;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // decode thread
                player.endOfStream = false;
                Thread.currentThread().setPriority(Thread.NORM_PRIORITY + 1);
                AdtsHeader2 adtsHeader = null;
                while (true) {
                    if (!player.decodeRunning) {
                        // 実行フラグがリセットされたら終了
                        break;
                    }
                    if (player.paused) {
                        // PAUSEモードの時
                        player.decodeIdle = true;
                        try {
                            Thread.sleep(100L);
                        } catch (InterruptedException e) {
                            // An interrupt during any of this thread's sleeps ends it with a
                            // RuntimeException.
                            throw new RuntimeException(e);
                        }
                    } else {
                        // RESUMEモードの時
                        player.decodeIdle = false;
                        // segments is a ring indexed by readIndex. A null slot means nothing is
                        // ready, and the thread then sleeps 100 ms.
                        if (player.host.activeWriter.segments[player.host.activeWriter.readIndex] != null) {
                            // The header and codec are built once per run, from whichever segment
                            // is ready first; adtsHeader stays set for the rest of the run.
                            if (adtsHeader == null) {
                                // ADTSヘッダー
                                player.host.getClass();
                                byte[] firstSegment = player.host.activeWriter.segments[player.host.activeWriter.readIndex];
                                if (firstSegment == null) {
                                    player.host.sendUiMessage(100, 0, 0);
                                    break;
                                }
                                adtsHeader = new AdtsHeader2();
                                adtsHeader.valid = false;
                                adtsHeader.sampleRateIndex = 0;
                                adtsHeader.channelConfig = 0;
                                adtsHeader.profile = 0;
                                adtsHeader.noCrc = false;
                                adtsHeader.frameLength = 0;
                                adtsHeader.scale = 0.0F;
                                adtsHeader.position = 0L;
                                adtsHeader.frameDurationUs = 0.0F;
                                // initialized makes the read step below parse the header once
                                // more, from the segment it actually reads.
                                adtsHeader.initialized = true;
                                adtsHeader.parseHeader(firstSegment);
                                player.host.getClass();
                                // コーデックの追加
                                ArrayList<Integer> codecTrackArray = new ArrayList<>();
                                // コーデックを開く
                                MediaFormat codecFormat = null;
                                if (adtsHeader.valid) {
                                    codecFormat = MediaFormat.createAudioFormat(
                                            MediaFormat.MIMETYPE_AUDIO_AAC,
                                            AdtsHeader2.SAMPLE_RATES[adtsHeader.sampleRateIndex],
                                            adtsHeader.channelConfig);
                                    codecFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, adtsHeader.profile);
                                    // Worked example: a rate of 48000 with scale 0.25 gives 48000
                                    // × 0.25 × 8 / 1024 = 93.75, stored in the format as 93.
                                    float kbps = AdtsHeader2.SAMPLE_RATES[adtsHeader.sampleRateIndex] * adtsHeader.scale * 8 / 1024;
                                    codecFormat.setInteger(MediaFormat.KEY_BIT_RATE, (int) kbps);
                                    codecFormat.setInteger("bit-rate", (int) kbps);
                                    // frameLength × 8 is integer math, then divided by the
                                    // unrounded float; 300 bytes at 93.75 gives 2400 / 93.75 ×
                                    // 1E06 = 25,600,000.
                                    float durationUs = adtsHeader.frameLength * 8 / kbps * 1E06F;
                                    codecFormat.setLong(MediaFormat.KEY_DURATION, (long) durationUs);
                                    codecFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 8192);
                                    codecFormat.setInteger("aac-format-adif", 0);
                                    // Byte 0 holds the profile shifted left by 4 ORed with the top
                                    // three bits of the rate index. Byte 1 holds the index's low
                                    // bit at bit 7 and the channel configuration from bit 3.
                                    // Profile 2, index 3 and channels 2 give 0x21 and 0x90.
                                    ByteBuffer csd0 = ByteBuffer.allocate(2);
                                    csd0.put(0, (byte) ((adtsHeader.profile << 4) | (adtsHeader.sampleRateIndex >> 1)));
                                    csd0.put(1, (byte) (((adtsHeader.sampleRateIndex & 1) << 7) | (adtsHeader.channelConfig << 3)));
                                    codecFormat.setByteBuffer("csd-0", csd0);
                                }
                                String mime = codecFormat == null ? "" : codecFormat.getString(MediaFormat.KEY_MIME);
                                player.host.getClass();
                                String trackMime = null;
                                if (mime.startsWith("audio/")) {
                                    // トラック情報の選択
                                    codecFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                                    codecFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                                    player.host.getClass();
                                    player.host.getClass();
                                    codecTrackArray.add(0);
                                    // 選択したトラック情報を保存する
                                    trackMime = mime;
                                }
                                // The list gets an entry only when a valid header produced an
                                // audio format; otherwise the host gets message 100 and the decode
                                // loop ends.
                                if (codecTrackArray.size() == 0) {
                                    player.host.sendUiMessage(100, 0, 0);
                                    break;
                                }
                                try {
                                    // MimeTypeでデコーダを開いておく
                                    // The output thread polls player.codec, so it is handed over
                                    // only once configured and started.
                                    MediaCodec codec = MediaCodec.createDecoderByType(trackMime);
                                    codec.configure(codecFormat, null, null, 0);
                                    codec.start();
                                    player.codec = codec;
                                } catch (IOException e) {
                                }
                            }
                            // 入力バッファをデコーダーキューから取得
                            int inputBufferIndex = -1;
                            try {
                                // Waits up to one second for a free input slot; an
                                // IllegalStateException leaves the index at -1, which leads to the
                                // 100 ms sleep.
                                inputBufferIndex = player.codec.dequeueInputBuffer(1000000);
                            } catch (IllegalStateException e) {
                            }
                            if (inputBufferIndex >= 0) {
                                ByteBuffer inputBuffer = player.codec.getInputBuffer(inputBufferIndex);
                                // ストリームから1フレーム分、アクセス単位を読み込む
                                StreamPlayerBase reader = player.host.activeWriter;
                                byte[] buffer = reader.segments[reader.readIndex];
                                byte[] romBuffer = null;
                                int sampleSize = -1;
                                if (buffer != null) {
                                    // ストアバッファのヘッダー処理
                                    int position = reader.count;
                                    if (adtsHeader.initialized) {
                                        adtsHeader.initialized = false;
                                        adtsHeader.parseHeader(buffer);
                                    }
                                    // 再生時刻をセット
                                    adtsHeader.length = reader.timestamps[reader.readIndex];
                                    boolean frameFound = true;
                                    // 同期ワードを探す
                                    if (position + 1 >= buffer.length
                                            || buffer[position] != (byte) 0xff
                                            || (byte) (buffer[position + 1] & 0xf0) != (byte) 0xf0) {
                                        do {
                                            position++;
                                        } while (position < buffer.length - 8
                                                && (buffer[position] != (byte) 0xff
                                                || (byte) (buffer[position + 1] & 0xf0) != (byte) 0xf0));
                                        if (position >= buffer.length - 8) {
                                            // 終わり
                                            reader.readIndex = (reader.readIndex + 1) % reader.segmentCount;
                                            reader.count = 0;
                                            frameFound = false;
                                        }
                                    }
                                    // Fewer than 7 bytes from the sync word cannot hold a fixed
                                    // header, so the rest of the segment is skipped.
                                    if (frameFound && position + 7 > buffer.length) {
                                        // 終わり
                                        reader.readIndex = (reader.readIndex + 1) % reader.segmentCount;
                                        reader.count = 0;
                                        frameFound = false;
                                    }
                                    int frameLength = 0;
                                    if (frameFound) {
                                        // フレーム長を取得
                                        position += 2;
                                        byte[] temp = new byte[7];
                                        System.arraycopy(buffer, position, temp, 2, 5);
                                        position += 5;
                                        // The 13-bit length is the low 2 bits of byte 3, all of
                                        // byte 4 and the top 3 bits of byte 5. Bytes 0x01, 0x40,
                                        // 0x20 give 2048 + 512 + 1 = 2561. Masking with 2047 and 7
                                        // removes sign extension from negative bytes.
                                        frameLength =
                                                ((temp[3] & 3) << 11)
                                                        + (temp[4] << 3 & 2047)
                                                        + (temp[5] >> 5 & 7);
                                        // When noCrc is set the header counts as 9 bytes. A length
                                        // shorter than the header, or one running past the
                                        // segment's end from the frame start, drops the rest of
                                        // the segment.
                                        int headerLength = 7 + (adtsHeader.noCrc ? 2 : 0);
                                        if (frameLength < headerLength
                                                || frameLength > buffer.length - (position - 7)) {
                                            // 終わり
                                            reader.readIndex = (reader.readIndex + 1) % reader.segmentCount;
                                            reader.count = 0;
                                            frameFound = false;
                                        }
                                    }
                                    if (frameFound) {
                                        // 1フレーム分のアクセス単位を取得
                                        adtsHeader.buffer = new byte[frameLength];
                                        System.arraycopy(buffer, position - 7, adtsHeader.buffer, 0, frameLength);
                                        if (adtsHeader.noCrc)
                                            position += 2;
                                        int offset = position;
                                        // With frameLength 2561 and noCrc false this gives 2561 −
                                        // 7 = 2554 payload bytes.
                                        sampleSize = frameLength - (7 + (adtsHeader.noCrc ? 2 : 0));
                                        romBuffer = new byte[sampleSize];

                                        try {
                                            System.arraycopy(buffer, offset, romBuffer, 0, sampleSize);
                                        } catch (ArrayIndexOutOfBoundsException e) {
                                        }
                                        // The payload is written from index 0 and the position
                                        // rewound; queueInputBuffer gets offset 0 and sampleSize
                                        // directly.
                                        inputBuffer.position(0);
                                        inputBuffer.put(romBuffer);
                                        inputBuffer.position(0);
                                        // 読み出し位置を更新
                                        reader.count = offset + sampleSize;
                                        if (reader.count >= buffer.length) {
                                            // 入力が終わったら処理済みフラグをつける
                                            reader.segments[reader.readIndex] = null;
                                            reader.readIndex = (reader.readIndex + 1) % reader.segmentCount;
                                            reader.count = 0;
                                        }
                                        // Presentation time advances by one frame duration per
                                        // frame; it is the timestamp passed to the codec.
                                        adtsHeader.position += adtsHeader.frameDurationUs;
                                    }
                                }
                                // Saving runs under the host's lock, so saveRequested and
                                // savedRecord are used together; RecordingLimitException sends
                                // message 100 with argument 3, and any other failure sends
                                // argument 2.
                                synchronized (player.host.lock) {
                                    if (player.host.saveRequested) {
                                        if (sampleSize > 0) {
                                            // 録音データの保存
                                            byte[] buf = adtsHeader.buffer;
                                            try {
                                                player.host.savedRecord.feedAdtsFrames(buf.length, buf);
                                            } catch (Exception e) {
                                                if (e instanceof RecordingLimitException) {
                                                    player.host.sendUiMessage(100, 3, 0);
                                                } else {
                                                    player.host.sendUiMessage(100, 2, 0);
                                                }
                                            }
                                        }
                                    }
                                }
                                // Once the segment timestamp passes a positive elapsedMs, the
                                // listener is told and elapsedMs is zeroed, so it fires once per
                                // value set.
                                if (player.host.elapsedMs > 0) {
                                    if (adtsHeader.length > player.host.elapsedMs) {
                                        RecordingManager.notifyListener(player.host);
                                        player.host.elapsedMs = 0;
                                    }
                                }
                                long sampleTime = adtsHeader.position;
                                int sampleFlags = 0;
                                // When no frame was copied on this pass (empty slot, no sync word
                                // or a bad length), an empty input buffer is queued. It is flagged
                                // END_OF_STREAM, and endOfStream is set for the output thread, only
                                // when the writer has ended. A frame
                                // with a zero-length payload gives sampleSize 0, so it does not
                                // end the stream.
                                if (sampleSize < 0) {
                                    sampleSize = 0;
                                    sampleTime = 0;
                                    player.endOfStream = player.host.activeWriter.isEnded();
                                }
                                try {
                                    player.codec.queueInputBuffer(inputBufferIndex, 0, sampleSize, sampleTime, player.endOfStream ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : sampleFlags);
                                } catch (IllegalArgumentException e) {

                                }
                            } else {
                                // No input slot came free in time; the loop retries after 100 ms.
                                try {
                                    Thread.sleep(100L);
                                } catch (InterruptedException e) {
                                    throw new RuntimeException(e);
                                }
                            }
                        } else {
                            // The slot at readIndex is empty, so nothing is ready yet; the loop
                            // retries after 100 ms.
                            try {
                                Thread.sleep(100L);
                            } catch (InterruptedException e) {
                                throw new RuntimeException(e);
                            }
                        }
                    }
                }
                player.host.getClass();
                break;
            case 1:
                // output thread
                player.audioTrack = null;
                MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                ByteBuffer outputBuffer = null;
                player.channelCount = 0;
                player.host.getClass();
                int prevPlaybackHeadPosition;
                Calendar cal = Calendar.getInstance();
                cal.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
                // lastPosition holds the minute of the hour in the Asia/Tokyo zone; it is compared
                // after each write so the widget is updated once per minute change.
                player.host.lastPosition = cal.get(Calendar.MINUTE);
                Thread.currentThread().setPriority(Thread.NORM_PRIORITY + 1);
                // 0 until the listener's onPrepared has run once, then 1 for the rest of this
                // thread.
                int countdownDispatch = 0;
                prevPlaybackHeadPosition = 0;
                byte[] chunk = null;
                while (player.outputRunning) {
                    if (!player.paused) {
                        // アイドル状態ではないことを通知
                        player.outputIdle = false;
                        // デコードされたデータを取得
                        int outputIndex = -1;
                        try {
                            if(player.codec != null)
                            outputIndex = player.codec.dequeueOutputBuffer(bufferInfo, 250);
                        } catch (IllegalStateException e) {
                        }
                        if (outputIndex >= 0) {
                            outputBuffer = player.codec.getOutputBuffer(outputIndex);
                            // A pause requested while waiting drops this decoded buffer unplayed
                            // instead of writing it.
                            if (player.paused) {
                                player.codec.releaseOutputBuffer(outputIndex, false);
                                outputBuffer.clear();
                                continue;
                            }
                            // chunk is reused and grows only for larger buffers, so it can be
                            // longer than the data; all later steps use bufferInfo.size.
                            if (chunk == null || chunk.length < bufferInfo.size) {
                                chunk = new byte[bufferInfo.size];
                            }
                            outputBuffer.position(bufferInfo.offset);
                            outputBuffer.get(chunk, 0, bufferInfo.size);
                            if (player.host.retryCount > 0) {
                                // フェードイン処理
                                int pcmSize = bufferInfo.size;
                                // The fade spans retryCount seconds of 16-bit PCM: retryCount 3 at
                                // 48000 Hz stereo is 3 × 48000 × 2 × 2 = 576,000 bytes.
                                long maxPosition =
                                        (long) player.host.retryCount * player.sampleRate * player.channelCount * 2;
                                ByteBuffer bb = ByteBuffer.wrap(chunk, 0, pcmSize).order(ByteOrder.LITTLE_ENDIAN);
                                // Two views over the same bytes let samples be read and scaled in
                                // place, each with its own position.
                                final ByteBuffer bbo = ByteBuffer.wrap(chunk, 0, pcmSize).order(ByteOrder.LITTLE_ENDIAN);
                                // Each step covers one sample per channel, 2 × channelCount bytes.
                                // baseTime + i counts faded bytes since the fade began, so gain
                                // rises linearly, e.g. 0.5 at 288,000 of 576,000. Reaching the end
                                // sets retryCount to 0 and stops fading.
                                for (int i = 0; i < pcmSize; i += (2 * player.channelCount)) {
                                    long pcmPosition = player.host.baseTime + i;
                                    if (pcmPosition >= maxPosition) {
                                        player.host.retryCount = 0;
                                        break;
                                    }
                                    final float gain = (float) pcmPosition / maxPosition;
                                    float sampleFlt;
                                    if (player.channelCount == 1) {
                                        final float ret = bb.getShort() * gain;
                                        bbo.putShort((short) ret);
                                    } else {
                                        sampleFlt = bb.getShort() * gain;
                                        bbo.putShort((short) sampleFlt);
                                        sampleFlt = bb.getShort() * gain;
                                        bbo.putShort((short) sampleFlt);
                                    }
                                }
                                // Adding the whole chunk lets the next chunk's gain continue from
                                // where this one ended.
                                player.host.baseTime += pcmSize;
                            }
                            int offset = 0;
                            int written = 0;
                            int remaining = bufferInfo.size;
                            if (remaining > 0) {
                                while (remaining > 0) {
                                    // パブリックバッファに書き込み
                                    written = player.audioTrack.write(chunk, offset, remaining);
                                    if (!(written != 0)) {
                                        // バッファがいっぱい
                                        try {
                                            Thread.sleep(100L);
                                        } catch (InterruptedException e) {
                                            // An interrupt ends the output loop rather than
                                            // throwing, so the track below is still released.
                                            player.outputRunning = false;
                                        }
                                        if (!player.outputRunning) {
                                            break;
                                        }
                                    }
                                    offset += written;
                                    remaining -= written;
                                    // 最初の書き込みが終わったらリスナーに通知する
                                    if (countdownDispatch == 0) {
                                        if (remaining == 0 || written == 0) {
                                            player.host.getClass();
                                            RecordListener listener = player.host.listener;
                                            if (listener != null) {
                                                ((LivePlayerService) listener).onPrepared(player.host);
                                            }
                                            countdownDispatch = 1;
                                        }
                                    }
                                }
                                {
                                    player.host.getClass();
                                    Calendar updatedCal = Calendar.getInstance();
                                    updatedCal.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
                                    int currMinutes = updatedCal.get(Calendar.MINUTE);
                                    int prevMinutes = (int) player.host.lastPosition;
                                    // The widget update asks the listener, cast to PlayerTask, for
                                    // its media service.
                                    if (prevMinutes != currMinutes) {
                                        // 毎分実行
                                        player.host.lastPosition = currMinutes;
                                        // プレイヤーサービスにウィジェットの書き換えを通知する
                                        {
                                            PlayerTask playerTask = (PlayerTask) player.host.listener;
                                            BaseWidgetProvider.Companion.requestUpdate(playerTask.getMediaService(), WidgetController.class);
                                        }
                                    }
                                }
                            }
                            // 出力バッファの解放
                            try {
                                player.codec.releaseOutputBuffer(outputIndex, false);
                            } catch (IllegalStateException e) {
                            }
                            outputBuffer.clear();
                            // Bit value 4 is the codec's end-of-stream flag, set on the decode
                            // thread's last queued input.
                            if ((bufferInfo.flags & 4) != 0) {
                                // トラックの終端に達した
                                if (player.audioTrack == null) {
                                    RecordingManager.notifyListener(player.host);
                                    break;
                                }
                            }
                        } else if (outputIndex == -2) {
                            // フォーマット変更
                            MediaFormat format = player.codec.getOutputFormat();
                            player.channelCount = format.getInteger("channel-count");
                            player.sampleRate = format.getInteger("sample-rate");
                            player.host.getClass();
                            int channel = 0;
                            // Only one or two channels are handled; any other count throws and
                            // ends the output thread.
                            if (player.channelCount == 1) {
                                channel = AudioFormat.CHANNEL_OUT_MONO;
                            } else if (player.channelCount == 2) {
                                channel = AudioFormat.CHANNEL_OUT_STEREO;
                            } else {
                                throw new RuntimeException("Unrecognized channel number.");
                            }
                            // The track buffer is four times the minimum size for this rate and
                            // channel mask.
                            int bufferSize = AudioTrack.getMinBufferSize(player.sampleRate, channel, AudioFormat.ENCODING_PCM_16BIT) * 4;
                            player.audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, player.sampleRate, channel, AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
                        } else if (outputIndex == -1) {
                            // タイムアウトによる処理
                            if (player.audioTrack != null) {
                                // After the stream ends, each timeout compares the play head with
                                // the previous timeout's reading; an unchanged head tells the
                                // listener and ends the loop.
                                if (player.endOfStream) {
                                    int currentPosition = player.audioTrack.getPlaybackHeadPosition();
                                    // 再生位置が進まなくなったら終了とみなす
                                    if (prevPlaybackHeadPosition == currentPosition) {
                                        RecordingManager.notifyListener(player.host);
                                        player.host.getClass();
                                        break;
                                    }
                                    prevPlaybackHeadPosition = currentPosition;
                                }
                            }
                        }
                    }
                    else {
                        // ポーズ待機
                        player.outputIdle = true;
                        try {
                            Thread.sleep(100L);
                        } catch (InterruptedException e) {
                            throw new RuntimeException(e);
                        }
                    }
                }
                // Releasing and clearing the track on exit lets stop see that no track is left.
                if (player.audioTrack != null) {
                    player.audioTrack.stop();
                    player.audioTrack.release();
                    player.audioTrack = null;
                }
                player.host.getClass();
                break;
            default:
                // control thread
                Thread.currentThread().setPriority(Thread.NORM_PRIORITY + 1);
                // step is the current state of the machine below. retryTimes counts entries into
                // step 0, listRetries counts scheduled retries, and initRequired marks that a
                // stored device id is in use. startTime is a local wait length in seconds,
                // separate from the host's startTime.
                int step = 0;
                int retryTimes = 0;
                int listRetries = 0;
                boolean initRequired = false;
                long startTime = 0;
                while (true) {
                    if (!player.controlRunning)
                        // 動作中の場合、停止するまでループ
                        break;
                    if (player.paused) {
                        // PAUSEモードの時
                        player.controlIdle = true;
                        try {
                            Thread.sleep(100L);
                        } catch (InterruptedException e) {
                            throw new RuntimeException(e);
                        }
                    } else {
                        // RESUMEモードの時
                        player.controlIdle = false;
                        if (step == 0) {
                            retryTimes++;
                            // Station ids starting with one fixed prefix, or equal to one fixed
                            // id, skip authentication and go straight to loading the playlist.
                            if (player.host.stationId.indexOf("NHK") == 0 || player.host.stationId.equals("agplus")) {
                                initRequired = false;
                                step = 10;
                            } else {
                                // 端末認証
                                AppSettings.ensureInitialized();
                                String deviceId = AppSettings.instance.deviceId;
                                // Without a stored device id, a session is started and step 4
                                // waits for it. With one, the playlist is loaded and initRequired
                                // lets step 11 discard the id if loading fails.
                                if (deviceId == null || deviceId.length() <= 0) {
                                    player.host.sendUiMessage(400, 2131886544, 0);
                                    player.host.activeWriter.startSession(player.host.stationId);
                                    initRequired = false;
                                    step = 4;
                                } else {
                                    initRequired = true;
                                    step = 10;
                                }
                            }
                        } else if (step == 4) {
                            // 認証の完了を待つ
                            if (!player.host.activeWriter.isRequesting()) {
                                if (player.host.source.isNetworkUsable()) {
                                    if (player.host.activeWriter.isLoading()) {
                                        step = 10;
                                    } else {
                                        step = 100;
                                    }
                                } else {
                                    step = 200;
                                }
                            }
                        } else if (step == 10) {
                            player.host.sendUiMessage(400, 2131886547, 0);
                            // Starts the station playlist request; step 11 polls until it
                            // finishes.
                            player.host.activeWriter.loadStationPlaylist(player.host.stationId);
                            step = 11;
                        } else if (step == 11) {
                            if (!player.host.activeWriter.isRequesting()) {
                                boolean loaded = player.host.activeWriter.isLoading();
                                player.host.getClass();
                                // A loaded playlist resets both retry counters, since the stream
                                // is reachable again.
                                if (loaded) {
                                    player.host.sendUiMessage(400,
                                            player.host.saveRequested ? 2131886554 : 2131886553, 0);
                                    listRetries = 0;
                                    retryTimes = 0;
                                    step = 20;
                                } else if (player.host.source.isNetworkUsable()) {
                                    if (initRequired) {
                                        // 保存済みの認証情報を破棄して認証し直す
                                        AppSettings.ensureInitialized();
                                        AppSettings.instance.deviceId = null;
                                        player.host.activeWriter.resetRetries();
                                    }
                                    step = 100;
                                } else {
                                    step = 200;
                                }
                            }
                        } else if (step == 20) {
                            // バインドとストリーム再生
                            if (player.host.source.isNetworkUsable()) {
                                // A false start2 keeps the step at 20 and tries again after about
                                // 1.1 s, the 1 s sleep plus the shared 100 ms.
                                if (player.host.activeWriter.start2()) {
                                    if (player.host.activeWriter.isRequesting()) {
                                        step = 21;
                                    } else {
                                        step = 30;
                                    }
                                } else {
                                    try {
                                        Thread.sleep(1000L);
                                    } catch (InterruptedException e) {
                                        throw new RuntimeException(e);
                                    }
                                }
                            } else {
                                step = 200;
                            }
                        } else if (step == 21) {
                            if (!player.host.activeWriter.isRequesting()) {
                                // A request that ends still loading goes back to step 20 to start
                                // again; otherwise the playlist check in step 30 follows.
                                if (player.host.activeWriter.isLoading()) {
                                    step = 20;
                                } else {
                                    step = 30;
                                }
                            }
                        } else if (step == 30) {
                            if (player.host.source.isNetworkUsable()) {
                                StreamPlayerBase writer = player.host.activeWriter;
                                // A completed playlist is reloaded and step 31 waits for it;
                                // otherwise the loop moves into the retry path.
                                if (writer.complete) {
                                    writer.complete = false;
                                    writer.loadPlaylist(player.host.stationId);
                                    step = 31;
                                } else {
                                    step = 100;
                                }
                            } else {
                                step = 200;
                            }
                        } else if (step == 31) {
                            if (!player.host.activeWriter.isRequesting()) {
                                if (player.host.activeWriter.isLoading()) {
                                    step = 20;
                                } else if (player.host.source.isNetworkUsable()) {
                                    step = 100;
                                } else {
                                    step = 200;
                                }
                            }
                        } else if (step == 100) {
                            // retryTimes counts entries into step 0 since the stream last loaded,
                            // so the fourth such entry ends retrying. listRetries is capped at 12 and
                            // reset when the stream loads or the network returns.
                            if (!player.host.activeWriter.isEnded() && retryTimes < 4 && ++listRetries <= 12) {
                                player.host.getClass();
                                player.host.sendUiMessage(400, 2131886545, listRetries);
                                player.host.startTime = System.currentTimeMillis();
                                step = 102;
                            } else {
                                // エラーを通知し、停止まで待機する
                                int messageId = player.host.activeWriter.getRetryCount();
                                if (messageId == 0) {
                                    messageId = 2131886538;
                                }
                                player.host.sendUiMessage(100, 1, messageId);
                                step = 101;
                            }
                        } else if (step == 102) {
                            // リトライを行っているため、一定時間待機したらリトライを行う
                            if (player.host.source.isNetworkUsable()) {
                                // The wait is listRetries seconds for the first four retries, 15 s
                                // for the fifth to eighth and 30 s after. The elapsed seconds are
                                // truncated, so with listRetries 3 step 0 comes once 4 whole
                                // seconds have passed.
                                if (listRetries <= 4) {
                                    startTime = listRetries;
                                } else if (listRetries <= 8) {
                                    startTime = 15;
                                } else {
                                    startTime = 30;
                                }
                                if (((System.currentTimeMillis() - player.host.startTime) / 1000) > startTime) {
                                    step = 0;
                                } else {
                                    try {
                                        Thread.sleep(1000L);
                                    } catch (Exception e) {
                                    }
                                }
                            } else {
                                step = 200;
                            }
                        } else if (step == 200) {
                            // ネットワーク接続待ちループ 0
                            player.host.getClass();
                            // The network-wait message is sent once on entering this state; step
                            // 201 then polls quietly.
                            player.host.sendUiMessage(400, 2131886557, 0);
                            step = 201;
                        } else if (step == 201) {
                            // ネットワーク接続待ちループ 1
                            if (player.host.source.isNetworkUsable()) {
                                player.host.getClass();
                                step = 0;
                                // Network return clears listRetries, so the retry waits start
                                // again from one second.
                                listRetries = 0;
                            }
                        }
                        // Every active pass ends with a 100 ms sleep, which sets the polling rate
                        // of the waiting steps.
                        try {
                            Thread.sleep(100L);
                        } catch (InterruptedException e) {
                            throw new RuntimeException(e);
                        }
                    }
                }
                // Runs once controlRunning is cleared, cancelling whatever the writer is still
                // doing before the thread ends.
                player.host.activeWriter.cancel();
                player.host.getClass();
                break;
        }
        return;
    }
}

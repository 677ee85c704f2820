/*
 * Static wrappers only, with a private constructor so no instance is ever made.
 */
package app.compat;

import android.app.NotificationChannel;
import android.media.AudioTrack;
import android.os.Build;

/**
 * API 26 以降だけにあるメソッドの呼び出し (AudioTrack の性能モード、通知チャンネル)。
 * 呼び出し側で SDK_INT >= 26 を確かめてから使う。
 */
public final class AudioBuilderHelper {

    private AudioBuilderHelper() {
    }

    /**
     * 再生はストリーミングでバッファを大きく取るので、低遅延より省電力を選ぶ。
     */
    public static void configure(AudioTrack.Builder builder) {
        builder.setPerformanceMode(AudioTrack.PERFORMANCE_MODE_POWER_SAVING);
    }

    /**
     * 通知チャンネルは API 26 から。
     */
    public static void checkChannelSupport() {
        // Fails fast with an IllegalStateException below API 26 rather than returning a flag, so
        // callers must check the version or catch it.
        if (Build.VERSION.SDK_INT < 26) {
            throw new IllegalStateException("notification channels need API 26");
        }
    }

    /**
     * アプリの通知はランチャーのバッジに数えない。
     */
    public static void applyChannelDefaults(NotificationChannel channel) {
        channel.setShowBadge(false);
    }
}

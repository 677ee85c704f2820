package app.platform;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaCodecInfo;
import android.media.session.MediaSession;
import android.view.accessibility.AccessibilityManager;

/**
 * Thin wrappers for platform APIs that are absent on the minimum supported Android version.
 */
public abstract class DeviceCompat {

    /**
     * Returns the recommended timeout in milliseconds for UI content with the given flags.
     * Available from API 29.
     */
    public static int recommendedTimeout(AccessibilityManager am, int contentFlags) {
        // With an original timeout of 0, the result is the user's accessibility preference for
        // these content flags, or 0 when none applies.
        return am.getRecommendedTimeoutMillis(0, contentFlags);
    }

    /** Builds a {@code PerformancePoint(1280, 720, 60)}. Available from API 29. */
    public static MediaCodecInfo.VideoCapabilities.PerformancePoint performancePoint720p60() {
        // Callers must check Build.VERSION.SDK_INT >= 29 before using any of these wrappers. On
        // older devices the class or method is absent, and the call fails at runtime.
        return new MediaCodecInfo.VideoCapabilities.PerformancePoint(1280, 720, 60);
    }

    /** Builds a {@code PerformancePoint} for the given size and frame rate. Available from API 29. */
    public static MediaCodecInfo.VideoCapabilities.PerformancePoint performancePoint(
            int width, int height, int frameRate) {
        return new MediaCodecInfo.VideoCapabilities.PerformancePoint(width, height, frameRate);
    }

    /** Intentionally empty. */
    public static void noOp() {}

    /** Creates a media session tagged "AppService" without session info. Available from API 29. */
    public static MediaSession createMediaSession(Context ctx) {
        // A null session info Bundle is passed. The caller owns the returned session and should
        // release() it when done.
        return new MediaSession(ctx, "AppService", null);
    }

    /**
     * Calls {@code builder.setAllowedCapturePolicy(policy)}.
     * Available from API 29.
     */
    public static void setAllowedCapturePolicy(
            AudioAttributes.Builder builder, int policy) {
        builder.setAllowedCapturePolicy(policy);
    }
}

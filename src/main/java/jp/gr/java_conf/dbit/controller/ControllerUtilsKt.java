/*
 * Stateless helpers for the controllers: they map a PlayerType to its label and description
 * arrays, parse a player-type string, compute the buffer size from a saved preset index, and turn
 * a boolean into a View visibility value.
 */
package jp.gr.java_conf.dbit.controller;

import kotlin.jvm.internal.Intrinsics;

import app.ui2.AppSettings;

import util.FragmentUtils;

public final class ControllerUtilsKt {
    public static final String[] getPlayerDescriptions(FragmentControllerBase.PlayerType playerType) {
        int ordinal = playerType.ordinal();
        // Ordinal 2 picks the time-free array, ordinal 3 the media array, and every other ordinal
        // the live array.
        return ordinal != 2 ? ordinal != 3 ? FragmentControllerBase.liveDescriptions : FragmentControllerBase.mediaDescriptions
                : FragmentControllerBase.timeFreeDescriptions;
    }

    public static final String[] getPlayerLabels(FragmentControllerBase.PlayerType playerType) {
        Intrinsics.checkNotNullParameter(playerType, "playerType");
        int ordinal = playerType.ordinal();
        return ordinal != 2 ? ordinal != 3 ? FragmentControllerBase.liveLabels : FragmentControllerBase.mediaLabels
                : FragmentControllerBase.timeFreeLabels;
    }

    public static final int getBufferSize() {
        // The stored setting is an index into the presets below; out-of-range values fall back to 3.
        int index = AppSettings.getSaveData().getInt("buffer_size");
        int i2 = 3;
        int[] iArr = {3, 12, 24};
        Integer num;
        if (index >= 0 && index <= 2) {
            num = iArr[index];
        } else {
            num = null;
        }
        // Indexes 0, 1 and 2 give 15, 24 and 36, and any other stored value gives 3 + 12 = 15.
        return (num != null ? num.intValue() : i2) + 12;
    }

    public static final FragmentControllerBase.PlayerType parsePlayerType(String str) {
        if (str != null) {
            // The hash switch only narrows the candidate and equals confirms the match, so a
            // colliding string falls through to null, as do null and unrecognized strings.
            switch (str.hashCode()) {
                case -2076820807:
                    if (str.equals("timefree")) {
                        return FragmentControllerBase.PlayerType.TimeFree;
                    }
                    break;
                case 3322092:
                    if (str.equals("live")) {
                        return FragmentControllerBase.PlayerType.Live;
                    }
                    break;
                case 485199813:
                    if (str.equals("mediaplayer")) {
                        return FragmentControllerBase.PlayerType.Media;
                    }
                    break;
            }
        }
        return null;
    }

    public static final int toVisibility(boolean z4) {
        // 0 and 8 are View.VISIBLE and View.GONE.
        return z4 ? 0 : 8;
    }
}

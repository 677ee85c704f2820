/*
 * Feeds media-session updates into a DialogSeek's fields and views. onMetadataChanged acts only
 * when the media ID changes: it stores the ID, duration, date and author, then derives the player
 * type from the author. When that type changes, it reapplies the seek and time group visibility
 * and each button's saved on/off flag. onPlaybackStateChanged copies state, speed and positions,
 * swaps the play/pause icon, updates the seek bar in whole seconds when a duration is known, and
 * sets or clears the dialog's handler target. binding must be set before any playback state or
 * type change arrives, and buttonIdList before a type change, or
 * UninitializedPropertyAccessException is thrown.
 */
package jp.gr.java_conf.dbit.player;

import ads.DispatchHandler;

import app.radio.JstDate;

import app.ui2.AppSettings;
import app.ui2.BaseFragment2;
import app.ui2.EpgRecordCache;
import app.ui2.EpgRecordStore;
import app.ui2.AppSettings;
import app.ui2.ViewVisibility;

import databinding.DialogSeekBinding;

import jp.gr.java_conf.dbit.player.DialogSeek.DialogSeekCompanion;

import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;

import kotlin.collections.ArraysKt;

import kotlin.jvm.internal.Intrinsics;

public final class DialogSeekCallback extends MediaControllerCompat.Callback {
    public final DialogSeek dialog;

    public DialogSeekCallback(DialogSeek dialogSeek) {
        this.dialog = dialogSeek;
    }

    @Override
    public void onMetadataChanged(MediaMetadataCompat mediaMetadataCompat) {
        DialogSeekCompanion companion = DialogSeek.Companion;
        if (mediaMetadataCompat != null) {
            mediaMetadataCompat.getString("android.media.metadata.TITLE");
        }
        companion.getClass();
        if (mediaMetadataCompat == null) {
            return;
        }
        DialogSeek dialogSeek = this.dialog;
        // Repeated metadata for the same media ID changes nothing, positionMs included.
        if (!Intrinsics.areEqual(mediaMetadataCompat.getString("android.media.metadata.MEDIA_ID"), dialogSeek.mediaId)) {
            String mediaId = mediaMetadataCompat.getString("android.media.metadata.MEDIA_ID");
            // Metadata without a media ID throws NullPointerException here.
            Intrinsics.checkNotNullExpressionValue(mediaId, "getString(...)");
            dialogSeek.mediaId = mediaId;
            // A missing duration reads as 0, and onPlaybackStateChanged then leaves the seek bar
            // alone.
            dialogSeek.durationMs = mediaMetadataCompat.getLong("android.media.metadata.DURATION");
            dialogSeek.date = new JstDate(mediaMetadataCompat.getString("android.media.metadata.DATE"));
            dialogSeek.author = mediaMetadataCompat.getString("android.media.metadata.AUTHOR");
            DialogSeek.PlayerType playerType = dialogSeek.playerType;
            String str = dialogSeek.author;
            // "mediaplayer" gives Media, "timefree" gives TimeFree, and any other author, null
            // included, gives Live.
            DialogSeek.PlayerType playerType2 = Intrinsics.areEqual(str, "mediaplayer") ? DialogSeek.PlayerType.Media : Intrinsics.areEqual(str, "timefree") ? DialogSeek.PlayerType.TimeFree : DialogSeek.PlayerType.Live;
            // Visibility is recomputed only when the type actually changes, so a new item of the
            // same type keeps the current layout.
            if (playerType2 != playerType) {
                dialogSeek.playerType = playerType2;
                boolean z4 = playerType2 == DialogSeek.PlayerType.Live;
                DialogSeekBinding binding = dialogSeek.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                int goneVisibility = ViewVisibility.toGoneVisibility(!z4);
                binding.seekGroup.setVisibility(goneVisibility);
                DialogSeekBinding binding2 = dialogSeek.binding;
                if (binding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                int goneVisibility2 = ViewVisibility.toGoneVisibility(!z4);
                binding2.timeGroup.setVisibility(goneVisibility2);
                View[] viewArr = dialogSeek.buttonIdList;
                if (viewArr == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("buttonIdList");
                    throw null;
                }
                AppSettings.Companion.getClass();
                // The key is the prefix at the new type's ordinal plus "_button_use", so each
                // player type keeps its own button list.
                Boolean[] booleanList = AppSettings.getSaveData().getBooleanList(dialogSeek.buttonPrefixes[dialogSeek.playerType.ordinal()] + "_button_use");
                int length = viewArr.length;
                int i2 = 0;
                int i5 = 0;
                while (i2 < length) {
                    View view = viewArr[i2];
                    int i6 = i2 + 1;
                    // getOrNull treats flags missing past the end of the saved list as false, and
                    // extra flags beyond the button count are ignored; i5 always equals i2.
                    Boolean bool = (Boolean) ArraysKt.getOrNull(booleanList, i5);
                    boolean booleanValue = bool != null ? bool.booleanValue() : false;
                    ViewVisibility companion2 = new ViewVisibility();
                    companion2.getClass();
                    view.setVisibility(ViewVisibility.toGoneVisibility(booleanValue));
                    i5++;
                    i2 = i6;
                }
            }
            // Media items look up their EPG event in EpgRecordCache, time-free items ask the saved
            // data to load their EPG, and live items do neither.
            if (Intrinsics.areEqual(dialogSeek.author, "mediaplayer")) {
                EpgRecordStore.Companion.getClass();
                EpgRecordCache.getEpgEvent(dialogSeek.mediaId);
            } else if (Intrinsics.areEqual(dialogSeek.author, "timefree")) {
                AppSettings.Companion.getClass();
                AppSettings.getSaveData().loadEpg(dialogSeek.mediaId);
            }
            // New media starts with an unknown position until the next playback state overwrites
            // it.
            dialogSeek.positionMs = -1L;
        }
    }

    @Override
    public void onPlaybackStateChanged(PlaybackStateCompat playbackStateCompat) {
        if (playbackStateCompat == null) {
            return;
        }
        DialogSeek dialogSeek = this.dialog;
        // The state is kept on the dialog because the handler check at the end reads it back.
        int i2 = dialogSeek.playbackState = playbackStateCompat.getState();
        dialogSeek.playbackSpeed = playbackStateCompat.getPlaybackSpeed();
        dialogSeek.positionMs = playbackStateCompat.getPosition();
        dialogSeek.bufferedPositionMs = playbackStateCompat.getBufferedPosition();
        DialogSeekBinding binding = dialogSeek.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // 3 is the playing state
        binding.playPauseButton.setImageDrawable(i2 == 3 ? dialogSeek.pauseIcon : dialogSeek.playIcon);
        DialogSeekCompanion companion = DialogSeek.Companion;
        long j5 = dialogSeek.positionMs;
        companion.getClass();
        DialogSeek.PlayerType playerType2 = dialogSeek.playerType;
        DialogSeek.PlayerType playerType3 = DialogSeek.PlayerType.None;
        // With no known duration, the seek bar, progress view and progress text stay as they were.
        if (dialogSeek.durationMs != 0) {
            DialogSeekBinding binding2 = dialogSeek.binding;
            if (binding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            // Max and progress are in whole seconds, truncated: a 5,430,000 ms duration gives max
            // 5430, and a 61,500 ms position gives progress 61.
            binding2.seekBar.setMax((int) (dialogSeek.durationMs / 1000));
            long j6 = dialogSeek.positionMs;
            // -1 is PlaybackStateCompat's unknown-position value, and it is shown as 0 rather than
            // as a negative progress.
            if (j6 == -1) {
                dialogSeek.progressSeconds = 0;
            } else {
                dialogSeek.progressSeconds = (int) (j6 / 1000);
            }
            DialogSeekBinding binding3 = dialogSeek.binding;
            if (binding3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            binding3.seekBar.setProgress(dialogSeek.progressSeconds);
            dialogSeek.refreshProgressView();
            dialogSeek.updateProgressText1(dialogSeek.progressSeconds);
        }
        DispatchHandler dispatchHandler = dialogSeek.handler;
        // Every update in the playing state posts message 0 again with the dialog's context as
        // target, while paused, stopped or buffering states leave the handler with a null target.
        if (dialogSeek.playbackState == 3) {
            dispatchHandler.target = dialogSeek.getContext();
            dispatchHandler.sendMessage(dispatchHandler.obtainMessage(0));
            return;
        }
        dispatchHandler.target = null;
    }
}

/*
 * Receives media-session events and copies playback state and metadata into a player fragment,
 * picking the branch from kind. Playback-state updates store position, buffering and speed on the
 * fragment, refresh its progress display and start or stop ticks from the fragment's
 * DispatchHandler. Metadata updates store the media ID, duration and start time. Kind 0 then looks
 * up program info for the player type, while other kinds load a chapter list when the media ID is
 * a path. Queue updates are only logged.
 */
package app.layout;

import app.audio.playback.ChapterMetadata;
import app.audio.playback.MediaPlayerTask;
import app.audio.playback.NotificationHelper;

import app.ui2.EpgCache;
import app.ui2.EpgRecordCache;
import app.ui2.AppSettings;

import app.guide.StorageUtils;

import ads.DispatchHandler;
import app.radio.EventListAdapter;
import app.radio.JstDate;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import jp.gr.java_conf.dbit.controller.FragmentControllerBase;
import jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.MediaPlayerFragment;
import jp.gr.java_conf.dbit.struct.EpgEventInfo;
import jp.gr.java_conf.dbit.struct.StructSource;

import kotlin.text.StringsKt;

/**
 * Media controller callback that updates a player fragment.
 * Kind 0 targets a FragmentControllerBase, any other kind a MediaPlayerFragment.
 */
public final class PlaybackCallback extends MediaControllerCompat.Callback {
    /**
     * Every handler except onQueueChanged casts this to the type its kind expects. A mismatched
     * pair fails with ClassCastException at the first such cast.
     */
    public final androidx.fragment.app.Fragment target;
    /**
     * Selects the branch in every handler. Only 0 is told apart from all other values.
     */
    public final int kind;

    /**
     * Stores the pair without checking that target's class fits kind; only the casts in the
     * handlers test that.
     */
    public PlaybackCallback(androidx.fragment.app.Fragment target, int kind) {
        super();
        this.kind = kind;
        this.target = target;
    }

    /**
     * Both branches do the same thing: log the queue length, then one line per item with its
     * description title. A null queue logs nothing, and the target is never touched.
     */
    @Override
    public final void onQueueChanged(final List<MediaSessionCompat.QueueItem> queue) {
        switch (this.kind) {
            case 0:
                if (queue != null) {
                    String logmsg = "onQueueChanged:size=" + queue.size();
                    BaseProgramFragment.logMessage(logmsg);
                    for (MediaSessionCompat.QueueItem item : queue) {
                        BaseProgramFragment.logMessage("item:" + item.getDescription().getTitle());
                    }
                }
                break;
            default:
                if (queue != null) {
                    String logmsg = "onQueueChanged:size=" + queue.size();
                    BaseProgramFragment.logMessage(logmsg);
                    for (MediaSessionCompat.QueueItem item : queue) {
                        BaseProgramFragment.logMessage("item:" + item.getDescription().getTitle());
                    }
                }
                break;
        }
    }

    /**
     * A null state is ignored. Otherwise the fragment keeps a periodic progress message running
     * only while the state is 3 (STATE_PLAYING) or 4 (PlaybackStateCompat.STATE_FAST_FORWARDING).
     */
    @Override
    public final void onPlaybackStateChanged(final PlaybackStateCompat playbackState) {
        switch (this.kind) {
            case 0:
                if (playbackState != null) {
                    long elapsed = playbackState.getPosition();
                    int currentState = playbackState.getState();
                    // Position is logged in minutes as a float, e.g. 90000 ms gives 1.5.
                    String logmsg = "onPlaybackStateChanged:" + currentState + " : pos = " + (((float) elapsed) / 60000.0f) + "分";
                    FragmentControllerBase fragment = (FragmentControllerBase) this.target;
                    BaseProgramFragment.logMessage(logmsg);
                    // All four values are stored before updateProgress runs, so the progress
                    // display works from the new state.
                    fragment.mPlaybackState = currentState;
                    fragment.mBufferingPosition = playbackState.getBufferedPosition();
                    fragment.mCurrentPosition = elapsed;
                    fragment.mPlaybackSpeed = playbackState.getPlaybackSpeed();
                    // Only STATE_PLAYING shows the on image. Every other state shows the off
                    // image, including 4, which still keeps the tick running below.
                    boolean playing = currentState == PlaybackStateCompat.STATE_PLAYING;
                    Drawable drawable = playing 
                        ? fragment.mPlayeron
                        : fragment.mPlayeroff;
                    ImageView bindingImageButtonPlay = fragment.bindingImageButtonPlay;
                    bindingImageButtonPlay.setImageDrawable(drawable);
                    BaseProgramFragment.logMessage("ボタン設定:onPlaybackStateChanged():playing=" + playing);

                    // The play button and the play/pause button get the same drawable, so both
                    // always show the same image.
                    ImageView bindingImageButtonPlaypause = fragment.bindingImageButtonPlaypause;
                    bindingImageButtonPlaypause.setImageDrawable(drawable);
                    fragment.updateProgress();
                    int state = fragment.mPlaybackState;
                    DispatchHandler handler = fragment.mHandler;
                    // States 3 and 4 fall through to the send below. Any other state clears the
                    // handler's target and returns, so no new message 0 is posted.
                    if (state != PlaybackStateCompat.STATE_PLAYING) {
                        if (state != 4) {
                            handler.target = null;
                            return;
                        }
                    } 
                    // The handler gets the fragment's context as its target, then message 0 is
                    // posted; each qualifying update posts one more message.
                    handler.target = fragment.getContext();
                    Message message = handler.obtainMessage(0);
                    handler.sendMessage(message);
                }
                break;
            default:
                if (playbackState != null) {
                    long elapsed = playbackState.getPosition();
                    int currentState = playbackState.getState();
                    // This branch logs position in whole seconds by integer division, e.g. 90500
                    // ms gives 90.
                    String logmsg = "onPlaybackStateChanged:" + currentState + " : pos = " + (elapsed / 1000);
                    MediaPlayerFragment fragment = (MediaPlayerFragment) this.target;
                    BaseProgramFragment.logMessage(logmsg);
                    fragment.mPlaybackState = currentState;
                    fragment.mBufferingPosition = playbackState.getBufferedPosition();
                    fragment.mCurrentPosition = elapsed;
                    fragment.playbackSpeed = playbackState.getPlaybackSpeed();
                    // Here updateProgress is a static helper that takes the fragment, unlike the
                    // instance call in kind 0.
                    MediaPlayerFragment.updateProgress(fragment);
                    int state = fragment.mPlaybackState;
                    DispatchHandler handler = fragment.progressTimer;
                    // Same rule as kind 0 but without button images: only states 3 and 4 post
                    // message 0 to progressTimer.
                    if (state != 3 && state != 4) {
                        handler.target = null;
                        return;
                    }
                    handler.target = fragment.getContext();
                    Message message = handler.obtainMessage(0);
                    handler.sendMessage(message);
                }
                break;
        }
    }

    /**
     * Kind 0 updates titles, start time and program info for the current player type. Other kinds
     * load chapter data when the media ID is a path.
     */
    @Override
    public final void onMetadataChanged(final MediaMetadataCompat mediaMetadata) {
        switch (this.kind) {
            case 0: {
                String msg;
                // A null metadata logs the fixed text with three nulls, which is also what the
                // builder gives when all three values are null.
                if (mediaMetadata != null) {
                    String title = mediaMetadata.getString("android.media.metadata.TITLE");
                    String date = mediaMetadata.getString("android.media.metadata.DATE");
                    StringBuilder sb = new StringBuilder("onMetadataChanged:");
                    sb.append(title);
                    sb.append(" ");
                    sb.append(date);
                    sb.append(" ");
                    sb.append(mediaMetadata.getString("android.media.metadata.ARTIST"));
                    msg = sb.toString();
                } else {
                    msg = "onMetadataChanged:null null null";
                }
                FragmentControllerBase fragment = (FragmentControllerBase) this.target;
                BaseProgramFragment.logMessage(msg);
                if (mediaMetadata != null) {
                    String mediaId = mediaMetadata.getString("android.media.metadata.MEDIA_ID");
                    fragment.mCurrentMediaId = mediaId;
                    // getPlayerType maps the media ID to a player type. A null result is treated
                    // as Live, so type is never null when its ordinal is read below.
                    FragmentControllerBase.PlayerType type = FragmentControllerBase.getPlayerType(mediaId);
                    if (type == null) {
                        type = FragmentControllerBase.PlayerType.Live;
                    }
                    fragment.setPlayerType(type);
                    TextView bindingTextViewTitle = fragment.bindingTextViewTitle;
                    bindingTextViewTitle.setText(mediaMetadata.getString("android.media.metadata.TITLE"));
                    TextView bindingTextViewStation = fragment.bindingTextViewStation;
                    bindingTextViewStation.setText(mediaMetadata.getString("android.media.metadata.DISPLAY_SUBTITLE"));
                    // Duration is kept in milliseconds and logged as whole seconds, e.g. 125400 ms
                    // logs as 125sec.
                    long duration = mediaMetadata.getLong("android.media.metadata.DURATION");
                    fragment.mDurationMs = duration;
                    StringBuilder durationLog = new StringBuilder("\u9577\u3055:");
                    durationLog.append(duration / 1000);
                    durationLog.append("sec");
                    BaseProgramFragment.logMessage(durationLog.toString());
                    String startTime = mediaMetadata.getString("android.media.metadata.DATE");
                    // The DATE string is parsed into a JstDate and kept as the program start. The
                    // log shows both the raw text and the parsed value.
                    JstDate program = new JstDate(startTime);
                    fragment.mProgramStart = program;
                    StringBuilder startLog = new StringBuilder("\u958b\u59cb\u6642\u9593:Text=");
                    startLog.append(startTime);
                    startLog.append(" ");
                    startLog.append(program);
                    BaseProgramFragment.logMessage(startLog.toString());
                    JstDate mProgramStart = fragment.mProgramStart;
                    // The start second of day is shown as hh:mm:ss with Locale.US. For example,
                    // 37815 gives 10 hours with 1815 left, which is 30 minutes and 15 seconds, so
                    // "10:30:15". A null start shows "00:00:00".
                    int seconds = mProgramStart != null ? mProgramStart.getSecondsOfDay() : 0;
                    int hours = seconds / 3600;
                    int remaining = seconds % 3600;
                    Object[] args = new Object[]{hours, remaining / 60, remaining % 60};
                    String config = String.format(Locale.US, "%02d:%02d:%02d", Arrays.copyOf(args, 3));
                    TextView bindingTextViewStartPosition = fragment.bindingTextViewStartPosition;
                    bindingTextViewStartPosition.setText(config);
                    // The program source depends on the type's ordinal. Ordinal 2 loads from saved
                    // settings data and 3 from the recording cache. Ordinal 1, or any other
                    // ordinal, asks EpgCache for the program of the media ID at a newly created
                    // JstDate.
                    int ordinal = type.ordinal();
                    EpgEventInfo bundle = ordinal != 1 
                        ? ordinal != 2 
                            ? ordinal != 3 
                                ? EpgCache.getCurrentProgram(fragment.mCurrentMediaId, new JstDate())
                                : EpgRecordCache.getEpgEvent(fragment.mCurrentMediaId) 
                            : AppSettings.getSaveData().loadEpg(fragment.mCurrentMediaId)
                        : EpgCache.getCurrentProgram(fragment.mCurrentMediaId, new JstDate());
                    // The program is stored before updateProgramInfo is called, so that call reads
                    // the new value.
                    fragment.mCurrentProgram = bundle;
                    fragment.updateProgramInfo();
                }
                return;
            }
            default: {
                StringBuilder sb = new StringBuilder("onMetadataChanged:");
                // Only the title is logged here; a null metadata appends the word null.
                sb.append(mediaMetadata != null ? mediaMetadata.getString("android.media.metadata.TITLE") : null);
                String metaInfo = sb.toString();
                MediaPlayerFragment fragment = (MediaPlayerFragment) this.target;
                BaseProgramFragment.logMessage(metaInfo);
                if (mediaMetadata != null) {
                    String mediaId = mediaMetadata.getString("android.media.metadata.MEDIA_ID");
                    // In this branch the media ID goes into titleText, which is then used as a
                    // file path by the URI and volume lookups below.
                    fragment.titleText = mediaId;
                    long duration = mediaMetadata.getLong("android.media.metadata.DURATION");
                    fragment.mDurationMs = duration;
                    StringBuilder durationLog = new StringBuilder("\u9577\u3055:");
                    durationLog.append(duration / 1000);
                    durationLog.append("sec");
                    BaseProgramFragment.logMessage(durationLog.toString());
                    String startTime = mediaMetadata.getString("android.media.metadata.DATE");
                    JstDate program = new JstDate(startTime);
                    // The parsed DATE becomes epgTimer, whose second of day is passed to the
                    // chapter reader below.
                    fragment.epgTimer = program;
                    StringBuilder startLog = new StringBuilder("\u958b\u59cb\u6642\u9593:");
                    startLog.append(program);
                    BaseProgramFragment.logMessage(startLog.toString());
                    // This block is labelled so that a failed URI lookup can leave it with break
                    // and still reach the description step after it.
                    loadChapters:
                    {
                        // A media ID without "/" is not treated as a file: the chapter list is
                        // emptied and currentTask is reset to "". A later path-based ID therefore
                        // always differs from currentTask and is reloaded.
                        if (!StringsKt.contains(fragment.titleText, "/", false)) {
                            EventListAdapter adapter = fragment.adapter;
                            if (adapter != null) {
                                adapter.clearAll();
                            }
                            fragment.currentTask = "";
                        } else {
                            // The recording's event info is refreshed on every metadata change,
                            // even when its chapters are already loaded.
                            fragment.currentEvent = EpgRecordCache.getEpgEvent(fragment.titleText);
                            JstDate mProgramStart = fragment.epgTimer;
                            long recStartSeconds = mProgramStart != null ? mProgramStart.getSecondsOfDay() : 0;
                            long totalSeconds = (fragment.mDurationMs / 1000) + recStartSeconds;
                            long hours = totalSeconds / 3600;
                            long remaining = totalSeconds % 3600;
                            Object[] args = new Object[]{hours, remaining / 60, remaining % 60};
                            String recEndTime = String.format(Locale.US, "%02d:%02d:%02d", Arrays.copyOf(args, 3));
                            // currentTask holds the path whose chapters were last loaded. If the
                            // path matches, the file read and position update are skipped, so
                            // chapters load once per new path.
                            if (!Objects.equals(fragment.currentTask, fragment.titleText)) {
                                Context context = fragment.getContext();
                                if (context != null) {
                                    // NotificationHelper is asked for a URI first. The storage
                                    // volume is consulted only when that returns null.
                                    Uri mediaUri = NotificationHelper.getAudioUri(context, fragment.titleText);
                                    if (mediaUri == null) {
                                        StructSource source = StorageUtils.INSTANCE.findVolumeForPath(context, fragment.titleText);
                                        if (source == null) {
                                            mediaUri = null;
                                        } else if (source.isInternal()) {
                                            mediaUri = Uri.fromFile(new File(fragment.titleText));
                                        } else if (source.cachedPath != null) {
                                            String relPath = fragment.titleText.substring(source.getPath().length());
                                            List<String> items = StringsKt.split(relPath, new String[]{"/"}, false, 0);
                                            mediaUri = StorageUtils.INSTANCE.resolveDocumentUri(context, source.cachedPath, items);
                                        } else {
                                            mediaUri = null;
                                        }
                                        // With no URI the block is left early and currentTask
                                        // stays unchanged, so the next metadata event for the same
                                        // path tries again.
                                        if (mediaUri == null) {
                                            break loadChapters;
                                        }
                                    }
                                    long durationMs = fragment.mDurationMs;
                                    int startSeconds = fragment.epgTimer != null ? fragment.epgTimer.getSecondsOfDay() : 0;
                                    // readChapters gets the URI together with the duration in
                                    // milliseconds and the start second of day. Its list is kept
                                    // as programList.
                                    ArrayList chapters = ChapterMetadata.readChapters(context, mediaUri, durationMs, startSeconds);
                                    fragment.programList = chapters;
                                    EventListAdapter adapter = fragment.adapter;
                                    if (adapter != null) {
                                        // tintColor is reset to -1 and the items are replaced
                                        // wholesale before a single notifyDataSetChanged.
                                        adapter.tintColor = -1;
                                        adapter.items.clear();
                                        adapter.items.addAll(chapters);
                                        adapter.notifyDataSetChanged();
                                    }
                                    // currentTask is set only after a successful read, which marks
                                    // this path as loaded.
                                    fragment.currentTask = fragment.titleText;
                                    long initialPos = fragment.mCurrentPosition;
                                    // While playing (state 3), the live position is kept.
                                    // Otherwise the saved position for this path from
                                    // EpgRecordCache is used, so a paused track starts at its
                                    // stored position.
                                    if (fragment.mPlaybackState != 3) {
                                        initialPos = EpgRecordCache.getPosition(fragment.titleText);
                                    }
                                    fragment.updatePosition(initialPos);
                                }
                            }
                        }
                    }
                    // Builds and caches the media description of the metadata
                    MediaDescriptionCompat description = mediaMetadata.getDescription();
                    /*
                    if (description == null) {
                        String descriptionMediaId = mediaMetadata.r("android.media.metadata.MEDIA_ID");
                        CharSequence[] texts = new CharSequence[3];
                        Bundle metadataBundle = mediaMetadata.q;
                        CharSequence displayTitle = metadataBundle.getCharSequence("android.media.metadata.DISPLAY_TITLE");
                        // Without a display title the three slots are filled from the key array in
                        // order, skipping empty values. Slots with no text stay null.
                        if (TextUtils.isEmpty(displayTitle)) {
                            // Take the first three non-empty texts in preferred order
                            int found = 0;
                            int keyIndex = 0;
                            while (found < 3 && keyIndex < MediaMetadataCompat.u.length) {
                                CharSequence text = metadataBundle.getCharSequence(MediaMetadataCompat.u[keyIndex]);
                                if (!TextUtils.isEmpty(text)) {
                                    texts[found] = text;
                                    found++;
                                }
                                keyIndex++;
                            }
                        } else {
                            // With a display title, subtitle and description come from their
                            // display keys even when these are empty.
                            texts[0] = displayTitle;
                            texts[1] = metadataBundle.getCharSequence("android.media.metadata.DISPLAY_SUBTITLE");
                            texts[2] = metadataBundle.getCharSequence("android.media.metadata.DISPLAY_DESCRIPTION");
                        }
                        Bitmap icon = null;
                        // The first key that yields a non-null Bitmap wins.
                        for (String key : MediaMetadataCompat.v) {
                            try {
                                icon = (Bitmap) metadataBundle.getParcelable(key);
                            } catch (Exception ignored) {
                                // Values that are not bitmaps are skipped
                            }
                            if (icon != null) {
                                break;
                            }
                        }
                        Uri iconUri = null;
                        // The first non-empty string is parsed as the icon URI; later keys are not
                        // read.
                        for (String key : MediaMetadataCompat.w) {
                            String value = mediaMetadata.r(key);
                            if (!TextUtils.isEmpty(value)) {
                                iconUri = Uri.parse(value);
                                break;
                            }
                        }
                        String mediaUriText = mediaMetadata.r("android.media.metadata.MEDIA_URI");
                        Uri descriptionMediaUri = !TextUtils.isEmpty(mediaUriText) ? Uri.parse(mediaUriText) : null;
                        // Only the two keys present in the metadata are copied. An empty extras
                        // bundle is passed as null.
                        Bundle extras = new Bundle();
                        if (metadataBundle.containsKey("android.media.metadata.BT_FOLDER_TYPE")) {
                            extras.putLong("android.media.extra.BT_FOLDER_TYPE",
                                    mediaMetadata.q("android.media.metadata.BT_FOLDER_TYPE"));
                        }
                        if (metadataBundle.containsKey("android.media.metadata.DOWNLOAD_STATUS")) {
                            extras.putLong("android.media.extra.DOWNLOAD_STATUS",
                                    mediaMetadata.q("android.media.metadata.DOWNLOAD_STATUS"));
                        }
                        description = new MediaDescriptionCompat(descriptionMediaId, texts[0], texts[1], texts[2],
                                icon, iconUri, !extras.isEmpty() ? extras : null, descriptionMediaUri);
                        mediaMetadata.s = description;
                    }
                    */
                    description.toString();
                }
                return;
            }
        }
    }
}

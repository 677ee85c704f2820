/*
 * Receives a player task's updates: closing, media state with a time, metadata, queue lists, and
 * starting or stopping foreground mode.
 */
package app.player;

import java.util.List;

import jp.gr.java_conf.dbit.struct.EpgEventInfo;

public interface PlayerListener {
    void onClose(PlayerTask playerTask);

    void onSetMediaState(PlayerTask playerTask, int state, long time);

    void onSetMetadata(PlaybackNotifier playbackNotifier, EpgEventInfo epgEventInfo);

    void onSetQueueList(List<EpgEventInfo> list);

    void onStartForeground(PlayerTask playerTask, boolean isPlaying);

    void onStopForeground(PlayerTask playerTask);
}

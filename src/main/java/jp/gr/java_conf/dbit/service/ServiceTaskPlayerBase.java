/*
 * Holds only the State enum; inserting or reordering constants shifts the ordinals 0..5 the
 * existing comment fixes.
 */
package jp.gr.java_conf.dbit.service;

/**
 * サービスで動く再生タスクの共通定義。再生状態はタスク (PlaybackNotifier.state) が持つ。
 */
public abstract class ServiceTaskPlayerBase {
    /** 再生状態 (序数は順に 0..5) */
    public enum State {
        Retrieving,
        Stopped,
        Preparing,
        Playing,
        Paused,
        Stopping
    }
}

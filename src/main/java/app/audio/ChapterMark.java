/*
 * An immutable value that holds one chapter start offset, fixed when it is created.
 */
package app.audio;

/**
 * 録音ファイルのチャプター位置 (無音区間の検出位置)。startMs は録音開始からのミリ秒。
 */
public final class ChapterMark {
    public final int startMs;

    public ChapterMark(int startMs) {
        this.startMs = startMs;
    }
}

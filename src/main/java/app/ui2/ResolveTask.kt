/*
 * Applies the recording lookup's result on the main thread. The detail-link button is shown only
 * when EventActions holds a recordPath, and its click plays that file through NotificationHelper.
 */
package app.ui2

import android.view.View
import android.widget.Button
import app.audio.playback.NotificationHelper
import jp.gr.java_conf.dbit.radioprogramguide2.EventActions

/**
 * ResolveEpgPath の結果を画面に反映する (メインスレッド)。
 * 録音ファイルがある番組だけ詳細リンクのボタンを表示し、押すとそのファイルを再生する。
 */
internal fun ResolveTask(actions: EventActions) {
	// The view may be gone by the time the lookup returns.
	if (!actions.isAdded) return
	val binding = actions.binding ?: return
	val button = binding.btnDetailLink as Button
	val path = actions.recordPath
	// A null path hides the button. A listener set earlier is not removed, but a hidden button
	// gets no clicks.
	button.visibility = ViewUtils.visibilityOf(path != null)
	if (path != null) {
		// The lambda captures path, so the file played is the one found now, not a later
		// recordPath.
		button.setOnClickListener { _: View ->
			NotificationHelper.play(actions.context, path, null)
		}
	}
}

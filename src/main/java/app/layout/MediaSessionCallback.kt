/*
 * Joins a media browser connection to a media controller for three fragment owners, chosen by
 * kind. On connection it builds a MediaControllerCompat from the browser's session token, installs
 * it on the owner's activity, registers the owner's controller callback and pushes the current
 * metadata and playback state into that callback, so the UI starts in step with the session. Kinds
 * 0 and 2 also push the queue and check the activity for null first, while kind 1 casts the
 * activity directly. Suspension and failure only cast the owner.
 */
package app.layout

import android.app.Activity
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.MediaControllerCompat
import androidx.fragment.app.Fragment
import jp.gr.java_conf.dbit.controller.FragmentControllerBase
import jp.gr.java_conf.dbit.player.DialogSeek
import jp.gr.java_conf.dbit.radioprogramguide2.MediaPlayerFragment

// Media browser connection callback shared by several fragments;
// [kind] selects the owner that is handled.
class MediaSessionCallback(
    val kind: Int,
    val owner: Fragment
) : android.support.v4.media.MediaBrowserCompat.ConnectionCallback() {

    override fun onConnected() {
        when (this.kind) {
            0 -> {
                // Attach a media controller to the activity and sync the current state
                val d = this.owner as FragmentControllerBase
                // A detached fragment has a null activity, and the whole branch is then skipped.
                val activity = d.activity
                if (activity != null) {
                    val context = d.context
                    val token = d.mediaBrowser.sessionToken
                    // context!! asserts a context; a fragment that still has an activity is
                    // attached and so normally has one.
                    MediaControllerCompat.setMediaController(activity, MediaControllerCompat(context!!, token))
                    val activity1 = d.activity
                    if (activity1 != null) {
                        // This returns the controller installed just above.
                        val controller = MediaControllerCompat.getMediaController(activity1)
                        val callback = d.controllerCallback
                        // The callback is registered before the current values are pushed, so
                        // later changes reach it too.
                        controller.registerCallback(callback)
                        // Only kind 0 requires the playback state to be nonzero before pushing values.
                        // Kinds 1 and 2 push them unconditionally.
                        if (controller.playbackState.state != 0) {
                            // State 0 is PlaybackStateCompat.STATE_NONE, so nothing is pushed
                            // while the session has no playback yet.
                            callback.onMetadataChanged(controller.metadata)
                            callback.onPlaybackStateChanged(controller.playbackState)
                            val queue = controller.queue
                            callback.onQueueChanged(queue)
                        }
                    }
                }
            }
            1 -> {
                val d = this.owner as DialogSeek
                // Unlike kinds 0 and 2, a null activity here throws on the cast instead of
                // skipping the setup.
                val activity = d.activity as Activity
                val context = d.context
                val token = d.mediaBrowser.sessionToken
                MediaControllerCompat.setMediaController(activity, MediaControllerCompat(context!!, token))
                val controller = MediaControllerCompat.getMediaController(d.activity as Activity)
                val callback = d.controllerCallback
                controller.registerCallback(callback)
                // The seek dialog gets metadata and playback state but no queue.
                callback.onMetadataChanged(controller.metadata)
                callback.onPlaybackStateChanged(controller.playbackState)
            }
            else -> {
                // Any kind other than 0 and 1 treats the owner as a MediaPlayerFragment.
                val d = this.owner as MediaPlayerFragment
                val activity = d.activity
                if (activity != null) {
                    val context = d.context
                    val token = d.mediaBrowser.sessionToken
                    MediaControllerCompat.setMediaController(activity, MediaControllerCompat(context!!, token))
                    val activity1 = d.activity
                    if (activity1 != null) {
                        val controller = MediaControllerCompat.getMediaController(activity1)
                        val callback = d.controllerCallback
                        controller.registerCallback(callback)
                        callback.onMetadataChanged(controller.metadata)
                        callback.onPlaybackStateChanged(controller.playbackState)
                        val queue = controller.queue
                        callback.onQueueChanged(queue)
                    }
                }
            }
        }
    }

    override fun onConnectionSuspended() {
        // Nothing to handle for these owners
        when (this.kind) {
            0 -> {
                // The cast is the only effect; it throws ClassCastException when the owner does
                // not match the kind.
                this.owner as FragmentControllerBase
            }
            2 -> {
                this.owner as MediaPlayerFragment
            }
            else -> { }
        }
    }

    override fun onConnectionFailed() {
        // Nothing to handle for these owners
        when (this.kind) {
            0 -> {
                this.owner as FragmentControllerBase
            }
            2 -> {
                this.owner as MediaPlayerFragment
            }
            else -> { }
        }
    }
}

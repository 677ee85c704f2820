/*
 * Shadows MediaSession and MediaController.TransportControls so that controller calls and media
 * buttons reach the app's sessions in tests. Session keeps the static sessions list in step with
 * setCallback and release, while the real methods still run through the @Direct reflector.
 * Controls finds its controller's token through the inner class's outer reference and posts each
 * call to every session with that token. pressMediaButton posts to the first listed session
 * instead. Both end in post, which calls MediaSession's private postToCallback by reflection with
 * a fixed remote user.
 */
package jp.gr.java_conf.dbit.radioprogramguide2;

import android.content.Intent;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaSession;
import org.robolectric.shadows.ShadowTransportControls;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * The host's part between media controllers and media sessions, which Android's media session service does: a
 * controller's transport controls (play, pause, skips, seek, speed, custom actions) reach the session of its token,
 * and a media button reaches the active session, each through the session's own callback dispatch. Robolectric's
 * controller only records those calls. Registered for every run in robolectric.properties.
 */
public final class SessionBridge {
	/**
	 * Shared by both shadows and pressMediaButton; CopyOnWriteArrayList lets sessions be added or
	 * removed while another call is iterating the list.
	 */
	private static final List<MediaSession> sessions = new CopyOnWriteArrayList<>();

	private SessionBridge() {
	}

	/** A media button pressed (down, then up), as the system hands it to the session that plays. */
	public static boolean pressMediaButton(int keyCode) {
		// Only the first listed session gets the key events, since the loop returns true after it;
		// false means no session has a callback.
		for (MediaSession session : sessions) {
			// A press is posted as two events, down then up, each with what value 2.
			for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
				post(session, 2, new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT,
						new KeyEvent(action, keyCode)), null);
			}
			return true;
		}
		return false;
	}

	/**
	 * Any reflective failure becomes an IllegalStateException, so the calling test fails at once.
	 */
	private static void post(MediaSession session, int what, Object value, Bundle extras) {
		try {
			Method post = MediaSession.class.getDeclaredMethod("postToCallback",
					MediaSessionManager.RemoteUserInfo.class, int.class, Object.class, Bundle.class);
			post.setAccessible(true);
			// Every posted call carries the same RemoteUserInfo, built from the fixed values
			// shown.
			post.invoke(session, new MediaSessionManager.RemoteUserInfo("android", 0, 1000), what, value, extras);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Sessions with a callback are known to the bridge until released. */
	@Implements(MediaSession.class)
	public static class Session extends ShadowMediaSession {
		@RealObject
		private MediaSession real;

		@Implementation
		protected void setCallback(MediaSession.Callback callback, Handler handler) {
			// The real setCallback runs first; the session is then removed and added back only for
			// a non-null callback, so it is listed at most once and a null callback unlists it.
			reflector(SessionReflector.class, real).setCallback(callback, handler);
			sessions.remove(real);
			if (callback != null) {
				sessions.add(real);
			}
		}

		@Implementation
		protected void release() {
			// Unlisted before the real release, so nothing is posted to a session being released.
			sessions.remove(real);
			reflector(SessionReflector.class, real).release();
		}
	}

	@ForType(MediaSession.class)
	interface SessionReflector {
		@Direct
		void setCallback(MediaSession.Callback callback, Handler handler);

		@Direct
		void release();
	}

	/** Transport controls: recorded as Robolectric does, then sent to the controller's session. */
	@Implements(MediaController.TransportControls.class)
	public static class Controls extends ShadowTransportControls {
		@Implementation
		@Override
		protected void play() {
			// super records the call as Robolectric's shadow does, so checks on the recorded calls
			// still hold, and then the call is forwarded.
			super.play();
			send(7, null, null);
		}

		@Implementation
		@Override
		protected void pause() {
			super.pause();
			send(12, null, null);
		}

		@Implementation
		@Override
		protected void stop() {
			super.stop();
			send(13, null, null);
		}

		@Implementation
		@Override
		protected void skipToNext() {
			super.skipToNext();
			send(14, null, null);
		}

		@Implementation
		@Override
		protected void skipToPrevious() {
			super.skipToPrevious();
			send(15, null, null);
		}

		@Implementation
		protected void fastForward() {
			// fastForward, rewind and setPlaybackSpeed only forward, with no super call recording
			// them.
			send(16, null, null);
		}

		@Implementation
		protected void rewind() {
			send(17, null, null);
		}

		@Implementation
		@Override
		protected void seekTo(long position) {
			super.seekTo(position);
			// The position is passed as the posted value, boxed as a Long.
			send(18, position, null);
		}

		@Implementation
		protected void setPlaybackSpeed(float speed) {
			send(20, speed, null);
		}

		@Implementation
		@Override
		protected void sendCustomAction(String action, Bundle args) {
			super.sendCustomAction(action, args);
			// The action name is the posted value and args go as the extras.
			send(21, action, args);
		}

		private void send(int what, Object value, Bundle extras) {
			try {
				// this$0 holds the enclosing MediaController of this inner TransportControls
				// instance; its token picks the target sessions.
				Field outer = MediaController.TransportControls.class.getDeclaredField("this$0");
				outer.setAccessible(true);
				MediaSession.Token token = ((MediaController) outer.get(realTransportControls)).getSessionToken();
				// Every listed session with an equal token gets the call; none do if that session
				// was released or never given a callback.
				for (MediaSession session : sessions) {
					if (session.getSessionToken().equals(token)) {
						post(session, what, value, extras);
					}
				}
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}

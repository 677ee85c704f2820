/*
 * A Runnable whose kind selects one of three bodies, each casting target to the matching player
 * type, while other kinds do nothing. Kinds 14 and 23 block this worker thread in waitWhile until
 * a static flag clears, reset the flag and post the restart to the main looper. Kind 22 runs its
 * stop synchronously on the calling thread.
 */
package recycler;

import android.os.Handler;
import android.os.Looper;

import app.audio.adts.PremiumPlayer;
import app.radio.Preferences;
import app.timefree.PlaybackSession;
import app.timefree.TimeFreePlayer;
import app.ui2.AppSettings;

/**
 * Worker-thread bodies of the players. Kind 14 (PremiumPlayer) and kind 23 (TimeFreePlayer) wait
 * until the running authentication clears its static flag, then start again on the main thread.
 * Kind 22 (PlaybackSession.stopWithRelease) stops the workers, saves the position and posts
 * message 2.
 */
public final class TaskRunnable implements Runnable
{
	public final int kind;
	public final Object target;

	public TaskRunnable(int kind, Object target)
	{
		this.kind = kind;
		this.target = target;
	}

	/**
	 * Returns early if interrupted; either way the caller clears the flag afterwards, so a
	 * timed-out wait also proceeds.
	 */
	private static void waitWhile(int kind)
	{
		// Polls the static flag every 100 ms, at most 30 s.
		for (int i = 0; i < 300 && (kind == 14 ? PremiumPlayer.started : TimeFreePlayer.busy); i++)
		{
			try
			{
				Thread.sleep(100);
			} catch (InterruptedException e)
			{
				return;
			}
		}
	}

	@Override
	public void run()
	{
		switch (kind)
		{
			case 14:
			{
				final PremiumPlayer player = (PremiumPlayer) target;
				waitWhile(kind);
				// Cleared even after a timeout, so a flag left set does not block later restarts.
				PremiumPlayer.started = false;
				// Posted to the main looper instead of called on this worker thread; stationId is
				// read when the posted lambda runs.
				new Handler(Looper.getMainLooper()).post(() -> player.startSession(player.stationId));
				return;
			}
			case 22:
			{
				PlaybackSession session = (PlaybackSession) target;
				// Workers stop before the position is read, so the saved value is where playback
				// ended.
				session.engine.stopThreads();
				// The value passed is getPositionSeconds() / 1000; for example 90500 is stored as
				// 90.
				Preferences.updatePositionWithDefaults(AppSettings.getSaveData(), session.getPath(),
						(int) (session.getPositionSeconds() / 1000), null, false, 12);
				// A stop ends in onPlaybackFinished (message 100 with neither error form), not in
				// message 2, whose onCompletion treats the programme as heard to its end.
				if (session.handler != null)
					session.sendDelayedMessage(100, 2, 0, 0L);
				return;
			}
			case 23:
			{
				final TimeFreePlayer player = (TimeFreePlayer) target;
				waitWhile(kind);
				TimeFreePlayer.busy = false;
				new Handler(Looper.getMainLooper()).post(() -> player.setSource(player.serviceTag));
				return;
			}
			default:
				return;
		}
	}
}

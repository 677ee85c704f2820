/*
 * Dispatches clicks for the controller's buttons by action. Actions 0 and 1 call onButtonClick,
 * action 2 opens a popup menu anchored at the clicked view, and any other action maps the view's
 * position among the transport buttons to a playback command. Positions 0 to 3 send custom actions
 * through the activity's MediaControllerCompat transport controls, while position 4 starts the
 * player service with a record command for the live task. A view that is not a transport button
 * does nothing.
 */
package app.layout;

import app.audio.adts.LiveTaskUtil;
import app.audio.adts.LivePlayerService;
import app.player.NotificationHelper2;

import android.content.Context;
import android.content.Intent;
import android.support.v4.media.session.MediaControllerCompat;
import android.view.View;

import jp.gr.java_conf.dbit.controller.FragmentControllerBase;
import jp.gr.java_conf.dbit.service.AppService;

/**
 * Click handler for the controller's buttons; {@code action} selects which button behaviour runs.
 */
public final class TransportClickListener implements android.view.View.OnClickListener {
	/**
	 * Chosen at construction and never changed, so one listener always runs the same branch.
	 */
	public final int action;
	public final FragmentControllerBase controller;

	public TransportClickListener(FragmentControllerBase fragmentControllerBase, int i) {
		this.action = i;
		this.controller = fragmentControllerBase;
	}

	@Override // android.view.View.OnClickListener
	public final void onClick(View view) {
		switch (this.action) {
			case 0:
				final FragmentControllerBase fragmentControllerBase = this.controller;
				fragmentControllerBase.onButtonClick();
				break;
			case 1:
				final FragmentControllerBase fragmentControllerBase2 = this.controller;
				fragmentControllerBase2.onButtonClick();
				break;
			case 2:
				final FragmentControllerBase fragmentControllerBase3 = this.controller;
				fragmentControllerBase3.showPopupMenu(view);
				break;
			default:
				final FragmentControllerBase fragmentControllerBase4 = this.controller;
				// Position of the clicked view among the transport buttons
				int jD0 = kotlin.collections.ArraysKt.indexOf(fragmentControllerBase4.getTransportButtons(), view);
				// indexOf returns -1 for a view outside the transport buttons; -1 and positions
				// above 4 match no branch and reach the final break.
				if (jD0 == 0) {
					var activity = fragmentControllerBase4.getActivity();
					// When getActivity() returns null, the case reaches the final break and the click does
					// nothing.
					if (activity != null) {
						MediaControllerCompat.getMediaController(activity).getTransportControls().sendCustomAction("SkipToPrevious", null);
						break;
					}
				} else if (jD0 != 1) {
					if (jD0 == 2) {
						var activity = fragmentControllerBase4.getActivity();
						if (activity != null) {
							MediaControllerCompat.getMediaController(activity).getTransportControls().sendCustomAction("Rewind", null);
							break;
						}
					} else if (jD0 == 3) {
						var activity = fragmentControllerBase4.getActivity();
						if (activity != null) {
							MediaControllerCompat.getMediaController(activity).getTransportControls().sendCustomAction("FastForward", null);
							break;
						}
					} else if (jD0 == 4) {
						LiveTaskUtil companion = new LiveTaskUtil();
						Context contextA = fragmentControllerBase4.getContext();
						// The controller's identifier goes into the intent as an int extra beside
						// the command and task strings.
						int iR1 = fragmentControllerBase4.identifier;
						companion.getClass();
						Intent intent = new Intent("jp.gr.java_conf.dbit.radioprogramguide2.ACTION_COMMAND");
						intent.putExtra("command", "record");
						intent.putExtra("identifer", iR1);
						intent.putExtra("task", "live");
						AppService.Companion.getClass();
						// Unlike the custom actions, this path needs no activity, only the
						// controller's context.
						NotificationHelper2.startPlayerService(contextA, intent);
						break;
					}
				} else {
					var activity = fragmentControllerBase4.getActivity();
					if (activity != null) {
						MediaControllerCompat.getMediaController(activity).getTransportControls().sendCustomAction("SkipToNext", null);
						break;
					}
				}
				break;
		}
	}
}

/*
 * A Handler whose behaviour depends on the kind fixed at construction, with owner and target as
 * untyped slots that each kind casts for itself. The timer kinds (0, 1, 3, 5 and 6) do one unit of
 * work and then post message 0 to themselves again, but only while target, read as a Context, is
 * non-null, so clearing target ends the loop. The player kinds 2, 4 and 7 hold a player in target
 * and its data holder in owner. They translate message.what codes into calls on the holder's
 * listener service, which these branches cast to LivePlayerService, MediaPlayerTask or
 * TimefreePlayerService. Most of those branches also release the holder's wake lock.
 */
package ads;

import app.audio.adts.AudioFocusHandler;
import app.audio.adts.LivePlayerService;
import app.audio.adts.LiveTaskUtil;
import app.audio.adts.RecordListener;
import app.audio.adts.RecordingManager;
import app.audio.playback.AudioPlayer;
import app.audio.playback.DialogSeekHolder;
import app.audio.playback.MediaPlayerTask;
import app.audio.playback.PlaybackCallback;
import app.timefree.PlaybackListener;
import app.timefree.PlaybackSession;
import app.timefree.StateMappings;
import app.timefree.TimefreePlayerService;
import app.view.ChangeListenerHolder;

import jp.gr.java_conf.dbit.controller.FragmentControllerBase;
import jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.LoginFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.MediaPlayerFragment;
import jp.gr.java_conf.dbit.service.ServiceTaskPlayerBase;
import app.audio.adts.AudioFocus;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebView;
import android.widget.Toast;

import java.util.Objects;

/**
 * One Handler class serving several unrelated roles, chosen by kind at construction. Kinds 0, 1,
 * 3, 5 and 6 reschedule themselves as timers. Kinds 2, 4 and 7 route player events by
 * message.what. Any other kind (media-compat's browser CallbackHandler) drops every message.
 */
public final class DispatchHandler extends Handler {
    /**
     * Decides which branch of handleMessage runs for every message this instance receives.
     */
    public final int kind;
    /**
     * For timer kinds this is a Context whose presence keeps the loop going; for kinds 2, 4 and 7
     * it is the player object passed to the listener callbacks.
     */
    public Object target;
    /**
     * Depending on kind: a Function0, a FragmentControllerBase, a DialogSeekHolder, a
     * ChangeListenerHolder, or the data holder of a RecordingManager, AudioPlayer or
     * PlaybackSession.
     */
    public Object owner;

    public DispatchHandler(int kind) {
        super();
        this.kind = kind;
    }

    public DispatchHandler(Looper looper, int kind) {
        super(looper);
        this.kind = kind;
    }

    /**
     * The only constructor that fills owner and target; with the other two constructors both
     * fields stay null until assigned directly.
     */
    public DispatchHandler(Object owner, Object target, Looper looper, int kind) {
        super(looper);
        this.kind = kind;
        this.owner = owner;
        this.target = target;
    }
    
    @Override
    public final void handleMessage(Message message) {
        switch(kind){
        	// Calls the Function0 in owner every 500 ms. target is checked again after the call,
        	// so a callback that clears target stops the next post.
        	case 0:
        		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(message, "msg");
        	    if ((Context) target != null) {
        	        ((kotlin.jvm.functions.Function0) this.owner).invoke();
        	        if ((Context) target != null) {
        	            sendMessageDelayed(obtainMessage(0), (long) 500);
        	        }
        	    }
        		break;
        	// Ticks the controller once per second while target is set; the message itself is not
        	// inspected beyond the null check.
        	case 1:
        		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(message, "msg");
        		if((Context)target != null){
        			((FragmentControllerBase) owner).onTimerTick();
        			sendMessageDelayed(obtainMessage(0), 1000);
        		}
        		break;
        	// target is the RecordingManager passed to the service callbacks, and owner is read as
        	// the RecordingManager holding the listener and wake lock. A missing listener skips
        	// the service calls in every branch.
        	case 2:{
        		final int what = message.what;
        		final RecordingManager mp = (RecordingManager)target;
        		RecordingManager data = (RecordingManager)owner;
        		RecordListener listener;
        		
        		switch (what){
        			// On completion the service stops with false and the wake lock is released.
        			case 2:{
        				listener = data.listener;
        				if (listener != null) {
        					((LivePlayerService) listener).stop(false);
                		}
        				data.setWakeLockHeld(false);
        				break;
        			}
        			// Error event: arg1 selects the error kind and arg2 may carry a string
        			// resource id. Kinds 0 to 3 are handled; any other kind, or a missing
        			// listener, counts as unhandled and stops the service. The wake lock is
        			// released in both cases.
        			case 100:{
        				boolean handled = true;
        				listener = data.listener;
        				if (listener != null) {
        					int i1 = message.arg1;
        					int errorSourceType = message.arg2;
                			
                			LivePlayerService activityContext = (LivePlayerService)listener;
                			LiveTaskUtil companion = new LiveTaskUtil();
                			Objects.toString(activityContext.state);
                			companion.getClass();
                			Context context = activityContext.getContext().getApplicationContext();
                			kotlin.jvm.internal.Intrinsics.checkNotNull(context);
                			
                			switch(i1){
                				// Fatal error: show the message and mark the state Stopped. Then
                				// release the player's wake lock, stop its audio only when
                				// lastStationId is set, detach the listener, drop the player and
                				// release audio focus.
                				case 0:{
                					String string = context.getString(2131886540);
                					kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                					activityContext.messageText = string;
                					activityContext.showMessage(mp, 2131886540, 0);
                					activityContext.updateState(ServiceTaskPlayerBase.State.Stopped);
                					RecordingManager mp3 = activityContext.player;
                					if (mp3 != null) {
                						mp3.setWakeLockHeld(false);
                						if(mp3.lastStationId != null){
											mp3.audio.stop();
                						}
                						RecordingManager mp4 = activityContext.player;
                						if (mp4 != null) {
                							mp4.setWakeLockHeld(false);
                							mp4.listener = null;
                						}
                						activityContext.player = null;
                					}
                					activityContext.releaseAudioFocus();
                					break;
                				}
                				case 1:{
                					// An arg2 of 0 means no extra text. Any other value is used as
                					// a string resource id for alternateText before the
                					// notification is refreshed and the service stops with true.
                					if(errorSourceType != 0){
                						String string2 = context.getString(errorSourceType);
                                		kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                                		activityContext.alternateText = string2;
                					}
                					activityContext.updateNotification();
                					activityContext.stop(true);
                					break;
                				}
                				// Kinds 2 and 3 do not stop playback: after a message they start
                				// the save thread, and kind 2 also refreshes the notification.
                				case 2:{
                					String string3 = context.getString(2131886559);
                                	kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string3, "getString(...)");
                                	activityContext.messageText = string3;
                					activityContext.showMessage(mp, 2131886559, 0);
                					mp.startSaveThread();
                					activityContext.updateNotification();
                					break;
                				}
                				case 3:{
                					mp.startSaveThread();
                					activityContext.showMessage(mp, 2131886558, 0);
                					break;
                				}
                				default:{
                					handled = false;
                					break;
                				}
                			}
                        } else {
        					handled = false;
                        }
        				RecordListener listener2 = data.listener;
                        if (listener2 != null && !handled) {
                           	((LivePlayerService)listener2).stop(false);
                        }
                        data.setWakeLockHeld(false);
        				break;
        			}
        			// arg1 and arg2 go to showMessage unchanged.
        			case 400:{
        				listener = data.listener;
        				if (listener != null) {
        					int i1 = message.arg1;
                			int i2 = message.arg2;
                			((LivePlayerService) listener).showMessage(mp, i1, i2);
                        }
                        break;
        			}
        			case 500:{
        				listener = data.listener;
        				if (listener != null) {
        					// A nonzero arg1 only shows a message. Zero joins the worker thread on
        					// this handler's thread, ignoring any exception, then clears worker
        					// and recording. After that the state decides: Stopping does nothing,
        					// Stopped triggers onCompletion, and any other state shows a message.
        					boolean z = message.arg1 != 0;
        					LivePlayerService service = (LivePlayerService) listener;
        					if (z) {
        						service.showMessage(mp, 2131886554, 0);
        					} else {
        						Thread thread = mp.worker;
        						if (thread != null) {
        							try {
        								thread.join();
        							} catch (Exception e) {}
        							mp.worker = null;
        							mp.recording = false;
        						}
        						ServiceTaskPlayerBase.State state = service.state;
        						if (state != ServiceTaskPlayerBase.State.Stopping) {
        							if (state == ServiceTaskPlayerBase.State.Stopped) {
        								service.onCompletion(mp);
        							} else {
        								service.showMessage(mp, 2131886553, 0);
        							}
        						}
        					}
        					// Media state 3 and the notification view are refreshed whichever way
        					// arg1 went.
        					service.notifyMediaState(3);
        					service.updateNotificationView();
        				}
        				break;
        			}
        			case 600:{
        				listener = data.listener;
        				if (listener != null) {
        					// arg1 is a string resource id. The previous toast is cancelled before
        					// the new one replaces it in currentToast, so at most one toast from
        					// this path is shown at a time.
        					int resId = message.arg1;
        					LivePlayerService service = (LivePlayerService) listener;
        					Toast toast = service.currentToast;
        					if (toast != null) {
        						toast.cancel();
        					}
        					String string = service.getContext().getString(resId);
        					Toast toast1 = service.currentToast;
        					if (toast1 != null) {
        						toast1.cancel();
        					}
        					Toast toast2 = Toast.makeText(service.getContext(), string, Toast.LENGTH_SHORT);
        					service.currentToast = toast2;
        					if (toast2 != null) {
        						toast2.show();
        					}
                		}
        				break;
        			}
        			// Prepared event: forwarded to onPrepared with the player from target.
        			case 1:{
        				listener = data.listener;
        				if (listener != null) {
        					((LivePlayerService)listener).onPrepared(mp);
        				}
        				break;
        			}
        		}        		
        		break;
        	}
        	// Refreshes the seek dialog's position once per second while target is set.
        	case 3:
        		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(message, "msg");
        		if ((Context) target != null) {
        			((DialogSeekHolder)owner).seekDialog.updatePosition();
        			sendMessageDelayed(obtainMessage(0), 1000);
        		} 
        		break;
        	// AudioPlayer events go to its callback, cast to MediaPlayerTask. A null callback
        	// skips the task calls, but codes 2 and 100 still release the wake lock.
        	case 4:{
        		final int what5 = message.what;
                AudioPlayer data2 = (AudioPlayer)this.owner;
                
                final AudioPlayer mediaPlayer = (AudioPlayer)this.target;
                switch(what5){
                	
                	// Marks the task Playing, stores its message text, reports the media state and
                	// updates audio focus with false.
                	case 1:{
                		if(data2.callback != null){
                			MediaPlayerTask task = (MediaPlayerTask)data2.callback;
							task.updateState(ServiceTaskPlayerBase.State.Playing);
							String string = task.getContext().getString(2131886553);
							kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
							task.messageText = string;
							task.notifyMediaState((task.state == ServiceTaskPlayerBase.State.Stopped) ? 2 : 3);
							task.updateAudioFocusState(false);
                		}
						break;
                	}
                	
                	// ready is set before onCompletion runs, and the wake lock is released
                	// afterwards even without a callback.
                	case 2:{
                		data2.ready = true;
                		if(data2.callback != null){
                			((MediaPlayerTask)data2.callback).onCompletion(mediaPlayer);
                		}
                		data2.setWakeLockHeld(false);
                		break;
                	}
                	
                	// onError returns whether it dealt with the error. Only an attached callback
                	// that returns false also receives onCompletion.
                	case 100:{
                		boolean flag5;
                		PlaybackCallback callback = data2.callback;
                		if(callback != null){
                			flag5 = ((MediaPlayerTask)callback).onError(message.arg1, message.arg2);
                		} else {
                			flag5 = false;
                		}
                		PlaybackCallback callback2 = data2.callback;
                		if(callback2 != null && !flag5){
                			((MediaPlayerTask)callback2).onCompletion(mediaPlayer);
                		}
                		data2.setWakeLockHeld(false);
                		break;
                	}
                	
                	case 101:{
                		if(data2.callback != null){
                			throw new kotlin.NotImplementedError("An operation is not implemented: Not yet implemented");
                		}
                		break;
                	}
                	
                	// Forwarded to stopPlayback2 when a callback is attached.
                	case 8:{
                		if(data2.callback != null){
                			((MediaPlayerTask)data2.callback).stopPlayback2();
                		}
                		break;
                	}
                	
                	case 400:{
                		if(data2.callback != null){
                			MediaPlayerTask mediaPlayerTask = (MediaPlayerTask) data2.callback;
							mediaPlayerTask.refreshNotification();
							int ordinal = mediaPlayerTask.state.ordinal();
							// State ordinals 3 and 5 map to media state 2 and every other ordinal
							// to 3. A player whose engine has a speed change pending reports 4
							// instead; for example, ordinal 5 with speedPending reports 4.
							int mode = (ordinal != 3 && ordinal != 5) ? 3 : 2;
							AudioPlayer player = mediaPlayerTask.player;
							mediaPlayerTask.notifyMediaState(player != null && player.engine.speedPending ? 4 : mode);
                		}
                		break;
                	}
        		}
        		break;
        	}
        	// Updates the MediaPlayerFragment held by the ChangeListenerHolder in owner once per
        	// second.
        	case 5:
        		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(message, "msg");
        		if ((Context) this.target != null) {
        			MediaPlayerFragment.updateProgress((MediaPlayerFragment)((ChangeListenerHolder)owner).target);
        			sendMessageDelayed(obtainMessage(0), 1000);
        		} 
        		break;
        	// Polls the login WebView once per second. A webView that was never set raises the
        	// uninitialized-property exception instead of posting again.
        	case 6:
        		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(message, "msg");
        		if ((Context) this.target != null) {
        			LoginFragment loginFragment = (LoginFragment)((ChangeListenerHolder)this.owner).target;
        			WebView webView = loginFragment.webView;
        			if (webView == null) {
        				kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mWebView");
        				throw null;
        			}
        			String url = webView.getUrl();
        			// A null URL is skipped and lastUrl keeps its value, so repeated polls of the
        			// same page log it only once.
        			if ((url != null && !url.equals(loginFragment.lastUrl))) {
        				loginFragment.lastUrl = url;
        				BaseProgramFragment.logMessage("change url:".concat(url));
        			}
        			sendMessageDelayed(obtainMessage(0), 1000);
        		} 
        		break;
        	// Same routing for a PlaybackSession, with TimefreePlayerService as the listener and
        	// updateWakeLock for the wake lock.
        	case 7:{
        		final int what7 = message.what;
        		final PlaybackSession session = (PlaybackSession)target;
        		PlaybackSession data3 = (PlaybackSession)owner;
        		PlaybackListener playbackListener;
        		
        		switch (what7){
        			case 1:{
        				playbackListener = data3.callback;
        				if (playbackListener != null) {
        					((TimefreePlayerService) playbackListener).onPrepared(session);
        				}
        				break;
        			}
        			case 2:{
        				data3.ready = true;
        				playbackListener = data3.callback;
        				if (playbackListener != null) {
        					((TimefreePlayerService) playbackListener).onCompletion(session);
        				}
        				data3.updateWakeLock(false);
        				break;
        			}
        			// arg1 0 is fatal: it stops and releases the session, detaches it and gives up
        			// audio focus if held. arg1 1 stores optional text from arg2 and stops
        			// playback. Any other value, or no callback, counts as unhandled and leads to
        			// onPlaybackFinished; the wake lock is released in every case.
        			case 100:{
        				boolean handled = true;
        				playbackListener = data3.callback;
        				if (playbackListener != null) {
        					int arg1 = message.arg1;
        					int arg2 = message.arg2;
        					TimefreePlayerService service = (TimefreePlayerService) playbackListener;
        					Context context = service.getContext().getApplicationContext();
        					kotlin.jvm.internal.Intrinsics.checkNotNull(context);
        					if (arg1 == 0) {
        						String string = context.getString(2131886540);
        						kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        						service.messageText = string;
        						service.onError(session, 2131886540, 0);
        						service.updateState(ServiceTaskPlayerBase.State.Stopped);
        						PlaybackSession current = service.player;
        						if (current != null) {
        							current.stopWithRelease();
        							PlaybackSession current2 = service.player;
        							if (current2 != null) {
        								current2.updateWakeLock(false);
        								current2.callback = null;
        							}
        							service.player = null;
        						}
        						// The focus state changes to NoFocusNoDuck only when abandonFocus
        						// reports success, so a failed abandon leaves it Focused.
        						if (service.audioFocus == AudioFocus.Focused) {
        							AudioFocusHandler focusHandler = service.audioFocusHelper;
        							if (focusHandler != null && focusHandler.abandonFocus()) {
        								service.audioFocus = AudioFocus.NoFocusNoDuck;
        							}
        						}
        					} else if (arg1 == 1) {
        						if (arg2 != 0) {
        							String string = context.getString(arg2);
        							kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        							service.alternateText = string;
        						}
        						service.updatePlaybackState();
        						service.stopPlayback(false);
        					} else {
        						handled = false;
        					}
        				} else {
        					handled = false;
        				}
        				playbackListener = data3.callback;
        				if (playbackListener != null && !handled) {
        					((TimefreePlayerService) playbackListener).onPlaybackFinished(session);
        				}
        				data3.updateWakeLock(false);
        				break;
        			}
        			case 400:{
        				playbackListener = data3.callback;
        				if (playbackListener != null) {
        					int arg1 = message.arg1;
        					int arg2 = message.arg2;
        					((TimefreePlayerService) playbackListener).onError(session, arg1, arg2);
        				}
        				break;
        			}
        			// Returns before any refresh once the service is terminated. A nonzero arg1 is
        			// a string resource id for messageText; zero keeps the previous text.
        			case 500:{
        				playbackListener = data3.callback;
        				if (playbackListener != null) {
        					int arg1 = message.arg1;
        					TimefreePlayerService service = (TimefreePlayerService) playbackListener;
        					if (service.getTerminated()) {
        						return;
        					}
        					if (arg1 != 0) {
        						String string = service.getContext().getResources().getString(arg1);
        						kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        						service.messageText = string;
        					}
        					service.updatePlaybackState();
        					ServiceTaskPlayerBase.State state = service.state;
        					int stateCode;
        					// States mapped to 1 in the switch table report media state 2 and all
        					// others 3. A session whose engine is fast-forwarding reports 4
        					// instead.
        					switch (StateMappings.$SwitchMap$jp$gr$java_conf$dbit$service$ServiceTaskPlayerBase$State[state.ordinal()]) {
        						case 1:
        							stateCode = 2;
        							break;
        						default:
        							stateCode = 3;
        							break;
        					}
        					PlaybackSession current = service.player;
        					service.updateMediaState(current != null && current.engine.fastForwarding ? 4 : stateCode);
        				}
        				break;
        			}
        			// Stores a fixed resource string as alternateText and stops playback with
        			// false.
        			case 600:{
        				playbackListener = data3.callback;
        				if (playbackListener != null) {
        					TimefreePlayerService service = (TimefreePlayerService) playbackListener;
        					String string = service.getContext().getString(2131886530);
        					kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        					service.alternateText = string;
        					service.stopPlayback(false);
        				}
        				break;
        			}
        		}
        		break;
        	}
        	// Any kind outside 0 to 7 ignores every message.
        	default:{
	           break;
	       }
        }   
	}
}

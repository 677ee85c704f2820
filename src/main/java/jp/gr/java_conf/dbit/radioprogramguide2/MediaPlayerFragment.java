/*
 * Playback screen that connects to AppService through a MediaBrowserCompat and keeps one playlist
 * row highlighted to match the current play position. mediaBrowser is built in onCreate, connected
 * in onResume and disconnected in onPause, which also clears progressTimer.target. onDestroy
 * unregisters controllerCallback from the activity's media controller. updatePosition records a
 * base position with an elapsed-realtime stamp, and updateProgress extrapolates from them by
 * playbackSpeed. Both end in highlightProgram, which maps a time onto programList and moves
 * adapter.tintColor. Back and initLayout both finish with the result true.
 */
package jp.gr.java_conf.dbit.radioprogramguide2;

import ads.DispatchHandler;

import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import databinding.MediaPlayerBinding;
import app.lambda.LambdaAction;
import app.radio.ClickDispatcher;
import app.layout.MediaSessionCallback;
import app.layout.PlaybackCallback;
import app.radio.EventListAdapter;
import app.radio.JstDate;
import app.radio.ResultListener;
import app.ui2.BaseBackHandlerFragment;
import app.ui2.MediaPlayerCompanion;
import app.ui2.ViewUtils;
import app.view.ChangeListenerHolder;

import java.util.ArrayList;

import jp.gr.java_conf.dbit.common.MyRecyclerView;
import jp.gr.java_conf.dbit.service.AppService;
import jp.gr.java_conf.dbit.struct.EpgEventInfo;
import jp.gr.java_conf.dbit.struct.EpgTimeRange;

import androidx.viewbinding.ViewBindings;
import kotlin.jvm.internal.Intrinsics;

/**
 * Fragment for media playback.
 */
public final class MediaPlayerFragment extends BaseBackHandlerFragment implements ResultListener {

  public static final MediaPlayerCompanion Companion = new MediaPlayerCompanion();

  /**
   * May be null; highlightProgram and onResult skip their adapter work until it is set.
   */
  public EventListAdapter adapter;
  /**
   * Built in the constructor with a ChangeListenerHolder for this fragment as its owner; onPause
   * sets its target to null.
   */
  public final DispatchHandler progressTimer;

  /**
   * updateProgress does nothing while this is null.
   */
  public EpgEventInfo currentEvent;

  /**
   * Play position recorded by updatePosition; a value of -1 makes updateProgress do nothing.
   */
  public long baseTime;
  /**
   * updateProgress does nothing while this is 0.
   */
  public long startTime;
  /**
   * elapsedRealtime() at the moment baseTime was recorded; updateProgress measures from it.
   */
  public long startElapsed;
  /**
   * highlightProgram reads it as EpgTimeRange items and stops at the first one starting after the
   * given time, so entries must be in ascending startMillis order.
   */
  public ArrayList programList;
  public JstDate epgTimer;

  /**
   * Set to "" by onResult when a result is for another task.
   */
  public String currentTask;

  public String titleText;
  public int lastPosition;

  /**
   * Multiplies elapsed real time in updateProgress; it starts at 1, so 2 s of real time advance
   * the estimate by 2 s.
   */
  public float playbackSpeed;
  public int mPlaybackState;
  public long mBufferingPosition;
  public long mCurrentPosition;
  public long mDurationMs;

  // MediaBrowser Service
  public MediaBrowserCompat mediaBrowser;
  public final MediaSessionCallback connectionCallback;
  public final PlaybackCallback controllerCallback;

  public MediaPlayerBinding binding;


  public MediaPlayerFragment() {
    super(true);
    titleText = "";
    playbackSpeed = 1f;
    connectionCallback = new MediaSessionCallback(2, this);
    controllerCallback = new PlaybackCallback(this, 1);
    ChangeListenerHolder holder = new ChangeListenerHolder(13, this);
    DispatchHandler timer = new DispatchHandler(5);
    timer.owner = holder;
    progressTimer = timer;
  }

  public final boolean handleBackPressed() {
    finishWithResult(true, null);
    return true;
  }

  public final void updateVisibility(boolean visible) {
    binding.playerFrame.setVisibility(ViewUtils.visibilityOf(visible));
  }

  /**
   * mediaBrowser is created only when getContext() returns a context. Otherwise onPause and onResume throw at
   * their Intrinsics.throwUninitializedPropertyAccessException checks.
   */
  @Override
  public final void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    Context context = getContext();
    Context context1 = getContext();
    if (context1 != null) {
      mediaBrowser = new MediaBrowserCompat(context, new ComponentName(context1, AppService.class), connectionCallback, null);
    }
  }

  @Override
  public final View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
    Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
    View rootView = layoutInflater.inflate(2131492971, container, false);

    // i holds the ID of the view being looked up, so the exception at the end names the first
    // missing one.
    int i = 2131296802;
    ImageButton imBtnStop = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.play_stop);
    if (imBtnStop != null) {
      i = 2131296889;
      FrameLayout container0 = (FrameLayout) ViewBindings.findChildViewById(rootView, 2131296889);
      if (container0 != null) {
        i = 2131296909;
        LinearLayout headLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.media_head_layout);
        if (headLayout != null) {
          i = 2131296910;
          LinearLayout topLayer = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.top_layer);
          if (topLayer != null) {
            i = 2131297162;
            MyRecyclerView rv = (MyRecyclerView) ViewBindings.findChildViewById(rootView, R.id.rv_playlist);
            if (rv != null) {
              i = 2131297406;
              TextView header = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_header0);
              if (header != null) {
                // media_head_layout and tv_header0 must exist but are not kept in the binding.
                this.binding = new MediaPlayerBinding((FrameLayout) rootView, imBtnStop, container0, topLayer, rv);
                imBtnStop.setOnClickListener(new app.layout.ClickHandler(4, this));

                // Starts a non-daemon thread at once that runs LambdaAction 7 with this fragment
                // off the main thread; a priority of -1 leaves the thread's default priority.
                kotlin.concurrent.ThreadsKt.thread(true, false, null, null, -1, new LambdaAction(7, this));

                MediaPlayerBinding binding = this.binding;
                if (binding == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("binding");
                  throw null;
                }
                FrameLayout frameLayout = binding.root;
                Intrinsics.checkNotNullExpressionValue(frameLayout, "getRoot(...)");
                return frameLayout;
              }
            }
          }
        }
      }
    }

    String res = rootView.getResources().getResourceName(i);
    throw new NullPointerException("Missing required view with ID: ".concat(res));
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
    // With no activity or no media controller, nothing is unregistered.
    androidx.fragment.app.FragmentActivity activity = this.getActivity();
    if (activity != null) {
      MediaControllerCompat mediaController = MediaControllerCompat.getMediaController(activity);
      if (mediaController != null) {
        mediaController.unregisterCallback(this.controllerCallback);
      }
    }
  }

  @Override
  public final void onPause() {
    super.onPause();
    this.progressTimer.target = null;
    MediaBrowserCompat mediaBrowser = this.mediaBrowser;
    if (mediaBrowser == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mediaBrowser");
      throw null;
    }
    mediaBrowser.disconnect();
  }

  @Override
  public final void onResume() {
    super.onResume();
    MediaBrowserCompat mediaBrowser = this.mediaBrowser;
    if (mediaBrowser == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mediaBrowser");
      throw null;
    }
    mediaBrowser.connect();
  }

  @Override
  public final void initLayout() {
    finishWithResult(true, null);
  }

  /**
   * Finds the last entry whose startMillis is at or before time. Example with starts 0, 100 and
   * 200: time 150 stops at index 2 and gives 1, and time 250 runs off the end and gives 2. A time
   * before the first start, or an empty list, gives -1, and a null list gives 0.
   */
  public final void highlightProgram(long time) {
    ArrayList programList = this.programList;
    int position = 0;
    if (programList != null) {
      int size = programList.size();
      while (true) {
        if (position >= size) {
          position = programList.size() - 1;
          break;
        }
        EpgTimeRange epgTimeRange = (EpgTimeRange) programList.get(position);
        if (epgTimeRange.startMillis > time) {
          position--;
          break;
        }
        position++;
      }
    }

    EventListAdapter adapter = this.adapter;
    if (adapter != null) {
      // tintColor holds the highlighted row index. On a change, both the old and the new index are
      // passed to notifyItemChanged.
      int previous = adapter.tintColor;
      if (previous != position) {
        adapter.tintColor = position;
        adapter.notifyItemChanged(previous);
        adapter.notifyItemChanged(adapter.tintColor);
      }
    }
  }

  @Override
  public final void onResult(Bundle res) {
    // A missing task counts as another task, because areEqual(null, "mediaplayer") is false; a
    // "mediaplayer" result changes nothing.
    if (!Intrinsics.areEqual(res.getString("task"), "mediaplayer")) {
      EventListAdapter adapter = this.adapter;
      if (adapter != null) {
        adapter.clearAll();
      }

      this.currentTask = "";
    }
  }

  /**
   * Resets the extrapolation base so updateProgress counts from this position and moment, then
   * highlights right away.
   */
  public final void updatePosition(long position) {
    baseTime = position;
    startElapsed = SystemClock.elapsedRealtime();
    highlightProgram(position);
  }

  /**
   * Estimates the current position as baseTime plus elapsed real time times playbackSpeed:
   * baseTime 60000 with 2000 ms elapsed at speed 1.5 gives 63000.
   */
  public static final void updateProgress(MediaPlayerFragment fragment) {
    if (fragment.startTime != 0L && fragment.currentEvent != null && fragment.baseTime != -1L) {
      float times = (SystemClock.elapsedRealtime() - fragment.startElapsed) * fragment.playbackSpeed;
      fragment.highlightProgram((long) ((float) fragment.baseTime + times));
    }
  }
}

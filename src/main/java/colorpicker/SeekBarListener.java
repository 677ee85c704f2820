package colorpicker;

/*
import F3.m_2;
*/

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import app.player.NotificationHelper2;
import app.radio.Preferences;
import app.timefree.PlaybackCommands;
import app.timefree.TimefreePlayerService;
import app.ui2.AppSettings;
import app.ui2.AppSettings;
import app.ui2.SleepTimerDialog;

/*
import com.jaredrummler.android.colorpicker.ColorPanelView;
*/

import jp.gr.java_conf.dbit.controller.FragmentControllerBase;
import jp.gr.java_conf.dbit.player.DialogSeek;
import jp.gr.java_conf.dbit.radioprogramguide2.ReserveEditFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.ReserveSearchFragment;
import jp.gr.java_conf.dbit.service.AppService;
import jp.gr.java_conf.dbit.struct.ReserveInfo;
import jp.gr.java_conf.dbit.struct.SearchParam;

import androidx.fragment.app.Fragment;
import kotlin.jvm.internal.Intrinsics;

/**
 * One listener serves several seek bars, and kind selects the fragment type. Any kind outside 0 to
 * 4 is treated as a ReserveSearchFragment.
 */
public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
  public final int kind;
  public final Fragment fragment;

  public SeekBarListener(int kind, Fragment fragment) {
    this.kind = kind;
    this.fragment = fragment;
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    switch (kind) {
    case 0:
      /*
      m_2 picker = (m_2) fragment;
      // Progress runs from 0 to 255 and is shown as a truncated percentage, so 128 shows "50%".
      picker.M0.setText((int) (100.0 * progress / 255.0) + "%");

      // The bar is inverted: progress 0 gives alpha 255, and 255 gives alpha 0.
      int alpha = 255 - progress;
      // Rewrites the adapter's array in place. RGB is kept and only alpha is replaced, so repeated
      // moves do not compound.
      for (int index = 0; index < picker.J0.colors.length; index++) {
        int color = picker.J0.colors[index];
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        picker.J0.colors[index] = Color.argb(alpha, red, green, blue);
      }
      picker.J0.notifyDataSetChanged();

      // Children of K0 are updated directly. Each one must be a FrameLayout that holds both view
      // ids.
      for (int i = 0; i < picker.K0.getChildCount(); i++) {
        FrameLayout child = (FrameLayout) picker.K0.getChildAt(i);
        ColorPanelView panel = child.findViewById(2131296626);
        ImageView preview = child.findViewById(2131296623);
        // The first time a child is seen, its original border is stored in its tag, so it can come
        // back once alpha rises above 165.
        if (child.getTag() == null) {
          child.setTag(panel.getBorderColor());
        }

        int updatedColor = Color.argb(alpha, Color.red(panel.getColor()),
                Color.green(panel.getColor()), Color.blue(panel.getColor()));
        int updatedBorderColor = alpha <= 165 ? updatedColor | 0xFF000000 : (Integer) child.getTag();
        panel.setBorderColor(updatedBorderColor);
        // Only a child whose panel tag is true gets its mark recolored. The mark is black at alpha
        // 165 or below or when L.a_2.b reaches 0.65, and white otherwise.
        if (panel.getTag() != null && (boolean) panel.getTag()) {
          if (alpha <= 165 || L.a_2.b(updatedColor) >= 0.65) {
            preview.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
          } else {
            preview.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
          }
        }
        panel.setColor(updatedColor);
      }
      // F0 keeps its RGB and follows the new alpha.
      picker.F0 = Color.argb(alpha, Color.red(picker.F0),
              Color.green(picker.F0), Color.blue(picker.F0));
      */
      break;
      case 1:
        FragmentControllerBase fragmentControllerBase = (FragmentControllerBase) fragment;
        // seekPosition is non-negative only between the start and stop of a drag with a media id.
        // Any other progress change is ignored.
        if (fragmentControllerBase.seekPosition >= 0) {
          fragmentControllerBase.seekPosition = progress;
          fragmentControllerBase.updateSeekViews();
        }
        break;
      case 2:
        DialogSeek dialogSeek = (DialogSeek) fragment;
        if (dialogSeek.seekPosition >= 0) {
          dialogSeek.seekPosition = progress;
          dialogSeek.showSeekPosition(progress);
        }
        break;
      case 3:
        Intrinsics.checkNotNullParameter(seekBar, "seekBar");
        SleepTimerDialog sleepTimerDialog = (SleepTimerDialog) fragment;
        sleepTimerDialog.setVolume(progress);
        Preferences settingsCache = sleepTimerDialog.settings;
        if (settingsCache == null) {
          Intrinsics.throwUninitializedPropertyAccessException("sd");
          throw null;
        }
        // Stored under "sleep_volume_app" before the override broadcast is sent.
        settingsCache.putInt(progress, "sleep_volume_app");
        AppService.Companion.getClass();
        NotificationHelper2.sendBroadcastAction("jp.gr.java_conf.dbit.radioprogramguide2.BROADCAST_APP_VOLUME_OVERRIDE");
        sleepTimerDialog.updateVolumeLabel();
        break;
    case 4:
      ReserveEditFragment reserveEditFragment = (ReserveEditFragment) fragment;
      ReserveInfo info = reserveEditFragment.obj;
      if (info == null) {
        Intrinsics.throwUninitializedPropertyAccessException("obj");
        throw null;
      }
      // Writes the volume into the edited reservation's action parameters, then redraws.
      info.actionParam.music_volume = progress;
      reserveEditFragment.updateVolumeText();
      break;
    default:
      ReserveSearchFragment reserveSearchFragment = (ReserveSearchFragment) fragment;
      SearchParam param = reserveSearchFragment.searchParam;
      if (param == null) {
        Intrinsics.throwUninitializedPropertyAccessException("obj");
        throw null;
      }
      param.getActionParam().music_volume = progress;
      reserveSearchFragment.updateVolumeText();
      break;
    }
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
    switch (kind) {
      case 0:
      default:
        break;
      case 1:
        FragmentControllerBase fragmentControllerBase = (FragmentControllerBase) fragment;
        // Reset first, so with an empty mediaId the drag stays inert and both other callbacks
        // ignore it.
        fragmentControllerBase.seekPosition = -1;
        if (TextUtils.isEmpty(fragmentControllerBase.mCurrentMediaId)) {
          return;
        }
        // Periodic updates stop for the drag. onStopTrackingTouch restarts them through
        // startProgressUpdates.
        fragmentControllerBase.handler.target = null;
        fragmentControllerBase.handler.removeMessages(0);
        // A null seekBar leaves the position at -1, which cancels the drag.
        fragmentControllerBase.seekPosition = seekBar != null ? seekBar.getProgress() : -1;
        TimefreePlayerService.Companion commands = TimefreePlayerService.Companion;
        commands.getClass();
        Context context = fragmentControllerBase.getContext();
        int id = fragmentControllerBase.identifier;
        Intent intent = new Intent("jp.gr.java_conf.dbit.radioprogramguide2.ACTION_COMMAND");
        // Sends "seek_pause" for this identifier before the drag moves the position.
        intent.putExtra("command", "seek_pause");
        intent.putExtra("identifer", id);
        AppService.Companion.getClass();
        NotificationHelper2.startPlayerService(context, intent);
        fragmentControllerBase.updateSeekViews();
        break;
      case 2:
        DialogSeek dialogSeek = (DialogSeek) fragment;
        dialogSeek.seekPosition = -1;
        if (dialogSeek.mediaId.length() != 0) {
          dialogSeek.seekPosition = seekBar != null ? seekBar.getProgress() : -1;
        }
        break;
    case 3:
      Intrinsics.checkNotNullParameter(seekBar, "seekBar");
      break;
    }
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
    switch (kind) {
      case 0:
      default:
        break;
    case 1: {
      FragmentControllerBase fragmentControllerBase = (FragmentControllerBase) fragment;
      // Updates restart even when no seek follows.
      fragmentControllerBase.startProgressUpdates();
      if (fragmentControllerBase.seekPosition >= 0) {
        android.support.v4.media.MediaBrowserCompat mediaBrowser = fragmentControllerBase.mediaBrowser;
        if (mediaBrowser == null) {
          Intrinsics.throwUninitializedPropertyAccessException("mediaBrowser");
          throw null;
        }
        // When connected, the position goes out as a "seek" command. Otherwise it is stored for
        // mediaId through savePosition.
        if (mediaBrowser.isConnected()) {
          TimefreePlayerService.Companion commands = TimefreePlayerService.Companion;
          commands.getClass();
          Context context = fragmentControllerBase.getContext();
          int identifier = fragmentControllerBase.identifier;
          int currentPosition = fragmentControllerBase.seekPosition;
          Intent intent = new Intent("jp.gr.java_conf.dbit.radioprogramguide2.ACTION_COMMAND");
          intent.putExtra("command", "seek");
          intent.putExtra("identifer", identifier);
          intent.putExtra("position", currentPosition);
          AppService.Companion.getClass();
          NotificationHelper2.startPlayerService(context, intent);
        } else {
          AppSettings.Companion.getClass();
          Preferences saveData = AppSettings.getSaveData();
          Preferences.updatePositionWithDefaults(saveData, fragmentControllerBase.mCurrentMediaId, fragmentControllerBase.seekPosition, null, false, 12);
        }
        // Returning to -1 makes later progress changes wait for the next drag.
        fragmentControllerBase.seekPosition = -1;
      }
      break;
    }
    case 2: {
      DialogSeek dialogSeek = (DialogSeek) fragment;
      if (dialogSeek.seekPosition >= 0) {
        // lastSeekPosition is updated even when the browser is not connected and no seek is
        // issued.
        dialogSeek.lastSeekPosition = dialogSeek.seekPosition;
        android.support.v4.media.MediaBrowserCompat mediaBrowser = dialogSeek.mediaBrowser;
        if (mediaBrowser == null) {
          Intrinsics.throwUninitializedPropertyAccessException("mediaBrowser");
          throw null;
        }
        if (mediaBrowser.isConnected()) {
          dialogSeek.seekTo(dialogSeek.seekPosition);
        }
        dialogSeek.seekPosition = -1;
      }
      break;
    }
    case 3:
      Intrinsics.checkNotNullParameter(seekBar, "seekBar");
      break;
    }
  }

}

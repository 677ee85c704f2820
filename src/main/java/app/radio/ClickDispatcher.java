/*
 * Routes list-adapter callbacks to the fragment held in target, using the integer kind to choose a
 * branch and the class that target is cast to. Every callback switches on kind. Kinds a callback
 * does not handle do nothing, except long click, which defers to the superclass. Each branch casts
 * target without checking, so a kind paired with a fragment of another class throws
 * ClassCastException when that branch runs. Row lookups go through the adapter's items list, and
 * several branches ignore null adapters, lists or rows instead of failing.
 */
package app.radio;

import app.audio.playback.MediaPlayerTask;
import app.audio.playback.NotificationHelper;
import app.listener.CloseHelper;
import app.ui2.EpgRecordCache;
import app.ui2.PermissionCallbacks;
import app.ui2.PopupMenuItemListener;
import app.ui2.ReserveFragmentFactory;
import app.ui2.ScaleTableMenuListener;
import app.ui2.SearchMenuClickListener;
import app.ui2.SearchParamAdapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.List;

import jp.gr.java_conf.dbit.common.FragmentPermission;
import jp.gr.java_conf.dbit.common.PermissionUtils;
import jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.ColorListFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.EpgEventListFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.MediaPlayerFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.PurchaseFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.ScaleListFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.SearchFavoriteFragment;
import jp.gr.java_conf.dbit.struct.AdapterItemBase;
import jp.gr.java_conf.dbit.struct.EpgEventInfo;
import jp.gr.java_conf.dbit.struct.EpgTimeRange;
import jp.gr.java_conf.dbit.struct.ProgramColorInfo;
import jp.gr.java_conf.dbit.struct.SearchParam;
import jp.gr.java_conf.dbit.struct.SearchParamManager;
import jp.gr.java_conf.dbit.struct.SearchParamStoreKt;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Shared adapter listener; {@code kind} selects which fragment the events are routed to.
 */
public final class ClickDispatcher extends CloseHelper {
   /**
    * Fixed at construction. The casts below pair 0 with SearchDialogBase, 1 with
    * MediaPlayerFragment, 2 with ColorListFragment, 3 with PurchaseFragment, 4 with
    * EpgEventListFragment, 5 with ScaleListFragment and 6 with SearchFavoriteFragment.
    */
   public final int kind;
   /**
    * Receives every routed event; its runtime class must match kind for the casts to succeed.
    */
   public final Fragment target;

   public ClickDispatcher(int kind, Fragment target) {
      super();
      this.kind = kind;
      this.target = target;
   }

   private final void noop() {
   }

   /**
    * Only the event list reacts, by refreshing its selection UI; every other kind ignores the
    * call.
    */
   @Override
   public void onSelectionChanged() {
      switch(this.kind) {
      case 4:
         ((EpgEventListFragment)this.target).updateSelectionUi();
         break;
      default:
         ;
      }

   }

   /**
    * Handles a tap on a whole row at index; for most kinds it resolves the row object from
    * adapter.items and hands it to the target fragment.
    */
   @Override
   public final void onItemClick(SelectableAdapter adapter, int index) {
      switch(this.kind) {
      case 0:
         SearchDialogBase dialog = (SearchDialogBase)this.target;
         dialog.getActivity();
         if (adapter != null) {
            List items = adapter.items;
            // getOrNull bounds-checks the index, so an out-of-range click does nothing instead of
            // throwing.
            if (items != null && (BaseStream)CollectionsKt.getOrNull(items, index) != null) {
               Bundle result = new Bundle();
               result.putInt("result_index", index);
               // The row is read again from the dialog's own adapter, which must already be set;
               // if it is not, an uninitialized-property exception is thrown.
               SelectableAdapter dialogAdapter = dialog.adapter;
               if (dialogAdapter == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("adapter");
                  throw null;
               }

               BaseStream stream = (BaseStream)CollectionsKt.getOrNull(dialogAdapter.items, index);
               String key;
               // A missing row or null key is sent as an empty key. For example, clicking index 2
               // on a row with a key puts result_index 2 and that key in the bundle, and
               // sendResult gets true.
               if (stream == null || (key = stream.key) == null) {
                  key = "";
               }

               result.putString("result_key", key);
               dialog.sendResult(stream != null, result);
               // The dialog closes after every click that reaches this point, whether or not a
               // stream was found.
               dialog.dismiss();
            }
         }
         break;
      case 1:
         MediaPlayerFragment player = (MediaPlayerFragment)this.target;
         // Clicks act only when the player's title begins with "/"; for any other title the click
         // is a no-op.
         if (StringsKt.startsWith(player.titleText, "/", false) && adapter != null) {
            List ranges = adapter.items;
            if (ranges != null) {
               EpgTimeRange range = (EpgTimeRange)ranges.get(index);
               if (range != null) {
                  MediaBrowserCompat browser = player.mediaBrowser;
                  if (browser == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("mediaBrowser");
                     throw null;
                  }

                  // The row's startMillis is the target position: with a connected browser it
                  // becomes a seek on the activity's media controller, otherwise it is stored for
                  // the title and the matching program is highlighted.
                  long position = range.startMillis;
                  if (browser.isConnected()) {
                     FragmentActivity activity = player.getActivity();
                     // With no activity attached, the branch falls through to break without
                     // seeking or storing anything.
                     if (activity != null) {
                        MediaControllerCompat.getMediaController(activity)
                           .getTransportControls()
                           .seekTo(position);
                        return;
                     }
                  } else {
                     EpgRecordCache.setPosition(player.titleText, position);
                     player.highlightProgram(position);
                     return;
                  }
               }
            }
         }
         break;
      case 2:
         ColorListFragment colorFragment = (ColorListFragment)this.target;
         // When darkMode is set the list returns a choice: a null adapter returns false with an
         // empty bundle, otherwise the row's keyIndex goes back under "select". When darkMode is
         // not set, the click opens the editor for that index.
         if (colorFragment.darkMode) {
            if (adapter == null) {
               colorFragment.returnResult(false, new Bundle());
            } else {
               AdapterItemBase colorItem = (ProgramColorInfo)adapter.items.get(index);
               Bundle selection = new Bundle();
               selection.putInt("select", colorItem.keyIndex);
               colorFragment.returnResult(true, selection);
            }
         } else {
            ColorListFragment.editColor(colorFragment, index);
         }
         break;
      case 3:
         if (adapter != null) {
            // The row's billing ProductDetails is passed to requestCommand with command 11002 and
            // no extra bundle; a null row is ignored.
            com.android.billingclient.api.ProductDetails purchaseItem = (com.android.billingclient.api.ProductDetails)adapter.items.get(index);
            if (purchaseItem != null) {
               ((PurchaseFragment)this.target).requestCommand(purchaseItem, 11002, (Bundle)null);
            }
         }
         break;
      case 4:
         if (adapter != null) {
            List events = adapter.items;
            if (events != null) {
               EpgEventInfo event = (EpgEventInfo)events.get(index);
               if (event != null) {
                  // The path is logged before the permission check, so it is logged even when
                  // playback does not start.
                  String message = "path=" + event.getPath();
                  EpgEventListFragment eventFragment = (EpgEventListFragment)this.target;
                  eventFragment.getClass();
                  BaseProgramFragment.logMessage(message);
                  PermissionUtils permissions = FragmentPermission.Companion;
                  Context context = eventFragment.getContext();
                  // granted stays false when the fragment has no context, so neither the
                  // permission request nor playback happens.
                  boolean granted = false;
                  if (context != null) {
                     FragmentPermission.Type type = FragmentPermission.Type.Storage;
                     permissions.getClass();
                     if (PermissionUtils.hasPermissions(context, type)) {
                        granted = true;
                     } else {
                        // Ask for storage access first; playback is not started in this case
                        eventFragment.replaceFragmentWithCallback(PermissionUtils.newPermissionFragment(type), PermissionCallbacks.STORAGE);
                     }
                  }

                  // The context is looked up again before playing; if it is gone by then, nothing
                  // is played.
                  if (granted) {
                     NotificationHelper playback = MediaPlayerTask.Companion;
                     Context playContext = eventFragment.getContext();
                     if (playContext != null) {
                        String path = event.getPath();
                        playback.getClass();
                        NotificationHelper.play(playContext, path, (Bundle)null);
                     }
                  }
               }
            }
         }
         break;
      case 5:
         // The same editor opens from a child tap in onItemChildClick, so row and child taps
         // behave alike for scales.
         ScaleListFragment.editItem((ScaleListFragment)this.target, index);
         break;
      default:
         // Every kind not listed above, including 6, lands here and casts target to
         // SearchFavoriteFragment.
         SearchFavoriteFragment searchFragment = (SearchFavoriteFragment)this.target;
         // Clicks are ignored unless isActionTimeExpired returns true.
         if (searchFragment.isActionTimeExpired()) {
            SelectableAdapter searchAdapter = searchFragment._searchParamAdapter;
            if (searchAdapter != null) {
               List params = searchAdapter.items;
               if (params != null) {
                  SearchParam param = (SearchParam)params.get(index);
                  if (param != null) {
                     SearchParamManager.Companion.getClass();
                     // The clicked parameter is turned into JSON and, with its index, builds the
                     // replacement fragment; saveHandler is registered as that fragment's
                     // callback.
                     String json = SearchParamStoreKt.toJson2(param);
                     searchFragment.replaceFragmentWithCallback(ReserveFragmentFactory.newInstance(index, json), searchFragment.saveHandler);
                  }
               }
            }
         }
      }

   }

   /**
    * Color and scale rows open the same editors as a full-row click. Search rows log the tap
    * position and show a popup menu anchored on the tapped child view.
    */
   @Override
   public void onItemChildClick(SelectableAdapter adapter, View view, int position, int viewId) {
      switch(this.kind) {
      case 2:
         ColorListFragment.editColor((ColorListFragment)this.target, position);
         break;
      case 5:
         ScaleListFragment.editItem((ScaleListFragment)this.target, position);
         break;
      case 6:
         String message = "ボタンタップ " + position;
         SearchFavoriteFragment searchFragment = (SearchFavoriteFragment)this.target;
         searchFragment.getClass();
         BaseProgramFragment.logMessage(message);
         if (adapter != null) {
            // viewId is looked up inside the row view; a missing child, null adapter or
            // out-of-range position leaves the menu unshown.
            View anchor = view.findViewById(viewId);
            if (anchor != null) {
               SearchParam param = (SearchParam)CollectionsKt.getOrNull(adapter.items, position);
               if (param != null) {
                  // The menu listener captures the fragment and the parameter object, not the
                  // position.
                  searchFragment.showPopupMenu(anchor, 2131623956, new PopupMenuItemListener(searchFragment, param));
               }
            }
         }
         break;
      default:
         ;
      }

   }

   /**
    * Returns true, marking the long click as handled, for kinds 4 and 5 in every case, and for 6
    * only when a parameter exists at position. Every other kind returns the superclass result.
    */
   @Override
   public boolean onItemLongClick(SelectableAdapter adapter, View view, int position) {
      switch(this.kind) {
      case 4:
         if (adapter != null) {
            EpgEventInfo event = (EpgEventInfo)adapter.items.get(position);
            EpgEventListFragment eventFragment = (EpgEventListFragment)this.target;
            // selectedEvent is set before the menu opens, so the fragment holds the pressed event
            // while the menu is shown.
            eventFragment.selectedEvent = event;
            eventFragment.showEventMenu(view, 2131623937);
         }

         return true;
      case 5:
         // The listener is built from the adapter and position, so the menu choice refers to the
         // pressed row.
         ScaleTableMenuListener scaleListener = new ScaleTableMenuListener(adapter, position);
         ((ScaleListFragment)this.target).showPopupMenu(view, 2131623938, scaleListener);
         return true;
      case 6:
         if (adapter != null) {
            SearchParam param = (SearchParam)CollectionsKt.getOrNull(adapter.items, position);
            if (param != null) {
               SearchFavoriteFragment searchFragment = (SearchFavoriteFragment)this.target;
               searchFragment.getClass();
               searchFragment.showPopupMenu(view, 2131623957, new SearchMenuClickListener(searchFragment, position, param));
               return true;
            }
         }

         // A missing adapter or row returns false, leaving the long click unhandled.
         return false;
      default:
         return super.onItemLongClick(adapter, view, position);
      }
   }

   /**
    * Only the color list records the change, in its colorsChanged flag.
    */
   @Override
   public void markColorsChanged() {
      switch(this.kind) {
      case 2:
         ((ColorListFragment)this.target).colorsChanged = true;
         break;
      default:
         ;
      }

   }

   /**
    * For search rows all parameters are saved first, then the list reloads them; adapters that are
    * not SearchParamAdapter skip the reload.
    */
   @Override
   public void onDataRefresh(SelectableAdapter adapter) {
      switch(this.kind) {
      case 6:
         SearchParamManager.Companion.getClass();
         SearchParamStoreKt.saveAll();
         SearchParamAdapter paramAdapter = null;
         if (adapter instanceof SearchParamAdapter) {
            paramAdapter = (SearchParamAdapter)adapter;
         }

         if (paramAdapter != null) {
            paramAdapter.refreshSearchParams();
         }
         break;
      default:
         ;
      }

   }

   /**
    * Kind 2 marks colors changed. Kind 6 treats obj as a removed search parameter: it saves
    * everything, keeps the parameter in removedParam, shows the snackbar and reloads the list.
    */
   @Override
   public void onItemSelected(SelectableAdapter adapter, Object obj) {
      switch(this.kind) {
      case 2:
         // A null obj throws here before the flag is set.
         Intrinsics.checkNotNullParameter((ProgramColorInfo)obj, "obj");
         ((ColorListFragment)this.target).colorsChanged = true;
         break;
      case 6:
         SearchParam param = (SearchParam)obj;
         Intrinsics.checkNotNullParameter(param, "obj");
         SearchParamManager.Companion.getClass();
         SearchParamStoreKt.saveAll();
         SearchFavoriteFragment searchFragment = (SearchFavoriteFragment)this.target;
         // The parameter is stored on the fragment before the snackbar is shown, so the snackbar
         // runs with it already set.
         searchFragment.removedParam = param;
         searchFragment.showDeletedSnackbar();
         SearchParamAdapter paramAdapter = null;
         if (adapter instanceof SearchParamAdapter) {
            paramAdapter = (SearchParamAdapter)adapter;
         }

         if (paramAdapter != null) {
            paramAdapter.refreshSearchParams();
         }
         break;
      default:
         ;
      }

   }
}

package app.scheduling;

import ads.BannerAdManager;
import ads.OpenPageHelper;

import app.audio.playback.NotificationHelper;
/*
import app.builders.TargetBuilder;
import app.cursor.RowHandler;
*/
import databinding.DialogSeekBinding;
import app.databinding.FragmentColorEditBinding;
/*
import app.encoding.PriorityMapping;
*/
import androidx.fragment.app.FragmentResultListener;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
/*
import app.health.HealthMetrics;
import app.input.ContentInfo;
*/
/* library listeners (WorkManager, Mobile Ads), left out with their callbacks
import app.jobs.JobListener;
*/
/*
import app.location.ResultDispatcher;
*/
/*
import app.logging.AdLog;
*/
import androidx.appcompat.widget.PopupMenu;
/*
import app.metrics.MetricsAccumulator;
import app.navigation.NavigationCallback;
*/
/*
import app.navigation.NavigationItemListener;
*/
/*
import app.persistence.EventDatabase;
import app.persistence.StoreOperation;
*/
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
/*
import app.room.OpenCallback;
import app.sqlite.OpenHelper;
import app.sqlite.OpenHelperConfig;
import app.sqlite.OpenHelperFactory;
import app.sqliteframework.FrameworkOpenHelper;
*/
/* empty companion, nothing read from it
import app.stream.StreamConstants;
*/
/*
import app.sync.GuardedCall;
import app.transport.TransportTarget;
*/
import app.ui2.EpgActions;
import app.ui2.EpgRecordCache;
import app.ui2.ReserveHelper;
import app.ui2.ViewVisibility;
/*
import app.view.ChangeListenerHolder;
import app.view.ContentBuilder;
import app.view.LegacyContentBuilder;
import app.view.Playlist;
import app.view.ReceivedContent;
*/

import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.RemoteException;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import jp.gr.java_conf.dbit.common.ActivityStoragePermission;
import jp.gr.java_conf.dbit.common.FragmentPermission;
/* under another name: FragmentPermission.permissionsFor
import jp.gr.java_conf.dbit.common.PermissionTypes;
*/
import jp.gr.java_conf.dbit.player.DialogSeek;
import jp.gr.java_conf.dbit.radioprogramguide2.EpgFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.FragmentColorEdit;
import jp.gr.java_conf.dbit.radioprogramguide2.FragmentEpgTimeline;
import jp.gr.java_conf.dbit.radioprogramguide2.ProgramView;
import jp.gr.java_conf.dbit.struct.EpgEventInfo;
import jp.gr.java_conf.dbit.struct.ProgramColorInfo;
import jp.gr.java_conf.dbit.struct.ReserveInfo;
import jp.gr.java_conf.dbit.struct.ReserveInfoUtilKt;
import jp.gr.java_conf.dbit.struct.ReserveStoreKt;

/**
 * Each instance wraps one captured callback. kind picks the body only in onResult (5 or other),
 * execute (0, 1, 2 or other) and onMenuItemClick (11 or other). Every other method ignores kind
 * and casts target directly, so target must have the type the called method expects or the cast
 * throws ClassCastException.
 */
public final class MultiActionListener implements ActivityResultCallback, PopupMenu.OnMenuItemClickListener, FragmentResultListener, OnUserEarnedRewardListener, ColorPickerDialogListener {

    /** Selects which captured callback body runs in the methods that share an interface. */
    public final int kind;
    /** The captured outer instance; raw because the target type varies by {@link #kind}. */
    public final Object target;

    public MultiActionListener(int selector, Object owner) {
        this.kind = selector;
        this.target = owner;
    }

    /**
     * Maps the selected item id to a panel index, and exactly one of the three panels gets a true
     * flag. Any id other than the two checked here falls through to index 2, the seek panel.
     */
    public void onItemSelected(MenuItem item) {
        DialogSeek dialog = (DialogSeek) target;
        int itemId = item.getItemId();
        int tab;
        if (itemId != 2131297279) {
            if (itemId != 2131297281) {
                tab = 2;
            } else {
                tab = 0;
            }
        } else {
            tab = 1;
        }
        DialogSeekBinding binding = dialog.binding;
        binding.programPanel.setVisibility(ViewVisibility.toGoneVisibility(tab == 0));
        DialogSeekBinding binding2 = dialog.binding;
        binding2.nowPanel.setVisibility(ViewVisibility.toGoneVisibility(tab == 1));
        DialogSeekBinding binding3 = dialog.binding;
        binding3.seekPanel.setVisibility(ViewVisibility.toGoneVisibility(tab == 2));
    }

    @Override
    public void onActivityResult(Object result) {
        switch (kind) {
            case 5: {
                // resultCode -1 is Activity.RESULT_OK. On success the callback always gets a
                // non-null Intent, and on any other result it gets null, so the callback can tell
                // the two apart by the null check alone.
                ActivityResult outcome = (ActivityResult) result;
                ActivityStoragePermission permission = (ActivityStoragePermission) target;
                if (outcome.getResultCode() == -1) {
                    Function1 actionHandler = permission.storageLauncher;
                    if (actionHandler != null) {
                        Intent intent = outcome.getData();
                        // A successful result may carry no data, so an empty Intent is passed to
                        // keep the non-null meaning of success.
                        if (intent == null) {
                            intent = new Intent();
                        }
                        actionHandler.invoke(intent);
                    }
                } else {
                    Function1 actionHandler2 = permission.storageLauncher;
                    if (actionHandler2 != null) {
                        actionHandler2.invoke(null);
                    }
                }
                return;
            }
            default: {
                // A result that arrives after the fragment is detached is dropped without calling
                // back.
                Map map = (Map) result;
                FragmentPermission permission = (FragmentPermission) target;
                if (permission.isAdded()) {
                    FragmentPermission.Type type = permission.type;
                    int length = FragmentPermission.permissionsFor(type).length;
                    int size = map.size();
                    // The grant map must have one entry per permission of the type. A shorter or
                    // longer map counts as denied, whatever its values. An empty map passes when
                    // the type lists no permissions.
                    if (length == size) {
                        boolean allGranted = true;
                        Iterator it = map.entrySet().iterator();
                        while (it.hasNext()) {
                            if (!(Boolean) ((Map.Entry) it.next()).getValue()) {
                                allGranted = false;
                                break;
                            }
                        }
                        permission.onPermissionResult(allGranted, null);
                    } else {
                        permission.onPermissionResult(false, null);
                    }
                }
                return;
            }
        }
    }

    @Override
    public void onFragmentResult(String str, Bundle bundle) {
        ((Function2) target).invoke(str, bundle);
    }

    /* library callbacks (drawerlayout, datatransport, androidx.sqlite, core), left out of the build
    @Override
    public boolean perform(View view) {
        DrawerLayout drawerLayout = (DrawerLayout) target;
        boolean closed;
        // Returns true only when both checks pass and the drawer call has been made. Otherwise the
        // drawer is not touched.
        if (DrawerLayout.l(view) && drawerLayout.g(view) != 2) {
            closed = true;
            drawerLayout.b(view, true);
        } else {
            closed = false;
        }
        return closed;
    }

    @Override
    public Object execute() {
        switch (kind) {
            case 0: {
                EventDatabase eventDatabase = (EventDatabase) target;
                MetricsAccumulator accumulator = new MetricsAccumulator(1);
                HashMap hashMap = new HashMap<>();
                SQLiteDatabase database = eventDatabase.getDatabase();
                // The read runs inside a transaction, so the rows used to build the metrics come
                // from one consistent state.
                database.beginTransaction();
                HealthMetrics metrics;
                try {
                    metrics = (HealthMetrics) EventDatabase.tryWithCursor(database.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped",
                            new String[0]), new RowHandler(3, eventDatabase, hashMap, accumulator));
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return metrics;
            }
            case 1: {
                EventDatabase eventDatabase = (EventDatabase) target;
                // The cutoff is now minus the maximum event age. For example, a clock of 1,000,000
                // ms and a max age of 600,000 ms give 400,000.
                long cutoff = eventDatabase.clock.getTime() - eventDatabase.config.eventMaxAge;
                return (Integer) eventDatabase.inTransaction(new StoreOperation(eventDatabase, cutoff));
            }
            case 2: {
                // In this case target is an AudioUtils, not an EventDatabase. Its metricsStore is
                // the database used.
                EventDatabase eventDatabase = (EventDatabase) ((AudioUtils) target).metricsStore;
                SQLiteDatabase database = eventDatabase.getDatabase();
                // Clearing the dropped counts and stamping the upload time share one transaction.
                // If either statement fails, neither change is kept.
                database.beginTransaction();
                try {
                    database.compileStatement("DELETE FROM log_event_dropped").execute();
                    database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + eventDatabase.clock.getTime())
                            .execute();
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return null;
            }
            default: {
                WorkRescheduler rescheduler = (WorkRescheduler) target;
                SQLiteDatabase database = ((EventDatabase) rescheduler.eventStore).getDatabase();
                database.beginTransaction();
                ArrayList list;
                try {
                    // The join keeps only transport contexts that still have at least one stored
                    // event, and DISTINCT lists each context once however many events it has.
                    Cursor cursor = database.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                            new String[0]);
                    try {
                        list = new ArrayList<>();
                        while (cursor.moveToNext()) {
                            TargetBuilder builder = TransportTarget.builder();
                            builder.setBackendName(cursor.getString(1));
                            builder.priority = PriorityMapping.fromValue(cursor.getInt(2));
                            String extras = cursor.getString(3);
                            // A null extras column stays null. Otherwise it is Base64 text decoded
                            // with flag 0 (DEFAULT).
                            builder.extras = extras == null ? null : Base64.decode(extras, 0);
                            list.add(builder.build());
                        }
                    } finally {
                        cursor.close();
                    }
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                // Scheduling happens only after the transaction has ended, so no scheduler call
                // runs while the database transaction is open. Every target starts again at
                // attempt 1.
                for (TransportTarget transportTarget : (ArrayList<TransportTarget>) list) {
                    rescheduler.workScheduler.schedule(transportTarget, 1, false);
                }
                return null;
            }
        }
    }
    */

    @Override
    public void onUserEarnedReward(RewardItem wp) {
        OpenPageHelper openPageHelper = (OpenPageHelper) target;
        int amount = 0;
        // amount stays 0 when there is no reward item or the call throws RemoteException. In that
        // case nothing is granted, but finishReward still runs.
        RewardItem rewardItem = wp;
        if (rewardItem != null) {
            try {
                amount = rewardItem.getAmount();
            } catch (RuntimeException e) {
/* Mobile Ads' internal log, left out of the build
                AdLog.log(5);
*/
            }
        }
        if (amount > 0) {
            SharedPreferences sharedPreferences = BannerAdManager.prefs;
            // With no preferences the old expiry reads as 0 and counts as expired, and the new
            // value is then not stored.
            long expireTime = 0L;
            if (sharedPreferences != null) {
                expireTime = sharedPreferences.getLong("REWARD_EXPIRE_TIME", 0L);
            }
            long timeInMillis = Calendar.getInstance().getTimeInMillis();
            // A reward adds 24 hours (86,400,000 ms) to time still left, or starts 24 hours from
            // now if the old expiry has passed. For example, 10 hours left becomes 34 hours.
            long newExpireTime = expireTime > timeInMillis ? expireTime + 86400000L : timeInMillis + 86400000L;
            SharedPreferences sharedPreferences2 = BannerAdManager.prefs;
            if (sharedPreferences2 != null) {
                SharedPreferences.Editor edit = sharedPreferences2.edit();
                if (edit != null) {
                    SharedPreferences.Editor putLong = edit.putLong("REWARD_EXPIRE_TIME", newExpireTime);
                    if (putLong != null) {
                        putLong.apply();
                    }
                }
            }
            // More than three days of reward left: hide the footer ad area
            if (newExpireTime > new Date().getTime() + 259200000L) {
                View view = openPageHelper.content;
                view.findViewById(2131296402).setVisibility(View.INVISIBLE);
            }
            openPageHelper.applyReward();
            openPageHelper.rewarded = true;
            Activity activity = openPageHelper.getActivity();
            if (activity != null) {
                // The follow-up work is posted to the UI thread, and it is skipped if the fragment
                // has no activity.
                activity.runOnUiThread(new DispatchRunnable(2, activity));
            }
        }
        openPageHelper.y0(true);
    }

    /* library callbacks (drawerlayout, datatransport, androidx.sqlite, core), left out of the build
    @Override
    public OpenHelper create(OpenHelperConfig configuration) {
        Context context = (Context) target;
        OpenCallback callback = (OpenCallback) configuration.callback;
        String name = (String) configuration.name;
        // A null or empty database name is rejected before any helper is created.
        if (name == null || name.length() == 0) {
            throw new IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.".toString());
        }
        return new FrameworkOpenHelper(context, name, callback, true, true);
    }

    public boolean onCommitContent(ChangeListenerHolder contentInfo, int flags, Bundle bundle) {
        int sdkInt = Build.VERSION.SDK_INT;
        boolean handled = false;
        // On API 25 and above, flag bit 1 asks for read permission first. If that request throws,
        // the content is not delivered and false is returned.
        if (sdkInt >= 25 && (flags & 1) != 0) {
            try {
                ((ContentInfo) contentInfo.info).requestPermission();
            } catch (Exception e) {
                return handled;
            }
            Parcelable parcelable = (Parcelable) ((ContentInfo) contentInfo.info).unwrap();
            if (bundle == null) {
                bundle = new Bundle();
            } else {
                // The caller's bundle is copied, so adding the content info key never changes the
                // bundle that was passed in.
                bundle = new Bundle(bundle);
            }
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable);
        }
        ContentInfo info = (ContentInfo) contentInfo.info;
        ClipData clipData = new ClipData(info.getDescription(), new ClipData.Item(info.getContentUri()));
        ContentBuilder builder;
        // API 31 and above use the platform-backed builder, and older versions use the legacy one.
        // Both use source value 2.
        if (sdkInt >= 31) {
            builder = new ResultDispatcher(clipData, 2);
        } else {
            LegacyContentBuilder legacyBuilder = new LegacyContentBuilder();
            builder = legacyBuilder;
            legacyBuilder.clip = clipData;
            legacyBuilder.source = 2;
        }
        builder.setLinkUri(info.getLinkUri());
        builder.setExtras(bundle);
        ReceivedContent content = builder.build();
        // Reports handled only when receive returns null. Any returned remainder reports false.
        if (Playlist.receive((View) target, content) == null) {
            handled = true;
        }
        return handled;
    }
    */

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Both branches return true for every item, including unknown ids, so a click never
        // reaches other handlers.
        switch (kind) {
            case 11: {
                FragmentEpgTimeline epg = (FragmentEpgTimeline) target;
                switch (item.getItemId()) {
                    case 2131296334: {
                        EpgActions.copyEvent(epg.lastEvent);
                        // Copy and add-to-list leave the switch and then send the follow-up
                        // command with code 4000. All other items return before it.
                        break;
                    }
                    case 2131296335: {
                        EpgActions.addToMyList(epg.lastEvent);
                        break;
                    }
                    case 2131297050: {
                        EpgActions.downloadTimefree(epg.getContext(), epg.lastEvent, null);
                        return true;
                    }
                    case 2131297067: {
                        EpgActions.downloadTimefree(epg.getContext(), epg.lastEvent, null);
                        return true;
                    }
                    case 2131297086: {
                        EpgEventInfo epgEventInfo = epg.lastEvent;
                        if (epgEventInfo != null) {
                            String path = EpgRecordCache.findPathByEpgPath(epgEventInfo.getPath());
                            NotificationHelper.play(epg.getContext(), path, null);
                        }
                        return true;
                    }
                    case 2131297087: {
                        EpgEventInfo epgEventInfo = epg.lastEvent;
                        // A missing last event passes a null service tag to the filter.
                        epg.filterByService(epgEventInfo != null ? epgEventInfo.service_tag : null);
                        return true;
                    }
                    case 2131297088: {
                        epg.filterByProgram(epg.lastEvent);
                        return true;
                    }
                    case 2131297169: {
                        EpgEventInfo epgEventInfo = epg.lastEvent;
                        // With no last event, nothing is reserved, but the click still counts as
                        // handled.
                        if (epgEventInfo == null) {
                            return true;
                        }
                        ReserveInfo reserveInfo = ReserveInfoUtilKt.fromEpgEvent(epgEventInfo);
                        String reserveJson = ReserveStoreKt.reserveToJson(reserveInfo);
                        epg.requestCommand(ReserveHelper.newReserveFragment(-1, reserveJson), 3000, null);
                        return true;
                    }
                    default:
                        return true;
                }
                epg.requestCommand(null, 4000, null);
                return true;
            }
            default: {
                EpgFragment epg = (EpgFragment) target;
                switch (item.getItemId()) {
                    case 2131296334: {
                        EpgActions.copyEvent(epg.selectedEvent);
                        break;
                    }
                    case 2131296335: {
                        EpgActions.addToMyList(epg.selectedEvent);
                        break;
                    }
                    case 2131297050: {
                        EpgActions.downloadTimefree(epg.getContext(), epg.selectedEvent, null);
                        return true;
                    }
                    case 2131297067: {
                        EpgActions.downloadTimefree(epg.getContext(), epg.selectedEvent, null);
                        return true;
                    }
                    case 2131297086: {
                        EpgEventInfo epgEventInfo = epg.selectedEvent;
                        if (epgEventInfo != null) {
                            String path = EpgRecordCache.findPathByEpgPath(epgEventInfo.getPath());
                            NotificationHelper.play(epg.getContext(), path, null);
                        }
                        return true;
                    }
                    case 2131297087: {
                        epg.filterByService();
                        return true;
                    }
                    case 2131297088: {
                        epg.filterByProgram();
                        return true;
                    }
                    case 2131297169: {
                        // With no last event, nothing is reserved.
                        EpgEventInfo epgEventInfo = epg.selectedEvent;
                        if (epgEventInfo == null) {
                            return true;
                        }
                        ReserveInfo reserveInfo = ReserveInfoUtilKt.fromEpgEvent(epgEventInfo);
                        String reserveJson = ReserveStoreKt.reserveToJson(reserveInfo);
                        epg.requestCommand(ReserveHelper.newReserveFragment(-1, reserveJson), 3000, null);
                        return true;
                    }
                    default:
                        return true;
                }
                epg.requestCommand(null, 4000, null);
                return true;
            }
        }
    }

    /** The colour picker dialog's choice for FragmentColorEdit's current target. */
    @Override
    public void onColorSelected(int dialogId, int color) {
        onColorSelected(color);
    }

    @Override
    public void onDialogDismissed(int dialogId) {
    }

    public void onColorSelected(int color) {
        FragmentColorEdit fragmentColorEdit = (FragmentColorEdit) target;
        // An ordinal outside 0 to 4 changes no color, but the preview is still refreshed.
        switch (fragmentColorEdit.colorTarget.ordinal()) {
            case 0: {
                ProgramColorInfo programColorInfo = fragmentColorEdit.obj;
                // Only the background is forced opaque by setting alpha to 0xff. For example,
                // 0x00336699 becomes 0xff336699. The other fields keep the alpha they are given.
                programColorInfo.background = color | 0xff000000;
                break;
            }
            case 1: {
                ProgramColorInfo programColorInfo2 = fragmentColorEdit.obj;
                programColorInfo2.stroke = color;
                break;
            }
            case 2: {
                ProgramColorInfo programColorInfo3 = fragmentColorEdit.obj;
                programColorInfo3.minute = color;
                break;
            }
            case 3: {
                ProgramColorInfo programColorInfo4 = fragmentColorEdit.obj;
                programColorInfo4.title = color;
                break;
            }
            case 4: {
                ProgramColorInfo programColorInfo5 = fragmentColorEdit.obj;
                programColorInfo5.artist = color;
                break;
            }
        }
        FragmentColorEditBinding binding = fragmentColorEdit.binding;
        ProgramView programView = binding.preview;
        ProgramColorInfo programColorInfo6 = fragmentColorEdit.obj;
        programView.setColorInfo(programColorInfo6);
    }
}

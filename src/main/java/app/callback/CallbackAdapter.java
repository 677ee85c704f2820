package app.callback;

import androidx.recyclerview.widget.RecyclerView;

import app.radio.Preferences;

import app.ui2.StationOrderAdapter;
import app.ui2.AppSettings;
import app.ui2.AppSettings;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import kotlin.Unit;

import java.util.List;
import java.util.concurrent.CancellationException;

import jp.gr.java_conf.dbit.common.ActivityStoragePermission;
import jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment;
import jp.gr.java_conf.dbit.radioprogramguide2.FragmentEpgBase;
import jp.gr.java_conf.dbit.radioprogramguide2.StationOrderFragment;
import jp.gr.java_conf.dbit.struct.EpgEventInfo;
import jp.gr.java_conf.dbit.struct.StationOrder;
import jp.gr.java_conf.dbit.struct.StructSource;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import androidx.documentfile.provider.DocumentFile;


/*
import futures.DelegateFuture;
import futures.FutureBase;
import futures.FutureCompleter;
import futures.FutureWrapper;

import stream.RadikoStream;
*/

// One-argument callback; "kind" selects which of the handlers below runs.
public final class CallbackAdapter extends Lambda implements Function1
{
    public final int kind;
    public final Object owner;
    public final Object target;

    public CallbackAdapter(final Object owner, final int kind, final Object target) {
        super(1);
        this.kind = kind;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final Object invoke(final Object arg) {
        boolean fragmentResult = false;
        Uri data = null;
        final Unit unitValue = Unit.INSTANCE;
        final Object target = this.target;
        final Object owner = this.owner;
        // Kinds 0 to 5 pick a handler; any other value settles a future from a RadikoStream
        // outcome.
        switch (this.kind) {
            default: {
                /*
                final Throwable error = (Throwable)arg;
                final FutureCompleter completer = (FutureCompleter)owner;
                // A null error means success. A null result is stored as FutureBase.NULL_VALUE,
                // because the compare-and-set below treats null as not yet set.
                if (error == null) {
                    final Object result = ((RadikoStream)target).getResult();
                    // attemptedSetting is raised before the pending check, so it is set even when
                    // no future is attached.
                    completer.attemptedSetting = true;
                    final FutureWrapper pending = completer.future;
                    if (pending == null) {
                        return unitValue;
                    }
                    final DelegateFuture delegate = pending.delegate;
                    // Only the first setter wins. If a value is already present, the completer's
                    // references are left as they are.
                    if (FutureBase.atomicHelper.compareAndSetValue(delegate, null, (Object)((result == null) ? FutureBase.NULL_VALUE : result))) {
                        FutureBase.complete(delegate);
                        // The references are cleared only after this completer has settled the
                        // future.
                        completer.tag = null;
                        completer.future = null;
                        completer.cancelFuture = null;
                        return unitValue;
                    }
                    return unitValue;
                }
                else if (error instanceof CancellationException) {
                    completer.attemptedSetting = true;
                    final FutureWrapper cancelled = completer.future;
                    // A cancellation cancels the delegate instead of storing the exception.
                    if (cancelled != null && cancelled.delegate.cancel(true)) {
                        completer.tag = null;
                        completer.future = null;
                        completer.cancelFuture = null;
                        return unitValue;
                    }
                }
                else {
                    completer.attemptedSetting = true;
                    final FutureWrapper failed = completer.future;
                    // Any other error is stored as the future's failure. A failed set leaves the
                    // references in place.
                    if (failed != null && failed.delegate.setException(error)) {
                        completer.tag = null;
                        completer.future = null;
                        completer.cancelFuture = null;
                        return unitValue;
                    }
                }
                */
                return unitValue;
            }
            case 5: {
                final Bundle bundle = (Bundle)arg;
                Intrinsics.checkNotNullParameter((Object)bundle, "it");
                final String string = bundle.getString("filename");
                // The row index arrives under the key msec. If the key is missing, the value is -1
                // and nothing is renamed.
                final int index = bundle.getInt("msec", -1);
                if (index >= 0) {
                    final List stationOrder = ((StationOrderFragment)owner).stationOrder;
                    if (stationOrder == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("stationOrder");
                        // throw null makes sure control never continues with a null stationOrder.
                        throw null;
                    }
                    ((StationOrder)stationOrder.get(index)).name = string;
                    final RecyclerView.Adapter recyclerAdapterBase = (StationOrderAdapter)target;
                    // With no adapter, the list entry is still renamed but no row is redrawn.
                    if (recyclerAdapterBase != null) {
                        recyclerAdapterBase.notifyItemChanged(index);
                    }
                }
                return unitValue;
            }
            case 4: {
                final Bundle bundle2 = (Bundle)arg;
                if (bundle2 != null) {
                    // A null bundle counts as not confirmed.
                    fragmentResult = bundle2.getBoolean("FragmentResult");
                }
                final String message = "Fragment戻り値を受信:TF:" + fragmentResult;
                final FragmentEpgBase epgFragment = (FragmentEpgBase)owner;
                // getClass() is called only so that a null owner throws NullPointerException here.
                epgFragment.getClass();
                BaseProgramFragment.logDebug(message);
                if (fragmentResult) {
                    epgFragment.applyEventResult((EpgEventInfo)target);
                }
                return unitValue;
            }
            case 3: {
                final Bundle bundle3 = (Bundle)arg;
                final FragmentEpgBase fragmentEpgBase = (FragmentEpgBase)owner;
                fragmentEpgBase.getClass();
                boolean confirmed = false;
                if (bundle3 != null) {
                    confirmed = bundle3.getBoolean("FragmentResult");
                }
                if (confirmed) {
                    fragmentEpgBase.applyResult((String)target);
                }
                return unitValue;
            }
            case 2: {
                final BaseProgramFragment baseProgramFragment = (BaseProgramFragment)owner;
                baseProgramFragment.getClass();
                BaseProgramFragment.logDebug("checkedDeleteExistCheck:パーミッション戻り地:" + ((Boolean)arg).booleanValue());
                // The logged permission value does not affect this branch. Only a false return
                // from deleteWithPermission moves on to the delete queue.
                if (!baseProgramFragment.deleteWithPermission((String)target)) {
                    baseProgramFragment.processDeleteQueue();
                }
                return unitValue;
            }
            case 1: {
                final Intent intent = (Intent)arg;
                final StructSource structSource = (StructSource)((Ref.ObjectRef)target).element;
                final ActivityStoragePermission activityStoragePermission = (ActivityStoragePermission)owner;
                final int requestCode = ActivityStoragePermission.REQUEST_CODE;
                activityStoragePermission.getClass();
                if (intent != null) {
                    data = intent.getData();
                }
                if (data != null) {
                    final ContentResolver contentResolver = activityStoragePermission.getContentResolver();
                    if (contentResolver != null) {
                        // Flag 3 is FLAG_GRANT_READ_URI_PERMISSION plus
                        // FLAG_GRANT_WRITE_URI_PERMISSION, so the picked tree stays readable and
                        // writable after restarts.
                        contentResolver.takePersistableUriPermission(data, 3);
                    }
                    final Uri uri = DocumentFile.fromTreeUri(activityStoragePermission, data).getUri();
                    Intrinsics.checkNotNullExpressionValue((Object)uri, "getUri(...)");
                    structSource.cachedPath = uri.toString();
                    AppSettings.Companion.getClass();
                    final Preferences settings = AppSettings.getSaveData();
                    // Each source's storage location is saved under STORAGE: followed by its id.
                    final String key = Intrinsics.stringPlus("STORAGE:", structSource.getGroup());
                    final String uriString = uri.toString();
                    Intrinsics.checkNotNullExpressionValue((Object)uriString, "toString(...)");
                    settings.saveString(key, uriString);
                }
                // The activity finishes whether or not a URI was returned.
                activityStoragePermission.finish();
                return unitValue;
            }
            /*
            case 0: {
                ((HandlerDispatcher)owner).handler.removeCallbacks((Runnable)target);
                return unitValue;
            }
            */
        }
    }
}

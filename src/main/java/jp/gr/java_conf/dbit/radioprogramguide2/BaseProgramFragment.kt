/*
 * Base class for the program-guide pages, holding shared navigation, location and file-deletion
 * logic. Pages open child fragments and dialogs through helpers that share a one-second tap guard
 * and register result listeners under the child's tag; returnResult later pops the page and sends
 * its bundle back under that same tag. Location fetching runs checkLocationPermissionAndFetch,
 * then requestLocation, then notifyLocationResult, and these share fusedClient, locationCallback
 * and pendingActionOnFragmentBack. Deletion runs setDeletionTargets, then processDeleteQueue,
 * which may pause in deleteWithPermission and resume through deleteDocumentFile, while
 * pendingDeletes, deletedList and failedList carry progress between calls. The activity-result
 * launchers are created in onCreate, so every launch depends on that having run.
 */
package jp.gr.java_conf.dbit.radioprogramguide2

import android.app.RecoverableSecurityException
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.location.Location
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.WorkSource
import android.provider.MediaStore
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.FragmentManager
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.Toast
import app.callback.CallbackAdapter
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.documentfile.provider.DocumentFile
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.TaskExecutors
import java.io.File
import java.util.Locale
import jp.gr.java_conf.dbit.common.FragmentPermission
import jp.gr.java_conf.dbit.controller.FragmentControllerBase
import jp.gr.java_conf.dbit.controller.FragmentControllerFloat
import jp.gr.java_conf.dbit.controller.PlayerControllerFragment
import jp.gr.java_conf.dbit.struct.EpgEventInfo
import jp.gr.java_conf.dbit.struct.StructSource
import app.audio.playback.NotificationHelper
import app.guide.StorageUtils
import app.ui2.AppSettings
import app.ui2.ArgFunction4
import app.ui2.BaseBackHandlerFragment
import app.ui2.BaseFragment2
import app.ui2.BooleanCallback
import app.ui2.BundleActionLambda2
import ui.EpgRecordLock
import app.ui2.EpgRecordStore
import app.ui2.FolderPickerHandler
import app.ui2.FragmentResultCallback
import app.ui2.FragmentResultForwarder
import app.ui2.FunctionObserver
import app.ui2.MainHolder
import app.ui2.MessageDialogCompanion
import app.ui2.ResultCallbackAdapter
import app.ui2.ScheduleLambda
import app.ui2.TaskRunnable
import app.radio.JstDate
import app.radio.Preferences

/**
 * Abstract base for the guide's content pages; subclasses supply the views and override the open
 * hooks such as onDeleteFinished and onResultReturned.
 */
abstract class BaseProgramFragment : Fragment() {

    companion object {
        @JvmField
        var logFieldFlag = 1f

        @JvmStatic
        fun logMessage(text: String) {}

        @JvmStatic
        fun logDebug(msg: String) {}

        @JvmStatic
        fun showToast(context: Context?, text: String) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
        }

        /**
         * Stores the fix as one "lat,lon,gps" string and stamps the receive time, which
         * checkLocationPermissionAndFetch reads back as a one-hour cache. Locale.US keeps the
         * decimal point a dot, so the number cannot clash with the comma separator. For example,
         * latitude 35.1 and longitude 139.2 are saved as "35.100000,139.200000,gps".
         */
        @JvmStatic
        fun saveLocation(self: BaseProgramFragment, location: Location) {
            val lat = String.format(Locale.US, "%.6f", location.latitude)
            val lon = String.format(Locale.US, "%.6f", location.longitude)
            logMessage("Latitude=$lat")
            logMessage("Longitude=$lon")
            val prefs: Preferences = AppSettings.saveData
            prefs.saveString("Location", lat + "," + lon + ",gps")
            prefs.saveString("LocationReceiveTime", JstDate.getNowMillis().toString())
        }
    }

    /**
     * Non-null while a location fetch is in progress; both fetch paths refuse to start a second
     * one until notifyLocationResult sets this back to null.
     */
    var fusedClient: FusedLocationProviderClient? = null
    var fusedClientForCallback: SettingsClient? = null
    var locationCallback: MainHolder? = null
    lateinit var locationRequest: LocationRequest
    var errorDetail: String? = null
    /**
     * Success callback held while a location fetch runs, delivered once by notifyLocationResult
     * and then cleared.
     */
    var pendingActionOnFragmentBack: BooleanCallback? = null
    lateinit var settingsLauncher: ActivityResultLauncher<Intent>
    /**
     * Work queue for the checked-delete flow; items are removed from its front as
     * processDeleteQueue finishes each one.
     */
    var pendingDeletes: ArrayList<EpgEventInfo>? = null
    @JvmField
    val deletedList = ArrayList<EpgEventInfo>()
    val failedList = ArrayList<EpgEventInfo>()
    lateinit var activityDeleteResultLauncher: ActivityResultLauncher<IntentSenderRequest>
    @JvmField
    var commandListener: ArgFunction4? = null
    fun getCommandListener(): ArgFunction4? = commandListener
    /**
     * Time in milliseconds of the last accepted navigation, shared by every helper that opens a
     * child so that rapid taps open only one screen.
     */
    var lastActionTime = 0L
    /**
     * True from onResume until onPause.
     */
    @JvmField
    var resumed = false
    var showErrorDialog = false
    lateinit var recoverLauncher: ActivityResultLauncher<IntentSenderRequest>
    lateinit var requestPermissionsLauncher: ActivityResultLauncher<Array<String>>
    lateinit var activityResultLauncherOK: ActivityResultLauncher<Intent>
    var permissionCallback: ((Any?) -> Any?)? = null
    @JvmField
    var resultCallback: ((Any?) -> Any?)? = null
    fun getResultCallback(): ((Any?) -> Any?)? = resultCallback
    var intentCallback: ((Any?) -> Any?)? = null
    var pendingPermissionCallback: ((Any?) -> Any?)? = null
    var pendingCallback: ((Any?) -> Any?)? = null
    open val defaultCallback: ((Any?) -> Any?)?
        get() = null
    open val defaultLauncherCallback: ((Any?, Any?, Any?) -> Any?)?
        get() = null

    /**
     * Does nothing when arguments is null, so the parent class name is then not carried back in results.
     */
    fun setParentClass(f: Fragment) {
        val args = arguments
        args?.putString("FragmentParentClass", f.javaClass.name)
    }

    /**
     * Resolves the key used both for setFragmentResult in returnResult and for the listeners the
     * opening helpers register. The "fragment_tag" argument is used when present; otherwise, or
     * when there are no arguments, the class name is used.
     */
    fun getFragmentTag(): String {
        var tag: String? = null
        val args = arguments
        if (args != null) {
            tag = args.getString("fragment_tag")
            if (tag == null) {
                tag = javaClass.name
            }
        }
        return tag ?: javaClass.name
    }

    /**
     * Closes this page and hands its result back. The back stack is popped and the keyboard
     * hidden. The bundle is then stamped with the boolean result and this class name, and is
     * either given directly to a controller fragment or published as a fragment result. The method
     * returns early when the fragment is not added or has no activity, so no result is sent then.
     */
    fun returnResult(result: Boolean, bundle: Bundle) {
        logMessage("fragment back:" + result + " " + bundle)
        if (!isAdded) return
        val context: Context = activity ?: return
        val fm = parentFragmentManager
        fm.popBackStack()
        val view = getView()
        if (view != null) {
            val imm = context.getSystemService(
                Context.INPUT_METHOD_SERVICE
            ) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
        bundle.putBoolean("FragmentResult", result)
        val javaClass = javaClass.name
        bundle.putString("FragmentJavaClass", javaClass)
        // A missing parent entry becomes an empty string, which matches neither controller name
        // and so takes the setFragmentResult branch.
        val parentClassName: String = bundle.getString("FragmentParentClass") ?: ""
        // Results for the two player controllers go straight to the first FragmentControllerBase
        // found among the parent manager's fragments. If none is found, the result is dropped.
        if (parentClassName == PlayerControllerFragment::class.java.name || parentClassName == FragmentControllerFloat::class.java.name) {
            var controller: FragmentControllerBase? = null
            if (isAdded) {
                val fragments = parentFragmentManager.fragments
                for (fragment in fragments) {
                    if (fragment is FragmentControllerBase) {
                        controller = fragment
                        break
                    }
                }
            }
            controller?.onFragmentResult(bundle)
        } else {
            // Published under this page's tag, which is the same key the opener passed to
            // setFragmentResultListener.
            setFragmentResult(
                getFragmentTag(),
                bundle
            )
        }
    }

    /**
     * Shows a BaseFragment2 child on the parent manager and, when a callback is given, listens for
     * its result under the child's tag. It does nothing if another navigation happened within the
     * last second.
     */
    fun navigateToChildFragmentWithCallback(
        child: BaseFragment2,
        callback: ((Any?) -> Any?)?
    ) {
        if (!isActionTimeExpired()) return
        markActionTime()
        child.setParentFragment(this)
        child.show(parentFragmentManager, child.getFragmentTag())
        if (callback != null) {
            child.setFragmentResultListener(
                child.getFragmentTag(),
                FragmentResultForwarder(6, callback)::invoke
            )
        }
    }

    /**
     * Adds the child page over R.id.content with slide animations and a back-stack entry, so
     * returnResult's popBackStack removes it again. Any fragment already registered under the
     * child's tag is removed in the same transaction.
     */
    fun replaceFragmentWithCallback(
        child: BaseProgramFragment,
        callback: ((Any?) -> Any?)?
    ) {
        if (!isAdded) return
        if (!isActionTimeExpired()) return
        markActionTime()
        child.setParentClass(this)
        val fm = contentFragmentManager()
        val ft = fm.beginTransaction()
        val existing = fm.findFragmentByTag(
            child.getFragmentTag()
        )
        if (existing != null) ft.remove(existing)
        ft.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
        ft.add(
            R.id.content,
            child,
            null,
        )
        ft.addToBackStack(null)
        // Allowing state loss lets the page open even after the activity has saved its state; in
        // that case the transaction would not survive a restore.
        ft.commitAllowingStateLoss()
        if (callback != null) {
            child.setFragmentResultListener(
                child.getFragmentTag(),
                FragmentResultForwarder(3, callback)::invoke
            )
        }
    }

    /**
     * Same transaction as replaceFragmentWithCallback, but it takes a three-argument callback and
     * falls back to defaultLauncherCallback when none is passed.
     */
    fun replaceFragment(child: BaseProgramFragment, callback: ((Any?, Any?, Any?) -> Any?)?) {
        if (!isAdded) return
        if (!isActionTimeExpired()) return
        markActionTime()
        child.setParentClass(this)
        val fm = contentFragmentManager()
        val ft = fm.beginTransaction()
        val existing = fm.findFragmentByTag(
            child.getFragmentTag()
        )
        if (existing != null) ft.remove(existing)
        ft.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
        ft.add(
            R.id.content,
            child,
            null,
        )
        ft.addToBackStack(null)
        ft.commitAllowingStateLoss()
        val cb = callback ?: defaultLauncherCallback
        if (cb != null) {
            child.setFragmentResultListener(
                child.getFragmentTag(),
                FragmentResultCallback(cb, 2)::invoke
            )
        }
    }

    /**
     * The fragment manager whose views hold R.id.content: the activity's one, since a page nested
     * in a host fragment has a parent manager without that container.
     */
    fun contentFragmentManager(): FragmentManager =
        if (activity?.findViewById<View>(R.id.content) != null) requireActivity().supportFragmentManager
        else parentFragmentManager

    open fun isCallbackEnabled(): Boolean { return false }

    /**
     * Pushes a back-handling fragment onto R.id.content through the parent manager rather than
     * contentFragmentManager. A null callback falls back to defaultCallback.
     */
    fun replaceDialogWithCallback(dialog: BaseBackHandlerFragment, callback: ((Any?) -> Any?)?) {
        if (!isAdded) return
        if (!isActionTimeExpired()) return
        markActionTime()
        dialog.setParentClass(this)
        val fm = parentFragmentManager
        val ft = fm.beginTransaction()
        ft.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
        ft.add(
            R.id.content,
            dialog,
            null,
        )
        ft.addToBackStack(null)
        ft.commitAllowingStateLoss()
        val cb = callback ?: defaultCallback
        if (cb != null) {
            dialog.setFragmentResultListener(
                dialog.getFragmentTag(),
                FragmentResultForwarder(4, cb)::invoke
            )
        }
    }

    /**
     * True only when more than 1000 ms have passed since markActionTime. For example, with the
     * last action at 5000 a tap at 5800 gives 800 and is ignored, while a tap at 6001 is accepted.
     */
    fun isActionTimeExpired(): Boolean {
        val now = System.currentTimeMillis()
        return now - lastActionTime > 1000
    }

    fun navigateToChildFragment(child: BaseFragment2, callback: ((Any?, Any?, Any?) -> Any?)?) {
        if (!isActionTimeExpired()) return
        markActionTime()
        child.setParentFragment(this)
        child.show(parentFragmentManager, child.getFragmentTag())
        val cb = callback ?: defaultLauncherCallback
        if (cb != null) {
            child.setFragmentResultListener(
                child.getFragmentTag(),
                FragmentResultCallback(cb, 3)::invoke
            )
        }
    }

    fun markActionTime() {
        lastActionTime = System.currentTimeMillis()
    }

    /**
     * Reads the hosting BillingActivity's pendingSwitch flag; any other host gives false.
     */
    fun isFromTopLevel(): Boolean {
        val activity = activity as? BillingActivity ?: return false
        return activity.pendingSwitch
    }

    open fun showPopupMenu(
        root: View,
        menuResId: Int,
        listener: PopupMenu.OnMenuItemClickListener?
    ) {
        val context = context ?: return
        val popup = PopupMenu(context, root, Gravity.CENTER)
        popup.menuInflater.inflate(menuResId, popup.menu)
        popup.setOnMenuItemClickListener(listener)
        popup.show()
    }

    /**
     * Shows the location-error text, followed by ":" and errorDetail when a detail has been set.
     */
    open fun showErrorMessage() {
        val base = getString(R.string.location_error)
        val suffix = if (errorDetail != null) ":$errorDetail" else ""
        showToast(context, base + suffix)
    }

    /**
     * Prefers the intent's extras. A result sent this way carries the parent class only if the
     * extras already contain it.
     */
    fun finishWithResult(result: Boolean, data: Intent?) {
        // Without extras the result falls back to a bundle filled from arguments, which is where
        // setParentClass stored "FragmentParentClass".
        val bundle: Bundle = data?.extras ?: Bundle().apply {
            arguments?.let { putAll(it) }
        }
        returnResult(result, bundle)
    }

    fun notifyCommand(cmd: Int, param1: Any) {
        commandListener?.transform(cmd, this, param1, null)
    }

    /**
     * Makes sure a usable location exists before the callback runs. If the judgment type is
     * non-zero, or a fix is less than an hour old, the callback succeeds at once. Otherwise the
     * callback is parked in pendingActionOnFragmentBack and a fetch starts, either a full
     * settings-checked request when resetLocation is true or a last-known-location lookup.
     */
    fun checkLocationPermissionAndFetch(
        callback: BooleanCallback,
        ignoreCacheExpiry: Boolean,
        resetLocation: Boolean
    ) {
        val judgmentType = AppSettings.saveData.getInt("judgment_type")
        if (judgmentType != 0) {
            pendingActionOnFragmentBack = null
            callback.onResult(true)
            return
        }
        if (!ignoreCacheExpiry) {
            val prefs: Preferences = AppSettings.saveData
            val lastTime = prefs.getPrefStringOrDefault("LocationReceiveTime", "0").toLong()
            // 3,600,000 ms is one hour. For example, a fix saved at 1,000,000 and checked at
            // 3,000,000 is 2,000,000 ms old, so it is reused.
            if (JstDate.getNowMillis() - lastTime < 3_600_000L) {
                pendingActionOnFragmentBack = null
                callback.onResult(true)
                return
            }
        }
        pendingActionOnFragmentBack = callback
        showErrorDialog = false
        if (resetLocation) {
            requestLocation()
        } else {
            errorDetail = null
            val context = context
            if (context == null) {
                showErrorMessage()
                return
            }
            val type = FragmentPermission.Type.Location
            if (!FragmentPermission.hasPermissions(context, type)) {
                // Without the location permission, the permission page is opened and an error
                // toast is shown at once; the parked callback is not called here.
                replaceFragmentWithCallback(
                    FragmentPermission.createPermissionFragment(type),
                    BundleActionLambda2.ACTION_4
                )
                errorDetail = "権限"
                showErrorMessage()
                return
            }
            if (fusedClient != null) {
                showErrorMessage()
                return
            }
            val client = LocationServices.getFusedLocationProviderClient(
                context
            )
            fusedClient = client
            val locationTask = client.lastLocation
            // The last-known-location task reports success, failure and cancellation on the main
            // thread through the adapters created here with this fragment.
            locationTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, FunctionObserver(ScheduleLambda(this, 1), 1)::onChanged)
            locationTask.addOnFailureListener(TaskExecutors.MAIN_THREAD, ResultCallbackAdapter(this, 0))
            locationTask.addOnCanceledListener(TaskExecutors.MAIN_THREAD, ResultCallbackAdapter(this, 1))
        }
    }

    /**
     * Starts a fresh location fetch. It checks permission and that no fetch is already running,
     * then creates the fused and settings clients and a MainHolder callback. It then asks the
     * settings client whether the device settings satisfy the request, with the outcome delivered
     * on the main thread.
     */
    fun requestLocation() {
        errorDetail = null
        val context = context
        if (context == null) {
            showErrorMessage()
            return
        }
        val type = FragmentPermission.Type.Location
        if (!FragmentPermission.hasPermissions(context, type)) {
            replaceFragmentWithCallback(
                FragmentPermission.createPermissionFragment(type),
                BundleActionLambda2.ACTION_5
            )
            errorDetail = "権限"
            showErrorMessage()
            return
        }
        if (fusedClient != null) {
            showErrorMessage()
            return
        }
        fusedClient = LocationServices.getFusedLocationProviderClient(
            context
        )
        Toast.makeText(context, context.getString(R.string.location_fetching), Toast.LENGTH_SHORT)
            .show()
        fusedClientForCallback = LocationServices.getSettingsClient(
            context
        )
        locationCallback = MainHolder(this)

        // Below API 26 the balanced-power priority is used; from API 26 on high accuracy.
        val priority = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
        } else {
            LocationRequest.PRIORITY_HIGH_ACCURACY
        }
        // Requests updates every 10 s, but accepts them as often as every 1 s.
        val request = LocationRequest.Builder(priority, 10000L)
            .setMinUpdateIntervalMillis(1000L)
            .build()
        locationRequest = request
        val requests = ArrayList<LocationRequest>()
        requests.add(locationRequest)
        // setAlwaysShow(true) asks Play services to always offer the location-settings dialog when
        // the settings do not satisfy the request.
        val settingsRequest = LocationSettingsRequest.Builder().addAllLocationRequests(requests).setAlwaysShow(true).build()
        val settingsClient = fusedClientForCallback!!
        val callback = settingsClient.checkLocationSettings(settingsRequest)
        callback.addOnSuccessListener(TaskExecutors.MAIN_THREAD, FunctionObserver(ScheduleLambda(this, 3), 0)::onChanged)
        callback.addOnFailureListener(TaskExecutors.MAIN_THREAD, ResultCallbackAdapter(this, 2))
    }

    /**
     * Marks the outcome as an error, so notifyLocationResult shows the error toast instead of
     * reporting success.
     */
    fun retryLocation() {
        showErrorDialog = true
        notifyLocationResult()
    }

    /**
     * Ends a fetch. With no update callback registered, it clears fusedClient and then either
     * shows the error or delivers the parked callback once with true. With a callback registered,
     * it removes the location updates, and the completion is handled by the adapter created here.
     */
    fun notifyLocationResult() {
        val callback = locationCallback
        if (callback == null) {
            fusedClient = null
            if (!isAdded) return
            if (showErrorDialog) {
                showErrorMessage()
            } else {
                pendingActionOnFragmentBack?.onResult(true)
                pendingActionOnFragmentBack = null
            }
            return
        }
        val client = fusedClient
        if (client != null) {
            val simpleName = MainHolder::class.java.simpleName
            if (TextUtils.isEmpty(simpleName)) {
                throw IllegalArgumentException("Listener type must not be empty")
            }
            client.removeLocationUpdates(
                    callback
            )
                .addOnCompleteListener(ResultCallbackAdapter(this, 3)::onComplete)
        }
    }

    /**
     * Opens a recording in an external player as audio/mp4. It does nothing when there is no
     * context, no matching media URI or no activity that can handle the intent. Any exception is
     * caught and ignored, so failures are silent.
     */
    fun openAudioFile(context: Context?, fileName: String?) {
        if (context == null) return
        val intent = Intent(Intent.ACTION_VIEW)
        val uri = NotificationHelper.getAudioUri(context, fileName)
        if (uri == null) return
        try {
            intent.setDataAndType(uri, "audio/mp4")
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val pm = activity?.packageManager ?: return
            if (intent.resolveActivity(pm) != null) startActivity(intent)
        } catch (_: Exception) {
        }
    }

    /**
     * Starts a checked delete. The targets are copied so later changes to the caller's list do not
     * affect the queue, the result lists are reset, and a confirmation dialog is shown. The cast
     * means this works only on a CheckedDeleteFragment; on any other subclass it throws
     * ClassCastException.
     */
    fun setDeletionTargets(items: List<EpgEventInfo>) {
        pendingDeletes = ArrayList(items)
        failedList.clear()
        deletedList.clear()
        val message = MessageDialogCompanion.newInstance("チェックされている番組情報と音声ファイルを削除します。")
        navigateToChildFragmentWithCallback(
            message,
            ScheduleLambda(this as CheckedDeleteFragment, 0)
        )
    }

    /**
     * Works through pendingDeletes in order. For each item it deletes the file on older Android
     * versions, removes the MediaStore row and the "postable" database row, and records the item
     * as deleted or failed. The loop runs over a copy while removeAt(0) shrinks the real queue, so
     * a later call resumes at the first unfinished item. onDeleteFinished is called only when the
     * loop reaches its end.
     */
    fun processDeleteQueue() {
        val remaining = pendingDeletes ?: return
        val context = context ?: return
        logMessage("checkedDelete3:remain=${remaining.size}")
        for (item in remaining.toList()) {
            val path = item.path
            val file = File(path)
            var deleted = false
            var success = true
            if (file.exists()) {
                // Before API 29, internal files are deleted directly, and removable-volume files
                // through the volume's saved tree URI. A path with no known volume counts as
                // failed.
                if (Build.VERSION.SDK_INT < 29) {
                    logMessage("checkedDelete3:Android9以前:$path")
                    val volume = StorageUtils.findVolumeForPath(context, path)
                    if (volume != null) {
                        if (volume.isInternal()) {
                            if (!file.delete()) {
                                logMessage("checkedDelete3:削除失敗:$path")
                                success = false
                            }
                        } else {
                            var docFile = DocumentFile.fromTreeUri(
                                context, Uri.parse(volume.cachedPath)
                            )!!
                            val rootPath = volume.file.path
                            val parentPath = file.parent
                            // The file's folder relative to the volume root. For example, root
                            // "/r" and parent "/r/a/b" give "a/b", which is walked as "a" then
                            // "b". When the parent is the root, the suffix is empty and the walk
                            // is skipped.
                            val suffix =
                                if (parentPath != null && parentPath.length > rootPath.length) parentPath.substring(rootPath.length + 1) else ""
                            val segments = suffix.split("/")
                            for (seg in segments) {
                                if (seg.isEmpty()) continue
                                // If a folder is missing, the walk stops at the deepest folder it
                                // found, and the file is then looked up there.
                                docFile = docFile.findFile(seg) ?: break
                            }
                            val child = docFile.findFile(file.name)
                            logMessage("checkedDelete3:$child")
                            if (child == null || !child.delete()) {
                                logMessage("checkedDelete3:削除失敗:$path")
                                success = false
                            }
                        }
                    } else {
                        success = false
                    }
                }
            } else {
                logMessage("存在しない:${file.path}")
            }
            if (success) {
                val cursor: Cursor? = NotificationHelper.queryMedia(context, item.path)
                if (cursor != null) {
                    val columnIndex = cursor.getColumnIndex("_id")
                    // -1 is used when the cursor has no "_id" column.
                    val rowId = if (columnIndex >= 0) cursor.getLong(columnIndex) else -1L
                    cursor.close()
                    try {
                        val uri = ContentUris.withAppendedId(
                            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, rowId
                        )
                        val count = activity?.contentResolver?.delete(uri, null, null)
                        logMessage("削除:${count}件:${file.path}")
                        deleted = true
                    } catch (e: Exception) {
                        // On API 29 and later, a recoverable security error launches the system
                        // consent prompt and stops the pass. The item has not been removed yet, so
                        // it stays first in pendingDeletes.
                        if (Build.VERSION.SDK_INT >= 29 && e is RecoverableSecurityException) {
                            val intentSender = e.userAction.actionIntent.intentSender
                            activityDeleteResultLauncher
                                .launch(
                                    IntentSenderRequest.Builder(intentSender).setFlags(0, 0).build()
                                )
                            return
                        }
                    }
                } else {
                    // With no MediaStore row there is nothing to remove, so this step counts as
                    // done.
                    deleted = true
                }
                // The record store is changed under EpgRecordLock.lock. It clears the current info
                // if it points at this file and deletes the file's row. The item's outcome becomes
                // whether the media step finished.
                synchronized(EpgRecordLock.lock) {
                    val store = EpgRecordStore.instance
                    store?.let {
                        if (item.path == it.currentPath) it.currentInfo = null
                        val db = it.database
                        db?.delete(
                            "postable", "path=?", arrayOf(item.path)
                        )
                    }
                    success = deleted
                }
            }
            if (success) deletedList.add(item) else failedList.add(item)
            remaining.removeAt(0)
            // Stops here while a permission grant or folder selection is pending
            if (deleteWithPermission(item.path)) return
        }
        onDeleteFinished(deletedList)
    }

    /**
     * Runs after each item on API 29 and later if the file still exists. It returns true when it
     * has handed off to a permission request, a UI-thread task or the folder-picker dialog, which
     * tells processDeleteQueue to stop. It returns false when there is nothing more to do, or when
     * a file on internal storage is deleted directly.
     */
    fun deleteWithPermission(path: String): Boolean {
        if (Build.VERSION.SDK_INT < 29) return false
        val context = context ?: return false
        val file = File(path)
        if (!file.exists()) return false
        logMessage("checkedDeleteExistCheck:ファイル存在:$path")
        val type = FragmentPermission.Type.Storage
        val permissions = FragmentPermission.permissionsFor(type)
        if (!FragmentPermission.hasPermissions(context, type)) {
            // The path is kept in the pending permission callback so the deletion can continue
            // after the user answers.
            pendingPermissionCallback = CallbackAdapter(this, 2, path)
            requestPermissionsLauncher.launch(permissions)
            return true
        }
        val volume = StorageUtils.findVolumeForPath(context, path)
        if (volume == null) {
            logMessage("checkedDeleteExistCheck:ドライブ不明:".plus(path))
            return false
        }
        if (!volume.isInternal()) {
            volume.cachedPath?.let { uri ->
                try {
                    val rootDoc = DocumentFile.fromTreeUri(
                        context, Uri.parse(uri)
                    )!!
                    // A saved tree URI that lists no files, or that throws when read, is treated
                    // as no longer granted and is cleared.
                    if (rootDoc.listFiles().size == 0) volume.cachedPath = null
                } catch (e: Exception) {
                    volume.cachedPath = null
                    logMessage("アクセス権有効検査:例外:$e")
                }
            }
            if (volume.cachedPath != null) {
                activity?.runOnUiThread(
                    TaskRunnable(
                        0,
                        this,
                        volume,
                        path
                    )
                )
            } else {
                // With no usable grant, a dialog asks the user to pick the SD card root. The
                // folder picker handler receives the volume and path. If the tap guard blocks the
                // dialog, the method returns false and the queue continues.
                val dialog = MessageDialogCompanion.newInstance(
                    "次の画面でSDカードのルートフォルダを選択してください。\n\n" +
                            "左上の三本線をタップ＞\nSDカードを選択＞\n" +
                            "「このフォルダを使用」ボタンをタップ"
                )
                val callback = FolderPickerHandler(
                    this, volume, path, 0
                )
                if (isActionTimeExpired()) {
                    markActionTime()
                    dialog.setParentFragment(this)
                    dialog.show(parentFragmentManager, dialog.getFragmentTag())
                    dialog.setFragmentResultListener(
                        dialog.getFragmentTag(),
                        FragmentResultForwarder(5, callback)::invoke
                    )
                } else {
                    return false
                }
            }
        } else {
            file.delete()
            return false
        }
        return true
    }

    open fun onDeleteFinished(success: List<EpgEventInfo>) {}

    /**
     * Deletes the file through the volume's tree URI by walking the relative folders; a missing
     * folder skips the delete. It always calls processDeleteQueue afterwards, so the paused queue
     * continues.
     */
    fun deleteDocumentFile(volume: StructSource, path: String) {
        val context = context
        if (context != null) {
            val file = File(path)
            val rootDoc = DocumentFile.fromTreeUri(
                context, Uri.parse(volume.cachedPath)
            )!!
            val parentPath = file.parentFile?.path
            if (parentPath != null) {
                val rootPath = volume.file.path
                // Gives the same relative suffix as in processDeleteQueue. For example, root "/r"
                // and parent "/r/x" give "x".
                val suffix = if (parentPath.length > rootPath.length) parentPath.substring(rootPath.length + 1) else ""
                val segments = suffix.split("/")
                var docFile = rootDoc
                var found = true
                for (seg in segments) {
                    if (seg.isEmpty()) continue
                    val next = docFile.findFile(seg)
                    if (next == null) {
                        found = false
                        break
                    }
                    docFile = next
                }
                if (found) {
                    val child = docFile.findFile(file.name)
                    if (child != null) {
                        logMessage("checkedDelete6:$child")
                        child.delete()
                    }
                }
            }
        }
        processDeleteQueue()
    }

    open fun onResultReturned(result: Boolean) {}

    /**
     * Sends a command to the activity when it implements ArgFunction4, passing this fragment
     * along. It returns -1 when there is no activity or the activity does not implement it.
     */
    fun requestCommand(host: Any?, cmd: Int, data: Any?): Any? {
        val activity = activity ?: return -1
        return if (activity is ArgFunction4) {
            activity.transform(cmd, this, host, data)
        } else {
            -1
        }
    }

    fun getCommandResult(): Any? {
        return requestCommand(null, 2004, null)
    }

    /**
     * The callback is stored before the launch, so it is already set when the result returns to
     * the adapter registered in onCreate.
     */
    fun launchIntentForResult(intent: Intent, callback: ((Any?) -> Any?)?) {
        intentCallback = callback
        activityResultLauncherOK.launch(intent)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Cleared first so a reattach never keeps a listener from a previous host. parentFragment is
        // preferred over the context, and if neither implements ArgFunction4 it stays null.
        commandListener = null
        commandListener = if (parentFragment is ArgFunction4) {
            parentFragment as ArgFunction4
        } else if (context is ArgFunction4) {
            context
        } else {
            return
        }
    }

    /**
     * All five launchers must be registered here, before the fragment starts. Any launch before
     * onCreate fails on the uninitialized lateinit property.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestPermissionsLauncher = registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions(),
            ResultCallbackAdapter(this, 4)::onActivityResult
        )
        settingsLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            ResultCallbackAdapter(this, 5)::onActivityResult
        )
        activityResultLauncherOK = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            ResultCallbackAdapter(this, 6)::onActivityResult
        )
        activityDeleteResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartIntentSenderForResult(),
            ResultCallbackAdapter(this, 7)::onActivityResult
        )
        recoverLauncher = registerForActivityResult(
            ActivityResultContracts.StartIntentSenderForResult(),
            ResultCallbackAdapter(this, 8)::onActivityResult
        )
    }

    /**
     * The base class has no layout of its own; subclasses return their views.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return null
    }

    /**
     * Nothing is written to outState here.
     */
    override fun onSaveInstanceState(outState: Bundle) {}

    /**
     * Only on the top-level screen, the search footer is pinned to the bottom of its FrameLayout
     * parent. The swipe or scroll container then gets a bottom margin equal to the footer height,
     * so its last rows are not hidden behind the footer. The cast requires the container's layout
     * params to be MarginLayoutParams.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (!isFromTopLevel()) return
        val footer = view.findViewById<LinearLayout>(R.id.search_footer) ?: return
        val content = view.findViewById<ViewGroup>(R.id.swipe) ?: view.findViewById<ViewGroup>(R.id.scroll_view)
        if (content == null) return
        if (footer.parent is FrameLayout) {
            footer.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM
            )
            val footerHeightPx = resources.getDimension(R.dimen.footer_height).toInt()
            val lp = content.layoutParams as ViewGroup.MarginLayoutParams
            lp.topMargin = 0
            lp.bottomMargin = footerHeightPx
            content.layoutParams = lp
        }
    }

    override fun onDetach() { super.onDetach() }
    override fun onDestroyView() { super.onDestroyView() }
    override fun onStart() { super.onStart() }
    override fun onResume() {
        super.onResume()
        resumed = true
    }
    override fun onStop() { super.onStop() }
    override fun onPause() {
        super.onPause()
        resumed = false
    }

}

/*
 * Handles clicks on the buttons of a player settings screen. Each ShortcutClickListener is bound
 * to one PlayerSettingsFragment and a fixed action code, and onClick sends that code to one of
 * several outcomes: a home-screen shortcut request, a fragment or dialog navigation, a background
 * login or logout task, a battery-optimization prompt, or a player-terminate broadcast. Most
 * branches first check the owner's state (host and isAdded, viewCreated, or isActionTimeExpired)
 * and do nothing when that check fails. The premium check and logout branches also set the owner's
 * isDirty and isReady flags before starting a task, so repeat clicks while a flag is set start
 * nothing.
 */
package app.guide

import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import app.player.NotificationHelper
import app.ui2.PremiumLoginDialogFragment
import app.ui2.RadikoLoginTask
import app.ui2.RadioGuideFactory
import app.ui2.StationSelectDialog
import jp.gr.java_conf.dbit.radioprogramguide2.ActivityMain
import jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment
import jp.gr.java_conf.dbit.radioprogramguide2.LoginFragment
import jp.gr.java_conf.dbit.radioprogramguide2.R

/**
 * Each instance serves one button. The action value is fixed at construction and selects the
 * branch in onClick, and owner supplies the context, state flags and navigation helpers that every
 * branch relies on.
 */
internal class ShortcutClickListener(
    val owner: PlayerSettingsFragment,
    val action: Int
) : View.OnClickListener {
    /**
     * The clicked view is not read, so only action decides what happens. Any value without its own
     * branch falls through to the station picker at the end.
     */
    override fun onClick(view: View) {
        when (action) {
            SHORTCUT_FF -> {
                // Nothing happens when the fragment has no host or is detached, and a null context
                // returns from onClick at once.
                if (owner.host != null && owner.isAdded) {
                    val context = owner.context ?: return

                    val clazz = "jp.gr.java_conf.dbit.radioprogramguide2.ActivityShortcutLive"
                    val className = clazz

                    // The shortcut launches the activity named above with a task extra of live,
                    // and both install paths below use this same intent.
                    val shortIntent = Intent(Intent.ACTION_MAIN)
                    shortIntent.setClassName(context, className)
                    shortIntent.putExtra("task", "live")
                    shortIntent.putExtra("tag", "")

                    // Before API 26 the shortcut is installed through the launcher's legacy
                    // install broadcast, which carries the label, target intent and icon resource
                    // as extras. From API 26 on, a ShortcutManager pin request with a fixed id is
                    // made through NotificationHelper instead.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        val resourceId = R.drawable.ic_notification
                        val iconResource = Intent.ShortcutIconResource.fromContext(context, resourceId)
                        val intent = Intent()
                        intent.putExtra("android.intent.extra.shortcut.NAME", "停止")
                        intent.putExtra("android.intent.extra.shortcut.INTENT", shortIntent)
                        intent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", iconResource)
                        intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT")
                        context.sendBroadcast(intent)
                    } else {
                        NotificationHelper.requestPinShortcut(
                            context.getSystemService(Context.SHORTCUT_SERVICE) as ShortcutManager,
                            ShortcutInfo.Builder(context, "RPG2:LIVE:").setShortLabel("停止")
                                .setIcon(
                                    Icon.createWithResource(
                                        context,
                                        R.drawable.ic_notification
                                    )
                                )
                                .setIntent(shortIntent)
                                .build()
                        )
                    }
                }
            }
            SHORTCUT_CONTINUE -> {
                if (owner.host != null && owner.isAdded) {
                    val context = owner.context
                    if (context != null) {
                        val className = ActivityMain::class.java.name
                        val intent = Intent(Intent.ACTION_MAIN)
                        intent.setClassName(context, className)
                        intent.putExtra("type", "playlist_continue")
                        // Pinning depends on launcher support. When support is missing, a toast is
                        // shown and no request is made.
                        if (ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
                            val icon = IconCompat.createWithResource(context.resources, context.packageName, R.drawable.app_ic)
                            // Each data.build() call below creates a new ShortcutInfoCompat from
                            // this builder. The label and intent checks each run on a separate
                            // build, and the third build is the one that gets pinned.
                            val data = ShortcutInfoCompat.Builder(context, "RPG2:CONTINUE").apply {
                                setShortLabel("再生リストを再開")
                                setIcon(icon)
                                setIntents(arrayOf(intent))
                            }
                            if (TextUtils.isEmpty(data.build().shortLabel)) {
                                throw IllegalArgumentException("Shortcut must have a non-empty label")
                            }
                            val intents = data.build().intents
                            if (intents != null && intents.isNotEmpty()) {
                                // Because the callback is null, no IntentSender is fired when the
                                // user confirms the pin.
                                ShortcutManagerCompat.requestPinShortcut(context, data.build(), null)
                            } else {
                                throw IllegalArgumentException("Shortcut must have an intent")
                            }
                        } else {
                            BaseProgramFragment.showToast(context, "ショートカット非対応")
                        }
                    }
                }
            }
            SHORTCUT_STORAGE -> {
                // Opens the output settings fragment with no settings passed, so its json argument
                // is stored as null.
                if (owner.isActionTimeExpired()) {
                    owner.replaceFragmentWithCallback(StorageUtils.newInstance(null), null)
                }
            }
            // Starts a background membership check. markActionTime() is called first and isDirty
            // is set before the task runs, so later clicks start no second task while isDirty
            // stays true. PremiumCallback gets mode 0 here and mode 1 in the logout branch.
            4 -> {
                if (owner.isActionTimeExpired()) {
                    owner.markActionTime()
                    if (!owner.isDirty) {
                        owner.isDirty = true
                        val callback = PremiumCallback(owner, 0)
                        RadikoLoginTask(callback).executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR,
                            "https://radiko.jp/ap/member/webapi/member/login/check",
                            "PREMIUM_CHECK", "", "", ""
                        )
                    }
                }
            }
            SHORTCUT_PREMIUM_LOGIN -> {
                // Shows the login dialog as a child fragment with empty arguments and no time or
                // state guard, with SettingUpdateLambda in mode 0 passed as the callback.
                PremiumLoginDialogFragment().apply {
                    arguments = Bundle()
                    owner.navigateToChildFragmentWithCallback(this, SettingUpdateLambda(owner, 0) as (Any?) -> Unit)
                }
            }
            SHORTCUT_TOGGLE_BACKGROUND -> {
                // Uses the hosting activity as the context, so the click does nothing when no
                // activity is attached.
                val context: Context? = owner.activity
                if (context != null) {
                    val powerManager: PowerManager = context.getSystemService(PowerManager::class.java)!!
                    // If the app is already exempt from battery optimization, only a short toast
                    // is shown. Otherwise the system exemption request for this package is opened
                    // through a package: URI and launched via owner.launchIntentForResult with a
                    // null second argument.
                    if (powerManager.isIgnoringBatteryOptimizations(context.packageName)) {
                        Toast.makeText(context, "設定済みです", Toast.LENGTH_SHORT).show()
                    } else {
                        val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
                        val uri = Uri.parse("package:${context.packageName}")
                        intent.setData(uri)
                        owner.launchIntentForResult(intent, null)
                    }
                }
            }
            SHORTCUT_PREMIUM_LOGOUT -> {
                // Follows the same pattern as the check branch, but here isReady is the in-flight
                // flag and the logout endpoint and tag are sent.
                if (owner.isActionTimeExpired()) {
                    owner.markActionTime()
                    if (!owner.isReady) {
                        owner.isReady = true
                        val callback = PremiumCallback(owner, 1)
                        RadikoLoginTask(callback).executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR,
                            "https://radiko.jp/ap/member/webapi/member/logout",
                            "PREMIUM_LOGOUT", "", "", ""
                        )
                    }
                }
            }
            SHORTCUT_LOGIN -> {
                // Once isActionTimeExpired() allows it, the fragment from RadioGuideFactory is
                // passed to replaceFragmentWithCallback with a null callback.
                if (owner.isActionTimeExpired()) {
                    owner.replaceFragmentWithCallback(RadioGuideFactory.createFragment(), null)
                }
            }
            SHORTCUT_LOGOUT -> {
                if (owner.isActionTimeExpired()) {
                    // A new LoginFragment gets an empty Bundle and the shared
                    // IntegrityCheckLambda.BUNDLE_IGNORE callback.
                    val loginFrag = LoginFragment()
                    loginFrag.arguments = Bundle()
                    owner.replaceFragmentWithCallback(loginFrag, IntegrityCheckLambda.BUNDLE_IGNORE as (Any?) -> Unit)
                }
            }
            SHORTCUT_RELEASE_PLAYER -> {
                // Runs only when the fragment's view exists and the fragment is attached. The
                // terminate broadcast is sent and no reply is awaited.
                if (owner.viewCreated && owner.isAdded) {
                    app.player.sendBroadcastAction("jp.gr.java_conf.dbit.radioprogramguide2.BROADCAST_TERMINATE")
                }
            }
            else -> {
                // Covers SHORTCUT_STATION and any other unmatched code. It opens a single-choice
                // StationSelectDialog with an empty current list and hands SettingUpdateLambda in
                // mode 1 as its callback.
                val host = owner.host
                if (host != null && owner.isAdded) {
                    val dialog = StationSelectDialog()
                    dialog.arguments = Bundle().apply {
                        putStringArrayList("current", ArrayList())
                        putBoolean("single", true)
                    }
                    owner.navigateToChildFragmentWithCallback(dialog, SettingUpdateLambda(owner, 1) as (Any?) -> Unit)
                }
            }
        }
    }

    /**
     * The codes run from 0 to 10 with no gaps or repeats. The premium check branch matches the
     * literal 4, which equals SHORTCUT_PREMIUM_CHECK, so changing that constant alone would not
     * move the branch.
     */
    companion object {
        const val SHORTCUT_STORAGE = 3
        const val SHORTCUT_RELEASE_PLAYER = 7
        const val SHORTCUT_FF = 0
        const val SHORTCUT_PREMIUM_LOGOUT = 6
        const val SHORTCUT_LOGOUT = 5
        const val SHORTCUT_TOGGLE_BACKGROUND = 2
        const val SHORTCUT_LOGIN = 9
        const val SHORTCUT_CONTINUE = 1
        const val SHORTCUT_PREMIUM_LOGIN = 8
        /** Premium member check, the literal 4 branch. */
        const val SHORTCUT_PREMIUM_CHECK = 4
        /** No branch of its own: the station picker, then a live shortcut for the station. */
        const val SHORTCUT_STATION = 10
    }
}

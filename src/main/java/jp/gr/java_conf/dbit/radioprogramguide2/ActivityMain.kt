/*
 * The main activity turns integer event codes from its fragments into actions in transform. These
 * actions lock or unlock the navigation drawer, rebuild its menu, open dialogs whose results
 * return through defaultListener, and swap the content fragment. On a fresh start it shows
 * ProgressFragment until the companion flag initialized is set. After that, showFragmentByType
 * picks the main screen from the activity_type setting and then adds the player controller. Launch
 * and new intents are copied into pendingIntent, and execIntent later uses each one once: it
 * either plays a content audio URI or passes the type text to the current fragment as a message.
 */
package jp.gr.java_conf.dbit.radioprogramguide2

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import app.radio.ErrorListener
import databinding.ActivityMainBinding
import jp.gr.java_conf.dbit.controller.FragmentControllerBase
import jp.gr.java_conf.dbit.controller.FragmentControllerFloat
import jp.gr.java_conf.dbit.controller.PlayerControllerFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.dispatch.DispatchLambda
import app.layout.LayoutListener
import app.callbacks.CallbackDispatcher
import app.player.getPathFromUri
import app.player.startPlayback
import app.ui2.AppException
import app.ui2.BaseFragment2
import app.ui2.BaseFragment
import app.ui2.AppSettings
import app.ui2.initApp
import ui.PurchaseCheckTask
import app.ui2.ResultDispatcher
import app.ui2.ViewUtils

class ActivityMain : BillingActivity() {
    /**
     * Copy of the last launch or new intent, kept until execIntent uses it and sets it back to
     * null; null means there is nothing to handle.
     */
    var pendingIntent: Intent? = null
    var globalLayoutListener: LayoutListener? = null

    val eventHandler = ResultDispatcher(0, this)
    /**
     * Each call of the returned lambda is passed unchanged to eventHandler.
     */
    override fun createFragmentProvider(): (Any?, Any?, Any?) -> Unit = { a, b, c -> eventHandler.invoke(a, b, c) }
    /**
     * Returns null when the container is empty or holds a fragment that is not a BaseFragment, so
     * callers use safe calls.
     */
    fun currentFragment(): BaseFragment? = supportFragmentManager.findFragmentById(R.id.fragment_container) as? BaseFragment
    /**
     * Inflation waits until binding is first read, which onCreate does in setContentView.
     */
    private val bindingLazy = lazy { ActivityMainBinding.inflate(layoutInflater) }

    val binding: ActivityMainBinding
        get() = bindingLazy.value as ActivityMainBinding

    /**
     * Dispatches on event code i, mostly taking its argument from p2. Only 2003 and 2004 return a
     * value (a menu); other listed codes return null and unlisted codes go to the superclass. An
     * AppException thrown by a branch is handed, with the same arguments, to the current
     * fragment's handleEvent instead of being thrown on.
     */
    override fun transform(i: Int, p1: Any?, p2: Any?, p3: Any?): Any? {
        try {
            when (i) {
                1003 -> updateDrawerLockMode()

                // p2 must be a Boolean: false locks the drawer closed, while true unlocks it only
                // if the back stack is short enough (see updateDrawerLockMode).
                2000 -> if (!(p2 as Boolean)) lockDrawer() else updateDrawerLockMode()

                // ドロワーが開いていなければ開く
                2001 -> {
                    val drawerLayout = binding.drawerLayout ?: return null
                    if (!drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                        drawerLayout.openDrawer(Gravity.LEFT)
                    }
                    return null
                }

                // メニューを指定のリソースで作り直す
                2003 -> {
                    // p2 must be a menu resource id; any other value returns null and leaves the
                    // menu untouched.
                    val r = p2 as? Int ?: return null
                    // The old items are cleared first, otherwise inflateMenu would add the new
                    // ones after them.
                    val menu = binding.navigationView?.apply {
                        menu.clear()
                        inflateMenu(r)
                    }?.menu ?: return null
                    return menu
                }

                2004 -> return binding.navigationView?.menu

                3004 -> {
                    // Only the first added EpgHostFragment is moved to its current-time position.
                    for (f in supportFragmentManager.fragments) {
                        if (f is EpgHostFragment && f.isAdded) {
                            (f as? EpgHostFragment)?.selectNowPos()
                            break
                        }
                    }
                }

                3005 -> {
                    val callback = p2 as? ((Any?) -> Unit)
                    // The purchase check runs on a background thread; the callback is null when p2
                    // is not a function.
                    CoroutineScope(Dispatchers.Default).launch(block = PurchaseCheckTask(this, callback, null))
                }

                3007 -> execIntent()

                // ダイアログを表示し、その結果をイベントとして受け取る
                3008 -> {
                    // p2 must be a BaseFragment2; the dialog is shown under its fragmentTag, and
                    // the result listener uses that same key.
                    val fragment = p2 as? BaseFragment2 ?: return null
                    fragment.setParentActivity(this)
                    fragment.show(supportFragmentManager, fragment.fragmentTag)
                    // Without defaultListener the dialog is still shown, but its result reaches no
                    // one.
                    val handler = defaultListener ?: return null
                    fragment.setFragmentResultListener(fragment.fragmentTag) { _, b -> handler(b) }
                }

                // These five codes go straight to the fragment in the container, if there is one.
                210000, 210001, 210002, 210003, 210004 -> currentFragment()?.handleEvent(i, p1, p2, p3)

                210005 -> showFragmentByType()

                else -> return super.transform(i, p1, p2, p3)
            }
        } catch (e: AppException) {
            currentFragment()?.handleEvent(i, p1, p2, p3)
        }
        return null
    }

    fun lockDrawer() {
        // Does nothing when the layout has no drawer.
        val drawerLayout = binding.drawerLayout ?: return
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }

    // バックスタックが1以下ならドロワーのロックを解除する
    fun updateDrawerLockMode() {
        val child = supportFragmentManager.backStackEntryCount
        ViewUtils.checkText("child = $child")
        // Example: with two back stack entries the lock stays as it is; with zero or one entry the
        // drawer is unlocked.
        if ((child > 1)) return
        val drawerLayout = binding.drawerLayout ?: return
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
    }

    fun execIntent() {
        ViewUtils.checkText("execIntent:intent=$pendingIntent")
        // Uses pendingIntent at most once and does nothing when it is null.
        val intent = pendingIntent ?: return
        val type = intent.type
        // Splits the MIME type at the first slash: "audio/mpeg" gives ("audio", "mpeg"). A type
        // with no slash, or ending in one like "audio/", gives ("", type). With no type, the
        // "type" extra becomes the second part.
        val keyValueList = if (type != null) {
            val k = type.indexOf("/")
            if (k >= 0 && k < type.length - 1) {
                Pair(type.substring(0, k), type.substring(k + 1))
            } else {
                Pair("", type)
            }
        } else {
            Pair("", intent.getStringExtra("type"))
        }
        // Only VIEW intents whose type starts with "audio" play; any other intent sends the second
        // part to the current fragment if it is an ErrorListener.
        if (Intent.ACTION_VIEW == intent.action && keyValueList.first.startsWith("audio")) {
            try {
                val uri = intent.data
                if (uri != null) {
                    ViewUtils.checkText("インテントによる再生(view):toString:$uri")
                    ViewUtils.checkText("インテントによる再生(view):getPath:" + uri.path)
                    // Non-content URIs are ignored; this return and the one below leave the method
                    // before pendingIntent is cleared.
                    if (uri.scheme != "content") return
                    val path: String
                    // Media-store URIs are turned into a file path by getPathFromUri; other
                    // content URIs are passed on as their string form.
                    if ("media" == uri.authority) {
                        path = getPathFromUri(this, uri) ?: return
                    } else {
                        path = uri.toString()
                    }
                    ViewUtils.checkText("インテントによる再生(view):$path")
                    startPlayback(this, path, null)
                }
            } catch (e: Exception) {
                // An exception while starting playback is only printed, and pendingIntent is still
                // cleared afterwards.
                e.printStackTrace()
            }
        } else {
            (currentFragment() as? ErrorListener)?.onMessage(keyValueList.second)
        }
        pendingIntent = null
    }

    // 設定の activity_type に応じた画面を表示する
    fun showFragmentByType() {
        val fragment: Fragment
        // Setting value 0 shows MainFragment, and any other value shows MainFragment2, each with
        // an empty arguments Bundle.
        if (AppSettings.saveData.getInt("activity_type") == 0) {
            fragment = MainFragment()
            fragment.arguments = Bundle()
        } else {
            fragment = MainFragment2()
            fragment.arguments = Bundle()
        }
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.fragment_container, fragment)
        // commitAllowingStateLoss lets this run even after state is saved, but the change is then
        // lost if the activity is restored.
        transaction.commitAllowingStateLoss()
        showController()
    }

    /**
     * 再生コントローラを表示する: 設定 controller_type が 1 なら画面の下に固定、それ以外は画面の上に浮かべる。
     * BillingActivity.refreshFragment and the player broadcasts reach it among the activity's fragments.
     */
    fun showController() {
        // Adds nothing if any FragmentControllerBase is already attached, so repeated calls do not
        // stack controllers.
        if (supportFragmentManager.fragments.any { it is FragmentControllerBase }) return
        val bottom = AppSettings.saveData.getInt("controller_type") == 1
        supportFragmentManager.beginTransaction()
            .replace(if (bottom) R.id.controller_bottom else R.id.controller_float,
                if (bottom) PlayerControllerFragment() else FragmentControllerFloat())
            .commitAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        val intent = intent
        if (intent != null) {
            ViewUtils.checkText("onCreate:intent=$intent")
            // The intent is copied before its type and "type" extra are removed, so execIntent
            // still sees them while the activity's own intent no longer carries them.
            pendingIntent = Intent(intent)
            intent.type = null
            intent.removeExtra("type")
        }
        // The guide views size their columns with it (as ActivityNowBroadcasting does).
        ViewUtils.density = resources.displayMetrics.density
        // A fresh start before setup shows ProgressFragment, and a fresh start after setup goes
        // straight to the main screen. A restore before setup runs initApp again in the
        // background. A restore after setup needs nothing, because the fragment manager brings the
        // fragments back.
        if (savedInstanceState == null && !initialized) {
            val fragment = ProgressFragment()
            fragment.arguments = Bundle()
            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(R.id.fragment_container, fragment)
            transaction.commitAllowingStateLoss()
        } else if (savedInstanceState == null) {
            showFragmentByType()
        } else if (!initialized) {
            CoroutineScope(Dispatchers.Default).launch { initApp() }
        }
        val navigationView = binding.navigationView
        if (navigationView != null) {
            navigationView.setNavigationItemSelectedListener(CallbackDispatcher(7, this))
            // The options group is visible only while purchase is null.
            val visible = (purchase == null)
            ViewUtils.checkText("navigationViewUpdateOption:visible=$visible")
            binding.navigationView?.menu?.setGroupVisible(R.id.nav_options_group, visible)
        }
        // The drawer starts locked closed; events 1003 and 2000 can unlock it later.
        lockDrawer()
        // Created here, and removed from contentView's view tree in onPause.
        globalLayoutListener = LayoutListener(1, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        ViewUtils.checkText("onNewIntent:intent=$intent")
        pendingIntent = Intent(intent)
        // Unlike onCreate, only the type is cleared here, not the "type" extra; the copy waits for
        // event 3007 to run execIntent.
        intent.type = null
    }

    override fun onPause() {
        super.onPause()
        val view = binding.contentView
        view.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
    }

    companion object {
        /**
         * Shared by all instances; onCreate reads it to choose between ProgressFragment and the
         * main screen.
         */
        var initialized=false
    }
}

/*
 * The now-broadcasting activity shows the pages of a ViewPager2 that are switched through a bottom
 * navigation bar or rail, and it reacts to integer event codes by selecting tabs. onCreate applies
 * the theme setting and sets up the program colors used by EpgProgramView. It also purges expired
 * EPG cache files, starts EPG setup in the background and restores the last tab from the
 * currentTab setting. Launch and new intents are copied into pendingIntent and handled once in
 * onResume: content audio URIs start playback, and known type words select a tab or start the
 * playlist continue check.
 */
package jp.gr.java_conf.dbit.radioprogramguide2

import android.app.UiModeManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatDelegate
import com.google.android.material.navigation.NavigationBarView
import com.google.android.material.navigationrail.NavigationRailView
import databinding.ActivityNowBroadcastingBinding
import jp.gr.java_conf.dbit.service.AppService
import jp.gr.java_conf.dbit.struct.ProgramColorInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.dispatch.DispatchLambda
import app.layout.ClickHandler
import app.player.getPathFromUri
import app.player.startPlayback
import playlist.PlaylistContinueListener
import selection.ItemSelectListener
import app.guide.StorageUtils
import app.ui2.EpgCache
import ui.EpgHostInit
import ui.EpgPagerAdapter
import app.ui2.AppSettings
import app.ui2.EpgProgramView
import ui.PurchaseCheckTask
import app.ui2.ResultDispatcher
import app.ui2.ViewUtils

class ActivityNowBroadcasting : BillingActivity() {
    private val bindingLazy = lazy { ActivityNowBroadcastingBinding.inflate(layoutInflater) }

    val binding: ActivityNowBroadcastingBinding
        get() = bindingLazy.value as ActivityNowBroadcastingBinding

    var pendingIntent: Intent? = null

    //下段バーに設定したアイテムのリソースIDリスト
    val tabIds = arrayOf(R.id.nav_genre, R.id.nav_history, R.id.nav_recording, R.id.nav_playlist,R.id.nav_girls, R.id.fab)
    /**
     * Each call of the lambda from createFragmentProvider is passed unchanged to eventHandler.
     */
    val eventHandler = ResultDispatcher(2, this)
    override fun createFragmentProvider(): (Any?, Any?, Any?) -> Unit = { a, b, c -> eventHandler.invoke(a, b, c) }

    fun selectTab(index: Int) {
        // An index outside tabIds, or a bottomNav that is not a NavigationBarView, leaves the
        // selection unchanged.
        val id = tabIds.getOrNull(index) ?: return
        val bottomNavigationView2 = binding.bottomNav as? NavigationBarView ?: return
        bottomNavigationView2.selectedItemId = id
    }

    override fun transform(i: Int, p1: Any?, p2: Any?, p3: Any?): Any? {
        when (i) {
            // These codes are accepted and ignored here; unlisted codes go to the superclass, and
            // every path returns null.
            1003, 2000, 4000, 1100, 1101 -> {
            }

            3004 -> {
                for (f in supportFragmentManager.fragments) {
                    if (f is EpgHostFragment && f.isAdded) {
                        (f as? EpgHostFragment)?.selectNowPos()
                        break
                    }
                }
                // After the guide moves to the current time, the start tab is selected as well.
                selectTab(START_TAB)
            }

            210000, 210001, 210002, 210003, 210004 -> {
                // Maps each code to a tabIds index: 210002 selects index 3 (R.id.nav_playlist),
                // and 210004 falls to index 5 (R.id.fab).
                val index = when (i) {
                    210000 -> 1
                    210001 -> 2
                    210002 -> 3
                    210003 -> 4
                    else -> 5
                }
                selectTab(index)
            }

            else -> super.transform(i, p1, p2, p3)
        }
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        AppService.setContext(this)
        val intent = intent
        if (intent != null) {
            ViewUtils.checkText("onCreate:intent=$intent")
            // The copy keeps the type and "type" extra for onResume, while the activity's own
            // intent has them removed.
            pendingIntent = Intent(intent)
            intent.type = null
            intent.removeExtra("type")
        }
        ViewUtils.density = resources.displayMetrics.density
        // colorDefault keeps the built colors, and colorNow is a copy whose only change is its
        // background.
        val colorInfo = ProgramColorInfo(this, true)
        val colorInfoCopy = colorInfo.copy()
        colorInfoCopy.background = getColor(2131100533)
        EpgProgramView.colorDefault = colorInfo
        EpgProgramView.colorNow = colorInfoCopy
        val settings = AppSettings.saveData
        // テーマ設定
        val manager = getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        // Theme 0 forces light, 1 forces dark, and any other value follows the system; each choice
        // is set on both AppCompat and the UiModeManager.
        when (settings.getInt("theme")) {
            0 -> {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                manager.setNightMode(UiModeManager.MODE_NIGHT_NO)
            }

            1 -> {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                manager.setNightMode(UiModeManager.MODE_NIGHT_YES)
            }

            else -> {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
                manager.setNightMode(UiModeManager.MODE_NIGHT_AUTO) // システム
            }
        }
        StorageUtils.getStorageVolumes2(this)
        EpgCache.purgeExpiredFiles()
        // EPG setup runs on a background thread while the views below are built.
        CoroutineScope(Dispatchers.Default).launch(block = EpgHostInit(this, null))
        // The saved tab is stored as a string; a missing value means tab 0, and a non-numeric one
        // throws NumberFormatException.
        val currentTab = settings.getNullableString("currentTab")?.toInt() ?: 0
        val adapter = EpgPagerAdapter(this, 0)
        val viewPager = binding.viewPager
        viewPager.adapter = adapter
        // Swiping is off, so pages change only through the navigation items.
        viewPager.isUserInputEnabled = false
        viewPager.setCurrentItem(currentTab, false)//最初に表示するタブ指定
        val bottomNavigationView2 = binding.bottomNav as? NavigationBarView
        // If the saved index is outside tabIds, the pager still moves but no navigation item is
        // selected.
        val selectedId = tabIds.getOrNull(currentTab)
        if (selectedId != null) {
            bottomNavigationView2?.selectedItemId = selectedId
        }
        bottomNavigationView2?.setOnItemSelectedListener(ItemSelectListener(4, this, viewPager, settings))
        // NavigationRailView extends NavigationBarView, so a rail also gets the selection setup
        // above before these size changes.
        val rail = binding.bottomNav as? NavigationRailView
        rail?.apply {
            val minWidth = this@ActivityNowBroadcasting.resources.getDimension(R.dimen.rail_min_width).toInt()
            itemMinimumHeight = minWidth
            // In landscape the content frame takes height h at the bottom, and the rail's bottom
            // margin of h ends it above that frame, with its items pushed down.
            if (resources.getBoolean(R.bool.islandscape)) {
                val h = this@ActivityNowBroadcasting.resources.getDimension(R.dimen.rail_min_width2).toInt()
                val layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, h, Gravity.BOTTOM)
                binding.contentFrame.setLayoutParams(layoutParams)
                val railLp = this.layoutParams as ViewGroup.MarginLayoutParams
                railLp.topMargin = 0
                railLp.bottomMargin = h
                setLayoutParams(railLp)
                menuGravity = Gravity.BOTTOM
            }
        }

        binding.contentFrame.setOnClickListener(ClickHandler(1, this))
    }

    override fun onResume() {
        super.onResume()
        ViewUtils.checkText("execIntent:intent=$pendingIntent")
        // Handled once per intent; the type is split the same way as in ActivityMain.execIntent.
        val intent = pendingIntent ?: return

        val type = intent.type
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
        if (Intent.ACTION_VIEW == intent.action && keyValueList.first.startsWith("audio")) {
            try {
                val uri = intent.data
                if (uri != null) {
                    ViewUtils.checkText("インテントによる再生(view):toString:$uri")
                    ViewUtils.checkText("インテントによる再生(view):getPath:" + uri.path)
                    // These early returns leave the method before pendingIntent is cleared.
                    if (uri.scheme != "content") return
                    val path: String

                    if ("media" == uri.authority) {
                        path = getPathFromUri(this, uri) ?: return
                    } else {
                        path = uri.toString()
                    }
                    ViewUtils.checkText("インテントによる再生(view):$path")
                    startPlayback(this, path, null)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            // A null second part counts as empty, and words not listed here do nothing.
            when (keyValueList.second ?: "") {
                "playlist_continue" -> {
                    CoroutineScope(Dispatchers.Default).launch(block = PurchaseCheckTask(this, PlaylistContinueListener(4, this), null))
                }

                "record" -> {
                    // The numbers are indexes into tabIds, not tab ids.
                    selectTab(5)
                }

                "now" -> {
                    // The cached programs are cleared before now_epg_type is saved, so the guide
                    // is rebuilt for the current time.
                    FragmentEpgBase.programCache.clear()
                    AppSettings.saveData.putString("now_epg_type", "now")
                    selectTab(START_TAB)
                    for (f in supportFragmentManager.fragments) {
                        if (f is EpgHostFragment && f.isAdded) {
                            (f as? EpgHostFragment)?.selectNowPos()
                            break
                        }
                    }
                }

                "history" -> {
                    selectTab(4)
                }

                "playlist" -> {
                    selectTab(3)
                }
            }
        }
        pendingIntent = null
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        ViewUtils.checkText("onNewIntent:intent=$intent")
        pendingIntent = Intent(intent)
        // Only the type is cleared here; the "type" extra stays on the activity's intent.
        intent.type = null
    }

    companion object {
        /**
         * Tab index selected for the "now" intent and for event 3004.
         */
        const val START_TAB = 0
    }
}

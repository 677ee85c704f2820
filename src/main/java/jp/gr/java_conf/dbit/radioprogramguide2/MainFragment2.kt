/*
 * Builds the program guide's main screen: a pager of tab pages driven by a bottom bar or side
 * rail, a player button and a menu button. onCreateView inflates the layout, restores the saved
 * theme and last tab, sets the program colours used by EpgProgramView, and wires tab selection so
 * it moves the pager and stores the tab index under "currentTab". Messages from onMessage and
 * numeric events from handleEvent or source all end in navigateTo or selectTab. selectTab works
 * only between onCreateView and onDestroyView, while binding is set.
 */
package jp.gr.java_conf.dbit.radioprogramguide2

import android.app.UiModeManager
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import androidx.appcompat.app.AppCompatDelegate
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import databinding.FragmentMain2Binding
import com.google.android.material.navigation.NavigationBarView
import com.google.android.material.navigationrail.NavigationRailView
import app.ui2.AppSettings
import app.ui2.BaseFragment
import ui.EpgPagerAdapter as MainPagerAdapter
import app.ui2.EpgProgramView
import app.radio.NavigationListener as MessageHandler
import app.radio.ErrorListener as MessageReceiver
import jp.gr.java_conf.dbit.struct.ProgramColorInfo
import app.audio.playback.MediaPlayerTask
import app.ui2.RadioGuideFactory

/**
 * ラジオ番組表アプリのメイン画面
 */
class MainFragment2 : BaseFragment(), MessageReceiver, MessageHandler {

    companion object

    /** バインディング */
    private var binding: FragmentMain2Binding? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        val v = inflater.inflate(R.layout.fragment_main2, container, false)

        // A missing view stops inflation with an exception that names the resource, so a layout
        // that lacks any of these three ids fails at once.
        val btnPlayer = ViewBindings.findChildViewById<View>(v, R.id.btn_player_view)
            ?: throw NullPointerException("Missing required view with ID: ${v.resources.getResourceName(R.id.btn_player_view)}")
        val btnPlayerExt = ViewBindings.findChildViewById<ImageButton>(v, R.id.btn_player)
            ?: throw NullPointerException(
                "Missing required view with ID: ${
                    v.resources.getResourceName(
                        R.id.btn_player
                    )
                }"
            )
        val pager = ViewBindings.findChildViewById<ViewPager2>(v, R.id.pager)
            ?: throw NullPointerException("Missing required view with ID: ${v.resources.getResourceName(R.id.pager)}")

        // The root view must be a FrameLayout, or this cast throws.
        binding = FragmentMain2Binding(v as FrameLayout, btnPlayer, btnPlayerExt, pager)

        val sp = AppSettings.saveData

        // テーマの復元
        val uiModeManager: UiModeManager = requireContext().getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        // Stored theme 1 forces dark mode and 0 forces light mode; any other value, including an
        // absent one, follows the system. Both the AppCompat default and the system UiModeManager
        // are set to the same choice.
        when(sp.getInt("theme")) {
            1 -> {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                uiModeManager.setNightMode(UiModeManager.MODE_NIGHT_YES)
            }
            0 -> {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                uiModeManager.setNightMode(UiModeManager.MODE_NIGHT_NO)
            }
            else -> {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
                uiModeManager.setNightMode(UiModeManager.MODE_NIGHT_AUTO)
            }
        }

        // 番組の配色（通常と、背景色だけを差し替えたもの）
        val colorInfo = ProgramColorInfo(context, true)
        // The copy gets the recording colour as its background and becomes colorNow, while the
        // unchanged original becomes colorDefault.
        val selectedColorInfo = colorInfo.copy()
        selectedColorInfo.background = requireContext().getColor(R.color.program_color_recording)
        EpgProgramView.colorDefault = colorInfo
        EpgProgramView.colorNow = selectedColorInfo


        // 端末運用の記憶情報から最終タブを選出
        val selectedTabNo = sp.getNullableString("currentTab")?.toInt() ?: 0

        pager.adapter = MainPagerAdapter(requireActivity(),  1)
        // Swiping is turned off, so pages change only through the tabs or through code calling
        // setCurrentItem.
        pager.setUserInputEnabled(false)
        // The page is set without animation before any tab listener exists. Restoring the tab
        // below therefore does not write "currentTab" again.
        pager.setCurrentItem(selectedTabNo, false)

        val navTab = (btnPlayer as? NavigationBarView)
        val navTabRail: NavigationRailView? = btnPlayer as? NavigationRailView
        // NavigationRailView extends NavigationBarView, so a rail also passes this check and gets
        // the same listener as a bottom bar.
        if (navTab != null) {
            // タブ選択状態回復
            val id = tabMenuIds.getOrNull(selectedTabNo)
            if (id != null) navTab.setSelectedItemId(id)
            // タブ選択時にページを切り替えて最終タブを記憶
            navTab.setOnItemSelectedListener { item ->
                val index = tabMenuIds.indexOf(item.itemId)
                // Menu items that are not in tabMenuIds give -1 and change nothing, but the
                // listener still returns true, so the item is still shown as selected.
                if (index >= 0) {
                    pager.setCurrentItem(index, false)
                    sp.putString("currentTab", index.toString())
                }
                true
            }
        }
        if (navTabRail != null) {
            navTabRail.setItemMinimumHeight(resources.getDimension(R.dimen.nav_rail_larger_min_height).toInt())
            // On tablets the player button becomes a full-width bar of mini_player_height pinned
            // to the bottom. The rail's bottom margin equals that height, so the rail ends just
            // above the bar and its items sit at its lower edge.
            if (isTablet()) {
                val btnPlayerHeight = resources.getDimension(R.dimen.mini_player_height).toInt()
                val btnPlayerLp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, btnPlayerHeight).apply {
                    gravity = Gravity.BOTTOM
                }

                btnPlayerExt.layoutParams = btnPlayerLp

                val navTabRailLp = navTabRail.layoutParams as ViewGroup.MarginLayoutParams
                navTabRailLp.topMargin = 0
                navTabRailLp.bottomMargin = btnPlayerHeight
                navTabRail.setLayoutParams(navTabRailLp)

                navTabRail.setMenuGravity(Gravity.BOTTOM)
            }
        }

        // The menu button is optional in the layout; if it is absent, no handler is attached.
        v.findViewById<View>(R.id.btn_menu)?.setOnClickListener(app.layout.ClickHandler(7, this))
        btnPlayerExt.setOnClickListener {
            replaceFragmentWithCallback(MediaPlayerFragment(), null)
        }

        return v
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Clearing the binding makes selectTab a no-op until the view is created again.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // This message is posted on every resume, not only the first one.
        postMessage(null, 3007, null)
    }

    /** タブメニューIDの列 → タブページの順番に対応 */
    private val tabMenuIds = arrayOf(
        R.id.nav_now,
        R.id.nav_reserve,
        R.id.nav_records,
        R.id.nav_playlist,
        R.id.nav_history,
        R.id.nav_record
    )

    /**
     * 指定されたタブ名に対応するタブを表示する
     * @param tabName タブ名
     */
    fun navigateTo(tabName: String?) {
        when (tabName) {
            "now" -> {
                // Both EPG cases clear the shared cache and set "now_epg_type" before replacing
                // the EPG fragment. isAdded guards the access to parentFragmentManager, which
                // throws when the fragment is detached.
                FragmentEpgBase.cache.clear()
                AppSettings.saveData.putString("now_epg_type", "now")
                selectTab(0)
                if (isAdded) {
                    (parentFragmentManager.fragments.firstOrNull { it is EpgHostFragment } as? EpgHostFragment)
                        ?.replaceEpgFragment()
                }
            }
            "today" -> {
                FragmentEpgBase.cache.clear()
                val sp = AppSettings.saveData
                // A stored "now" is kept. Any other value, or no value, becomes "table".
                if (sp.getString("now_epg_type") != "now") sp.putString("now_epg_type", "table")
                selectTab(0)
                if (isAdded) {
                    (parentFragmentManager.fragments.firstOrNull { it is EpgHostFragment } as? EpgHostFragment)
                        ?.replaceEpgFragment()
                }
            }
            "reserve" -> selectTab(1)
            "search" -> selectTab(2)
            "playlist" -> selectTab(3)
            "playlist_continue" -> {
                selectTab(3)
                val judgmentType = AppSettings.saveData.getInt("judgment_type")
                // With judgment_type 0, playback starts only if the stored playlist has items;
                // otherwise the RadioGuideFactory fragment is shown. A positive value starts
                // playback regardless, and a negative value always shows that fragment.
                when {
                    judgmentType == 0 -> {
                        if (MediaPlayerTask.PLAYLIST_STORE.getPlaylist().items.isNotEmpty()) {
                            MediaPlayerTask.startPlaylistItem(context, true, false)
                        } else {
                            replaceFragmentWithCallback(RadioGuideFactory.createFragment(), null)
                        }

                    }
                    judgmentType > 0 -> {
                        MediaPlayerTask.startPlaylistItem(context, true, false)
                    }
                    else -> {
                        replaceFragmentWithCallback(RadioGuideFactory.createFragment(), null)
                    }
                }
            }
            "history" -> selectTab(4)
            "record" -> selectTab(5)
            else -> { } // 未知のタブ名の場合は何もしない
        }
    }

    /**
     * Exposes handleEvent as a function value with the same four arguments and result.
     */
    val source: (Int, Any?, Any?, Any?) -> Any? = { key, arg1, arg2, input ->
        handleEvent(key, arg1, arg2, input)
    }

    override fun onMessage(message: String?) {
        // Each known name is deferred through runWhenReady to navigateTo. Unknown or null messages
        // are ignored.
        when(message) {
            "playlist_continue" -> runWhenReady { navigateTo(message) }
            "record", "search", "now", "today", "history", "reserve", "playlist" -> runWhenReady { navigateTo(message) }
            else -> return
        }
    }

    override fun handleEvent(key: Int, arg1: Any?, arg2: Any?, input: Any?): Any? {
        when(key) {
            // Event 3004 replaces the EPG fragment when attached and then shows tab 0. Events
            // 210000 to 210004 map to tabs 1 to 5.
            3004 -> {
                if (isAdded) {
                    (parentFragmentManager.fragments.firstOrNull { it is EpgHostFragment } as? EpgHostFragment)
                        ?.replaceEpgFragment()
                }
                selectTab(0)
            }
            210000 -> selectTab(1)
            210001 -> selectTab(2)
            210002 -> selectTab(3)
            210003 -> selectTab(4)
            210004 -> selectTab(5)
        }

        // The result is null for every key, handled or not.
        return null
    }

    /**
     * タブを切り替える
     * @param index タブのインデックス
     */
    fun selectTab(index: Int) {
        if (this.binding == null) return

        // An index outside 0 to 5 gives null and nothing is selected.
        val integer = tabMenuIds.getOrNull(index)
        if (integer != null) {
            val bnv = binding!!.s
            if (bnv is NavigationBarView) bnv.setSelectedItemId(integer)
        }
    }

}

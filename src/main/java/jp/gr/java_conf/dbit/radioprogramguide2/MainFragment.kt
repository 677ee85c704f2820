/*
 * Builds the radio program guide screen and decides what it shows. onCreateView inflates the
 * layout, gathers the time-navigation buttons into a TimeTableViews kept in viewHolder, applies
 * the saved theme and program colours, and wires the click handlers. It then either opens
 * RestoreFragment or runs loadContent. loadContent passes through ordered setup gates (permission,
 * station load, region reload, station order), and any failing gate swaps in another screen and
 * returns. Only when all gates pass is a FragmentTimeTable child attached, and the later methods
 * look that child up again each time they adjust or reload it. Integer event codes from
 * handleEvent and message strings from onMessage are turned into MenuActionHandler pages.
 */
package jp.gr.java_conf.dbit.radioprogramguide2

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatDelegate
import androidx.viewbinding.ViewBindings

import args.FragmentArguments
import app.radio.ErrorListener
import app.radio.JstDate
import app.radio.NavigationListener
import app.radio.PlayerSource
import ads.ViewClickHandler
import app.ui.holder.MultiTypeHolder
import app.audio.playback.MediaPlayerTask
import androidx.appcompat.widget.Toolbar.OnMenuItemClickListener
import toolbar.TimeTableViews
import app.ui2.BaseFragment
import app.ui2.ClickHandler
import app.ui2.DateFragmentFactory
import app.ui2.DateSelectDialog
import app.ui2.RadioGuideFactory
import app.ui2.EpgCache
import app.ui2.EpgProgramView
import ui.EventForwarder
import app.ui2.AppSettings
import app.ui2.MenuActionHandler
import app.ui2.RestoreFragment
import app.ui2.ResultDispatcher

import jp.gr.java_conf.dbit.common.FragmentPermission
import jp.gr.java_conf.dbit.common.MyScrollView
import jp.gr.java_conf.dbit.struct.ProgramColorInfo
import jp.gr.java_conf.dbit.struct.RadioStationInfo
import jp.gr.java_conf.dbit.struct.ScaleTableManager
import jp.gr.java_conf.dbit.struct.StationOrder
import jp.gr.java_conf.dbit.struct.StationRegion

class MainFragment : BaseFragment(), NavigationListener, OnMenuItemClickListener, PlayerSource, ErrorListener {

    companion object

    /**
     * Set in onCreateView and cleared in onDestroyView, so code running while no view exists finds
     * null. The TimeTableViews is read back through holder.third.
     */
    private var viewHolder: MultiTypeHolder? = null

    /**
     * Becomes false the first time the Init permissions are missing. That makes the permission
     * screen appear at most once per instance; later loadContent calls skip the check.
     */
    private var shouldCheckPermission: Boolean = true
    /**
     * One-shot guard for the station reload in loadContent. It is set before the reload starts, so
     * a reload that still yields no "lr" key does not loop.
     */
    private var regionsLoaded: Boolean = false

    /**
     * Runs before eventHandler's initializer. resultCallback is the callback handed to the
     * restore, player list, guide, date dialog and download screens.
     */
    init { resultCallback = MenuActionHandler(this, 3) }
    private val eventHandler = EventForwarder(6, this)

    override fun getLauncher(): ((Any?) -> Any?)? {
        return resultCallback
    }

    override fun getStateHolder(): (Int, Any?, Any?, Any?) -> Any? {
        return eventHandler
    }

    /**
     * Each lookup below throws a NullPointerException naming the missing resource, so a layout
     * without one of these IDs fails here at creation rather than later. The five buttons and the
     * status views are looked up inside timeNavi, not in the root.
     */
    override fun onCreateView(paramLayoutInflater: LayoutInflater, paramViewGroup: ViewGroup?, paramBundle: Bundle?): View? {
        val localView = paramLayoutInflater.inflate(R.layout.fragment_main, paramViewGroup, false)

        val recyclerView = ViewBindings.findChildViewById<LinearLayout>(localView, R.id.recyclerView)
            ?: throw NullPointerException("Missing required view with ID: " + localView.resources.getResourceName(R.id.recyclerView))
        val localFrameLayout1 = ViewBindings.findChildViewById<LinearLayout>(localView, R.id.timeNavi)
            ?: throw NullPointerException("Missing required view with ID: " + localView.resources.getResourceName(R.id.timeNavi))
        val b0 = ViewBindings.findChildViewById<ImageButton>(localFrameLayout1, R.id.buttonToday)
            ?: throw NullPointerException("Missing required view with ID: " + localFrameLayout1.resources.getResourceName(R.id.buttonToday))
        val b1 = ViewBindings.findChildViewById<ImageButton>(localFrameLayout1, R.id.buttonNow)
            ?: throw NullPointerException("Missing required view with ID: " + localFrameLayout1.resources.getResourceName(R.id.buttonNow))
        val b2 = ViewBindings.findChildViewById<ImageButton>(localFrameLayout1, R.id.buttonPrev)
            ?: throw NullPointerException("Missing required view with ID: " + localFrameLayout1.resources.getResourceName(R.id.buttonPrev))
        val b3 = ViewBindings.findChildViewById<ImageButton>(localFrameLayout1, R.id.buttonNext)
            ?: throw NullPointerException("Missing required view with ID: " + localFrameLayout1.resources.getResourceName(R.id.buttonNext))
        val b4 = ViewBindings.findChildViewById<ImageButton>(localFrameLayout1, R.id.buttonDate)
            ?: throw NullPointerException("Missing required view with ID: " + localFrameLayout1.resources.getResourceName(R.id.buttonDate))
        val statusRecursiveEnter = ViewBindings.findChildViewById<LinearLayout>(localFrameLayout1, R.id.statusArea)
            ?: throw NullPointerException("Missing required view with ID: " + localFrameLayout1.resources.getResourceName(R.id.statusArea))
        val statusRecursiveLeave = ViewBindings.findChildViewById<TextView>(localFrameLayout1, R.id.textStatus)
            ?: throw NullPointerException("Missing required view with ID: " + localFrameLayout1.resources.getResourceName(R.id.textStatus))

        val timeTableViews = TimeTableViews().apply {
            buttonToday = b0
            buttonNow = b1
            buttonPrev = b2
            buttonNext = b3
            buttonDate = b4
            statusArea = statusRecursiveEnter
            textStatus = statusRecursiveLeave
        }

        // The root of fragment_main must be a FrameLayout or this cast throws. The bottom-toolbar
        // branch also gives timeNavi FrameLayout.LayoutParams.
        val localHolder = MultiTypeHolder(13, localView as FrameLayout, recyclerView, timeTableViews)
        viewHolder = localHolder

        // 設定の初期化
        val settings = AppSettings.saveData
        val uiModeManager = requireContext().getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        // A theme of 0 forces light and 1 forces dark. Any other stored value, for example 2 or
        // -1, follows the system. Both AppCompat and the system UiModeManager are set each time.
        when (settings.getInt("theme")) {
            0 -> {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                uiModeManager.setNightMode(UiModeManager.MODE_NIGHT_NO)
            }

            1 -> {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                uiModeManager.setNightMode(UiModeManager.MODE_NIGHT_YES)
            }

            else -> {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
                uiModeManager.setNightMode(UiModeManager.MODE_NIGHT_AUTO)
            }
        }

        // colorNow is a copy of the default palette with only the background replaced. Both are
        // static fields on EpgProgramView, so every program view shares them.
        val colorDefault = ProgramColorInfo(context, true)
        val colorNow = colorDefault.copy().apply { background = requireContext().getColor(R.color.now_program_bg) }
        EpgProgramView.colorDefault = colorDefault
        EpgProgramView.colorNow = colorNow

        // 初期は必要なビューのみ visibility を操作（他は再配置しない）
        viewHolder?.let { holder ->
            val parent = (holder.third as TimeTableViews).statusArea.parent as LinearLayout
            // Among the siblings of statusArea, only statusArea stays visible and every other
            // child is set to GONE. The buttons stay hidden until event 1101 in handleEvent shows
            // them again.
            for (i in 0 until parent.childCount) {
                val child = parent.getChildAt(i)
                val visibility = if (child.id == R.id.statusArea) View.VISIBLE else View.GONE
                child.visibility = visibility
            }
        }

        // クリックリスナー登録
        viewHolder?.let { holder ->
            (holder.third as TimeTableViews).apply {
                // Next is the only button whose handler receives the holder; the other four get
                // ClickHandler with codes 0 to 3.
                buttonNext.setOnClickListener(ViewClickHandler(this@MainFragment, 4, holder))
                buttonNow.setOnClickListener(ClickHandler(this@MainFragment, 0))
                buttonDate.setOnClickListener(ClickHandler(this@MainFragment, 1))
                buttonPrev.setOnClickListener(ClickHandler(this@MainFragment, 2))
                buttonToday.setOnClickListener(ClickHandler(this@MainFragment, 3))
            }
        }

        // With no stations stored, the restore screen is shown and loadContent is skipped.
        // loadContent's own empty-map gate would otherwise send the user straight to
        // StationLoadFragment.
        if (RadioStationInfo.getStationMap().isEmpty()) {
            val localRestoreFragment = RestoreFragment()
            val localBundle = Bundle()
            localRestoreFragment.arguments = localBundle
            replaceFragmentWithCallback(localRestoreFragment, resultCallback)
            hideProgress()
        } else {
            loadContent()
        }

        // 縦向きでbottom toolbar設定
        val screenOrientation = resources.configuration.orientation
        // Only in portrait with bottom_toolbar on, timeNavi is pinned to the bottom. The list then
        // loses its top margin and gains a bottom margin of abBottomSize, so the bar does not
        // cover it. Landscape keeps the inflated layout.
        if (screenOrientation == Configuration.ORIENTATION_PORTRAIT && settings.getBoolean("bottom_toolbar")) {
            val localLayoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM
            )
            localView.findViewById<LinearLayout>(R.id.timeNavi).layoutParams = localLayoutParams
            val resources = resources
            val px = resources.getDimension(R.dimen.abBottomSize).toInt()
            val localLayoutParams1 = recyclerView.layoutParams as ViewGroup.MarginLayoutParams
            localLayoutParams1.topMargin = 0
            localLayoutParams1.bottomMargin = px
            recyclerView.layoutParams = localLayoutParams1
        }
        // A child already on the back stack (for example after recreation) means no loading is
        // pending, so the progress indicator is cleared.
        if (childFragmentManager.backStackEntryCount >= 1) {
            hideProgress()
        }
        return localView
    }

    /**
     * After this, events 1100 and 1101 in handleEvent do nothing because viewHolder is null.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        viewHolder = null
    }

    override fun onResume() {
        super.onResume()
        requestCommand(null, 3007, null)
    }

    /**
     * The gates run in a fixed order: Init permission, empty station map, no "lr" station, empty
     * station order. Each failing gate replaces the content with its own screen, a distinct
     * MenuActionHandler code, and returns. In that case the timetable is not attached and the
     * progress and menu updates at the end do not run.
     */
    fun loadContent() {
        val settings = AppSettings.saveData

        if (shouldCheckPermission) {
            val context = requireContext()
            if (!FragmentPermission.hasPermissions(context, FragmentPermission.Type.Init)) {
                shouldCheckPermission = false
                val permissionFragment = FragmentPermission.createPermissionFragment(FragmentPermission.Type.Init)
                val callback = MenuActionHandler(this, 1)
                replaceFragmentWithCallback(permissionFragment, callback)
                return
            }
        }

        // Read only after the permission gate, so the station screens never open over the
        // permission screen.
        val stationMap = RadioStationInfo.getStationMap()
        if (stationMap.isEmpty()) {
            val stationLoadFragment = StationLoadFragment()
            val callback = MenuActionHandler(this, 11)
            replaceFragmentWithCallback(stationLoadFragment, callback)
            hideProgress()
            return
        }
        // "lr" で始まる局が一つもなければ局情報を読み直す
        if (!regionsLoaded && stationMap.keys.none { it.startsWith("lr") }) {
            regionsLoaded = true
            val stationLoadFragment = StationLoadFragment()
            val callback = MenuActionHandler(this, 2)
            replaceFragmentWithCallback(stationLoadFragment, callback)
            return
        }
        if (StationOrder.getList().isEmpty()) {
            val stationOrderFragment = StationOrderFragment()
            val callback = MenuActionHandler(this, 12)
            replaceFragmentWithCallback(stationOrderFragment, callback)
            hideProgress()
            return
        }

        // Unlike the gates above, this branch does not return. When judgment_type is 0 and
        // location permission is missing, the permission screen opens with an empty callback while
        // the timetable still loads. A detached fragment (null context) stops here.
        if (StationRegion.usesLocation()) {
            val context2 = context ?: return
            if (settings.getInt("judgment_type") == 0) {
                if (!FragmentPermission.hasPermissions(context2, FragmentPermission.Type.Location)) {
                    replaceFragmentWithCallback(FragmentPermission.createPermissionFragment(FragmentPermission.Type.Location)) { }
                }
            }
        }
        val page = settings.getInt("page")
        val scale = settings.getInt("scale")
        val tx = childFragmentManager.beginTransaction()
        // An existing FragmentTimeTable child is re-attached, keeping its state. Only a new one
        // receives the saved page and scale. The commit allows state loss, so it does not throw
        // when called after state has been saved.
        val localFragmentTimeTable = if (isAdded) {
            childFragmentManager.fragments.firstOrNull { it is FragmentTimeTable } as FragmentTimeTable?
        } else null
        if (localFragmentTimeTable == null) {
            val fragment = FragmentTimeTable()
            val args = Bundle()
            args.putInt("page", page)
            args.putInt("scale", scale)
            FragmentArguments.attach(fragment, args)
            fragment.arguments = args
            tx.replace(R.id.recyclerView, fragment)
        } else {
            tx.attach(localFragmentTimeTable)
        }
        tx.commitAllowingStateLoss()
        // Same code as hideProgress with true instead of false, turning progress on while the
        // timetable loads.
        requestCommand(true, 2000, null)
        updateMenuVisibility()
        updateMenu()
    }

    /**
     * Does nothing when the fragment is not added or no timetable child exists. Programs and
     * header are reloaded only when currentPage is 0 or more.
     */
    fun refreshTimeTable() {
        val localFragmentTimeTable = if (isAdded) {
            childFragmentManager.fragments.firstOrNull { it is FragmentTimeTable } as FragmentTimeTable?
        } else {
            null
        }
        if (localFragmentTimeTable == null) {
            return
        }
        localFragmentTimeTable.refresh(false)
        if (localFragmentTimeTable.currentPage >= 0) {
            localFragmentTimeTable.loadPrograms()
            localFragmentTimeTable.updateHeader()
        }
    }

    /**
     * Maps each known message to a MenuActionHandler page code; null or any other string is
     * ignored. handleEvent routes codes 3004 and 210000 to 210004 through here.
     */
    override fun onMessage(paramString: String?) {
        if (paramString == null) {
            return
        }
        when (paramString) {
            "playlist_continue" -> openPage(MenuActionHandler(this, 7))
            "record" -> openPage(MenuActionHandler(this, 9))
            "search" -> openPage(MenuActionHandler(this, 5))
            "today" -> openPage(MenuActionHandler(this, 10))
            "history" -> openPage(MenuActionHandler(this, 8))
            "reserve" -> openPage(MenuActionHandler(this, 4))
            "playlist" -> openPage(MenuActionHandler(this, 6))
        }
    }

    /**
     * Resets the timetable to the current time, then reloads the page or the programs depending on
     * whether currentPage is set.
     */
    fun scrollToNow() {
        val localFragmentTimeTable = if (isAdded) {
            childFragmentManager.fragments.firstOrNull { it is FragmentTimeTable } as FragmentTimeTable?
        } else {
            null
        }
        if (localFragmentTimeTable == null) {
            return
        }
        localFragmentTimeTable.currentDate = JstDate()
        // Scrolls to six hours before the current hour, clamped at the top. At hour 9 the offset
        // is 3 × hourHeight; at hour 4, max(-2, 0) gives 0.
        localFragmentTimeTable.scrollPosition =
            Math.max(localFragmentTimeTable.currentDate.getRawHour() - 6, 0) * localFragmentTimeTable.hourHeight

        val binding = localFragmentTimeTable.binding

        (binding.m as MyScrollView).scrollY = localFragmentTimeTable.scrollPosition

        // The scroll offset above was computed from the raw hour before this call changes
        // currentDate.
        localFragmentTimeTable.currentDate.normalizeBusinessDay()
        if (localFragmentTimeTable.currentPage >= 0) {
            localFragmentTimeTable.loadPage()
        } else {
            localFragmentTimeTable.loadPrograms()
        }
        localFragmentTimeTable.updateHeader()
    }

    fun openMenuPage() {
        val menuFragment = PlayerListFragment()
        menuFragment.arguments = Bundle()
        replaceFragmentWithCallback(menuFragment, resultCallback)
        hideProgress()
    }

    fun hideProgress() {
        requestCommand(false, 2000, null)
    }

    /**
     * The menu comes from requestCommand with code 2003, and a non-Menu result throws at the cast.
     * The order group is removed before it is refilled, so repeated calls do not stack items. Each
     * order is added with its list index as the sort order and its name as the title.
     */
    fun updateMenu() {
        val menu: Menu = requestCommand(R.menu.menu_main, 2003, null) as Menu
        val stationOrders = StationOrder.getList()
        menu.removeGroup(R.id.action_order_menu)
        val size = stationOrders.size
        for (i in 0 until size) {
            menu.add(R.id.action_order_menu, Menu.NONE, i, stationOrders[i].name)
        }
        updateMenuVisibility()
    }

    /**
     * judgment_type must be 0 or more. When it is 0, RADIKO_AREA_TEXT must also be non-empty
     * before playback starts directly. Example: 1 starts playback, while 0 with empty area text or
     * any negative value opens the guide screen instead.
     */
    fun openStationPicker() {
        val settings = AppSettings.saveData
        val judgment = settings.getInt("judgment_type")
        if (judgment >= 0 && (judgment != 0 || AppSettings.saveData.getString("RADIKO_AREA_TEXT").isNotEmpty())) {
            MediaPlayerTask.startPlaylistItem(context, true, false)
            return
        }
        replaceFragmentWithCallback(RadioGuideFactory.createFragment(), resultCallback)
        hideProgress()
    }

    /**
     * Always returns null. 1100 writes arg2, which must be a String, into the status text. 1101
     * reads a ButtonType from arg2: ordinal 0 hides Today, 1 or 2 shows it, and any other ordinal
     * returns before Date and Prev are made visible. Both cases need a live view.
     */
    override fun handleEvent(eventType: Int, arg1: Any?, arg2: Any?, arg3: Any?): Any? {
        when (eventType) {
            1100 -> {
                val holder = viewHolder ?: return null
                val menuAction = holder.third as TimeTableViews
                (menuAction.textStatus as TextView).text = arg2 as String
            }

            1101 -> {
                val viewType = arg2 as FragmentTimeTable.ButtonType
                val holder = viewHolder
                if (holder != null) {
                    val menuAction = holder.third as TimeTableViews
                    when (viewType.ordinal) {
                        0 -> menuAction.buttonToday.visibility = View.GONE
                        1, 2 -> menuAction.buttonToday.visibility = View.VISIBLE
                        else -> return null
                    }
                    menuAction.buttonDate.visibility = View.VISIBLE
                    menuAction.buttonPrev.visibility = View.VISIBLE
                }
            }

            3004 -> onMessage("today")
            4000 -> updateMenuVisibility()
            210000 -> onMessage("reserve")
            210001 -> onMessage("search")
            210002 -> onMessage("playlist")
            210003 -> onMessage("history")
            210004 -> onMessage("record")
        }
        return null
    }

    /**
     * Silently returns when the command result is not a Menu. Otherwise the playlist group is
     * visible only while the stored playlist has at least one item.
     */
    fun updateMenuVisibility() {
        val menu = getCommandResult() as? Menu ?: return
        menu.setGroupVisible(R.id.action_menu_playlist, MediaPlayerTask.PLAYLIST_STORE.getPlaylist().items.isNotEmpty())
    }

    /**
     * A new dispatcher with code 6 is built on each call.
     */
    override fun getSource(): Function3<Any?, Any?, Any?, Any?> {
        return ResultDispatcher(6, this)
    }

    /**
     * Checks run in order and the first match wins. Scale list, scale submenu, station order, load
     * station, date select and download return true. Now, reload, and unmatched items return
     * false.
     */
    override fun onMenuItemClick(paramMenuItem: MenuItem?): Boolean {
        // The editor of the size list; its NEED_RESTART result comes back through getSource().
        if (paramMenuItem?.itemId == R.id.action_scale_list) {
            replaceFragment(ScaleListFragment().apply { arguments = Bundle() }, getSource())
            return true
        }
        if (paramMenuItem?.groupId == R.id.action_setting_scale_submenu) {
            // In this submenu the item ID is the scale index itself. It is saved as "scale" and
            // used as the ScaleTableManager key.
            val i = paramMenuItem.itemId
            val settings = AppSettings.saveData
            settings.setIntValue(i, "scale")
            settings.scheduleSave()
            val localFragmentTimeTable = if (isAdded) childFragmentManager.fragments.firstOrNull { it is FragmentTimeTable } as FragmentTimeTable? else null
            if (localFragmentTimeTable != null) {
                localFragmentTimeTable.scaleTable = ScaleTableManager.getItem(i)
                localFragmentTimeTable.hourHeight = (localFragmentTimeTable.scaleTable.hourHeightDp * BaseProgramFragment.logFieldFlag).toInt()

                val binding = localFragmentTimeTable.binding

                // Columns are how many whole columns fit the scroll view width. Example: with
                // width 1080, columnWidthDp 100 and a factor of 3, a column is 300 px, so 1080 /
                // 300 gives 3 columns.
                localFragmentTimeTable.columnCount = (binding.m as MyScrollView).width / (localFragmentTimeTable.scaleTable.columnWidthDp * BaseProgramFragment.logFieldFlag).toInt()

                // The title height is the measured height of one full-width space at the new
                // titleSize, plus 4 × BaseProgramFragment.logFieldFlag.
                val textSize = FragmentTimeTable.measureText(localFragmentTimeTable.context, "\u3000", localFragmentTimeTable.scaleTable.titleSize, 1).y
                localFragmentTimeTable.titleHeight = (4 * BaseProgramFragment.logFieldFlag + textSize).toInt()

                val localLinearLayout2 = localFragmentTimeTable.binding

                val localLinearLayout1 = localLinearLayout2.e as LinearLayout
                // Every child row of binding.e gets the new hourHeight so the hour rows match the
                // rescaled table.
                val j = localLinearLayout1.childCount
                var k = 0
                while (k < j) {
                    val child = localLinearLayout1.getChildAt(k)
                    val layoutParams = child.layoutParams
                    layoutParams.height = localFragmentTimeTable.hourHeight
                    child.layoutParams = layoutParams
                    ++k
                }
                localLinearLayout1.invalidate()
                // Integer division: 10 total columns at 3 per page gives 3 pages, dropping the
                // remainder.
                localFragmentTimeTable.pageCount = localFragmentTimeTable.totalColumns / localFragmentTimeTable.columnCount
                localFragmentTimeTable.loadPrograms()
                localFragmentTimeTable.updateColumns()
                localFragmentTimeTable.updateRows()
                localFragmentTimeTable.updateScroll()
            }
            return true
        }
        val groupId = paramMenuItem?.itemId
        if (groupId != null && groupId == R.id.action_now) {
            scrollToNow()
            return false
        }
        if (groupId != null && groupId == R.id.action_reload) {
            val localFragmentTimeTable = if (isAdded) childFragmentManager.fragments.firstOrNull { it is FragmentTimeTable } as FragmentTimeTable? else null
            if (localFragmentTimeTable != null) {
                // Builds one key per shown station for the current date and passes them to
                // EpgCache.touchEntries before reloading, using the same page-or-programs choice
                // as scrollToNow.
                val keys = localFragmentTimeTable.stationKeys.map { jp.gr.java_conf.dbit.struct.ProgramDateKey(it, localFragmentTimeTable.currentDate) }
                EpgCache.touchEntries(keys)

                if (localFragmentTimeTable.currentPage >= 0) {
                    localFragmentTimeTable.loadPage()
                } else {
                    localFragmentTimeTable.loadPrograms()
                }
                localFragmentTimeTable.updateHeader()
            }
            return false
        }
        if (groupId != null && groupId == R.id.action_station_order) {
            replaceFragmentWithCallback(StationOrderFragment(), MenuActionHandler(this, 12))
            hideProgress()
            return true
        }
        if (groupId != null && groupId == R.id.action_load_station) {
            replaceFragmentWithCallback(StationLoadFragment(), MenuActionHandler(this, 11))
            hideProgress()
            return true
        }
        val localCallback = resultCallback
        // The dialog starts from the timetable's current date as a string. Without a timetable
        // nothing opens, but the click is still reported as handled.
        if (groupId != null && groupId == R.id.action_date_select) {
            val localFragmentTimeTable = if (isAdded) childFragmentManager.fragments.firstOrNull { it is FragmentTimeTable } as FragmentTimeTable? else null
            if (localFragmentTimeTable != null) {
                val localJstDate = localFragmentTimeTable.currentDate
                val seekBar = localJstDate.toString()
                val localDialogFragment = DateFragmentFactory.newInstance(DateSelectDialog.Companion, seekBar, false, false, 0)
                navigateToChildFragmentWithCallback(localDialogFragment, localCallback)
            }
            return true
        }
        if (groupId != null && groupId == R.id.action_download_menu) {
            val downloadFragment = DownloadEntryFragment()
            val args = Bundle()
            downloadFragment.arguments = args
            replaceFragmentWithCallback(downloadFragment, localCallback)
            hideProgress()
            return true
        }

        return false
    }
}

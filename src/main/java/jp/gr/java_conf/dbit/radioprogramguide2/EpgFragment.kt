/*
 * Draws a scrollable grid of program views, one column per entry of stationList and one day of
 * time down the page, and handles taps and popup actions on it. reloadData cancels running work,
 * clears the frame, reloads the reservation, export and EPG maps, adds a spacer that sizes the
 * grid, then runs restartThread on a background coroutine. startPendingLoads takes the queued
 * views that fall in the visible window out of pendingEpgMap under lock and hands them to a draw
 * coroutine on the main thread. Companion fields hold the shared geometry and scroll state.
 * layoutPrograms computes each program's y and height, and applySearchColor marks programs that
 * match saved searches.
 */
package jp.gr.java_conf.dbit.radioprogramguide2

import app.ui2.ViewUtils
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.audio.adts.LiveTaskUtil
import app.ui2.EpgTaskLocationCallback
import app.ui2.AppSettings
import app.ui2.BundleActionLambda
import app.ui2.CacheLoadTask
import app.ui2.DelayedDrawContinuation
import app.ui2.EpgCache
import app.ui2.EpgProgramView
import app.ui2.LayoutListener
import app.ui2.ProgramMenuRunnable
import app.ui2.RadioGuideFactory
import app.ui2.restartThread
import databinding.ProgramGuideBinding
import util.linkedEvents
import app.ui2.RecordLocationCallback
import java.util.Calendar
import java.util.TimeZone
import jp.gr.java_conf.dbit.struct.EpgEventInfo
import jp.gr.java_conf.dbit.struct.ProgramDateKey
import jp.gr.java_conf.dbit.struct.RadioStationInfo
import jp.gr.java_conf.dbit.struct.ReserveStoreKt
import jp.gr.java_conf.dbit.struct.ScaleTable
import jp.gr.java_conf.dbit.struct.SearchParam
import jp.gr.java_conf.dbit.struct.SearchParamStoreKt
import kotlin.concurrent.thread
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import app.radio.JstDate
import util.FragmentUtils

/**
 * EPG table screen showing program schedules for all radio stations.
 *
 * Displays a scrollable grid of station columns x 24-hour time axis.
 */
class EpgFragment : BaseProgramFragment(), View.OnTouchListener
{
	// Set in onCreateView, so reading it earlier throws UninitializedPropertyAccessException.
	lateinit var binding: ProgramGuideBinding
	// While this is false, reloadData and awaitCancellation return without doing anything.
	@JvmField var dataReady: Boolean = false
	var loaderThread: Thread? = null
	@JvmField var pendingRequest: Int = 0
	// The program the popup actions work on; onRecordClick, filterByService, filterByProgram and
	// showEpgDetail do nothing while it is null.
	@JvmField var selectedEvent: EpgEventInfo? = null
	// Position of the last ACTION_DOWN, used by onTouch to measure how far the finger has moved.
	@JvmField var touchDownX: Int = 0
	@JvmField var touchDownY: Int = 0
	// Set to 1 on ACTION_DOWN and back to 0 on cancel or on a long enough drag; ACTION_UP counts
	// as a tap only while it is still 1.
	var touchMode: Int = 0
	// A new thread is started on every ACTION_DOWN; it is interrupted on the next down, drag, up
	// or cancel, and in onDestroyView.
	var scrollThread: Thread? = null
	@JvmField var reserveJob: Job? = null
	// Holds the draw coroutine launched by startPendingLoads; reloadData and awaitCancellation
	// cancel it together with reserveJob.
	@JvmField var searchJob: Job? = null
	// The one main-looper handler for the repaint timer; it is null while the fragment is paused.
	@JvmField var refreshHandler: Handler? = null
	// Written under lock by reloadData and awaitCancellation; startPendingLoads reads it before it
	// launches any drawing.
	@JvmField var isCancelled: Boolean = false
	var isActive: Boolean = false
	// This map and the next two are replaced as whole maps each time reloadData runs.
	@JvmField var reserveInfoMap: Map<*, *> = emptyMap<Any?, Any?>()
	@JvmField var recordMap: Map<*, *> = emptyMap<Any?, Any?>()
	@JvmField var channelMap: Map<*, *> = emptyMap<Any?, Any?>()
	// Guards pendingEpgMap and isCancelled, which both the loader and the UI touch.
	@JvmField val lock: Any = Any()
	// Each key, minus baseTimeMinutes, is checked against -columnWidth and the screen width, so it
	// acts as a column's horizontal position; insertion order is kept.
	@JvmField val pendingEpgMap: LinkedHashMap<Int, MutableList<EpgProgramView>> = LinkedHashMap()

	override fun onAttach(context: Context) {
		super.onAttach(context)
		// Returns at once unless dataReady is already true.
		reloadData()
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		val args = arguments
		if (args != null) {
			args.getInt("param_area")
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		val view = inflater.inflate(R.layout.program_guide, null, false)
		// If the required child is not found, the code throws a NullPointerException that names
		// the missing resource.
		val endMarker = androidx.viewbinding.ViewBindings.findChildViewById<View>(view, 2131296693)
		if (endMarker == null) {
			val resourceName = view.resources.getResourceName(2131296693)
			throw NullPointerException("Missing required view with ID: " + resourceName)
		}
		val layout = view as FrameLayout
		// The inflated FrameLayout serves both as the root and as the grid frame.
		binding = ProgramGuideBinding(layout, endMarker, layout)
		val layoutParams = FrameLayout.LayoutParams(1, 1)
		layoutParams.gravity = Gravity.START or Gravity.TOP
		// Puts a 1x1 marker at the foot of a 24-hour day so the frame is a full day tall; with
		// hourHeight 2000 the top margin is 47998.
		layoutParams.setMargins(0, hourHeight * 24 - 2, 0, 0)
		binding.endMarker.layoutParams = layoutParams
		val epgLayout = binding.frameLayout
		val vto = epgLayout.viewTreeObserver
		vto.addOnGlobalLayoutListener(LayoutListener(epgLayout, this))
		epgLayout.setOnTouchListener(this)
		return binding.root
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// Stops the loader and scroll threads so they do not outlive the view.
		val thread = loaderThread
		if (thread != null && thread.isAlive()) {
			thread.interrupt()
		}
		val scroll = scrollThread
		if (scroll != null && scroll.isAlive()) {
			scroll.interrupt()
		}
	}

	override fun onDetach() {
		super.onDetach()
	}

	override fun onPause() {
		super.onPause()
		// Drops the pending repaint; onResume sets up a new one through scheduleRepaint.
		val handler = refreshHandler
		if (handler != null) {
			handler.removeCallbacksAndMessages(null)
		}
		refreshHandler = null
	}

	override fun onResume() {
		super.onResume()
		scheduleRepaint()
	}

	override fun onStart() {
		super.onStart()
	}

	// Does the same teardown as reloadData, then polls every 100 ms until neither job is active or
	// 2000 ms have passed, and logs the time it waited. Because it is a suspend function, the
	// delay does not block the thread.
	suspend fun awaitCancellation() {
		if (!dataReady) {
			return
		}
		synchronized(lock) {
			isCancelled = true
			pendingEpgMap.clear()
		}
		val thread = loaderThread
		if (thread != null && thread.isAlive()) {
			thread.interrupt()
		}
		val search = searchJob
		if (search != null) {
			search.cancel(null)
		}
		val reserve = reserveJob
		if (reserve != null) {
			reserve.cancel(null)
		}
		val startTime = JstDate.getNowMillis()
		// Wait up to two seconds for both jobs to finish
		while (true) {
			val searchActive = searchJob
			if (searchActive == null || !searchActive.isActive) {
				val reserveActive = reserveJob
				if (reserveActive == null || !reserveActive.isActive) {
					break
				}
			}
			if (JstDate.getNowMillis() - startTime > 2000L) {
				break
			}
			delay(100L)
		}
		val elapsed = JstDate.getNowMillis() - startTime
		ViewUtils.log("cancel():待機時間:$elapsed")
	}

	override fun onStop() {
		super.onStop()
	}

	// Returns true only when at least one visible view was taken from the queue and a draw
	// coroutine was launched. Views still off screen stay queued for a later call.
	fun startPendingLoads(): Boolean {
		synchronized(lock) {
			if (pendingEpgMap.isEmpty()) {
				return false
			}
			val filteredList = ArrayList<EpgProgramView>()
			val doneStations = ArrayList<Int>()
			val screenHeight = FragmentTimeTable.screenHeight
			for (entry in pendingEpgMap.entries) {
				val stationIndex = entry.key
				val programs = entry.value
				val scrollPos = stationIndex - baseTimeMinutes
				// Keeps columns that are even partly on screen: with columnWidth 200 and screen
				// width 1080, scrollPos from -200 to 1080 passes.
				if (scrollPos > FragmentTimeTable.screenWidth || (-columnWidth) > scrollPos) {
					continue
				}
				val visibleForStation = ArrayList<EpgProgramView>()
				for (view: EpgProgramView in programs) {
					val epgInfo = view.epg
					// Skip programs lying wholly above or wholly below the visible range
					val top = epgInfo.y
					// A view is kept if its top is in the window, or if its bottom reaches the
					// window while its top is not below it. With scrollY 1000 and height 800, top
					// 500 and bottom 2500 is kept, but top 500 and bottom 900 is skipped.
					if (EpgFragment.scrollY > top || top > EpgFragment.scrollY + screenHeight) {
						val bottom = epgInfo.y + epgInfo.height
						if (EpgFragment.scrollY > bottom || top > EpgFragment.scrollY + screenHeight) {
							continue
						}
					}
					applySearchColor(epgInfo)
					visibleForStation.add(view)
				}
				filteredList.addAll(visibleForStation)
				// Taken views leave the queue, so they are not drawn twice.
				programs.removeAll(visibleForStation)
				if (programs.isEmpty()) {
					doneStations.add(stationIndex)
				}
			}
			if (filteredList.isEmpty()) {
				return false
			}
			// Emptied columns are removed after the loop, because the map cannot be changed while
			// it is being iterated.
			for (station: Int in doneStations) {
				pendingEpgMap.remove(station)
			}
			// After a cancel, the views taken above are simply dropped and nothing is launched.
			if (isCancelled) {
				return false
			}
			// The job is stored in searchJob so that reloadData and awaitCancellation can cancel
			// it.
			searchJob = CoroutineScope(Dispatchers.Main).launch { suspendCoroutineUninterceptedOrReturn<Any?> { cont -> DelayedDrawContinuation(this@EpgFragment, filteredList, null).invoke(this, cont) } }
			return true
		}
	}

	// Collects every station name in stationList. If none of them reports isRadiko, the live task
	// starts at once and a toast is shown. Otherwise the judgment_type setting picks either a
	// location-permission check or a dialog that is gated by isActionTimeExpired.
	fun onRecordClick() {
		val info = selectedEvent
		if (info != null) {
			val serviceTag = info.service_tag
			if (serviceTag != null) {
				val stationNames = ArrayList<String>()
				var hasRadiko = false
				for (key: ProgramDateKey in stationList) {
					stationNames.add(key.name)
					if (RadioStationInfo.getStationInfo(key.name).isRadiko()) {
						hasRadiko = true
					}
				}
				if (!hasRadiko) {
					LiveTaskUtil.startLiveTask(context, serviceTag, stationNames.toTypedArray(), null)
					val fragAct = context
					val msg = getString(R.string.start_recording)
					BaseProgramFragment.showToast(fragAct, msg)
					return
				}
				if (AppSettings.saveData.getInt("judgment_type") >= 0) {
					checkLocationPermissionAndFetch(RecordLocationCallback(this, serviceTag, stationNames), false, false)
				} else {
					if (!isActionTimeExpired()) {
						return
					}
					val frag = RadioGuideFactory.createFragment()
					val callback = BundleActionLambda(this, 0)
					replaceDialogWithCallback(frag, callback)
				}
			}
		}
	}

	/** Popup "filter by station": lists the selected programme's station as search results. */
	fun filterByService() {
		val param = SearchParam()
		// Returns when there is no selection or the selection has no service_tag.
		param.Station = selectedEvent?.service_tag ?: return
		requestCommand(app.ui2.EpgUtils.newGuideFragment(SearchParamStoreKt.toJson2(param), null), 3000, null)
	}

	/** Popup "filter by programme": lists the selected programme's broadcasts on its station. */
	fun filterByProgram() {
		val e = selectedEvent ?: return
		val param = SearchParam()
		param.Station = e.service_tag
		param.Keyword = e.title_text
		param.SearchTitle = true
		requestCommand(app.ui2.EpgUtils.newGuideFragment(SearchParamStoreKt.toJson2(param), null), 3000, null)
	}

	// Asks every EpgProgramView for its next delay through updateNowState and posts one callback
	// after the smallest positive value. For example, results 0, 45000 and 12000 give 12000. If
	// none is positive, delayMs stays Int.MAX_VALUE and is still posted.
	fun scheduleRepaint() {
		val handler = refreshHandler
		if (handler != null) {
			handler.removeCallbacksAndMessages(null)
		}
		refreshHandler = null
		val cal = Calendar.getInstance()
		cal.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"))
		val now = cal.timeInMillis
		var delayMs = Int.MAX_VALUE
		val childCount = binding.frameLayout.childCount
		for (i in 0 until childCount) {
			val child = binding.frameLayout.getChildAt(i)
			if (child is EpgProgramView) {
				val result = child.updateNowState(now)
				if (result > 0 && result <= delayMs) {
					delayMs = result
				}
			}
		}
		if (delayMs > 0) {
			val previousHandler = refreshHandler
			if (previousHandler != null) {
				previousHandler.removeCallbacksAndMessages(null)
			}
			val newHandler = Handler(Looper.getMainLooper())
			refreshHandler = newHandler
			newHandler.postDelayed(ProgramMenuRunnable(this, 0), delayMs.toLong())
		}
	}

	// The order matters: cancel and clear under lock, stop the workers, refresh the search caches,
	// empty the frame, reload the maps, add the spacer, and only then restart loading in the
	// background.
	fun reloadData() {
		if (!dataReady) {
			return
		}
		synchronized(lock) {
			isCancelled = true
			pendingEpgMap.clear()
		}
		val thread = loaderThread
		if (thread != null && thread.isAlive()) {
			thread.interrupt()
		}
		val search = searchJob
		if (search != null) {
			search.cancel(null)
		}
		val reserve = reserveJob
		if (reserve != null) {
			reserve.cancel(null)
		}
		for (info: SearchParam in SearchParamStoreKt.getList()) {
			info.updateCache()
		}
		binding.frameLayout.removeAllViews()
		channelMap = AppSettings.saveData.loadAllEpgs(false)
		recordMap = AppSettings.saveData.getExportPaths()
		reserveInfoMap = ReserveStoreKt.buildModeMap()
		val spacer = View(context)
		val layoutParams = FrameLayout.LayoutParams(1, 1)
		layoutParams.gravity = Gravity.START or Gravity.TOP
		// The spacer sets the grid size: 10 stations at columnWidth 200 give a left margin of
		// 2000, and its top margin is one full day down.
		layoutParams.setMargins(stationList.size * columnWidth, hourHeight * 24 - 2, 0, 0)
		spacer.layoutParams = layoutParams
		binding.frameLayout.addView(spacer)
		CoroutineScope(Dispatchers.Default).launch { restartThread() }
	}

	// Works only for stations whose info reports isRadiko, then takes the same judgment_type split
	// as onRecordClick.
	fun showEpgDetail() {
		val info = selectedEvent
		if (info == null) {
			return
		}
		if (!RadioStationInfo.getStationInfo(info.service_tag).isRadiko()) {
			return
		}
		if (AppSettings.saveData.getInt("judgment_type") >= 0) {
			checkLocationPermissionAndFetch(EpgTaskLocationCallback(this, 7, info), false, false)
		} else {
			if (!isActionTimeExpired()) {
				return
			}
			val frag = RadioGuideFactory.createFragment()
			val callback = BundleActionLambda(this, 1)
			replaceDialogWithCallback(frag, callback)
		}
	}

	override fun onConfigurationChanged(newConfig: Configuration) {
		super.onConfigurationChanged(newConfig)
		// Rebuilds the grid, since the column and screen sizes may have changed.
		reloadData()
	}

	// Compares the fragment's own view, which after onCreateView is the same FrameLayout as
	// binding.frameLayout. The action codes are the MotionEvent values: 0 down, 1 up, 2 move and 3
	// cancel. The event is always consumed.
	override fun onTouch(v: View, event: MotionEvent?): Boolean {
		if (view == binding.frameLayout) {
			val action = if (event != null) event.action else null
			if (action == null || action != 0) {
				if (action == null || action != 3) {
					if (action != null && action == 2) {
						// A move beyond the threshold cancels the tap
						val dx = event!!.x - touchDownX
						val dy = event.y - touchDownY
						// The threshold is (16 × density)²; at density 3 that is 2304, so a tap
						// survives about 48 px of movement.
						val threshold = (ViewUtils.density * ViewUtils.density) * 256.0f
						if (dx * dx + dy * dy > threshold) {
							touchMode = 0
							val scroll = scrollThread ?: return true
							scroll.interrupt()
						}
					} else if (action != null && action == 1) {
						val scroll = scrollThread
						if (scroll != null) {
							scroll.interrupt()
						}
						if (touchMode == 1) {
							val epg = event!!.y.toInt()
							val time = event.x.toInt()
							if (columnWidth == 0) {
								return true
							}
							// The column comes from the x position: x 650 with columnWidth 200
							// gives station 3.
							val stationIndex = time / columnWidth
							if (stationList.size <= stationIndex || stationIndex < 0) {
								return true
							}
							val key = stationList[stationIndex]
							val epgProgramList = EpgCache.loadProgramsSynchronized(key.name, key.date)
							if (epgProgramList == null || epgProgramList.isEmpty()) {
								return true
							}
							// A height of 0 means the layout has not been computed yet, so y and
							// height are filled in first.
							if (epgProgramList[0].height == 0) {
								layoutPrograms(key.name, key.date)
							}
							// Open the first program whose bottom lies below the tap position
							for (programInfo: EpgEventInfo in epgProgramList) {
								// Finds the first program whose bottom is below the tap. With a
								// tap at y 4100 and programs ending at 2000, 4000 and 5000, the
								// third one opens.
								if (epg >= programInfo.y + programInfo.height) {
									continue
								}
								if (!isAdded || !isActionTimeExpired()) {
									return true
								}
								requestCommand(false, 2000, null)
								val frag = EventActions()
								val args = Bundle()
								// EventActions receives the column index and the program's
								// start_time.
								args.putInt("param_index", stationIndex)
								args.putString("param_time", programInfo.start_time)
								frag.arguments = args
								requestCommand(frag, 3000, null)
								return true
							}
							return true
						}
					} else {
						return true
					}
				} else {
					touchMode = 0
					val scroll = scrollThread ?: return true
					scroll.interrupt()
				}
			} else {
				touchMode = 1
				touchDownX = event!!.x.toInt()
				touchDownY = event.y.toInt()
				val scroll = scrollThread
				if (scroll != null && scroll.isAlive()) {
					scroll.interrupt()
				}
				scrollThread = thread(block = CacheLoadTask(this, 1) as () -> Unit)
			}
		}
		return true
	}

	companion object {
		/**
		 * These static fields are shared by every instance and by the companion methods.
		 */
		@JvmField var columnWidth: Int = 0
		var lineHeight: Int = 0
		@JvmField var baseTimeMinutes: Int = 0
		@JvmField var scrollY: Int = 0
		@JvmField var isReloading: Boolean = false
		@JvmField var stationList: List<ProgramDateKey> = emptyList()
		var hourHeight: Int = 0
		var pendingRefresh: Boolean = false

		init {
			ScaleTable()
			// 2000 px per hour, so one day is 48000 px tall.
			hourHeight = 100 * 20
			val cal = Calendar.getInstance()
			cal.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"))
		}

		/**
		 * Groups are ORed and the words inside a group are ANDed. For example,
		 * [["news","sports"],["music"]] matches "music hour". Null or empty text never matches,
		 * and an empty group matches any non-empty text.
		 */
		fun matchesKeywords(text: String?, keywordGroups: List<List<String>>): Boolean {
			if (text == null || text.length == 0) {
				return false
			}
			for (group in keywordGroups) {
				var matched = true
				for (keyword: String in group) {
					if (!text.contains(keyword)) {
						matched = false
						break
					}
				}
				if (matched) {
					return true
				}
			}
			return false
		}

		/**
		 * The result is cached on the first program through its hourHeight, lineHeight and height;
		 * a layout is redone only when the scale changes or height is 0. path is copied from
		 * epgPath on every call.
		 */
		@JvmStatic fun layoutPrograms(stationName: String, date: JstDate) {
			val programs = EpgCache.loadProgramsSynchronized(stationName, date) ?: return
			if (programs.isEmpty()) {
				return
			}
			var i = 0
			while (i < programs.size) {
				val info = programs[i]
				info.path = info.epgPath
				i++
			}
			val first = programs[0]
			if (first.hourHeight != hourHeight) {
				first.height = 0
			}
			if (first.lineHeight != lineHeight) {
				first.height = 0
			}
			if (first.height != 0) {
				return
			}
			first.hourHeight = hourHeight
			first.lineHeight = lineHeight
			i = 0
			// Programs are laid out in rows that each end on an hour boundary
			while (i < programs.size) {
				val row = ArrayList<EpgEventInfo>()
				var j = i
				while (j < programs.size) {
					val info = programs[j]
					val start = info.dateObject
					// Minutes from hour 5 of the business day: hour 7, minute 30 gives 150, so y =
					// 150 × 2000 / 60 = 5000.
					val minuteOfHour = (start.getBusinessHour() - 5) * 60 + start.getMinute()
					val durMin = info.durationSec / 60
					info.y = minuteOfHour * hourHeight / 60
					info.height = durMin * hourHeight / 60
					row.add(info)
					j++
					if ((start.getSecond() + start.getMinute() * 60 + info.durationSec) % 3600 == 0) {
						break
					}
				}
				val lastInRow = row.last()
				val totalMin = lastInRow.durationSec / 60
				// Whole hours the row covers: first dayMin 360, last dayMin 400 with 20 minutes
				// gives (20 + 400 − 360) / 60 = 1.
				val endMin = (totalMin + lastInRow.dayMin - row[0].dayMin) / 60
				// Enforce the minimum height, pushing the excess down the row
				var remainder = 0
				for (event: EpgEventInfo in row) {
					event.height = event.height - remainder
					event.y = event.y + remainder
					if (event.height < lineHeight) {
						remainder = lineHeight - event.height
						event.height = lineHeight
					} else {
						remainder = 0
					}
				}
				// Excess left at the end is pushed back up from the last program
				if (remainder > 0) {
					var k = row.size - 1
					while (k >= 0) {
						if (remainder == 0) {
							break
						}
						val ev = row[k]
						ev.height = ev.height - remainder
						if (ev.height < lineHeight) {
							remainder = lineHeight - ev.height
							ev.y = ev.y - remainder
							ev.height = lineHeight
						} else {
							remainder = 0
						}
						k--
						if (k < 0) {
							break
						}
					}
				}
				// Still too tall: split the row's hours evenly
				if (remainder > 0) {
					// An even split: 1 hour, 4 programs and hourHeight 2000 give 500 each, and the
					// last one fills up to the next hour boundary.
					var baseY = (row[0].dateObject.getBusinessHour() - 5) * hourHeight
					val perEventHeight = (endMin * hourHeight) / row.size
					for (k2 in 0 until row.size) {
						val ev = row[k2]
						ev.y = baseY
						if (k2 == row.size - 1) {
							ev.height = hourHeight - (baseY % hourHeight)
						} else {
							ev.height = perEventHeight
						}
						baseY += perEventHeight
					}
				}
				i = j
			}
		}

		/**
		 * Runs once per program, because search_flag is set at the end even when nothing matched.
		 * Each saved search that has colorUse and passes the weekday and station filters colors
		 * every linked event whose text matches keywordlist and not notwordlist; a later search
		 * overwrites an earlier one's colorId.
		 */
		fun applySearchColor(info: EpgEventInfo) {
			if (info.search_flag) {
				return
			}
			val sameNameList = linkedEvents(info)
			for (search: SearchParam in SearchParamStoreKt.getList()) {
				if (!search.colorUse) {
					continue
				}
				val dayMask = search.DayOfWeek
				// DayOfWeek is a bitmask in which 0 means every day: mask 5 with weekday index 2
				// gives 5 and 4 = 4 and passes, while index 1 gives 0 and is skipped.
				if (dayMask != 0 && (dayMask and (1 shl sameNameList[0].dateObject.getBusinessWeekdayIndex())) == 0) {
					continue
				}
				if (search.Station.length > 0 && !search.stationExist(sameNameList[0].service_tag)) {
					continue
				}
				for (event: EpgEventInfo in sameNameList) {
					val searchText = event.getNormalizeText(search.SearchTitle, search.SearchPfm, search.SearchExplan)
					if (!matchesKeywords(searchText, search.notwordlist) && matchesKeywords(searchText, search.keywordlist)) {
						event.colorId = search.colorId
						event.search_flag = true
					}
				}
			}
			info.search_flag = true
		}
	}
}

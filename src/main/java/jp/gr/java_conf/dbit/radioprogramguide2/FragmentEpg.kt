/*
 * Hosts a program-guide table in a child fragment and surrounds it with a two-line header and a
 * row of controls. onCreateView checks each required view and builds the binding. It then works
 * out the starting values from the arguments and passes them in a Bundle to a new
 * FragmentEpgTableChild whose callback is this fragment. One argument is an optional
 * "tag:yyyyMMddHHmm" path, which is resolved through EpgCache to the program on air at that time.
 * findTableChild locates that child for the scale popup, the date dialog and updateHeader, which
 * rewrites the header and switches controls. binding is non-null only between onCreateView and
 * onDestroyView, and the view-touching code returns early while it is null.
 */
package jp.gr.java_conf.dbit.radioprogramguide2

import app.radio.JstDate
import app.ui2.AppSettings
import app.ui2.PremiumUtils
import app.ui2.DateSelectDialog
import app.ui2.DateFragmentFactory
import app.ui2.EpgCache
import app.ui2.EpgClickListener
import app.ui2.ResultDispatcher
import app.ui2.ViewUtils
import app.layout.ButtonLongClickListener
import app.view.ChangeListenerHolder
import ads.ViewClickHandler
import android.content.res.Configuration
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import jp.gr.java_conf.dbit.struct.EpgEventInfo
import jp.gr.java_conf.dbit.struct.StationOrder
import databinding.FragmentEpgBinding

class FragmentEpg : FragmentEpgBase(), FragmentAction {

	companion object

	/**
	 * Set at the end of view lookup in onCreateView and cleared in onDestroyView; updateHeader
	 * does nothing while it is null.
	 */
	var binding: FragmentEpgBinding? = null

	/**
	 * The same instance is returned by getStateSource and given to replaceFragment as the result
	 * callback when the scale list opens.
	 */
	val resultDispatcher: ResultDispatcher = ResultDispatcher(5, this)
	val changeListenerHolder: ChangeListenerHolder = ChangeListenerHolder(14, this)

	// Items of the option popup on control5: a scale item saves the scale and redraws the table.
	@JvmField
	val eventHandler = androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener { item ->
		// The editor of the size list; its NEED_RESTART result comes back through resultDispatcher.
		if (item.itemId == R.id.action_scale_list) {
			replaceFragment(ScaleListFragment().apply { arguments = Bundle() }, resultDispatcher as (Any?, Any?, Any?) -> Any?)
			return@OnMenuItemClickListener true
		}
		// Any item outside the scale submenu group returns false, so the popup treats it as not
		// handled.
		if (item.groupId != R.id.action_setting_scale_submenu) return@OnMenuItemClickListener false
		val settings = AppSettings.saveData
		// The item id itself is stored as the scale value, and the same id is looked up in
		// ScaleTableManager; if no table child is found, the setting is still saved but nothing is
		// redrawn.
		settings.setIntValue(item.itemId, "scale")
		settings.scheduleSave()
		findTableChild()?.applyScale(jp.gr.java_conf.dbit.struct.ScaleTableManager.getItem(item.itemId))
		true
	}

	/** The saved page's stations, which the table child is given. */
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		resetSelection(null)
	}

	override fun getStateSource(): Function3<Any?, Any?, Any?, Any?> {
		return this.resultDispatcher
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		// Every required view below is looked up by id, and a missing one throws
		// NullPointerException naming the resource, so a layout lacking any id fails here.
		val inflated: View = inflater.inflate(R.layout.fragment_epg, container, false)
		val fragmentContainer: LinearLayout? = ViewBindings.findChildViewById(inflated, R.id.fragment_container)
		if (fragmentContainer == null) {
			val missingId: String = inflated.getResources().getResourceName(R.id.fragment_container)
			throw NullPointerException("Missing required view with ID: " + missingId)
		}

		var control1: ImageButton? = ViewBindings.findChildViewById(inflated, R.id.control1)
		if (control1 == null) {
			val missingId: String = inflated.getResources().getResourceName(R.id.control1)
			throw NullPointerException("Missing required view with ID: " + missingId)
		}

		var control2: ImageButton? = ViewBindings.findChildViewById(inflated, R.id.control2)
		if (control2 == null) {
			val missingId: String = inflated.getResources().getResourceName(R.id.control2)
			throw NullPointerException("Missing required view with ID: " + missingId)
		}

		var control3: ImageButton? = ViewBindings.findChildViewById(inflated, R.id.control3)
		if (control3 == null) {
			val missingId: String = inflated.getResources().getResourceName(R.id.control3)
			throw NullPointerException("Missing required view with ID: " + missingId)
		}

		var control4: ImageButton? = ViewBindings.findChildViewById(inflated, R.id.control4)
		if (control4 == null) {
			val missingId: String = inflated.getResources().getResourceName(R.id.control4)
			throw NullPointerException("Missing required view with ID: " + missingId)
		}

		var control5: ImageButton? = ViewBindings.findChildViewById(inflated, R.id.control5)
		if (control5 == null) {
			val missingId: String = inflated.getResources().getResourceName(R.id.control5)
			throw NullPointerException("Missing required view with ID: " + missingId)
		}

		var control6: ImageButton? = ViewBindings.findChildViewById(inflated, R.id.control6)
		if (control6 == null) {
			val missingId: String = inflated.getResources().getResourceName(R.id.control6)
			throw NullPointerException("Missing required view with ID: " + missingId)
		}

		var control7: ImageButton? = ViewBindings.findChildViewById(inflated, R.id.control7)
		if (control7 == null) {
			val missingId: String = inflated.getResources().getResourceName(R.id.control7)
			throw NullPointerException("Missing required view with ID: " + missingId)
		}

		var menu1Stations: LinearLayout? = ViewBindings.findChildViewById(inflated, R.id.menu1_stations)
		if (menu1Stations == null) {
			val missingId: String = inflated.getResources().getResourceName(R.id.menu1_stations)
			throw NullPointerException("Missing required view with ID: " + missingId)
		}

		var menu2Datetime: LinearLayout? = ViewBindings.findChildViewById(inflated, R.id.menu2_datetime)
		if (menu2Datetime == null) {
			val missingId: String = inflated.getResources().getResourceName(R.id.menu2_datetime)
			throw NullPointerException("Missing required view with ID: " + missingId)
		}

		var container1: LinearLayout? = ViewBindings.findChildViewById(inflated, R.id.container1)
		if (container1 == null) {
			val missingId: String = inflated.getResources().getResourceName(R.id.container1)
			throw NullPointerException("Missing required view with ID: " + missingId)
		}

		var menu4: LinearLayout? = ViewBindings.findChildViewById(inflated, R.id.menu4)
		if (menu4 == null) {
			val missingId: String = inflated.getResources().getResourceName(R.id.menu4)
			throw NullPointerException("Missing required view with ID: " + missingId)
		}

		var headerLine1: TextView? = ViewBindings.findChildViewById(inflated, R.id.header_line1)
		if (headerLine1 == null) {
			val missingId: String = inflated.getResources().getResourceName(R.id.header_line1)
			throw NullPointerException("Missing required view with ID: " + missingId)
		}

		var headerLine2: TextView? = ViewBindings.findChildViewById(inflated, R.id.header_line2)
		if (headerLine2 == null) {
			val missingId: String = inflated.getResources().getResourceName(R.id.header_line2)
			throw NullPointerException("Missing required view with ID: " + missingId)
		}

		// The root is cast to FrameLayout, so a layout with another root type throws
		// ClassCastException.
		val fragmentBinding = FragmentEpgBinding(inflated as FrameLayout, fragmentContainer,
				control1, control2, control3, control4, control5, control6, control7,
				menu1Stations, menu2Datetime, container1, headerLine1, headerLine2)
		this.binding = fragmentBinding

		// Initialize data

		val scale: Int = AppSettings.saveData.getInt("scale")
		// Selection starts empty and is set again only if the param_path branch below finds an
		// event.
		selectStation(null)
		val args: Bundle? = getArguments()
		// Without arguments the table gets week_count 0, a null week tag, column 0 and target_time
		// 0.
		var weekCount = 0
		var tag: String? = null
		var initialColumn = 0
		var targetTime: Long = 0

		if (args != null) {
			// getLong yields 0 when the key is absent; setting the Tokyo zone changes no instant,
			// so targetTime equals this value.
			val time: Long = args.getLong("param_time")
			val cal: Calendar? = Calendar.getInstance()
			val date = Date(time)
			cal!!.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"))
			cal.setTime(date)
			targetTime = cal.getTimeInMillis()
			// A time before the current business-day start reported by JstDate makes week_count
			// -1.
			if (cal.getTimeInMillis() < JstDate.getBusinessDayStartMillis()) weekCount = -1
			tag = args.getString("param_tag")
			val timeTable: String? = args.getString("param_path")

			// Only parts[0] and parts[1] are read; a value without a colon throws at parts[1], and
			// digits not matching the pattern make parse throw.
			if (timeTable != null) {
				// Format: "<service tag>:<yyyyMMddHHmm>"
				val parts = timeTable.split(":")
				val serviceTag: String = parts[0]
				val timeStr: String = parts[1]

				// The digits are read as Tokyo wall-clock time, with Locale.US fixing the digit
				// format.
				val sdf = SimpleDateFormat("yyyyMMddHHmm", Locale.US)
				sdf.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"))
				val jst = JstDate(sdf.parse(timeStr)!!.time)

				val programs = EpgCache.loadProgramsSynchronized(serviceTag, jst)
				var nowEvent: EpgEventInfo? = null

				if (programs != null) {
					val currentTime: Long = jst.calendar.getTimeInMillis()
					// The first program whose isNowBroadcasting is positive at the parsed time is
					// taken; if none is, a placeholder for that service and time is built, and if
					// the cache returns null no event is chosen.
					nowEvent = programs.asSequence()
						.firstOrNull { e -> e.isNowBroadcasting(currentTime) > 0 }

					if (nowEvent == null) {
						nowEvent = EpgCache.createPlaceholderProgram(serviceTag, jst)
					}
				}

				// A found event replaces targetTime with its dateObject time and sets the column
				// to its tag's index in stationOrder.tags, which is -1 if the tag is absent.
				if (nowEvent != null) {
					selectStation(nowEvent.service_tag)
					targetTime = nowEvent.dateObject.calendar.getTimeInMillis()
					initialColumn = stationOrder.tags.indexOf(nowEvent.service_tag)
				}
			}
		}

		// Set up child fragment

		val transaction = childFragmentManager.beginTransaction()
		val home: StationOrder = stationOrder
		val tableFragment = FragmentEpgTableChild()
		val tableBundle = Bundle()
		tableBundle.putString("page", home.toJson())
		tableBundle.putInt("scale", scale)
		tableBundle.putString("week_tag", tag)
		tableBundle.putInt("week_count", weekCount)
		tableBundle.putLong("target_time", targetTime)
		tableBundle.putInt("initial_column", initialColumn)
		tableFragment.setArguments(tableBundle)
		transaction.replace(R.id.fragment_container, tableFragment)
		// The commit is scheduled rather than run at once, so the callback assigned next is in
		// place before the child's lifecycle starts.
		transaction.commitAllowingStateLoss()
		tableFragment.callback = this

		// Register event listeners

		val home1OnClickListener = EpgClickListener(this, 0)
		val menu1Stations1 = fragmentBinding.headerLine1
		menu1Stations1.setOnClickListener(home1OnClickListener)
		menu1Stations1.setOnLongClickListener(ButtonLongClickListener(1, this))

		val calendarOnClickListener = EpgClickListener(this, 1)
		fragmentBinding.headerLine2.setOnClickListener(calendarOnClickListener)

		val reservationsOnClickListener = EpgClickListener(this, 2)
		fragmentBinding.control6.setOnClickListener(reservationsOnClickListener)

		val favoritesOnClickListener = EpgClickListener(this, 3)
		fragmentBinding.control3.setOnClickListener(favoritesOnClickListener)

		val menu = EpgClickListener(this, 4)
		fragmentBinding.control7.setOnClickListener(menu)

		val overflow = EpgClickListener(this, 5)
		fragmentBinding.control4.setOnClickListener(overflow)

		// control5 alone uses ViewClickHandler, which is given the binding as well.
		val hiddenProgramsOnClickListener = ViewClickHandler(this, 2, fragmentBinding)
		fragmentBinding.control5.setOnClickListener(hiddenProgramsOnClickListener)

		val listenOnClickListener = EpgClickListener(this, 6)
		fragmentBinding.control2.setOnClickListener(listenOnClickListener)

		val recordingsOnClickListener = EpgClickListener(this, 7)
		fragmentBinding.control1.setOnClickListener(recordingsOnClickListener)

		// Configure layout

		val isLandscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
		// In portrait with isFromTopLevel() true, the control container is pinned to the bottom at
		// full width (-1, MATCH_PARENT) and wrapped height (-2, WRAP_CONTENT), and the timetable
		// loses its top margin.
		if (!isLandscape && isFromTopLevel()) {
			val lp = FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM)
			fragmentBinding.container1.setLayoutParams(lp)

			// getDimension returns pixels as a float; toInt drops the fraction.
			val b_dip = resources.getDimension(R.dimen.fragment_epg_table_module_margin_bottom).toInt()
			val action = fragmentBinding.containerTimetable
			val lp_ = action.getLayoutParams() as ViewGroup.MarginLayoutParams
			lp_.topMargin = 0
			lp_.bottomMargin = b_dip
			action.setLayoutParams(lp_)
		}

		return fragmentBinding.root
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// After this, updateHeader returns without touching views.
		this.binding = null
	}

	override fun refresh() {
		// Intentionally empty
	}

	fun openChildDate() {
		// Does nothing if no table child exists or the child has no currentDate; otherwise that
		// date's string seeds the dialog.
		val c = findTableChild() ?: return
		val jstDate = c.currentDate ?: return
		val date = jstDate.toString()
		// The second parameter keeps its default value
		val dialog = DateFragmentFactory.newInstance(DateSelectDialog.Companion, date, false, PremiumUtils.isPremiumTimeFree(), 2)
		navigateToChildFragment(dialog, null)
	}

	/**
	 * Searches the parent manager's fragments first, then this fragment's child manager, where
	 * onCreateView adds the table. It returns the first FragmentEpgTableChild found, or null if
	 * this fragment is not added or no child exists.
	 */
	fun findTableChild(): FragmentEpgTableChild? {
		var epgTableChild: FragmentEpgTableChild? = null
		if (isAdded) {
			for (candidate in parentFragmentManager.fragments) {
				if (candidate is FragmentEpgTableChild) {
					epgTableChild = candidate
					break
				}
			}
		}
		if (epgTableChild == null && isAdded) {
			for (candidate in childFragmentManager.fragments) {
				if (candidate is FragmentEpgTableChild) {
					return candidate
				}
			}
		}
		return epgTableChild
	}

	fun updateHeader(dateTime: JstDate, pageText: String, type: FragmentEpgTableChild.ButtonType, isWeekTag: Boolean) {
		val hb = binding ?: return

		// With a week tag, a time at or after business-day start gets the this-week label.
		// Otherwise whole weeks elapsed are counted by integer division: 10 days back gives
		// 864000000/604800000 = 1, the last-week label, and 20 days gives 2, shown as "2週前". A gap
		// under one week gives 0, shown as "0週前".
		val line1Text = if (isWeekTag) {
			val now = JstDate.getBusinessDayStartMillis()
			if (dateTime.calendar.timeInMillis >= now) {
				"今週"
			} else {
				// 604800000 ms = one week
				val weeksAgo = (now - dateTime.calendar.timeInMillis) / 604800000L
				if (weeksAgo == 1L) "先週" else weeksAgo.toString() + "週前"
			}
		} else {
			// Landscape uses three short lines (month, day, short weekday); portrait uses
			// month/day over the full weekday name.
			val dateFmt = if (this.resources.configuration.orientation
				== Configuration.ORIENTATION_LANDSCAPE
			) "MM\n/dd\n(E)" else "MM/dd\nEEEE"
			dateTime.format(dateFmt)
		}

		hb.headerLine1.setText(line1Text)
		hb.headerLine2.setText(pageText)

		val b = binding
		if (b != null) {
			// control1 shows only when lastOrNull is null (an empty pageStack or a null last
			// entry) and type's ordinal is 0. Ordinals 1 and 2 hide it, and any other ordinal
			// throws; control2 always takes the opposite visibility.
			val showControl1 = if (FragmentEpgBase.pageStack.lastOrNull() == null) {
				when (type.ordinal) {
					0 -> true
					1, 2 -> false
					else -> throw NoWhenBranchMatchedException()
				}
			} else {
				false
			}

			b.control1.setVisibility(ViewUtils.visibilityOf(showControl1))
			b.control2.setVisibility(ViewUtils.visibilityOf(!showControl1))

			val child = findTableChild()
			// Exactly one menu is visible: the station menu when there is no child or
			// selectedIndex is negative, the date-time menu when selectedIndex is zero or more.
			val hasIndex = child != null && child.selectedIndex >= 0
			b.menu1Stations.setVisibility(ViewUtils.visibilityOf(!hasIndex))
			b.menu2Datetime.setVisibility(ViewUtils.visibilityOf(hasIndex))
		}
	}
}

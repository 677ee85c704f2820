/*
 * A floating media controller fragment that shows either a mini or a full panel over its parent
 * and keeps that panel inside the parent's bounds. onCreateView binds the layout, attaches the
 * touch listener to both panels and calls setupControllerViews, which cross-fades the active panel
 * in, positions it and registers a global-layout listener. onViewCreated then records the parent
 * size, caps the panel widths and applies stored margins. update() turns a state Bundle (the
 * fragment arguments first, then a synthetic "Resume" bundle on later resumes) into texts, button
 * images and visibility, and calls applyPlayerType to switch button groups when the player type
 * changes. Panel positions live in ControllerPosition, which has a Gson TypeToken for
 * deserialising.
 */
package jp.gr.java_conf.dbit.controller

import app.ui2.AppSettings
import app.ui2.EpgRecordCache
import app.ui2.EpgCache

import databinding.ControllerFloatLayoutBinding

import app.radio.JstDate
import app.layout.LayoutListener

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.Point
import android.os.Bundle
import android.support.v4.media.session.MediaControllerCompat
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

import jp.gr.java_conf.dbit.common.MaxWidthFrameLayout
import jp.gr.java_conf.dbit.controller.FragmentControllerBase.PlayerType
import jp.gr.java_conf.dbit.radioprogramguide2.R
import jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment
import jp.gr.java_conf.dbit.struct.EpgEventInfo
import jp.gr.java_conf.dbit.struct.RadioStationInfo

/**
 * [FragmentControllerBase]の浮遊型コントローラー派生クラス。
 */
class FragmentControllerFloat : FragmentControllerBase() {

	/**
	 * Null until onCreateView binds the layout and again after the view is gone; every method that
	 * touches views returns early when it is null.
	 */
	var binding:ControllerFloatLayoutBinding?=null
	
	
	/**
	 * Created in onCreate, so it exists before setupControllerViews registers it from onCreateView
	 * and before onDestroyView removes it.
	 */
	lateinit var globalLayoutListener:ViewTreeObserver.OnGlobalLayoutListener
	@JvmField
	var lastTouchX=0
	@JvmField
	var lastTouchY=0
	@JvmField
	var dragging=false
	@JvmField
	var controllerView:View?=null
	/**
	 * Display density, used to turn 360 dp into pixels in onViewCreated; at density 2.0 the panel
	 * width cap is 720 px.
	 */
	var controllerScale=1f
	/**
	 * Placeholder size until onViewCreated reads the parent's size; it stays 1024 if the parent is
	 * not a ViewGroup.
	 */
	var viewWidth: Int = 1024
	var viewHeight: Int = 1024
	val controllerPositionLazy = lazy { ControllerPosition() }
	val controllerPosition: ControllerPosition get() = controllerPositionLazy.value
	@JvmField
	var controllerType = ControllerType.MINI
	
	enum class ControllerType {
		MINI, FULL
	}

	/**
	 * Stored positions for each panel type; an x below 0 marks a position as unset, and
	 * getControllerPoint treats it that way.
	 */
	class ControllerPosition {
		companion object {
			@JvmField
			val type: Type = object : TypeToken<ControllerPosition>() {}.type
		}

		var type = ControllerType.MINI
		var mini = Point(-1, -1)
		var full = Point(-1, -1)
		
		fun toJson(): String =
			AppSettings.defaultClient.toJson(this)
	}

	// 以上、フィールド変数

	fun getControllerLayout(tp: ControllerType?): MaxWidthFrameLayout? =
		when (tp ?: controllerType) {
			// A null argument falls back to the current controllerType; FULL selects
			// controllerFull, and the result is null once the binding is gone.
			ControllerType.MINI -> binding?.controllerMini
			else -> binding?.controllerFull
		}

	/**
	 * Copies the stored or default point straight into the margins without clamping;
	 * placeMiniController is the path that clamps to the view size.
	 */
	fun applyControllerMargins(tp: ControllerType) {
		// コントローラのあるべき位置(マージン)を設定
		val point=getControllerPoint(tp)
		val v=getControllerLayout(tp) ?: return
		val lp = v.layoutParams as ViewGroup.MarginLayoutParams
		lp.leftMargin = point.x
		lp.topMargin = point.y
		v.layoutParams = lp
	}

	/**
	 * 操作ボタンのビューセットアップ処理
	 */
	fun setupControllerViews() {
		val vg = binding ?: return
		val vToShow: View
		val vToHide: View
		// Only one panel stays visible; the other fades out and ends INVISIBLE, so it keeps its
		// layout slot.
		if (controllerType == ControllerType.MINI) {
			vToShow = vg.controllerMini
			vToHide = vg.controllerFull
		} else {
			vToShow = vg.controllerFull
			vToHide = vg.controllerMini
		}
		crossFadeViews(vToShow, vToHide)
		// A null type means the current type, so this places whichever panel is now active.
		val point = getControllerPoint(null)
		placeMiniController(point.x, point.y)
		// Added on each call; onDestroyView removes it from the same layoutContainer observer.
		vg.layoutContainer.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
	}
	
	/**
	 * Clamps so the panel stays fully inside viewWidth×viewHeight: with viewWidth 1080, a
	 * 720-px-wide panel and x=500, the upper bound is 360, so nx=360.
	 */
	fun placeMiniController(x: Int, y: Int) {
		// 画面内に収まるよう位置を制限して現在のコントローラーを配置する
		val vg = getControllerLayout(null) ?: return
		// Before layout the width is 0, so the clamp range is the whole view; a panel wider than
		// the view is capped, which makes the upper bound 0.
		val cw = vg.width.coerceAtMost(viewWidth)
		val ch = vg.height.coerceAtMost(viewHeight)
		val nx = x.coerceIn(0, (viewWidth - cw).coerceAtLeast(0))
		val ny = y.coerceIn(0, (viewHeight - ch).coerceAtLeast(0))
		BaseProgramFragment.logDebug("MINI CONTROLLER:$nx $ny")
		val lp = vg.layoutParams as ViewGroup.MarginLayoutParams
		lp.leftMargin = nx
		lp.topMargin = ny
		vg.layoutParams = lp
	}

	override fun onCreate(savedInstanceState:Bundle?){
		super.onCreate(savedInstanceState)
		controllerScale = resources.displayMetrics.density
		// The layout's width and height are 0 until it is laid out, so placement is clamped once it
		// is measured (the listener removes itself: placing it lays it out again).
		globalLayoutListener = LayoutListener(0, this)
	}

	override fun onCreateView(inflater:LayoutInflater, container:ViewGroup?, savedInstanceState:Bundle?):View{
		// Throws if the fragment is not attached, before any inflation happens.
		requireContext()
		val view=inflater.inflate(R.layout.controller_float_layout, container, false)
		binding=ControllerFloatLayoutBinding.bind(view)
		val vg=binding ?: return view // 安全装置
		// The arguments are held until onResume, which applies them once and then clears them.
		pendingState=arguments
		initViews()
		// Creates the lazy GestureDetector here, while the activity is attached.
		val gestureDetector: GestureDetector =gestureDetectorLazy.value
		vg.controllerMini.setOnTouchListener(touchListener)
		vg.controllerFull.setOnTouchListener(touchListener)
		setupControllerViews()
		// コントローラーボタンの設定に応じてビジブル制御
		val optionEnabled=AppSettings.saveData.getBoolean("controller_option_button")
		// Relies on bindingImageButtonControllerOption having been assigned by this point
		// (bindViews sets it); otherwise the !! throws.
		bindingImageButtonControllerOption!!.visibility=FragmentControllerBase.toVisibility(optionEnabled)
		return view
	}

	override fun onDestroy() {
		super.onDestroy()
		activity?.let{ MediaControllerCompat.getMediaController(it)}?.unregisterCallback(controllerCallback)
		
	}
	
	override fun onDestroyView() {
		super.onDestroyView()
		val vg=binding ?: return
		vg.layoutContainer.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
	}

	override fun onPause() {
		super.onPause()
		// Stops position polling and detaches the handler target before disconnecting, so no
		// updater runs against a paused fragment.
		handler.removeCallbacks(positionUpdater)
		handler.target = null
		mediaBrowser.disconnect()
	}

	override fun onResume() {
		super.onResume()
		// 実体が無ければ処理しない
		if(context==null)return
		// 状態を更新
		pendingState.let{
			if(it!=null){
				update(it)
				pendingState=null
			}else{
				// With no pending arguments, a synthetic state of "Resume" is sent; update treats
				// that as playing, clears every text and shows the play image.
				val fakeBundle=Bundle()
					fakeBundle.putInt("notification_id", 0)
					fakeBundle.putString("state", "Resume")
			update(fakeBundle)
			}
		}
		mediaBrowser.connect()
		startPositionUpdates()
	}

	override fun onViewCreated(view:View, savedInstanceState:Bundle?){
		super.onViewCreated(view, savedInstanceState)
		// 親ビューのサイズ
		val srcView = view.parent as? ViewGroup ?: return
		viewWidth = srcView.width
		viewHeight = srcView.height
		BaseProgramFragment.logDebug("画面サイズ $viewWidth $viewHeight")

		val lp=view.layoutParams
		// The fragment's own view is sized to twice the parent in each direction.
		lp.width=viewWidth*2
		lp.height=viewHeight*2
		view.layoutParams = lp
		// 360 dp converted to pixels, then capped at the parent width so a panel never exceeds the
		// screen.
		val r_w = (360 * this.controllerScale).toInt()
		binding?.let{ vg ->
			val max_w = r_w.coerceAtMost(viewWidth)
			(vg.controllerMini as? MaxWidthFrameLayout)?.setMaxWidth(max_w)
		}
		binding?.let{ vg ->
			val max_w = r_w.coerceAtMost(viewWidth)
			(vg.controllerFull as? MaxWidthFrameLayout)?.setMaxWidth(max_w)
		}
		// Applies margins for both panels, so switching types shows the other panel at its own
		// stored point.
		applyControllerMargins(ControllerType.MINI)
		applyControllerMargins(ControllerType.FULL)
	}

	override fun refresh(){
	    refreshControls()
	}

	override fun bindViews(){
		val vg = binding ?: return
		bindingSeekBarProgress=vg.seekBarProgress
		bindingTextViewPosition=vg.textViewPosition
		bindingImageButtonPlay=vg.imageButtonPlay
		bindingImageButtonPlaypause=vg.imageButtonPlaypause
		bindingImageButtonTrackPrev=vg.imageButtonTrackPrev
		bindingImageButtonTrackNext = vg.imageButtonTrackNext
		bindingImageButtonFastRewind = vg.imageButtonFastRewind
		bindingImageButtonFastForward = vg.imageButtonFastForward
		bindingImageButtonRecording = vg.imageButtonRecording
		bindingTextViewTitle = vg.textViewTitle
		bindingTextViewStation = vg.textViewStation
		bindingTextViewPosition=vg.textViewPosition
		bindingTextViewStartPosition = vg.textViewStartPosition
		bindingImageButtonControllerOption = vg.imageButtonControllerOption
		bindingLayoutSpeed = vg.layoutSpeed
		bindingLayoutSkip = vg.layoutSkip
		bindingLayoutMediaButton = vg.layoutMediaButton
	}

	override fun update(state: Bundle?) {
		BaseProgramFragment.logDebug("update:$state")
		// A null state is logged and ignored.
		state ?: return
		val vg = binding ?: return
		val s = state.getString("state") ?: ""
		val playing = s == "Resume"
		val imgPlay = vg.imageButtonPlaypause
		val imgPlay2 = vg.imageButtonPlay
		val title = vg.textViewMessageMini
		val program = vg.textViewTitleMini
		val program2 = vg.textViewStationMini
		val service = vg.textViewSleep
		val timeInfo = vg.textViewMessage
		val station = vg.textViewTitle
		val date = vg.textViewProgramDate
		val station2 = vg.textViewStation
		if (playing) {
			station2.text=""
			date.text=""
			station.text=""
			timeInfo.text=""
			service.text=""
			program2.text=""
			program.text=""
			title.text=""
			imgPlay2.setImageDrawable(drawablePlay)
			imgPlay.setImageDrawable(drawablePlay)
			return
		}
		// Any state other than "Stopped" (including "Stopping") shows the pause image.
		val core = s != "Stopped"
		val message = state.getString("message")
		// パスで判別した後にtaskで補完する
		var path = state.getString("epgPath")
		// epgPath wins over path; both missing gives an empty path.
		if (path == null) path = state.getString("path") ?: ""
		val task = state.getString("task")
		BaseProgramFragment.logDebug("update:state=$s playing=$core path=$path")
		// The path is tried first and the task second, with Live as the final default.
		var playerType = FragmentControllerBase.playerTypeOfPath(path) ?: FragmentControllerBase.playerTypeOfTask(task)
		if(playerType==null) playerType=PlayerType.Live
		// Once a type is active, stop messages that belong to a different player type are dropped,
		// so they cannot blank the current display.
		if(currentPlayerType!= PlayerType.None && currentPlayerType!=playerType && (s=="Stopping"||s=="Stopped"))
			return
		notificationId = state.getInt("notification_id")
		applyPlayerType(playerType!!)
		// Branches on the enum's ordinal position; for ordinal 1, if nothing is cached, a bare
		// EpgEventInfo is built with the station name looked up from the path.
		val info = when (playerType.ordinal) {
			1 -> EpgCache.getCurrentOrPlaceholder(path, JstDate()) ?: EpgEventInfo(path).also{
					it.service_name=RadioStationInfo.getStationInfo(path).name
			}
			2 -> AppSettings.saveData.loadEpg(path)
			3 -> EpgRecordCache.getEpgEvent(path)
			else -> EpgCache.getCurrentProgram(path, JstDate())
		}
		// A missing info yields empty strings, so both panels show blanks rather than stale text.
		val epgProgramName: String =info?.fileDisplayName ?: ""
		val epgStationName: String = info?.service_name ?: ""
		// ステーション名
		station2.text=epgStationName
		// 番組日時
		val epgTime=info?.programDate ?: ""
		date.text=epgTime
		// 番組名
		station.text = epgProgramName
		// メッセージ
		title.text = message
		// ステーション名
		program2.text = epgStationName
		// 番組名
		program.text = epgProgramName
		// メッセージ
		timeInfo.text = message
		// スリープタイマーメッセージ
		val sleepTimer = state.getString("sleep") ?: ""
		service.text = sleepTimer
		// ボタン画像の設定
		val drawable= if (core) drawablePause else drawablePlay
		imgPlay2.setImageDrawable(drawable)
		BaseProgramFragment.logDebug("ボタン設定:update():playing=$core")
		imgPlay.setImageDrawable(drawable)
		// 録音状態の設定
		if(playerType== PlayerType.Live) {
			val img = if (state.getBoolean("recording")) {
				drawableRecording // 録音中アイコン
			} else {
				drawableRecord // 未録音アイコン
			}
			vg.imageButtonRecording.setImageDrawable(img)
		}
		// プレイリスト制御
		playlistMode = state.getBoolean("playlist_mode", false)
		// INVISIBLE rather than GONE, so the playlist area keeps its space.
		vg.layoutPlaylist.visibility = if (playlistMode) View.VISIBLE else View.INVISIBLE
		// スリープタイマー
		sleepTimerActive = sleepTimer.isNotEmpty()

		// スキップ・スピード表示の制御
		updateSkipLayout(bindingLayoutSkip, false, null)
		updateSpeedLayout(bindingLayoutSpeed, false, null)
	}

	/**
	 * Returns early when the type is unchanged, so repeated updates do not redo visibility or
	 * settings.
	 */
	override fun applyPlayerType(playerType:PlayerType){
		val vg = binding ?: return
		// 状態が変化しなければ処理しない
		if (playerType== currentPlayerType)
			return
		// 状態を記録
		currentPlayerType = playerType
		typeSetting= FragmentControllerBase.settingOf(currentPlayerType)
		typeSubSetting=FragmentControllerBase.subSettingOf(currentPlayerType)
		// 再生種別ごとの表示切替
		vg.layoutLiveButtons.visibility=FragmentControllerBase.toVisibility(currentPlayerType==PlayerType.Live)
		vg.layoutTimeFreeButtons.visibility=FragmentControllerBase.toVisibility(currentPlayerType==PlayerType.TimeFree)
		vg.layoutMediaButtons.visibility=FragmentControllerBase.toVisibility(currentPlayerType==PlayerType.Media)
		vg.layoutLiveInfo.visibility=FragmentControllerBase.toVisibility(currentPlayerType==PlayerType.Live)
		vg.layoutTimeFreeInfo.visibility=FragmentControllerBase.toVisibility(currentPlayerType==PlayerType.TimeFree)
		vg.layoutMediaInfo.visibility=FragmentControllerBase.toVisibility(currentPlayerType==PlayerType.Media)
		// ライブ以外でシークバー関連を表示
		val skip_visible=currentPlayerType!=PlayerType.Live
		vg.seekBarProgress.visibility=FragmentControllerBase.toVisibility(skip_visible)
		vg.layoutSeekInfo.visibility=FragmentControllerBase.toVisibility(skip_visible)
		vg.layoutSeekControls.visibility=FragmentControllerBase.toVisibility(skip_visible)
		updateButtons()
	}


	/**
	 * コントローラの表示位置を取得する。
	 */
	fun getControllerPoint(tp:ControllerType?):Point{
		// An unset MINI position centres the panel, for example (540, 960) in a 1080×1920 view; an
		// unset FULL position reuses the stored mini point as it is.
		val tp=tp ?: controllerType
		val point=when(tp){
			ControllerType.MINI->{
				if(controllerPosition.mini.x<0){
					Point(viewWidth / 2, viewHeight / 2)
				}else{
					controllerPosition.mini
				}
			}
			ControllerType.FULL->{
				if(controllerPosition.full.x<0){
					controllerPosition.mini
				}else{
					controllerPosition.full
				}
			}
		}
		BaseProgramFragment.logDebug("getControllerPoint:${point.x}, ${point.y} $controllerType")
		return point
	}

	//---

	@JvmField
	val gestureDetectorLazy = lazy {
		GestureDetector(
			activity,
			FloatGestureListener(this))
	}

	/**
	 * A single listener instance is shared by both panels and takes the fragment as its argument.
	 */
	val touchListener = FloatTouchListener(this)

	//---

	/**
	 * ViewFlipper のフリップではなく[android.view.View.setVisibility]で直接目標を操作して
	 * フェードしながら遷移する機能
	 */
	companion object {
		// Fades over 200 ms; a view that is already visible is not reset, and a view that is not
		// visible is not faded out again.
		fun crossFadeViews(vToShow: View, vToHide: View) {
			if(vToShow.visibility!=View.VISIBLE) {
				vToShow.alpha=0f
				vToShow.visibility=View.VISIBLE
				vToShow.animate()
					.alpha(1f)
					.setDuration(200)
					.setListener(null)
			}
			if(vToHide.visibility==View.VISIBLE) {
				vToHide.animate()
					.alpha(0f)
					.setDuration(200)
					.setListener(object : AnimatorListenerAdapter() {
						// Hiding only after the fade ends keeps the fade-out visible; INVISIBLE
						// still keeps the layout slot.
						override fun onAnimationEnd(animation: Animator) {
							vToHide.visibility=View.INVISIBLE
						}
					})
			}
		}
	}
}

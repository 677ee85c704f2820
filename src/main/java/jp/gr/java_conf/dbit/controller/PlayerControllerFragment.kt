/*
 * Hosts the media player's controller panel, a strip of stacked sections that the user drags up or
 * down and that settles at fixed heights. Playback state arrives as Bundles through update(),
 * which picks a player type from the path or task, shows the matching layout group and fills
 * station, title and button icons. Touch events go to a GestureDetector: onDown records the start
 * point, onScroll resizes the panel live, and the up or cancel branch of onTouch snaps to the
 * nearest height and saves that index. Snap heights are cumulative section heights built by
 * computeSnapPoints, and every height change also updates the row margins and the collapsed view's
 * fade through updateLayoutMargins.
 */
package jp.gr.java_conf.dbit.controller

import databinding.PlayerControllerBinding
import app.layout.ClickHandler
import app.layout.OwnerLayoutListener
import app.radio.HeightAnimation
import app.radio.JstDate
import app.scheduling.MultiActionListener
import app.ui2.EpgCache
import app.ui2.EpgRecordCache
import app.ui2.AppSettings
import android.os.Bundle
import android.support.v4.media.session.MediaControllerCompat
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment
import jp.gr.java_conf.dbit.radioprogramguide2.R
import jp.gr.java_conf.dbit.struct.EpgEventInfo
import jp.gr.java_conf.dbit.struct.RadioStationInfo
import kotlin.math.max
import kotlin.math.min

class PlayerControllerFragment : FragmentControllerBase(), View.OnTouchListener, GestureDetector.OnGestureListener {

    /**
     * Holds the inflated views between onCreateView and onDestroyView; null outside that window,
     * so most methods return early when it is missing.
     */
    var binding: PlayerControllerBinding? = null
    /**
     * Panel height in pixels used as the drag baseline; onScroll adds the finger offset to it, and
     * it is only rewritten on release, by animateTo or by computeSnapPoints.
     */
    var currentHeight: Int = 0
    /**
     * Screen Y of the last down event, compared with later scroll events.
     */
    var touchStartY: Int = 0
    lateinit var gestureDetector: GestureDetector
    var panelView: View? = null
    var heightAnimation: HeightAnimation? = null
    lateinit var globalLayoutListener: OwnerLayoutListener
    lateinit var globalLayoutListener2: OwnerLayoutListener
    /**
     * Display density read in onCreate, used to turn the dp margin constants in
     * updateLayoutMargins into pixels.
     */
    var density = 1.0f
    // Snap index applied after the next layout pass; 0 means nothing is pending.
    var pendingTarget = 0

    /**
     * Ascending, cumulative heights of the four sections; index 0 is the smallest resting height
     * and the last entry is fully expanded.
     */
    val snapHeights: MutableList<Int> = ArrayList()
    /**
     * Index into snapHeights for the resting position; restored from and saved to the
     * "controller_position" preference, so it must stay within 0..3.
     */
    var selectedIndex = 2 // コントローラーの表示状態
    /**
     * Length of each snap animation in milliseconds.
     */
    val animationDuration: Long = 100L


    companion object {

    }

    override fun onDestroy() {
        super.onDestroy()

        // セッション操作用
        activity?.let { ctx ->
            val mediaController = MediaControllerCompat.getMediaController(ctx)
            // Detaches controllerCallback from the activity's session controller, if the fragment
            // still has an activity and a controller exists.
            mediaController?.unregisterCallback(controllerCallback)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 拡大縮小比率を取得
        density = resources.displayMetrics.density
        // Two separate layout listeners: the first is added when the view is created, the second
        // each time applyPlayerType changes the visible groups; both are removed in onDestroyView.
        globalLayoutListener = OwnerLayoutListener(this, 0)
        globalLayoutListener2 = OwnerLayoutListener(this, 1)

        // コントローラー位置
        selectedIndex = AppSettings.getPrefInt(2, "controller_position")

    }


    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, state: Bundle?): View {
        requireContext()
        val mainView = inflater.inflate(R.layout.player_controller, group, false)

        // 必須の子ビューを取得し、見つからなければ例外とする
        fun <T : View> findRequired(id: Int): T =
            ViewBindings.findChildViewById<T>(mainView, id)
                ?: throw NullPointerException("Missing required view with ID: " + mainView.resources.getResourceName(id))

        // These lookups keep no reference; they only make onCreateView throw if the layout lacks
        // one of these views.
        findRequired<Button>(R.id.recording_start)
        findRequired<Button>(R.id.seek_back)
        findRequired<Button>(R.id.seek_forward)
        findRequired<Button>(R.id.live_prev)
        findRequired<Button>(R.id.live_next)
        findRequired<Button>(R.id.live_radio_start_stop)
        findRequired<Button>(R.id.live_edit)
        findRequired<CheckBox>(R.id.chk_mail)
        findRequired<CheckBox>(R.id.chk_tweet)
        findRequired<CheckBox>(R.id.chk_filter)
        findRequired<CheckBox>(R.id.chk_listen)

        val layout: LinearLayout = findRequired<LinearLayout>(R.id.live_play_controller)
        val layout1: LinearLayout = findRequired<LinearLayout>(R.id.live_play_controller2)
        val layout2: LinearLayout = findRequired<LinearLayout>(R.id.live_play_controller3)
        val layout3: LinearLayout = findRequired<LinearLayout>(R.id.live_recorder_layout)
        val layout4: LinearLayout = findRequired<LinearLayout>(R.id.live_recorder_ctrl)
        val button: ImageButton = findRequired<ImageButton>(R.id.play)
        val button1: ImageButton = findRequired<ImageButton>(R.id.prog_play)
        val button2: ImageButton = findRequired<ImageButton>(R.id.prog_rec)
        val button3: ImageButton = findRequired<ImageButton>(R.id.live_mail)
        val button4: ImageButton = findRequired<ImageButton>(R.id.live_filter)
        val button5: ImageButton = findRequired<ImageButton>(R.id.live_listen)
        val button6: ImageButton = findRequired<ImageButton>(R.id.live_disp_prog)
        val button7: ImageButton = findRequired<ImageButton>(R.id.track_prev)
        val layout5: LinearLayout = findRequired<LinearLayout>(R.id.media_title_group)
        val layout6: LinearLayout = findRequired<LinearLayout>(R.id.media_control_group)
        val layout7: LinearLayout = mainView as LinearLayout
        val layout8: LinearLayout = findRequired<LinearLayout>(R.id.time_free_rec_group)
        val layout9: LinearLayout = findRequired<LinearLayout>(R.id.time_free_rec_ctrl)
        findRequired<LinearLayout>(R.id.controller_spacer)
        val layout10: LinearLayout = findRequired<LinearLayout>(R.id.live_recorder_info_layout)
        val layout11: LinearLayout = findRequired<LinearLayout>(R.id.slider_container)
        val layout12: LinearLayout = findRequired<LinearLayout>(R.id.radio_station_group)
        val layout13: LinearLayout = findRequired<LinearLayout>(R.id.live_recorder_info_group)
        val layout14: LinearLayout = findRequired<LinearLayout>(R.id.prog_program_group)
        val progRecButton: SeekBar = findRequired<SeekBar>(R.id.progress_seek)
        val target: TextView = findRequired<TextView>(R.id.media_message)
        val thumbnail_image1: TextView = findRequired<TextView>(R.id.element_program_date)
        val thumbnail_image2: TextView = findRequired<TextView>(R.id.element_date)
        val text3: TextView = findRequired<TextView>(R.id.element_day_of_week)
        val date_picker: TextView = findRequired<TextView>(R.id.element_time)
        val live_program: TextView = findRequired<TextView>(R.id.live_program)
        val live_download: TextView = findRequired<TextView>(R.id.live_elapsed_time)
        val live_stop: TextView = findRequired<TextView>(R.id.live_recording)
        val layout_top: TextView = findRequired<TextView>(R.id.live_title)
        val layout_title: TextView = findRequired<TextView>(R.id.live_message)
        val layout_controller2: TextView = findRequired<TextView>(R.id.live_station)

        // Bindingで画面部品保持
        binding = PlayerControllerBinding(
            layout7,
            layout,
            layout1,
            layout2,
            layout3,
            layout4,
            button,
            button1,
            button2,
            button3,
            button4,
            button5,
            button6,
            button7,
            layout5,
            layout6,
            layout7,
            layout8,
            layout9,
            layout10,
            layout11,
            layout12,
            layout13,
            layout14,
            progRecButton,
            target,
            thumbnail_image1,
            thumbnail_image2,
            text3,
            date_picker,
            live_program,
            live_download,
            live_stop,
            layout_top,
            layout_title,
            layout_controller2
        )
        // Stashes the launch arguments; onResume feeds them to update() once and then clears them.
        pendingState = arguments

        // クリックリスナ登録
        initViews()
        button.setOnClickListener(ClickHandler(0, this))
        gestureDetector = GestureDetector(context, this)
        // Touches on the root go to onTouch, which handles release snapping itself and passes
        // every event on to the gesture detector.
        layout7.setOnTouchListener(this)
        val vto = layout7.viewTreeObserver
        // Registered after the views are built, so its callback sees measured section heights.
        vto.addOnGlobalLayoutListener(globalLayoutListener)
        return layout7
    }

    override fun onDestroyView() {
        super.onDestroyView()
        val b = binding?:return
        // Both listeners are removed, including the second one that applyPlayerType may have
        // added, before the binding is dropped.
        b.root.viewTreeObserver.let{
            it.removeOnGlobalLayoutListener(globalLayoutListener)
            it.removeOnGlobalLayoutListener(globalLayoutListener2)
        }
        binding = null
    }

    override fun onPause() {
        super.onPause()
        // Stops periodic position refreshes and clears the handler's target while paused; onResume
        // restarts them after reconnecting the browser.
        handler.removeCallbacks(positionUpdater)
        handler.target = null
        mediaBrowser.disconnect()
    }

    override fun onResume() {
        super.onResume()
        context ?: return
        // 再開時
        pendingState?.let{
            update(it)
            pendingState = null
        } ?:  run{
            val b = Bundle().apply {
                putInt("notification_id", 0)
                putString("state", "Resume")
            }
            update(b)
        }
        mediaBrowser.connect()

        startPositionUpdates()
    }

    override fun hidePanel() {
        super.hidePanel()
        // Collapses the panel to zero height directly, without animation and without changing
        // selectedIndex.
        setPanelHeight(0)
    }

    override fun closePanel() {
        hidePanel()
    }

    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        event ?: return false

        // On release, the panel settles at the snap height nearest its current height. Example:
        // snaps [120, 260, 400, 520] and height 300 give differences 180, 40, 100, 220, so index 1
        // wins; on a tie the lower index is kept because the comparison is strict.
        if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            // Without a panel there is nothing to snap, and the event is consumed before reaching
            // the gesture detector.
            val layoutParams = panelView?.layoutParams?: return true
            currentHeight = layoutParams.height

            // 移動すべきスナップ位置を計算
            var minDiff = 10000
            var targetIdx = -1
            for (i in snapHeights.indices) {
                val snap = snapHeights[i]
                val diff = Math.abs(snap - currentHeight)
                if (diff < minDiff) {
                    minDiff = diff
                    targetIdx = i
                }
            }
            selectedIndex = targetIdx
            animateTo(targetIdx)
            // Persists the chosen index so onCreate restores it next time.
            AppSettings.putPrefInt(selectedIndex, "controller_position")
        }
        val offset = IntArray(2)
        view?.getLocationOnScreen(offset)
        // Shifts the event in place by the view's on-screen top, so onDown and onScroll compare Y
        // values in screen coordinates.
        event.setLocation(event.x, event.y + offset[1])
        return gestureDetector.onTouchEvent(event)
    }

    override fun onDown(event: MotionEvent): Boolean {
        touchStartY = event.getY(0).toInt()
        // Returning true here makes onTouch return true for the down event, which keeps the
        // following move events arriving.
        return true
    }

    override fun onFling(event1: MotionEvent?, event2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        return false
    }

    override fun onLongPress(e: MotionEvent) {

    }

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        val touchY = (e2.getY(0)).toInt()
        // Positive when the finger moves up, so dragging up grows the panel.
        val diff = touchStartY - touchY
        // Example: baseline 260, start Y 900, current Y 850 gives 310; currentHeight itself is not
        // changed during the drag.
        var newHeight = currentHeight+ diff

        // Clamped to the smallest and largest snap heights, so the panel never drags beyond the
        // section stack.
        if (newHeight < snapHeights[0]) {
            newHeight = snapHeights[0]
        }
        if(newHeight> snapHeights.last()){
            newHeight = snapHeights.last()
        }

        // 高さを設定
        setPanelHeight(newHeight)

        // フェードイン、アウトを設定
        updateLayoutMargins(newHeight)

        panelView?.requestLayout()
        return false
    }

    override fun onShowPress(e: MotionEvent) {

    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        return false
    }

    override fun bindViews() {
        // Copies the binding's views into the base class fields that its shared playback code
        // works with.
        val b = binding?:return
        bindingSeekBarProgress = b.seekBarProgress
        bindingTextViewPosition = b.textViewPosition
        bindingImageButtonPlay = b.imageButtonPlay
        bindingImageButtonPlaypause = b.imageButtonPlaypause
        bindingImageButtonTrackPrev = b.imageButtonTrackPrev
        bindingImageButtonTrackNext = b.imageButtonTrackNext
        bindingImageButtonFastRewind = b.imageButtonFastRewind
        bindingImageButtonFastForward = b.imageButtonFastForward
        bindingImageButtonRecording = b.imageButtonRecording
        bindingTextViewTitle = b.textViewTitle
        bindingTextViewStation = b.textViewStation
        bindingTextViewPosition = b.textViewPosition
        bindingTextViewStartPosition = b.textViewStartPosition
        bindingImageButtonControllerOption = b.imageButtonControllerOption
        bindingLayoutSpeed = b.layoutSpeed
        bindingLayoutSkip = b.layoutSkip
        bindingLayoutMediaButton = b.layoutMediaButton
    }

    override fun update(data: Bundle?) {
        data ?: return
        val b = binding?:return
        var path: String? = null
        val state = data.getString("state") ?: ""
        // A "Resume" bundle only resets the display; no player type is chosen and the method stops
        // here.
        if (state == "Resume") {
            b.textViewStation.text = ""
            b.textViewDate.text = ""
            b.textViewTitle.text = ""
            b.textViewMessage.text = ""
            b.textViewSleep.text = ""
            b.imageButtonPlay.setImageDrawable(drawablePlay)
            b.imageButtonPlaypause.setImageDrawable(drawablePlay)
            return
        }
        // Any state other than "Stopped", including "Stopping", is shown as playing with the pause
        // icon.
        val playing = state != "Stopped"
        path = data.getString("epgPath")
        // An EPG path takes priority over the plain path; with neither, an empty string is used.
        if (path == null) {
            path = data.getString("path") ?: ""
        }
        val task: String? = data.getString("task")

        // パスからメディアタイプを取得、判断が不可能な場合はライブ放送とする。
        BaseProgramFragment.logDebug("update:state=" + state + " playing=" + playing + " path=" + path)
        // The type comes from the path first, then from the task, and defaults to Live when
        // neither identifies it.
        var type = FragmentControllerBase.playerTypeOfPath(path)
        if (type == null) {
            type = FragmentControllerBase.playerTypeOfTask(task)
            if (type == null) {
                type = FragmentControllerBase.PlayerType.Live
            }
        }
        // While another type is shown, stop notifications for a different type are ignored, so
        // they cannot switch or clear the current display.
        if (currentPlayerType != FragmentControllerBase.PlayerType.None && currentPlayerType != type) {
            if (state == "Stopping" || state == "Stopped") {
                return
            }
        }
        notificationId = data.getInt("notification_id")

        // Switches visible groups before filling texts, so the texts land in the layout that
        // matches the type.
        applyPlayerType(type)
        val epgEvent: EpgEventInfo? = when (type) {
            FragmentControllerBase.PlayerType.TimeFree -> {
                AppSettings.saveData.loadEpg(path)
            }
            FragmentControllerBase.PlayerType.Media -> {
                EpgRecordCache.getEpgEvent(
                    path
                )
            }
            // For live streams a missing program entry is replaced by a bare event for the path,
            // carrying only the station name.
            FragmentControllerBase.PlayerType.Live -> {
                val key = EpgCache.getCurrentOrPlaceholder(path, JstDate())
                if (key == null) {
                    EpgEventInfo(path).also {
                        it.service_name = RadioStationInfo.getStationInfo(path).name
                    }
                } else {
                    key
                }
            }
            else -> {
                EpgCache.getCurrentProgram(path, JstDate())
            }
        }
        b.textViewStation.text = epgEvent?.service_name ?: ""
        b.textViewDate.text = epgEvent?.programDate ?: ""
        b.textViewTitle.text = epgEvent?.fileDisplayName ?: ""
        b.textViewMessage.text = data.getString("message")
        val sleep: String = data.getString("sleep") ?: ""
        b.textViewSleep.text = sleep
        // Both play buttons get the same icon so they always agree on the playing state.
        val playImage = if (playing) drawablePause else drawablePlay
        b.imageButtonPlay.setImageDrawable(playImage)
        BaseProgramFragment.logDebug("ボタン設定:update():playing=$playing")
        b.imageButtonPlaypause.setImageDrawable(playImage)
        // The record button reflects the "recording" flag only for live playback; other types
        // leave its icon unchanged.
        if (type == FragmentControllerBase.PlayerType.Live) {
            val isRecording = data.getBoolean("recording")
            val image = if (isRecording) drawableRecording else drawableRecord
            b.imageButtonRecording.setImageDrawable(image)
        }
        playlistMode = data.getBoolean("playlist_mode", false)
        // INVISIBLE keeps the playlist label's space, so the rows don't shift when playlist mode
        // toggles.
        val visibility = if (playlistMode) View.VISIBLE else View.INVISIBLE
        b.textViewPlaylist.visibility = visibility
        // A non-empty sleep text counts as an active sleep timer.
        sleepTimerActive = sleep.isNotEmpty()
        updateSkipLayout(bindingLayoutSkip, false, null)
        updateSpeedLayout(bindingLayoutSpeed, false, null)
    }

    override fun applyPlayerType(type: FragmentControllerBase.PlayerType) {
        // Repeated updates with the same type skip the visibility work and the layout listener.
        if (type == currentPlayerType) {
            return
        }
        currentPlayerType = type
        // Descriptions and labels are refreshed even when the binding is gone, because the return
        // below comes after them.
        playerDescriptions = FragmentControllerBase.Companion.getPlayerDescriptions(type)
        playerLabels = FragmentControllerBase.Companion.getPlayerLabels(currentPlayerType)
        val b = binding?:return
        b.layoutLive.visibility = FragmentControllerBase.Companion.toVisibility(currentPlayerType == FragmentControllerBase.PlayerType.Live)
        b.layoutTimeFree.visibility = FragmentControllerBase.Companion.toVisibility(currentPlayerType == FragmentControllerBase.PlayerType.TimeFree)
        b.layoutMedia.visibility = FragmentControllerBase.Companion.toVisibility(currentPlayerType == FragmentControllerBase.PlayerType.Media)
        // Every type except Live shows the seek bar, seek buttons and time row.
        val timeFree = currentPlayerType != FragmentControllerBase.PlayerType.Live
        b.seekBarProgress.visibility = FragmentControllerBase.Companion.toVisibility(timeFree)
        b.layoutSeek.visibility = FragmentControllerBase.Companion.toVisibility(timeFree)
        b.layoutTime.visibility = FragmentControllerBase.Companion.toVisibility(timeFree)

        refreshControls()
        val vto = b.root.viewTreeObserver
        // The visibility changes alter section sizes, so the second listener is added to react on
        // the next layout pass.
        vto.addOnGlobalLayoutListener(globalLayoutListener2)
    }

    fun applyPending(target: Int) {
        // Clears the pending index before animating, so the same request is not applied twice.
        pendingTarget = 0
        animateTo(target)
    }

    fun animateTo(index: Int) {
        // ターゲットとなる新しい高さ
        BaseProgramFragment.logDebug("animateTo:$index")
        // Throws if index is outside snapHeights, so callers must only pass indices from a
        // computed list.
        val newHeight = snapHeights[index]
        val delta = newHeight - currentHeight
        if (delta == 0) {
            return
        }
        panelView?.let {p->
            heightAnimation = HeightAnimation(p, delta, currentHeight, MultiActionListener(7, this)).also {
                it.setDuration(animationDuration)
                p.startAnimation(it)
                currentHeight = newHeight
            }
        }
    }

    fun computeSnapPoints() {
        // Cleared first so repeated layout passes do not append duplicates; if the binding is
        // missing the list stays empty.
        snapHeights.clear()
        val b = binding?: return
        var accumulated = 0
        val sections = arrayOf(
            b.layoutSection1,
            b.layoutSection2,
            b.layoutSection3,
            b.layoutSection4
        )
        // Each entry is the running total of section heights. Example: heights 120, 140, 140, 120
        // give [120, 260, 400, 520].
        for (p in sections) {
            accumulated += p.height
            snapHeights.add(accumulated)
        }
        // Restores the saved resting height without animation, using the freshly measured heights.
        currentHeight = snapHeights[selectedIndex]
        setPanelHeight(currentHeight)
        updateLayoutMargins(currentHeight)
    }

    fun updateLayoutMargins(height: Int) {
        val b = binding?:return
        val fadeStart = snapHeights[0]
        val fadeEnd = snapHeights[1]
        // Linear position between the first two snap heights, clamped to 0..1. Example: snaps 120
        // and 260 with height 190 give 0.5.
        var fadeRatio = (height - fadeStart).toFloat() / (fadeEnd - fadeStart)
        fadeRatio = min(fadeRatio, 1.0f)
        fadeRatio = max(fadeRatio, 0.0f)

        val baseMargin = 4 * density
        // Shrinks the left margin from 52dp to 0dp as the panel expands, plus the 4dp base. With
        // density 2 and ratio 0.5: 52*0.5*2+8 = 60 px; the right margin is 48*2+8 = 104 px.
        val leftMargin: Int = (52 * (1 - fadeRatio) * density + baseMargin).toInt()
        val rightMargin: Int = (48 * density + baseMargin).toInt()
        // The top row only gets the right margin; its left margin is not changed here.
        b.layoutRowTop.apply {
            val param = layoutParams as ViewGroup.MarginLayoutParams
            param.rightMargin = rightMargin
            layoutParams = param
        }
        b.layoutRowMiddle.apply {
            val param = layoutParams as ViewGroup.MarginLayoutParams
            param.leftMargin = leftMargin
            param.rightMargin = rightMargin
            layoutParams = param
        }
        b.layoutRowBottom.apply {
            val param = layoutParams as ViewGroup.MarginLayoutParams
            param.leftMargin = leftMargin
            param.rightMargin = rightMargin
            layoutParams = param
        }
        b.layoutCollapsed.apply {
            // The collapsed view fades out as the panel grows past the first snap height, e.g.
            // alpha 0.5 at ratio 0.5.
            alpha = 1 - fadeRatio
        }
        b.layoutExpanded.alpha = 1.0f
        // The collapsed view stays visible until the ratio reaches exactly 1, that is at or above
        // the second snap height.
        val visibility = FragmentControllerBase.Companion.toVisibility(fadeRatio != 1.0f)
        b.layoutCollapsed.visibility = visibility
    }

    fun setPanelHeight(height: Int) {
        val ref: View = panelView ?: return
        val params = ref.layoutParams ?: return
        params.height = height
        // Assigning the params back makes the view take the new height on the next layout.
        ref.layoutParams = params
    }
}

/*
 * Draws one programme cell as three stacked text lines inside an EpgProgramView. Both constructors
 * set epg and then build the child views. bindContent fills the texts, applies the sizes and
 * weights from scaleTable, and colours the texts through currentColor. setColorInfo and
 * updateScale let the settings screens restyle a cell in place.
 */
package app.ui2

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import jp.gr.java_conf.dbit.struct.EpgEventInfo
import jp.gr.java_conf.dbit.struct.ProgramColorInfo

/**
 * 番組表の 1 番組の枠。開始の分、タイトル、出演者を縦に並べ、文字の大きさと太さは
 * EpgProgramView.scaleTable、色は番組の色 (なければ既定色 / 放送中の色) に従う。
 * レイアウトから作ったもの (サイズ・色設定のプレビュー) は見本の番組を表示する。
 */
open class EpgItemView : EpgProgramView {

    private lateinit var minuteText: TextView
    private lateinit var titleText: TextView
    private lateinit var artistText: TextView

    constructor(context: Context, epgEventInfo: EpgEventInfo) : super(context) {
        // epg is set before initViews, so the event is in place before the cell is first bound.
        this.epg = epgEventInfo
        initViews()
    }

    constructor(context: Context, set: AttributeSet?) : super(context, set) {
        val sample = EpgEventInfo()
        sample.title_text = "番組タイトル"
        sample.explan_text = "出演者"
        this.epg = sample
        initViews()
    }

    private fun initViews() {
        // Each view gets its own GradientDrawable, so colouring one cell's background does not
        // change another's.
        background = GradientDrawable()
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        minuteText = TextView(context)
        titleText = TextView(context)
        artistText = TextView(context)
        layout.addView(minuteText)
        layout.addView(titleText)
        layout.addView(artistText)
        root = layout
        lp = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        addView(layout, lp)
    }

    /** The colors in use: the program's own, else the on-air or default colors once they are set. */
    private fun currentColor(): ProgramColorInfo? {
        // The programme's own colour wins even while the programme is on air.
        color?.let { return it }
        return try {
            if (nowState) colorNow else colorDefault
        } catch (e: UninitializedPropertyAccessException) {
            null
        }
    }

    override fun bindContent() {
        val scale = scaleTable
        // A sample or an event without a start time shows no minute.
        minuteText.text = if (epg.start_time.isEmpty()) "" else String.format("%02d", epg.dateObject.minute)
        titleText.text = epg.title_text
        artistText.text = epg.explan_text
        applyStyle(minuteText, scale.minuteSize, scale.minuteBold)
        applyStyle(titleText, scale.titleSize, scale.titleBold)
        applyStyle(artistText, scale.artistSize, scale.artistBold)
        // The texts and sizes are still applied when no colours are ready; only the colouring is
        // skipped.
        val colors = currentColor() ?: return
        minuteText.setTextColor(colors.minute)
        titleText.setTextColor(colors.title)
        artistText.setTextColor(colors.artist)
    }

    private fun applyStyle(view: TextView, sizeSp: Int, bold: Boolean) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp.toFloat())
        view.setTypeface(null, if (bold) Typeface.BOLD else Typeface.NORMAL)
    }

    /** Shows the view in the given colors (color settings preview, search color). */
    fun setColorInfo(info: ProgramColorInfo) {
        updateColor(info)
    }

    /** Takes the size from the layout params set by the caller and lays the content out again. */
    fun updateSize() {
        requestLayout()
    }

    /** Applies the text sizes and weights of EpgProgramView.scaleTable. */
    fun updateScale() {
        // The background is redrawn only when a colour set exists, so unset colours are never
        // read.
        if (currentColor() != null) applyBackground()
        bindContent()
    }
}

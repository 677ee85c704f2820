/*
 * Abstract grid cell for one programme. It holds the EpgEventInfo, paints its background from an
 * assigned ProgramColorInfo or from the shared colorDefault and colorNow, and lays out a single
 * child, root. The background must be a GradientDrawable, since it is cast on every repaint.
 * Subclasses fill root in bindContent. onMeasure records the specs that onLayout later uses to
 * measure root.
 */
package app.ui2

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import jp.gr.java_conf.dbit.struct.EpgEventInfo
import jp.gr.java_conf.dbit.struct.ProgramColorInfo
import jp.gr.java_conf.dbit.struct.ScaleTable

public abstract class EpgProgramView : ViewGroup {
    lateinit var epg: EpgEventInfo
    var nowState: Boolean = false
    @JvmField var color: ProgramColorInfo? = null
    lateinit var root: View
    lateinit var lp: ViewGroup.LayoutParams

    private var heightSpec = 0
    private var widthSpec = 0

    constructor(context: Context) : super(context)

    constructor(context: Context, set: AttributeSet?) : super(context, set)

    abstract fun bindContent()

    /**
     * Repaints only when no explicit colour is set, and only on a change. A positive
     * isNowBroadcasting paints colorNow, and the first non-positive result after an on-air state
     * restores colorDefault. The raw result is returned.
     */
    fun updateNowState(flag: Long): Int {
        val nowBroadcasting = epg.isNowBroadcasting(flag)

        if (nowBroadcasting > 0) {
            if (this.color == null) {
                val drawable = this.background as GradientDrawable
                drawable.setColor(colorNow.background)
            }
            nowState = true
        } else if (nowState) {
            if (this.color == null) {
                val drawable = this.background as GradientDrawable
                drawable.setColor(colorDefault.background)
            }
            nowState = false
        }

        return nowBroadcasting
    }

    /**
     * With no explicit colour, an on-air cell keeps its colorNow fill. Otherwise the fill and a 1
     * px stroke come from color, or from colorDefault when color is null.
     */
    fun applyBackground() {
        if (this.color == null) {
            if (nowState) return
        }

        val `val` = this.color ?: colorDefault
        val drawable = this.background as GradientDrawable
        drawable.setColor(`val`.background)
        drawable.setStroke(1, `val`.stroke)
    }

    fun updateColor(gridColorSetting: ProgramColorInfo) {
        this.color = gridColorSetting
        applyBackground()
        bindContent()
        this.invalidate()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // The child spec removes 4 px of width, and root is placed 2 px from the left, leaving 2
        // px on each side.
        val childWidth = ViewGroup.getChildMeasureSpec(widthSpec, 4, lp.width)
        val childHeight = ViewGroup.getChildMeasureSpec(heightSpec, 0, lp.height)
        root.measure(childWidth, childHeight)
        root.layout(2, 0, root.measuredWidth + 2, root.measuredHeight)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        widthSpec = widthMeasureSpec
        heightSpec = heightMeasureSpec
    }

    companion object {
        lateinit var colorDefault: ProgramColorInfo
        lateinit var colorNow: ProgramColorInfo
        @JvmField var scaleTable: ScaleTable = ScaleTable()
    }
}

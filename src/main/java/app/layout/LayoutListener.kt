/*
 * Runs one-shot work once views have real sizes, chosen by kind: each branch first unregisters the
 * listener stored on its owner, so the work happens on a single layout pass. Kind 0 places the
 * floating mini controller, and kind 1 doubles a content view's size. Any other kind builds the
 * two 100 ms height animations and applies the stored expand state that ClickHandler kind 3 later
 * toggles.
 */
package app.layout

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import app.compat.OverlayLauncher
import app.radio.HeightAnimation
import app.ui2.AppSettings
import app.ui2.AnimationCallback
import jp.gr.java_conf.dbit.controller.FragmentControllerFloat
import jp.gr.java_conf.dbit.radioprogramguide2.ActivityMain
import jp.gr.java_conf.dbit.radioprogramguide2.BaseFragmentActivity

// Class-based replacements for anonymous
// OnGlobalLayoutListener implementations.
class LayoutListener(
    val kind: Int,
    val target: Any
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        when (this.kind) {
            0 -> {
                // Place the floating controller once its layout is measured
                val fcf = this.target as FragmentControllerFloat
                val binding = fcf.binding
                // With a null binding nothing happens and the listener stays registered, so it
                // runs again on the next layout pass.
                if (binding != null) {
                    (binding.root as FrameLayout).getViewTreeObserver().removeOnGlobalLayoutListener(fcf.globalLayoutListener)
                    val point = fcf.getControllerPoint(null)
                    fcf.placeMiniController(point.x, point.y)
                }
            }
            1 -> {
                // Double the size of the second controller view
                val main = this.target as ActivityMain
                main.binding.contentView.getViewTreeObserver().removeOnGlobalLayoutListener(main.globalLayoutListener)
                val view = main.binding.contentView
                val layoutParams = view.getLayoutParams() as ViewGroup.LayoutParams
                val width = main.binding.contentView.getWidth()
                val height = main.binding.contentView.getHeight()
                BaseFragmentActivity.log("OnGlobalLayoutListener $width $height")
                // A 300 by 200 view becomes 600 by 400; because the listener was removed first,
                // the layout pass caused by setLayoutParams does not double it again.
                layoutParams.width = width * 2
                layoutParams.height = height * 2
                BaseFragmentActivity.log("OnGlobalLayoutListener ${layoutParams.width} ${layoutParams.height}")
                view.setLayoutParams(layoutParams)
            }
            else -> {
                // Measure the content, prepare the collapse/expand animations and apply the stored state
                val c = this.target as OverlayLauncher
                val w = c.contentHolder as View
                // The listener is looked up through c.executor, so that field must hold this
                // LayoutListener or the cast throws.
                w.getViewTreeObserver().removeOnGlobalLayoutListener(c.executor as LayoutListener)
                // The height is the content's measured full height at this pass, and both
                // animations are sized from it.
                val height = w.getHeight()
                // With height 240, adapter runs from -240 to 240 and adTag from 240 to 0; adapter
                // reports to AnimationCallback kind 0 and adTag to kind 1.
                val animation = HeightAnimation(w, -height, height)
                c.adapter = animation
                animation.setDuration(100L)
                (c.adapter as HeightAnimation?)?.setAnimationListener(
                    AnimationCallback(c, 0)
                )
                val animation2 = HeightAnimation(w, height, 0)
                c.adTag = animation2
                animation2.setDuration(100L)
                (c.adTag as HeightAnimation?)?.setAnimationListener(
                    AnimationCallback(c, 1)
                )

                // Same key and default of true as ClickHandler kind 3, so both read the same
                // expand state.
                val d = AppSettings.getPrefBoolean(c.tagName as String, true)
                val visibility = if (c.expanded) {
                    // When expanded is set, a collapsed state is shown as height 0 while
                    // visibility stays 0 (VISIBLE), so the height animations have a visible view
                    // to resize; otherwise 8 (GONE) hides it.
                    w.getLayoutParams().height = if (d) height else 0
                    w.requestLayout()
                    0
                } else if (d) 0 else 8
                w.visibility = visibility
            }
        }
    }
}

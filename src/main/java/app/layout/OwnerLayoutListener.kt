package app.layout

import android.view.View
import android.view.ViewTreeObserver
import jp.gr.java_conf.dbit.controller.PlayerControllerFragment

/*
Global layout listener for PlayerControllerFragment; it removes itself on the first layout pass.
kind == 0: takes the binding root's parent as the controller's parent view and updates the layout
when the fragment is ready, not hidden and its anchor view is attached and visible.
Any other kind: updates the layout and applies a pending target, if there is one.
 */
class OwnerLayoutListener(
    val controller: PlayerControllerFragment, val kind: Int
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        if(kind == 0) {
            val binding = controller.binding ?: return
            val root = binding.root
            val observer = root.viewTreeObserver
            val listener = controller.globalLayoutListener
            // Unregistered before any check, so later layout passes never rerun this, even when no
            // update happens.
            observer.removeOnGlobalLayoutListener(listener)
            if (root.parent == null) return
            // The anchor must be attached to a window (non-null token) and visible before the
            // layout is updated.
            if (controller.isAdded && !controller.isHidden() && controller.view?.windowToken != null && controller.view?.visibility == View.VISIBLE) {
                controller.panelView = root.parent as View
                controller.computeSnapPoints()
            }

        } else {
            val binding = controller.binding ?: return
            val root = binding.root
            val observer = root.viewTreeObserver
            val listener = controller.globalLayoutListener2
            observer.removeOnGlobalLayoutListener(listener)
            controller.computeSnapPoints()
            // A pendingTarget of 0 means nothing is pending.
            if (controller.pendingTarget != 0) {
                controller.applyPending(controller.pendingTarget)
            }
        }
    }
}

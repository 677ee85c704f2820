/*
 * Long-pressing a view inside a preset row opens the owning dialog's numpad for that row's
 * position in the preset container.
 */
package app.ui2

import android.view.View

class ChildLongClickListener(val owner: SleepTimerDialog, val offset: Int) : View.OnLongClickListener {

    override fun onLongClick(v: View): Boolean {
        val container = owner.presetContainer
        var handled = false
        if (container != null) {
            val child = v.parent
            val index = container.indexOfChild(child as View)
            // A zero or negative offset leaves the press unconsumed.
            if (this.offset > 0) {
                owner.openNumpad(index, this.offset)
                handled = true
            }
        }
        return handled
    }
}

/*
 * Exposes a view's subtree as a lazy sequence, walking the children through ViewTreeIterator only
 * when the receiver is a ViewGroup.
 */
package app.view

import android.view.View
import android.view.ViewGroup
import util.ChildIterator

// the view itself first, then the views below it
val View.descendant_views: Sequence<View>
    get() = sequence {
        yield(this@descendant_views)
        // A plain View yields only itself, so its sequence has exactly one element.
        if (this@descendant_views is ViewGroup) {
            val group: ViewGroup = this@descendant_views as ViewGroup
            val childTraversals: Iterator<View> = ViewTreeIterator(ChildIterator(1, group))
            yieldAll(childTraversals)
        }
    }

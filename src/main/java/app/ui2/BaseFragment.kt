/*
 * Gives the main screens a shared way to receive activity commands and intent messages, and to run
 * UI work only while the screen is resumed. runWhenReady queues actions in pendingActions until
 * onResume drains them. openPage builds on runWhenReady, and showDialog links a dialog's fragment
 * result to a callback through the child fragment manager. Subclasses override the open hooks,
 * which return null or do nothing by default.
 */
package app.ui2

import androidx.fragment.app.DialogFragment
import jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment

/**
 * Base of the main screens (MainFragment, MainFragment2, ProgressFragment): the fragment the
 * activity routes its commands (handleEvent) and intent messages (onMessage) to.
 */
abstract class BaseFragment : BaseProgramFragment() {

    /**
     * Holds the actions that wait for the next onResume, in the order they were queued.
     */
    private val pendingActions = ArrayList<() -> Unit>()

    open fun getLauncher(): ((Any?) -> Any?)? = null

    open fun getStateHolder(): ((Int, Any?, Any?, Any?) -> Any?)? = null

    open fun getViewModel(): ((Any?, Any?, Any?) -> Any?)? = null

    /** Commands 210000–210004 of the activity; null when the screen does not handle one. */
    open fun handleEvent(eventType: Int, arg1: Any?, arg2: Any?, arg3: Any?): Any? = null

    /** An intent's "type" extra (today, reserve, search, history, record, playlist, …). */
    open fun onMessage(message: String?) {}

    fun postMessage(host: Any?, cmd: Int, data: Any?): Any? = requestCommand(host, cmd, data)

    /**
     * Runs the action as soon as the view is resumed (otherwise at the next onResume), posted to
     * the main looper so that it never runs inside a fragment transaction (a tab change commits one).
     */
    fun runWhenReady(action: () -> Unit) {
        if (isResumed && view != null) {
            // The view is checked again inside the post, because it can be destroyed before the
            // posted block runs; in that case the action is dropped, not queued again.
            view?.post { if (view != null) action() }
        } else {
            // Queued actions keep their order and run on the next onResume.
            pendingActions.add(action)
        }
    }

    /** Opens a page once the screen is ready; the handler gets true for "open". */
    fun openPage(action: Function1<Boolean, Any?>) {
        runWhenReady { action.invoke(true) }
    }

    /** Shows a dialog over this screen; its fragment result goes to the callback. */
    fun showDialog(dialog: DialogFragment, callback: Any?) {
        // Returns early when the fragment is not attached, so the dialog is not shown and no
        // result listener is registered.
        if (!isAdded) return
        // The menu dialogs send their requests (settings, volume, exit) to the activity.
        val host = activity
        if (dialog is BaseFragment2 && host is jp.gr.java_conf.dbit.radioprogramguide2.BaseFragmentActivity) {
            dialog.setParentActivity(host)
        }
        // The class name is both the fragment tag and the result key, so the dialog must set its
        // result under its own class name for the callback to fire.
        val tag = dialog.javaClass.name
        if (callback != null) {
            // The listener is registered before show, so a result cannot arrive before it. A
            // callback that is neither a one-argument nor a four-argument function is registered
            // but never invoked.
            childFragmentManager.setFragmentResultListener(tag, this) { _, bundle ->
                @Suppress("UNCHECKED_CAST")
                when (callback) {
                    is Function4<*, *, *, *, *> -> (callback as Function4<Any?, Any?, Any?, Any?, Any?>).invoke(0, tag, this, bundle)
                    is Function1<*, *> -> (callback as Function1<Any?, Any?>).invoke(bundle)
                }
            }
        }
        dialog.show(childFragmentManager, tag)
    }

    /**
     * A smallest width of 600dp or more counts as a tablet; for example, a 411dp phone gives
     * false.
     */
    fun isTablet(): Boolean = resources.configuration.smallestScreenWidthDp >= 600

    override fun onResume() {
        super.onResume()
        // The list is copied and cleared first, because runWhenReady may add to pendingActions
        // while the loop runs. Each action goes back through runWhenReady, so it is posted if a
        // view exists and queued again otherwise.
        val actions = ArrayList(pendingActions)
        pendingActions.clear()
        for (action in actions) runWhenReady(action)
    }
}

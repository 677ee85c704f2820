/*
 * Function object that passes its four arguments unchanged to MainFragment.handleEvent and returns
 * that result; kind is stored but never consulted.
 */
package ui

import jp.gr.java_conf.dbit.radioprogramguide2.MainFragment

/**
 * MainFragment's event handler (kind 6): the activity's events go to the fragment's handleEvent.
 */
class EventForwarder(val kind: Int, val fragment: MainFragment) : (Int, Any?, Any?, Any?) -> Any? {

    override fun invoke(eventType: Int, arg1: Any?, arg2: Any?, arg3: Any?): Any? =
        fragment.handleEvent(eventType, arg1, arg2, arg3)
}

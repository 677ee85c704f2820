package app.radio

/**
 * The main fragment that the drawer's items are handed to (MainFragment).
 */
interface NavigationListener {
    fun handleEvent(eventType: Int, arg1: Any?, arg2: Any?, arg3: Any?): Any?
}

package ui

import app.ui2.AppInitializer
import jp.gr.java_conf.dbit.radioprogramguide2.ActivityNowBroadcasting
import kotlinx.coroutines.CoroutineScope

/**
 * ActivityNowBroadcasting's start-up initialization, as ActivityMain.initApp does it. Called as
 * `EpgHostInit(activity, null)`, the block of a launch.
 */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun EpgHostInit(activity: ActivityNowBroadcasting, continuation: Any?): suspend CoroutineScope.() -> Unit = {
    AppInitializer.initialize(activity.applicationContext)
}

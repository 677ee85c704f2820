package app.ui2

import jp.gr.java_conf.dbit.radioprogramguide2.ActivityMain
import jp.gr.java_conf.dbit.radioprogramguide2.AppConfig

/**************************************************************************************************
 * Initialization for entire app.
 *************************************************************************************************/
suspend fun ActivityMain.initApp() {

    val context = this.applicationContext
    // The flag is set only after AppConfig.initialize returns; if it throws, the flag stays unset.
    AppConfig.initialize(context)
    ActivityMain.initialized = true
}

package app.ui2

import jp.gr.java_conf.dbit.radioprogramguide2.ActivityMain
import app.ui2.AppInitializer

/**************************************************************************************************
 * Initialization for entire app.
 *************************************************************************************************/
suspend fun ActivityMain.initApp() {

    val context = this.applicationContext
    // The flag is set only after AppInitializer.initialize returns; if it throws, the flag stays unset.
    AppInitializer.initialize(context)
    ActivityMain.initialized = true
}

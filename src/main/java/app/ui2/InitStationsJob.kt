/*
 * Runs the startup checks for the progress screen in a fixed order. The first check that needs UI
 * work is handed to a coroutine on the main thread: init permissions, an empty station map, a
 * one-time station filter load, or an empty station order. Each of those branches returns right
 * after its coroutine, so later checks wait for a later run of the job. When all of them pass,
 * enabled reservations may add a location-permission or battery-optimization step, and
 * RefreshCoroutine3 then runs last.
 */
package app.ui2

import android.os.PowerManager
import jp.gr.java_conf.dbit.common.FragmentPermission
import jp.gr.java_conf.dbit.radioprogramguide2.ProgressFragment
import jp.gr.java_conf.dbit.radioprogramguide2.StationLoadFragment
import jp.gr.java_conf.dbit.struct.RadioStationInfo
import jp.gr.java_conf.dbit.struct.ReserveScheduler
import jp.gr.java_conf.dbit.struct.StationOrder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class InitStationsJob(
    private val progressFragment: ProgressFragment
) {

    suspend fun run() {
        // Without a context the job ends at once and dispatches nothing.
        val context =
            progressFragment.context ?: return

        val data =
            AppSettings.saveData

        if (progressFragment.visible &&
            !FragmentPermission.hasPermissions(
                context,
                FragmentPermission.Type.Init
            )
        ) {
            // The progress view is marked hidden before the permission fragment is shown. Because
            // the check only runs while the view is visible, another run during the request skips
            // this branch.
            progressFragment.visible = false

            val fragment =
                FragmentPermission.createPermissionFragment(
                    FragmentPermission.Type.Init
                )

            withContext(
                Dispatchers.Main,
                PermissionRequestCoroutine(
                    progressFragment,
                    fragment, null
                )
            )
            return
        }

        val stationMap =
            RadioStationInfo.getStationMap()

        if (stationMap.isEmpty()) {

            val fragment =
                StationLoadFragment()

            withContext(
                Dispatchers.Main,
                ReloadCoroutine(
                    progressFragment,
                    fragment, null
                )
            )
            return
        }

        // Setting loading below makes this false on later runs, so the filter load stays skipped
        // while loading is true, even if still no key starts with lr.
        val needFilter =
            !progressFragment.loading &&
                    stationMap
                        .keys.none { it.startsWith("lr") }

        if (needFilter) {

            progressFragment.loading = true

            val fragment =
                StationLoadFragment()

            withContext(
                Dispatchers.Main,
                ApplyFilterCoroutine(
                    progressFragment,
                    fragment, null
                )
            )
            return
        }

        if (StationOrder.getList().isEmpty()) {

            withContext(
                Dispatchers.Main,
                SetupCoroutine(progressFragment, null)
            )
            return
        }

        // With enabled reservations, a judgment_type of 0 requires location permission; otherwise
        // the battery-optimization exemption is checked. In every case the flow then falls through
        // to the refresh below.
        if (ReserveScheduler.hasEnabledReserve()) {

            if (data.getInt("judgment_type") == 0 &&
                !FragmentPermission.hasPermissions(
                    context,
                    FragmentPermission.Type.Location
                )
            ) {

                withContext(
                    Dispatchers.Main,
                    LocationPermissionCoroutine(
                        progressFragment, null
                    )
                )
            } else {

                val powerManager =
                    context.getSystemService(
                        PowerManager::class.java
                    )

                // EpgSearchCoroutine is dispatched only when the power service exists, the app is
                // not exempt from battery optimizations, and BatteryOptIgnore has no stored value,
                // so the default is returned.
                if (powerManager != null &&
                    !powerManager.isIgnoringBatteryOptimizations(
                        context.packageName
                    ) &&
                    AppSettings.saveData.getPrefStringOrDefault(
                        "BatteryOptIgnore",
                        ""
                    ) == ""
                ) {

                    if (AppSettings.saveData.getPrefStringOrDefault(
                            "BatteryOptIgnore",
                            ""
                        ) == ""
                    ) {
                        withContext(
                            Dispatchers.Main,
                            EpgSearchCoroutine(progressFragment, null)
                        )
                    }
                }
            }
        }

        withContext(
            Dispatchers.Main,
            RefreshCoroutine3(progressFragment, null)
        )
    }

    /**
     * Adapts a two-argument function object to a suspend call: it switches to the given context
     * and invokes the block with the receiver and the current continuation as its arguments.
     */
    private suspend fun withContext(context: kotlin.coroutines.CoroutineContext, block: Function2<Any?, Any?, Any?>): Any? = kotlinx.coroutines.withContext(context) { kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn { cont -> block.invoke(this, cont) } }
}

package app.task

import app.ui2.BooleanCallback
import jp.gr.java_conf.dbit.radioprogramguide2.EpgEventFragment
import app.ui2.MediaPlayerCompanion
import jp.gr.java_conf.dbit.struct.EpgEventInfo

/**
 * Runs after EpgEventFragment's location check for a tapped row (kind 5): on success the event is
 * played, as the row menu's play item does.
 */
class FragmentTask(
    @JvmField val fragment: EpgEventFragment,
    @JvmField val kind: Int,
    @JvmField val info: EpgEventInfo
) : BooleanCallback {
    override fun onResult(bool: Boolean?) {
        if (bool != true) return
        fragment.replaceFragmentWithCallback(MediaPlayerCompanion.newInstance(info, null), null)
    }
}

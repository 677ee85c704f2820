/*
 * Asks on the main thread, through DuplicateFragmentCloser, for a BaseProgramFragment, handing it
 * channelState, which holds the last fragment accepted. Polling repeats with a 100 ms pause until
 * no fragment comes back or the same one keeps coming back. Either way, CallbackNotifier then runs
 * with scope on the main thread.
 */
package app.ui2

import jp.gr.java_conf.dbit.radioprogramguide2.BaseProgramFragment
import jp.gr.java_conf.dbit.radioprogramguide2.BillingActivity
import app.ui2.TextChecks
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun ChannelWatcher(guide: BillingActivity, scope: (Boolean) -> Unit) {
	val channelState = kotlin.jvm.internal.Ref.ObjectRef<BaseProgramFragment?>()
	var errorCount = 0
	var currentChannel: BaseProgramFragment? = withContext(Dispatchers.Main) {
		kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn<BaseProgramFragment?> { cont -> DuplicateFragmentCloser(guide, channelState, null).invoke(this, cont) }
	}

	while (true) {
		currentChannel ?: break
		// A fragment equal to the stored one counts as an error. The first sighting is stored, so
		// the fifth repeat in a row pushes errorCount to 5 and ends the loop.
		if (currentChannel == channelState.element) {
			val text = "フラグメント重複エラー $currentChannel"
			TextChecks.checkText(text)
			// 同じフラグメントが続く場合は4回まで再試行する
			if (++errorCount > 4)
				break
			delay(100)
		}
		else {
			delay(100)
			channelState.element = currentChannel
			errorCount = 0
		}
		currentChannel = withContext(Dispatchers.Main) {
			kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn<BaseProgramFragment?> { cont -> DuplicateFragmentCloser(guide, channelState, null).invoke(this, cont) }
		}
	}
	withContext(Dispatchers.Main) {
		kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn<Any?> { cont -> CallbackNotifier(scope, null).invoke(this, cont) }
	}
}

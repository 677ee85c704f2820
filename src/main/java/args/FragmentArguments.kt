/*
 * @JvmStatic lets Java call attach statically; the bundle replaces any arguments set before.
 */
package args

import android.os.Bundle
import androidx.fragment.app.Fragment

/** Hands a fragment its arguments bundle. */
object FragmentArguments {
    @JvmStatic
    fun attach(fragment: Fragment, args: Bundle) {
        fragment.arguments = args
    }
}

/*
 * Called by the FragmentManager it is registered with each time a fragment attaches, with that
 * manager and the fragment as arguments.
 */
package app.ui2

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentOnAttachListener
import jp.gr.java_conf.dbit.radioprogramguide2.BillingActivity

/**
 * BillingActivity's fragment-attach listener (`eventListener`).
 */
class FragmentAttachListener(val activity: BillingActivity) : FragmentOnAttachListener {

    override fun onAttachFragment(fragmentManager: FragmentManager, fragment: Fragment) {}
}

/*
 * Shows one EPG event in a layout with close and more buttons, a progress bar and a list, and
 * starts loading the list off the main thread. onCreateView checks that every view exists, builds
 * the binding and resets loadRequested. onResume then calls requestLoad, which starts
 * ReloadEpgList on the IO dispatcher only while that flag is unset. Popup menu items play the
 * event, add it to timefree, or change its cached data and ask for a reload. The binding is
 * cleared in onDestroyView, so it is null whenever no view exists.
 */
package jp.gr.java_conf.dbit.radioprogramguide2

import app.ui2.ViewUtils
import ads.ViewClickHandler
import databinding.EpgEventBinding
import app.layout.ClickHandler
import app.radio.ResultListener
import app.ui2.EpgEventAdapter
import app.ui2.AppSettings
import app.ui2.ReloadEpgList
import app.ui2.MediaPlayerCompanion
import app.ui2.PlaylistHelper
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import jp.gr.java_conf.dbit.common.MyRecyclerView
import jp.gr.java_conf.dbit.struct.EpgEventInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener

class EpgEventFragment : TabPageFragment(), ResultListener, OnMenuItemClickListener {
    @JvmField
    var binding: EpgEventBinding? = null
    @JvmField
    var presenter: EpgEventAdapter? = null
    /**
     * Stays null until assigned from outside; each menu action that needs it does nothing while it
     * is null.
     */
    var event: EpgEventInfo? = null
    /**
     * Set by requestLoad and cleared only in onCreateView; while it is true, requestLoad starts
     * nothing.
     */
    var loadRequested = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.epg_event, container, false)

        // every view of the layout is required
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: " + v.resources.getResourceName(id))

        val closeButton = ViewBindings.findChildViewById<ImageButton>(v, R.id.epg_event_close)
            ?: throw missingView(R.id.epg_event_close)
        val moreButton = ViewBindings.findChildViewById<ImageButton>(v, R.id.epg_event_more)
            ?: throw missingView(R.id.epg_event_more)
        val eventLytButtons = ViewBindings.findChildViewById<LinearLayout>(v, R.id.epg_event_lyt_buttons)
            ?: throw missingView(R.id.epg_event_lyt_buttons)
        // This view and the description TextView are looked up only to check that they exist;
        // neither is passed to the binding.
        ViewBindings.findChildViewById<LinearLayout>(v, R.id.epg_event_lyt_info)
            ?: throw missingView(R.id.epg_event_lyt_info)
        val progressBar = ViewBindings.findChildViewById<ProgressBar>(v, R.id.epg_event_progressBar)
            ?: throw missingView(R.id.epg_event_progressBar)
        val list = ViewBindings.findChildViewById<MyRecyclerView>(v, R.id.epg_event_list)
            ?: throw missingView(R.id.epg_event_list)
        val title = ViewBindings.findChildViewById<TextView>(v, R.id.epg_event_item_title)
            ?: throw missingView(R.id.epg_event_item_title)
        ViewBindings.findChildViewById<TextView>(v, R.id.epg_event_item_description)
            ?: throw missingView(R.id.epg_event_item_description)

        // Assumes the root of epg_event is a FrameLayout; any other root throws ClassCastException
        // here.
        val root = v as FrameLayout
        val newBinding = EpgEventBinding(root,
            closeButton,
            moreButton,
            eventLytButtons,
            progressBar,
            list,
            title)
        binding = newBinding

        closeButton.setOnClickListener(ClickHandler(11, this))
        moreButton.setOnClickListener(ViewClickHandler(this, 6, newBinding))

        // Reset for each new view, so the requestLoad in onResume can start a load for it.
        loadRequested = false
        closeButton.visibility = ViewUtils.visibilityOf(!hasTabPosition())

        // At top level the buttons are pinned to the bottom with wrap height, and the list
        // reserves dialog_scroll_max_height below itself as its bottom margin.
        if (isFromTopLevel()) {
            val lp = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM)
            eventLytButtons.layoutParams = lp

            // getDimension returns pixels as a Float; toInt truncates, so 240.6 becomes 240.
            val maxHeight = resources.getDimension(R.dimen.dialog_scroll_max_height).toInt()

            val mlp = list.layoutParams as ViewGroup.MarginLayoutParams
            mlp.topMargin = 0
            mlp.bottomMargin = maxHeight
            list.layoutParams = mlp
        }

        // show ProgressBar at first
        progressBar.visibility = View.VISIBLE

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // From here until the next onCreateView, code must treat binding as null.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        requestLoad(this)
    }

    override fun initLayout() {
        // Reports success through finishWithResult(true, null).
        finishWithResult(true, null)
    }

    override fun isCallbackEnabled(): Boolean {
        // Always reports success and always returns true.
        finishWithResult(true, null)
        return true
    }

    companion object {
        // starts loading once until the flag is cleared again
        fun requestLoad(f: EpgEventFragment) {
            if (!f.loadRequested) {
                f.loadRequested = true
                // Each call makes a new scope, so ReloadEpgList is built on an IO thread, not on
                // the main thread.
                val scope = CoroutineScope(Dispatchers.IO)
                scope.launch { ReloadEpgList(f, null) }
            }
        }
    }

    override fun onResult(data: Bundle) {
        // A missing "task" becomes "mediaplayer", which matches no branch; only "timefree"
        // triggers a reload.
        val task = data.getString("task") ?: "mediaplayer"
        when (task) {
            "timefree" -> requestLoad(this)
        }
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.menu_play -> {
                // Play goes ahead only when isActionTimeExpired() returns true; otherwise the
                // click is consumed with no action.
                if (!isActionTimeExpired()) return true
                event?.let {
                    replaceFragmentWithCallback(MediaPlayerCompanion.newInstance(it, null), null)
                }
            }

            R.id.menu_timefree -> {
                event?.let {
                    PlaylistHelper.addTimefree(it, null)
                }
            }

            R.id.menu_delete_cache -> {
                val e = event ?: return true
                // Deletes the saved EPG data for the event's path before reloading.
                AppSettings.saveData.deleteEpg(e.path)
                requestLoad(this)
            }

            R.id.menu_reset_cache -> {
                val e = event ?: return true
                // Sets the stored position for the event's path to 0, then reloads.
                AppSettings.saveData.updatePosition(e.path, 0, null, false)
                requestLoad(this)
            }

            else -> return false
        }
        // Handled items return true to mark the click consumed; unknown ids return false from the
        // else branch.
        return true
    }
}

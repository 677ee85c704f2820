package app.layout;

import android.widget.PopupMenu;

import jp.gr.java_conf.dbit.controller.FragmentControllerBase;

/**
 * Clears the controller's reference to its popup menu once the menu is dismissed.
 */
public final class PopupDismissListener implements android.widget.PopupMenu.OnDismissListener {
	public final FragmentControllerBase controller;

	public PopupDismissListener(FragmentControllerBase fragmentControllerBase) {
		this.controller = fragmentControllerBase;
	}

	@Override // android.widget.PopupMenu.OnDismissListener
	public final void onDismiss(PopupMenu popupMenu) {
		FragmentControllerBase fragmentControllerBase = this.controller;
		fragmentControllerBase.popupMenu = null;
	}
}

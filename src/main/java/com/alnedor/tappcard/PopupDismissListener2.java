package com.alnedor.tappcard;

import android.widget.PopupWindow;

/*package*/ class PopupDismissListener2 implements PopupWindow.OnDismissListener {
	final MetroItemClickListener parent;
	
	/*package*/PopupDismissListener2(MetroItemClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onDismiss() {
		// activePopup must still hold the SelectionPopupWindow at dismiss time, or the casts below
		// fail.
		MainActivity activity = (MainActivity) MainActivity.appContext;
		// Menus are rebuilt only when the selection was both confirmed and changed; a cancelled or
		// unchanged popup leaves them as they are.
		if (((SelectionPopupWindow)activity.currentPopup).isConfirmed()) {
			if (((SelectionPopupWindow)((MainActivity) MainActivity.appContext).currentPopup).isChanged()) {
				parent.activity.requestGroupTypeChange();
			}
		}
	}
}

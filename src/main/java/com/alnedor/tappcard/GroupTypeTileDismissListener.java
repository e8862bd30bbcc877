package com.alnedor.tappcard;

import android.widget.PopupWindow;

/*package*/ class GroupTypeTileDismissListener implements PopupWindow.OnDismissListener {
	final MetroItemClickListener parent;
	
	/*package*/GroupTypeTileDismissListener(MetroItemClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onDismiss() {
		// currentPopup must still hold the SelectionPopupWindow at dismiss time, or the casts below
		// fail.
		// The change is sent only when the selection was both confirmed and changed; a cancelled or
		// unchanged popup sends nothing.
		if (((SelectionPopupWindow)MainActivity.currentPopup).isConfirmed()) {
			if (((SelectionPopupWindow)MainActivity.currentPopup).isChanged()) {
				parent.activity.requestGroupTypeChange();
			}
		}
	}
}

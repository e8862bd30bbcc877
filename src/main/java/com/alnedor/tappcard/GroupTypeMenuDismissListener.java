/*
 * When the shared popup closes, the adapter is asked to save only if it was both confirmed and
 * changed.
 */
package com.alnedor.tappcard;

import android.widget.PopupWindow;

class GroupTypeMenuDismissListener implements PopupWindow.OnDismissListener {
    final MenuAdapter owner;


    GroupTypeMenuDismissListener(MenuAdapter adapter) {
        owner = adapter;
    }


    @Override
    public void onDismiss() {
        SelectionPopupWindow popup;
        // Assumes the current popup is a SelectionPopupWindow; the cast fails otherwise.
        popup = (SelectionPopupWindow) MainActivity.currentPopup;
        if (popup.isConfirmed() && popup.isChanged()) {
            owner.requestSave();
        }
    }
}

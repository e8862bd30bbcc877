package com.alnedor.tappcard;

import android.widget.PopupWindow;

class PopupDismissListener3 implements PopupWindow.OnDismissListener {
    final MenuAdapter owner;


    PopupDismissListener3(MenuAdapter adapter) {
        owner = adapter;
    }


    @Override
    public void onDismiss() {
        SelectionPopupWindow popup;
        popup = (SelectionPopupWindow) MainActivity.currentPopup;
        if (popup.isConfirmed() && popup.isChanged()) {
            owner.requestSave();
        }
    }
}

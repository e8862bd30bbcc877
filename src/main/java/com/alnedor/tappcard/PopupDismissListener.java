/*
 * When the group type popup closes, saves its selected value as the group type and refreshes the
 * pager pages. currentPopup must still be a SelectionPopupWindow when the dismissal fires, or the
 * cast throws.
 */
package com.alnedor.tappcard;

import android.widget.PopupWindow;

import com.alnedor.support.LoginPreferences;

class PopupDismissListener implements PopupWindow.OnDismissListener {

    final ShowPopupRunnable owner;

    PopupDismissListener(ShowPopupRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        LoginPreferences.getInstance().setGroupType(((SelectionPopupWindow)MainActivity.currentPopup).getSelectedValue());
        owner.activity.pagerAdapter.refreshPages();
    }
}

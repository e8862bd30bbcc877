/*
 * Shows currentPopup centred on the view pager and attaches a PopupDismissListener that saves the
 * popup's selection when it closes. The popup must be a SelectionPopupWindow for that listener's
 * cast to work.
 */
package com.alnedor.tappcard;

import android.view.Gravity;

class ShowPopupRunnable implements Runnable {

    final MainActivity activity;

    ShowPopupRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MainActivity.currentPopup.showAtLocation(((MainActivity)MainActivity.appContext).viewPager, Gravity.CENTER, 0, 0);
        MainActivity.currentPopup.setOnDismissListener(new PopupDismissListener(this));
    }
}

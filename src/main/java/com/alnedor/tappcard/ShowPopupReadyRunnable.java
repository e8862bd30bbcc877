/*
 * Shows the static currentPopup centred on MainActivity's view pager, then sets popupReady.
 * currentPopup must be non-null and appContext must be a MainActivity.
 */
package com.alnedor.tappcard;

import android.view.Gravity;

class ShowPopupReadyRunnable implements Runnable {

    final MainActivity activity;

    ShowPopupReadyRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MainActivity.currentPopup.showAtLocation(((MainActivity)MainActivity.appContext).viewPager, Gravity.CENTER, 0, 0);
        activity.popupReady = true;
    }
}

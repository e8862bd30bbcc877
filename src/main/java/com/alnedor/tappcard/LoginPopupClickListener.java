/*
 * Opens the manager login popup on a click, ignoring further clicks while MainActivity.popupBusy
 * is set; a ClickLockReset clears the flag 500 ms later. The popup is stored in the static
 * currentPopup, where AnimationStateListener, MainCardInfoTask and MainHandler find it.
 */
package com.alnedor.tappcard;

import android.os.Handler;
import android.view.Gravity;
import android.view.View;

import com.alnedor.support.ColorResources;
import com.alnedor.support.StringResources;

class LoginPopupClickListener implements View.OnClickListener {

    final MainActivity activity;

    LoginPopupClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.popupBusy) {
            MetroObject item = new MetroObject(8, StringResources.getAclManagerLoginTitle(MainActivity.appContext), ColorResources.getPopupTitleBgColor(MainActivity.appContext));
            MainActivity.currentPopup = NfcLoginPopupWindow.create(MainActivity.appContext, item);

            ((NfcLoginPopupWindow) MainActivity.currentPopup).showAnimated(activity.zoomListener);

            MainActivity.currentPopup.showAtLocation(activity.drawerLayout, Gravity.CENTER, 0, 0);

            activity.popupBusy = true;

            final Handler h = new Handler();
            h.postDelayed(new ClickLockReset(this), 500);
        }
    }
}

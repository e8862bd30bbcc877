/*
 * Closes the NFC login popup when its exit animation ends. It holds the shared static animating
 * flag true while the animation runs, and animateZoomInOut checks that flag to avoid starting a
 * second exit animation.
 */
package com.alnedor.tappcard;

import android.view.animation.Animation;

class DismissAnimationListener implements Animation.AnimationListener {
    final NfcLoginPopupWindow owner;


    DismissAnimationListener(NfcLoginPopupWindow window) {
        owner = window;
    }


    @Override
    public void onAnimationEnd(Animation animation) {
        owner.dismiss();
        // Cleared after dismiss so that a later popup can animate again.
        NfcLoginPopupWindow.animating = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        NfcLoginPopupWindow.animating = true;
    }
}

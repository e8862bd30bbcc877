/*
 * Listener for the touch-card popup's animation. It plays the popup's open sound when the
 * animation starts, and when it ends it shows the NFC settings dialog if the adapter exists but is
 * disabled.
 */
package com.alnedor.tappcard;

import android.nfc.NfcAdapter;
import android.view.animation.Animation;

import com.alnedor.support.AlertHelper;

class NfcAnimationListener implements Animation.AnimationListener {
    final AddUserActivity activity;

    NfcAnimationListener(AddUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (AddUserActivity.popupWindow instanceof TouchCardPopup) {
            ((TouchCardPopup) AddUserActivity.popupWindow).playOpenSound();
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        NfcAdapter nfcAdapter = activity.getNfcAdapter();
        // A null adapter skips the dialog, as does an enabled one.
        if (nfcAdapter != null && !nfcAdapter.isEnabled()) {
            AlertHelper.showNfcDialog(activity.activityContext);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

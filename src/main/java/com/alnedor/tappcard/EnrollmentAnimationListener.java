/*
 * Follows the enrollment popup's animation. At the start it plays the open sound when the
 * activity's static popup is a TouchCardPopup. At the end it shows the NFC dialog.
 */
package com.alnedor.tappcard;

import android.nfc.NfcAdapter;
import android.view.animation.Animation;

import com.alnedor.support.AlertHelper;

class EnrollmentAnimationListener implements Animation.AnimationListener {

    final FranciseEnrollmentActivity activity;

    EnrollmentAnimationListener(FranciseEnrollmentActivity activityRef) {
        activity = activityRef;
    }

    @Override
    public void onAnimationStart(Animation arg0) {
        if(FranciseEnrollmentActivity.popupWindow instanceof TouchCardPopup) {
            TouchCardPopup popup = (TouchCardPopup) FranciseEnrollmentActivity.popupWindow;
            popup.playOpenSound();
        }
    }

    @Override
    public void onAnimationRepeat(Animation arg0) {
    }

    @Override
    public void onAnimationEnd(Animation arg0) {
        NfcAdapter nfcAdapter = activity.getNfcAdapter();
        // The dialog appears only when an adapter exists but is switched off; a null adapter skips
        // it.
        if (nfcAdapter != null && !nfcAdapter.isEnabled()) {
            AlertHelper.showNfcDialog(activity.activityContext);
        }
    }

}

package com.alnedor.tappcard;

import android.nfc.NfcAdapter;
import android.view.animation.Animation;

import com.alnedor.support.AlertHelper;

/**
 * Reacts to the opening animation of the card-touch popup. At the start it plays the open sound
 * when the shared popupWindow is a TouchCardPopup. At the end, if the device has an NFC adapter
 * that is switched off, it shows the NFC dialog; with no adapter, nothing is shown.
 */
class AddManagerNfcAnimationListener implements Animation.AnimationListener {
    final AddManagerActivity activity;

    AddManagerNfcAnimationListener(AddManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (AddManagerActivity.popupWindow instanceof TouchCardPopup)
            ((TouchCardPopup) AddManagerActivity.popupWindow).playOpenSound();
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        NfcAdapter nfcAdapter = activity.getNfcAdapter();
        if (nfcAdapter != null) {
            if (!nfcAdapter.isEnabled()) {
                AlertHelper.showNfcDialog(activity.activityContext);
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

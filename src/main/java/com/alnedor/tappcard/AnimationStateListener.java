/*
 * Reacts to popup animations in MainActivity. At start it plays a sound chosen by the class of the
 * static currentPopup, and at end it checks NFC. When the adapter exists but is off, it shows the
 * NFC dialog. For an NfcLoginPopupWindow, though, the dialog appears only when that popup reports
 * its back side shown.
 */
package com.alnedor.tappcard;

import android.nfc.NfcAdapter;
import android.view.animation.Animation;

import com.alnedor.support.AlertHelper;

class AnimationStateListener implements Animation.AnimationListener {

    final MainActivity activity;

    AnimationStateListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * A TouchCardPopup plays its opening sound, and a CardAuthPopupWindow plays its start sound.
     * Other popups and a null popup get nothing.
     */
    @Override
    public void onAnimationStart(Animation animation) {
        if (MainActivity.currentPopup != null) {
            if (MainActivity.currentPopup instanceof TouchCardPopup) {
                TouchCardPopup pop = (TouchCardPopup)MainActivity.currentPopup;
                pop.playOpenSound();
            } else if (MainActivity.currentPopup instanceof CardAuthPopupWindow) {
                CardAuthPopupWindow pop = (CardAuthPopupWindow)MainActivity.currentPopup;
                pop.playStartSound();
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Assumes MainActivity.appContext holds a MainActivity. A device without an NFC adapter
        // gets a null here, so no dialog is shown.
        MainActivity act = (MainActivity)MainActivity.appContext;
        NfcAdapter nfcAdapter = act.getNfcAdapter();
        if (null != nfcAdapter) {
            if (!nfcAdapter.isEnabled()) {
                if (MainActivity.currentPopup instanceof NfcLoginPopupWindow) {
                    NfcLoginPopupWindow pop = (NfcLoginPopupWindow)MainActivity.currentPopup;
                    if (pop.isBackShown())
                        AlertHelper.showNfcDialog(MainActivity.appContext);
                }
                else {
                    AlertHelper.showNfcDialog(MainActivity.appContext);
                }
            }
        }
    }
}

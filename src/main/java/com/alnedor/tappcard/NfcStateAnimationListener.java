/*
 * Serves as the popup's flipListener, which the popup hands to FlipSwapRunnable. When its
 * animation ends and the back (tap) face is current, it checks the device NFC adapter and shows
 * the NFC dialog if the adapter exists but NFC is turned off.
 */
package com.alnedor.tappcard;

import android.nfc.NfcAdapter;
import android.view.animation.Animation;
import com.alnedor.support.AlertHelper;

class NfcStateAnimationListener implements Animation.AnimationListener {
    final NfcLoginPopupWindow owner;


    NfcStateAnimationListener(NfcLoginPopupWindow window) {
        owner = window;
    }


    @Override
    public void onAnimationEnd(Animation animation) {
        NfcAdapter nfcAdapter;

        // This cast needs the popup's context to be a MainActivity.
        nfcAdapter = ((MainActivity) owner.context).getNfcAdapter();
        // A null adapter means the device has no NFC, so no dialog is shown; a flip that ends on
        // the front face also shows none.
        if ((nfcAdapter != null) && !nfcAdapter.isEnabled() && owner.isBackShown()) {
            AlertHelper.showNfcDialog(owner.context);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}

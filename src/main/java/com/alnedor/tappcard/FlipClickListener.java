/*
 * Flips the login popup between its front face (login form) and back face (tap illustration) each
 * time the header switch is clicked.
 */
package com.alnedor.tappcard;

import android.view.View;

class FlipClickListener implements View.OnClickListener {
    final NfcLoginPopupWindow owner;


    FlipClickListener(NfcLoginPopupWindow window) {
        owner = window;
    }


    @Override
    public void onClick(View view) {
        if (owner.frontShown) {
            // The front turns from 0 to 90 degrees and the back from 0 to -90, so the two faces
            // turn in opposite directions.
            owner.flip(0.0F, 90F, owner.frontShown, owner.frontLayer, owner.backLayer);
        } else {
            owner.flip(0.0F, -90F, owner.frontShown, owner.frontLayer, owner.backLayer);
        }
        // Toggled at click time, before the animation ends, so frontShown already names the face
        // being turned to.
        owner.frontShown = !owner.frontShown;
    }
}
